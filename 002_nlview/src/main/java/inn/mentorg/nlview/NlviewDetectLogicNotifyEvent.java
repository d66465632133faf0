/*
 * Immutable payload for NlviewListener.detectLogicNotify: a gate type, a hierarchical instance and
 * an instance list, each a string; the test command notify detectLogic and top u1 u2 reads back in
 * this field order.
 */
package inn.mentorg.nlview;

public class NlviewDetectLogicNotifyEvent extends NlviewEvent {

	private final String gateType;

	private final String hierInst;

	private final String instList;

	public NlviewDetectLogicNotifyEvent(final Object o, final String gateType, final String hierInst, final String instList) {
		super(o);
		this.gateType = gateType;
		this.hierInst = hierInst;
		this.instList = instList;
	}

	public String getGateType() {
		return this.gateType;
	}

	public String getHierInst() {
		return this.hierInst;
	}

	public String getInstList() {
		return this.instList;
	}
}
