/*
 * Immutable payload for NlviewListener.hierarchyGodown, naming the instance entered, u1 when
 * double-clicked in the tests.
 */
package inn.mentorg.nlview;

public class NlviewHierarchyGodownEvent extends NlviewEvent {

	private final String instName;

	public NlviewHierarchyGodownEvent(final Object o, final String instName) {
		super(o);
		this.instName = instName;
	}

	public String getInstName() {
		return this.instName;
	}
}
