/*
 * Immutable payload for FsmListener.messageOutput: an output type, then the message; the tests
 * expect an unknown command to arrive as type error followed by the problem text.
 */
package inn.mentorg.fsmview;

public class FsmMsgEvent extends FsmEvent {
    private final String outType;
    private final String message;

    public FsmMsgEvent(Object source, String _outType, String _message) {
        super(source);
        outType = _outType;
        message = _message;
    }

    public String getOutType() {
        return outType;
    }

    public String getMessage() {
        return message;
    }
}
