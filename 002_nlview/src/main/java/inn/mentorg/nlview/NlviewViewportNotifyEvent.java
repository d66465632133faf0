/*
 * Immutable payload for NlviewListener.viewportNotify: left, top, width and height of the visible
 * area; in the tests, zoom 2 on an unscrolled view reports 0, 0 and half the view's size.
 */
package inn.mentorg.nlview;

public class NlviewViewportNotifyEvent extends NlviewEvent {

	private final int left;

	private final int top;

	private final int width;

	private final int height;

	public NlviewViewportNotifyEvent(final Object o, final int left, final int top, final int width, final int height) {
		super(o);
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public int getLeft() {
		return this.left;
	}

	public int getTop() {
		return this.top;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}
}
