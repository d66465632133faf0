/*
 * Immutable payload for NlviewListener.outboxNotify: an object name, an integer closeOutbox value,
 * the picked outbox link and the outbox name, held as given. The command line notify outbox o1 1
 * link box yields them in that order; FsmOutboxNotifyEvent has no link.
 */
package inn.mentorg.nlview;

public class NlviewOutboxNotifyEvent extends NlviewEvent {

	private final String objectName;

	private final int closeOutbox;

	private final String outboxLinkPicked;

	private final String outboxName;

	public NlviewOutboxNotifyEvent(final Object o, final String objectName, final int closeOutbox, final String outboxLinkPicked, final String outboxName) {
		super(o);
		this.objectName = objectName;
		this.closeOutbox = closeOutbox;
		this.outboxLinkPicked = outboxLinkPicked;
		this.outboxName = outboxName;
	}

	public String getObjectName() {
		return this.objectName;
	}

	public int getCloseOutbox() {
		return this.closeOutbox;
	}

	public String getOutboxLinkPicked() {
		return this.outboxLinkPicked;
	}

	public String getOutboxName() {
		return this.outboxName;
	}
}
