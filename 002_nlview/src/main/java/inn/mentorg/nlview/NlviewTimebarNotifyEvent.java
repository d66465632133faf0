/*
 * Immutable payload for NlviewListener.timebarNotify: the time as text, such as 10ns, and an
 * integer foldStatus, held as given.
 */
package inn.mentorg.nlview;

public class NlviewTimebarNotifyEvent extends NlviewEvent {

	private final String timeValue;

	private final int foldStatus;

	public NlviewTimebarNotifyEvent(final Object o, final String timeValue, final int foldStatus) {
		super(o);
		this.timeValue = timeValue;
		this.foldStatus = foldStatus;
	}

	public String getTimeValue() {
		return this.timeValue;
	}

	public int getFoldStatus() {
		return this.foldStatus;
	}
}
