/*
 * Runs the shared view tests against Nlview with NlviewListener and adds a keyboard scrolling
 * test. Nlview messages put the problem before the type, a show reports progress at 50 and 100
 * before pageNotify, and each typed notification is checked through its own notify command.
 */
package inn.mentorg.nlview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

import inn.mentorg.fsmview.AbstractViewTest;

public class NlviewTest extends AbstractViewTest {

	@Override
	protected Composite create(final Composite parent) {
		return new Nlview(parent, SWT.NONE);
	}

	@Override
	protected Class<?> listenerType() {
		return NlviewListener.class;
	}

	@Override
	protected String message(final String problem) {
		return "messageOutput " + problem + " error";
	}

	@Override
	protected List<String> showEvents() {
		return List.of("progressNotify 1 50.0", "progressNotify 1 100.0", "pageNotify");
	}

	@Override
	protected Map<String, String> notices() {
		// A LinkedHashMap keeps this order, so the outbox notice comes first and is the one
		// replayed after the listener is removed. The zoom expectation comes from the current view
		// size: a 280 by 180 view gives 0 0 140 90.
		final Map<String, String> notices = new LinkedHashMap<>();
		notices.put("notify outbox o1 1 link box", "outboxNotify o1 1 link box");
		notices.put("notify pinbusMagnify p1 0 n1", "pinbusMagnifyNotify p1 0 n1");
		notices.put("notify pinbusExpansion u1 a 1", "pinbusExpansionNotify u1 a 1");
		notices.put("notify timebar 10ns 1", "timebarNotify 10ns 1");
		notices.put("notify detectLogic and top u1 u2", "detectLogicNotify and top u1 u2");
		notices.put("notify hierboxFoldUnfold u1 fold", "hierboxFoldUnfoldNotify u1 fold");
		notices.put("notify hideUnhideSmallTextAttr 1", "hideUnhideSmallTextAttrNotify 1");
		notices.put("zoom 2", "viewportNotify 0 0 " + this.view.getSize().x / 2 + " " + this.view.getSize().y / 2);
		return notices;
	}

	@Test
	public void shiftArrowsScrollByATenthOfTheWindow() throws Exception {
		final int dx = this.view.getSize().x / 10;
		final int dy = this.view.getSize().y / 10;
		final ImageData before = this.save("saveCurrentView");
		// Arrows without Shift must leave the view unchanged; with Shift they scroll by a tenth of
		// the view, so n1's point at 150,40 shows at 150-dx, 40-dy, and Shift with the opposite
		// arrows brings back the first image.
		this.key(SWT.ARROW_RIGHT, 0);
		this.key(SWT.ARROW_DOWN, 0);
		assertArrayEquals(before.data, this.save("saveCurrentView").data);
		this.key(SWT.ARROW_RIGHT, SWT.SHIFT);
		this.key(SWT.ARROW_DOWN, SWT.SHIFT);
		final ImageData moved = this.save("saveCurrentView");
		assertTrue(dark(moved, 150 - dx, 40 - dy));
		assertFalse(dark(moved, 150, 40));
		this.key(SWT.ARROW_LEFT, SWT.SHIFT);
		this.key(SWT.ARROW_UP, SWT.SHIFT);
		assertArrayEquals(before.data, this.save("saveCurrentView").data);
	}

	private void key(final int keyCode, final int stateMask) {
		// Delivered straight to the view's listeners with the given modifier mask, then pumped so
		// the redraw is done before the next save.
		final Event event = new Event();
		event.keyCode = keyCode;
		event.stateMask = stateMask;
		this.view.notifyListeners(SWT.KeyDown, event);
		this.pump();
	}
}
