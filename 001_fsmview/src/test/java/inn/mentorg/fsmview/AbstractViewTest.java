/*
 * Runs one shared set of JUnit tests against a concrete view widget that a subclass supplies,
 * together with its listener interface and the notification strings it expects. Each test starts
 * from open, which makes a shell holding a scrolling parent and the widget, registers a recording
 * proxy listener, loads instance u1 and net n1 through the widget's own command methods, and
 * clears the record. Tests then drive the widget with commands, synthetic mouse and scroll bar
 * events, and check its answers, the recorded notifications and the images it saves to a temporary
 * folder.
 */
package inn.mentorg.fsmview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs both widgets share, run through the real widget in a shell whose parent composite has
 * both scroll bars, with the engine stand-in loaded as a host loads it. Fsm and Nlview have the
 * same public methods but no common type, so the tests call them by name.
 */
public abstract class AbstractViewTest {

    static {
        // Runs once, before any test instance exists: the native library is loaded before any
        // widget is made, and the first display is created with tracking on, so
        // getDeviceData().objects lists every live graphics resource; Display.getDefault below
        // then returns this tracked display.
        System.loadLibrary("enginestub");
        DeviceData tracked = new DeviceData();
        tracked.tracking = true;
        new Display(tracked);
    }

    /**
     * A fresh directory for each test, removed afterwards; save names its files by how many the
     * directory already holds.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected final Display display = Display.getDefault();
    protected Shell shell;
    protected Composite parent;
    protected Composite view;
    /**
     * The proxy made in open, kept so the removal test can pass the same object back.
     */
    protected Object listener;
    /** Each notification the listener got: its name, then the values of its event's getters. */
    protected final List<String> events = new ArrayList<>();
    /** How many graphics resources the display held before the widget was made. */
    private int resources;

    /**
     * Makes the widget under test inside the given parent; open calls it once per test.
     */
    protected abstract Composite create(Composite parent);

    /**
     * The widget's listener interface; its simple name also forms the add and remove method names,
     * so FsmListener gives addFsmListener.
     */
    protected abstract Class<?> listenerType();

    /** The message notification for a problem, as the widget orders its values. */
    protected abstract String message(String problem);

    /**
     * The notifications, in order, that one show command raises on the loaded page.
     */
    protected abstract List<String> showEvents();

    /** Command lines that raise notifications, with the notification each gives. */
    protected abstract Map<String, String> notices();

    @Before
    public void open() throws Exception {
        // Counted before this test's shell or widget exists, so the dispose test compares against
        // a state without them.
        resources = display.getDeviceData().objects.length;
        shell = new Shell(display);
        // The widget goes inside this composite, and the scroll test reads the bars from it rather
        // than from the view.
        parent = new Composite(shell, SWT.H_SCROLL | SWT.V_SCROLL);
        parent.setLayout(new FillLayout());
        view = create(parent);
        // The 300 by 200 includes the parent's scroll bars, so the view itself is smaller; tests
        // derive sizes from view.getSize() rather than fixed numbers. The shell has no layout, so
        // resizing it later leaves this size alone.
        parent.setBounds(0, 0, 300, 200);
        parent.layout();
        // Records each listener call as describe(name, first argument) and returns null; equals is
        // answered by identity, so the proxy equals only itself.
        listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { listenerType() }, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    events.add(describe(method.getName(), args[0]));
                    return null;
                });
        // Registered before the page is loaded; the notifications the setup raises are cleared at
        // the end of open.
        call("add" + listenerType().getSimpleName(), listener);
        shell.setSize(400, 300);
        shell.open();
        pump();
        // u1 covers x 20 to 100 and y 20 to 60, and n1 runs along y 40 from x 100 to 200, as the
        // pixel checks and the 200 by 60 page image bear out.
        commandLine("load inst u1 20 20 80 40");
        commandLine("load net n1 100 40 200 40");
        command("show");
        pump();
        events.clear();
    }

    @After
    public void close() {
        shell.dispose();
    }

    /**
     * Turns a notification into one line: the method name, then for each non-static field declared
     * on the event's own class the value of its getter, named get plus the capitalised field name
     * (isExpanded gives getIsExpanded). Inherited fields are not listed, and the expected strings
     * assume the fields come back in declaration order, so button 3 gives bindCallBack 3 10 20 30
     * 40.
     */
    private static String describe(String name, Object event) throws Exception {
        StringBuilder text = new StringBuilder(name);
        for (Field field : event.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                String getter = "get" + Character.toUpperCase(field.getName().charAt(0))
                        + field.getName().substring(1);
                text.append(' ').append(event.getClass().getMethod(getter).invoke(event));
            }
        }
        return text.toString();
    }

    /**
     * Finds a public method of the widget by name and argument count and invokes it. Overloads
     * with the same count are not told apart: whichever getMethods lists first is used, and no
     * match throws NoSuchMethodException.
     */
    protected Object call(String name, Object... args) throws Exception {
        for (Method method : view.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(view, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    protected String command(String... args) throws Exception {
        // The cast passes the strings as separate arguments, so command("select", "u1") calls a
        // two-parameter command method.
        return (String) call("command", (Object[]) args);
    }

    protected String commandLine(String line) throws Exception {
        return (String) call("commandLine", line);
    }

    /**
     * Returns the notifications so far and empties the record, so the next assertion sees only new
     * ones.
     */
    protected List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    protected void pump() {
        // Ten rounds of draining the queue and sleeping 5 ms, at least 50 ms in all, so repaints
        // and work posted during dispatch have run before a test checks results.
        for (int i = 0; i < 10; i++) {
            while (display.readAndDispatch()) {
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls a save method with a new file before the other arguments and reads the image back. */
    protected ImageData save(String method, Object... args) throws Exception {
        // The file is named by how many files the folder already holds, so successive calls in a
        // test write image0, image1 and so on; save("saveImage", 5) calls saveImage(path, 5).
        String file = new File(folder.getRoot(), "image" + folder.getRoot().list().length).getPath();
        Object[] all = new Object[args.length + 1];
        all[0] = file;
        System.arraycopy(args, 0, all, 1, args.length);
        call(method, all);
        return new ImageData(file);
    }

    protected static boolean dark(ImageData image, int x, int y) {
        // palette.getRGB maps the pixel for both direct and indexed images; a channel sum under
        // 300 counts as dark, so white (765) and grey 100,100,100 (300) do not.
        RGB c = image.palette.getRGB(image.getPixel(x, y));
        return c.red + c.green + c.blue < 300;
    }

    protected static boolean red(ImageData image, int x, int y) {
        RGB c = image.palette.getRGB(image.getPixel(x, y));
        return c.red > 200 && c.green < 60 && c.blue < 60;
    }

    protected void mouse(int type, int button, int x, int y) {
        // Sent straight to the view's listeners with notifyListeners, bypassing the operating
        // system, then pumped so redraws finish; only button and position are set.
        Event event = new Event();
        event.button = button;
        event.x = x;
        event.y = y;
        view.notifyListeners(type, event);
        pump();
    }

    protected void click(int button, int x, int y) {
        mouse(SWT.MouseDown, button, x, y);
        mouse(SWT.MouseUp, button, x, y);
    }

    /** Loads a page larger than the window: u2 near the top, u9 far to the right and down. */
    protected void loadLargePage() throws Exception {
        // Clearing first removes u1 and n1; u9 reaches x 1100 and y 650, which the scroll test
        // checks as maxima 110 and 65.
        command("clear");
        commandLine("load inst u2 520 20 40 40");
        commandLine("load inst u9 1000 600 100 50");
        command("show");
        pump();
        events.clear();
    }

    @Test
    public void drawsTheModelAndTheSelectionInRed() throws Exception {
        ImageData plain = save("saveCurrentView");
        // (20,30) lies on u1's left edge and (150,40) on n1; (250,120) is below and right of
        // everything.
        assertTrue(dark(plain, 20, 30));
        assertTrue(dark(plain, 150, 40));
        assertFalse(dark(plain, 250, 120));
        assertFalse(red(plain, 20, 30));
        // Selecting u1 must turn the same edge pixel red.
        command("select", "u1");
        assertTrue(red(save("saveCurrentView"), 20, 30));
    }

    @Test
    public void commandsReachTheEngineAndUnknownOnesAreReported() throws Exception {
        // Commands answer with a string: empty for select, the selected names for selection,
        // whether given as one line or as separate arguments.
        assertEquals("", command("select", "u1"));
        assertEquals("u1", commandLine("selection"));
        assertEquals("u1", command("selection"));
        events.clear();
        // An unknown command answers empty and reports through messageOutput, whose value order
        // differs per widget, hence message().
        assertEquals("", commandLine("bogus 1"));
        assertEquals(List.of(message("unknown command: bogus")), events);
    }

    @Test
    public void listenersGetEachNotificationUntilRemoved() throws Exception {
        command("show");
        assertEquals(showEvents(), take());
        command("select", "u1");
        assertEquals(List.of("selectionNotify"), take());
        // Each notice command must raise exactly its one notification.
        for (Map.Entry<String, String> notice : notices().entrySet()) {
            commandLine(notice.getKey());
            assertEquals(List.of(notice.getValue()), take());
        }
        // After removal, show, select and a notice command must record nothing.
        call("remove" + listenerType().getSimpleName(), listener);
        command("show");
        command("select", "u1");
        commandLine(notices().keySet().iterator().next());
        assertEquals(List.of(), events);
    }

    @Test
    public void mouseSelectsPansAndCallsBack() throws Exception {
        // A button 1 click on u1 selects it and notifies; a click on empty space clears the
        // selection.
        click(1, 30, 30);
        assertEquals("u1", command("selection"));
        assertEquals(List.of("selectionNotify"), take());
        click(1, 250, 150);
        assertEquals("", command("selection"));
        // Dragging button 1 from 5,5 to 150,100 boxes u1 (20 to 100 by 20 to 60) but not all of
        // n1, which ends at x 200, so only u1 ends up selected.
        mouse(SWT.MouseDown, 1, 5, 5);
        mouse(SWT.MouseMove, 1, 150, 100);
        mouse(SWT.MouseUp, 1, 150, 100);
        assertEquals("u1", command("selection"));
        take();
        // A button 2 drag pans by the mouse motion, here 10 left and 5 up; the image is saved
        // before release, so panning must show during the drag. u1's left edge moves from x 20 to
        // 10, leaving (20,30) inside it.
        mouse(SWT.MouseDown, 2, 150, 100);
        mouse(SWT.MouseMove, 2, 140, 95);
        ImageData panned = save("saveCurrentView");
        mouse(SWT.MouseUp, 2, 140, 95);
        assertTrue(dark(panned, 10, 30));
        assertFalse(dark(panned, 20, 30));
        // Button 3 pressed at 10,20 and released at 30,40 is reported as a bindCallBack of type 3
        // with both points.
        mouse(SWT.MouseDown, 3, 10, 20);
        mouse(SWT.MouseUp, 3, 30, 40);
        assertEquals(List.of("bindCallBack 3 10 20 30 40"), take());
    }

    @Test
    public void doubleClickGoesDownIntoAnInstanceOrUp() throws Exception {
        // A double-click on u1 goes down into it; one on empty space goes up.
        mouse(SWT.MouseDoubleClick, 1, 30, 30);
        mouse(SWT.MouseDoubleClick, 1, 250, 150);
        assertEquals(List.of("hierarchyGodown u1", "hierarchyGoup"), take());
    }

    @Test
    public void disposingTheWidgetFreesItsImagesFontsAndCursors() throws Exception {
        // Selecting first makes the widget draw its selection before disposal; once the shell is
        // gone, the tracked resource count must equal what open counted.
        click(1, 30, 30);
        shell.dispose();
        assertEquals(resources, display.getDeviceData().objects.length);
    }

    @Test
    public void scrollBarsCoverThePageAndMoveTheView() throws Exception {
        loadLargePage();
        ScrollBar h = parent.getHorizontalBar();
        ScrollBar v = parent.getVerticalBar();
        // The range is the page in units of 10 pixels: u9 ends at 1000+100=1100 and 600+50=650,
        // giving 110 and 65; the thumb is the view size in the same units.
        assertEquals(110, h.getMaximum());
        assertEquals(65, v.getMaximum());
        assertEquals(view.getSize().x / 10, h.getThumb());
        assertEquals(view.getSize().y / 10, v.getThumb());
        // setSelection sends no Selection event by itself, hence notifyListeners. Positions 50 and
        // 1 shift the view by 500 and 10 pixels, so u2 at 520,20 shows from 20,10: (20,30) is on
        // its left edge, (40,10) on its top and (25,20) inside.
        h.setSelection(50);
        h.notifyListeners(SWT.Selection, new Event());
        v.setSelection(1);
        v.notifyListeners(SWT.Selection, new Event());
        ImageData moved = save("saveCurrentView");
        assertTrue(dark(moved, 20, 30));
        assertTrue(dark(moved, 40, 10));
        assertFalse(dark(moved, 25, 20));
    }

    @Test
    public void savesTheWholePageAndKeepsTheZoom() throws Exception {
        // saveImage writes the whole page, 200 by 60 from the origin to the far ends of n1 and u1,
        // without the zoom doubling it, and the zoom stays 2 afterwards; 5 and 4 are SWT.IMAGE_PNG
        // and SWT.IMAGE_JPEG.
        command("zoom", "2");
        ImageData png = save("saveImage", 5);
        assertEquals(SWT.IMAGE_PNG, png.type);
        assertEquals(200, png.width);
        assertEquals(60, png.height);
        assertTrue(dark(png, 20, 30));
        ImageData jpeg = save("saveImage", 4);
        assertEquals(SWT.IMAGE_JPEG, jpeg.type);
        assertEquals(200, jpeg.width);
        assertEquals(60, jpeg.height);
        assertEquals("2", command("zoom"));
    }

    @Test
    public void savesTheVisiblePartScaledWithinBoundsAndKeepsTheZoom() throws Exception {
        loadLargePage();
        command("zoom", "2");
        // At zoom 2 the visible part spans half the view size in page pixels, the size
        // saveCurrentVisible writes at its default scale.
        int w = view.getSize().x / 2;
        int h = view.getSize().y / 2;
        ImageData actual = save("saveCurrentVisible", 5);
        assertEquals(w, actual.width);
        assertEquals(h, actual.height);
        // A scale of 5 is held to 3 and 0.1 raised to 0.25, with sizes truncated to int: for w =
        // 140 the images are 420 and 35 wide.
        ImageData large = save("saveCurrentVisible", 5, 5f);
        assertEquals(3 * w, large.width);
        assertEquals(3 * h, large.height);
        ImageData small = save("saveCurrentVisible", 5, 0.1f);
        assertEquals((int) (w * 0.25f), small.width);
        assertEquals((int) (h * 0.25f), small.height);
        assertEquals("2", command("zoom"));
    }

    @Test
    public void cancelledPrintLeavesZoomAndViewAsTheyWere() throws Exception {
        loadLargePage();
        command("zoom", "2");
        parent.getHorizontalBar().setSelection(50);
        parent.getHorizontalBar().notifyListeners(SWT.Selection, new Event());
        ImageData before = save("saveCurrentView");
        boolean[] printed = { false };
        // From 1 s on and then every 500 ms until printWindows returns, Escape is pressed and
        // released through display.post, which goes through the operating system to whatever
        // window is focused; the timer can only fire if printWindows dispatches events while it
        // runs.
        display.timerExec(1000, new Runnable() {
            @Override
            public void run() {
                if (!printed[0]) {
                    Event key = new Event();
                    key.type = SWT.KeyDown;
                    key.keyCode = SWT.ESC;
                    key.character = SWT.ESC;
                    display.post(key);
                    key.type = SWT.KeyUp;
                    display.post(key);
                    display.timerExec(500, this);
                }
            }
        });
        call("printWindows");
        printed[0] = true;
        // Cancelling must leave the zoom at 2 and the scrolled view identical pixel for pixel.
        assertEquals("2", command("zoom"));
        assertArrayEquals(before.data, save("saveCurrentView").data);
    }
}
