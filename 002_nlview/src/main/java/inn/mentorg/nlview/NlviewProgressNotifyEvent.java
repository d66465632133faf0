/*
 * Immutable payload for NlviewListener.progressNotify: an integer action and a float value; a show
 * in the tests reports action 1 at 50.0, then at 100.0.
 */
package inn.mentorg.nlview;

public class NlviewProgressNotifyEvent extends NlviewEvent {

	private final int action;

	private final float value;

	public NlviewProgressNotifyEvent(final Object o, final int action, final float value) {
		super(o);
		this.action = action;
		this.value = value;
	}

	public int getAction() {
		return this.action;
	}

	public float getValue() {
		return this.value;
	}
}
