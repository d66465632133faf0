/*
 * Immutable payload for FsmListener.hierarchyGodown, naming the instance entered, such as u1 after
 * a double-click on it.
 */
package inn.mentorg.fsmview;

public class FsmHierarchyGodownEvent extends FsmEvent {
    private final String instName;

    public FsmHierarchyGodownEvent(Object source, String _instName) {
        super(source);
        instName = _instName;
    }

    public String getInstName() {
        return instName;
    }
}
