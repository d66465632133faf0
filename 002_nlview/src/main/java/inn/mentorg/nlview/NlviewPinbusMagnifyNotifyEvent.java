/*
 * Immutable payload for NlviewListener.pinbusMagnifyNotify: an object id, an integer closeStatus
 * and a net id, returned as given; the tests send p1, 0 and n1.
 */
package inn.mentorg.nlview;

public class NlviewPinbusMagnifyNotifyEvent extends NlviewEvent {

	private final String objectId;

	private final int closeStatus;

	private final String netId;

	public NlviewPinbusMagnifyNotifyEvent(final Object o, final String objectId, final int closeStatus, final String netId) {
		super(o);
		this.objectId = objectId;
		this.closeStatus = closeStatus;
		this.netId = netId;
	}

	public String getObjectId() {
		return this.objectId;
	}

	public int getCloseStatus() {
		return this.closeStatus;
	}

	public String getNetId() {
		return this.netId;
	}
}
