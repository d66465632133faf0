/*
 * Immutable payload for FsmListener.bindCallBack: a type string and the press and release points
 * of a mouse gesture. In the shared tests, button 3 pressed at 10,20 and released at 30,40 arrives
 * as type 3 with those four numbers.
 */
package inn.mentorg.fsmview;

public class FsmBindCallbackEvent extends FsmEvent {
    private final String type;
    private final int downX;
    private final int downY;
    private final int upX;
    private final int upY;

    public FsmBindCallbackEvent(Object source, String _type, int _downX,
            int _downY, int _upX, int _upY) {
        super(source);
        type = _type;
        downX = _downX;
        downY = _downY;
        upX = _upX;
        upY = _upY;
    }

    public String getType() {
        return type;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }
}
