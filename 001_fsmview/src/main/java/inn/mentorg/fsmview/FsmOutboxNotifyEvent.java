/*
 * Immutable payload for FsmListener.outboxNotify: an object name, an integer closeOutbox value and
 * an outbox name, held as given; in the tests the command line notify outbox o1 1 box yields o1, 1
 * and box.
 */
package inn.mentorg.fsmview;

public class FsmOutboxNotifyEvent extends FsmEvent {
    private final String objectName;
    private final int closeOutbox;
    private final String outboxName;

    public FsmOutboxNotifyEvent(Object source, String _objectName,
            int _closeOutbox, String _outboxName) {
        super(source);
        objectName = _objectName;
        closeOutbox = _closeOutbox;
        outboxName = _outboxName;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getCloseOutbox() {
        return closeOutbox;
    }

    public String getOutboxName() {
        return outboxName;
    }
}
