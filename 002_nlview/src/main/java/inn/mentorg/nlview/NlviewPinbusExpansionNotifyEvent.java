/*
 * Immutable payload for NlviewListener.pinbusExpansionNotify: instance name, pin name and an
 * integer isExpanded, held as given; the getter is getIsExpanded, which the shared tests' getter
 * naming relies on.
 */
package inn.mentorg.nlview;

public class NlviewPinbusExpansionNotifyEvent extends NlviewEvent {

	private final String instName;

	private final String pinName;

	private final int isExpanded;

	public NlviewPinbusExpansionNotifyEvent(final Object o, final String instName, final String pinName, final int isExpanded) {
		super(o);
		this.instName = instName;
		this.pinName = pinName;
		this.isExpanded = isExpanded;
	}

	public String getInstName() {
		return this.instName;
	}

	public String getPinName() {
		return this.pinName;
	}

	public int getIsExpanded() {
		return this.isExpanded;
	}
}
