/*
 * Immutable payload for NlviewListener.hideUnhideSmallTextAttrNotify: a single integer flag, 1 in
 * the tests.
 */
package inn.mentorg.nlview;

public class NlviewHideUnhideSmallTextAttrNotifyEvent extends NlviewEvent {

	private final int flag;

	public NlviewHideUnhideSmallTextAttrNotifyEvent(final Object o, final int flag) {
		super(o);
		this.flag = flag;
	}

	public int getFlag() {
		return this.flag;
	}
}
