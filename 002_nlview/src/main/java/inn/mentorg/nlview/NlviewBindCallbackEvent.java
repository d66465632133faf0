/*
 * Immutable payload for NlviewListener.bindCallBack: a type string and the press and release
 * points of a mouse gesture, returned as given; the shared tests expect button 3 from 10,20 to
 * 30,40 as type 3.
 */
package inn.mentorg.nlview;

public class NlviewBindCallbackEvent extends NlviewEvent {

	private final String type;

	private final int downX;

	private final int downY;

	private final int upX;

	private final int upY;

	public NlviewBindCallbackEvent(final Object o, final String type, final int downX, final int downY, final int upX, final int upY) {
		super(o);
		this.type = type;
		this.downX = downX;
		this.downY = downY;
		this.upX = upX;
		this.upY = upY;
	}

	public String getType() {
		return this.type;
	}

	public int getDownX() {
		return this.downX;
	}

	public int getDownY() {
		return this.downY;
	}

	public int getUpX() {
		return this.upX;
	}

	public int getUpY() {
		return this.upY;
	}
}
