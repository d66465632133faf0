/*
 * Immutable payload for NlviewListener.messageOutput holding the message before its type, the
 * reverse of FsmMsgEvent's order.
 */
package inn.mentorg.nlview;

public class NlviewMsgEvent extends NlviewEvent {

	private final String msg;

	private final String type;

	public NlviewMsgEvent(final Object o, final String msg, final String type) {
		super(o);
		this.msg = msg;
		this.type = type;
	}

	public String getMsg() {
		return this.msg;
	}

	public String getType() {
		return this.type;
	}
}
