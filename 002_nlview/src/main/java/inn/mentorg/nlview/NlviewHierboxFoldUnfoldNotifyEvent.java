/*
 * Immutable payload for NlviewListener.hierboxFoldUnfoldNotify: an instance name and a mode
 * string, held as given; the tests send u1 and fold.
 */
package inn.mentorg.nlview;

public class NlviewHierboxFoldUnfoldNotifyEvent extends NlviewEvent {

	private final String instName;

	private final String instMode;

	public NlviewHierboxFoldUnfoldNotifyEvent(final Object o, final String instName, final String instMode) {
		super(o);
		this.instName = instName;
		this.instMode = instMode;
	}

	public String getInstName() {
		return this.instName;
	}

	public String getInstMode() {
		return this.instMode;
	}
}
