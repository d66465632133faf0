package inn.mentorg.fsmview;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

public class Fsm extends Composite {

    private Vector fireQueue;
    private Vector fsmListeners;
    private int drag_button;
    private int xOrigin;
    private int yOrigin;
    private int drawWidth;
    private int drawHeight;
    private int scrollWidth;
    private int scrollHeight;
    private int scrollX;
    private int scrollY;
    private Color bgColor;
    private GC gc;
    private Image image;
    private Color textColor;
    private int echoLineX1;
    private int echoLineX2;
    private int echoLineY1;
    private int echoLineY2;
    private int echoRectX1;
    private int echoRectX2;
    private int echoRectY1;
    private int echoRectY2;
    private boolean echo;
    private Image echoLabelImage;
    private int echoLabelImageX;
    private int echoLabelImageY;
    private GC echoLabelGC;
    private Font[] fontList;
    private String fontName;
    private boolean panInProgress;
    private int panX;
    private int panY;
    private Cursor panCursor;
    private Cursor defaultCursor;
    private Cursor waitCursor;
    private ScrollBar vBar;
    private ScrollBar hBar;
    private final Shell shell;
    private int widgetNumber;
    private Rectangle damage;
    @SuppressWarnings("unused")
    private boolean isDamegeAll = false;

    private abstract class FireQueueEntry {
        abstract void fire();
    }

    private class FireQueuePageNotifyEntry extends
            Fsm.FireQueueEntry {
        public void fire() {
            Vector l = (Vector) fsmListeners.clone();
            FsmEvent e = new FsmEvent(Fsm.this);
            for (int i = 0; i < l.size(); i++) {
                ((FsmListener) l.elementAt(i)).pageNotify(e);
            }
        }
    }

    private class FireQueueSelectionNotifyEntry extends
            Fsm.FireQueueEntry {
        public void fire() {
            Vector l = (Vector) fsmListeners.clone();
            FsmEvent e = new FsmEvent(Fsm.this);
            for (int i = 0; i < l.size(); i++) {
                ((FsmListener) l.elementAt(i)).selectionNotify(e);
            }
        }
    }

    private class FireQueueHierarchyGodownEntry extends
            Fsm.FireQueueEntry {
        String instName;

        public void fire() {
            Vector l = (Vector) fsmListeners.clone();
            FsmHierarchyGodownEvent e = new FsmHierarchyGodownEvent(Fsm.this,
                    instName);
            for (int i = 0; i < l.size(); i++) {
                FsmListener listener = (FsmListener) l.elementAt(i);
                listener.hierarchyGodown(e);
            }
        }

        FireQueueHierarchyGodownEntry(String _instName) {
            instName = _instName;
        }
    }

    private class FireQueueHierarchyGoupEntry extends
            Fsm.FireQueueEntry {
        public void fire() {
            Vector l = (Vector) fsmListeners.clone();
            FsmEvent e = new FsmEvent(Fsm.this);
            for (int i = 0; i < l.size(); i++) {
                FsmListener listener = (FsmListener) l.elementAt(i);
                listener.hierarchyGoup(e);
            }
        }
    }

    private class FireQueueBindCallBackEntry extends
            Fsm.FireQueueEntry {
        String type;
        int downX;
        int downY;
        int upX;
        int upY;

        public void fire() {
            Vector l = (Vector) fsmListeners.clone();
            FsmBindCallbackEvent e = new FsmBindCallbackEvent(Fsm.this, type, downX,
                    downY, upX, upY);
            for (int i = 0; i < l.size(); i++) {
                ((FsmListener) l.elementAt(i)).bindCallBack(e);
            }
        }

        FireQueueBindCallBackEntry(String _type, int _downX, int _downY,
                int _upX, int _upY) {
            type = _type;
            downX = _downX;
            downY = _downY;
            upX = _upX;
            upY = _upY;
        }
    }

    private class FireQueueOutboxNotifyEntry extends
            Fsm.FireQueueEntry {
        String object_name;
        String outbox_name;
        int closeOutbox;

        public void fire() {
            Vector l = (Vector) fsmListeners.clone();
            FsmOutboxNotifyEvent e = new FsmOutboxNotifyEvent(Fsm.this, object_name,
                    closeOutbox, outbox_name);
            for (int i = 0; i < l.size(); i++) {
                ((FsmListener) l.elementAt(i)).outboxNotify(e);
            }
        }

        FireQueueOutboxNotifyEntry(String _object_name, int _closeOutbox,
                String _outbox_name) {
            object_name = _object_name;
            closeOutbox = _closeOutbox;
            outbox_name = _outbox_name;
        }
    }

    private void processFireQueue(Vector queue) {
        if (queue == null || queue.isEmpty()) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            Fsm.FireQueueEntry e = (Fsm.FireQueueEntry) queue
                    .elementAt(i);
            e.fire();
        }
    }

    public Fsm(final Composite parent, int style) {
        super(parent, style | SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE);
        damage = null;
        bgColor = new Color(null, 0, 0, 0);
        widgetCount++;
        widgetNumber = widgetCount;
        fontList = null;
        fontName = lookupStrings[9];
        fireQueue = new Vector();
        fsmListeners = new Vector();
        scrollWidth = 0;
        scrollHeight = 0;
        scrollX = 0;
        scrollY = 0;
        drawWidth = parent.getSize().x;
        drawHeight = parent.getSize().y;
        if (drawWidth <= 0) {
            drawWidth = 300;
        }
        if (drawHeight <= 0) {
            drawHeight = 200;
        }
        drag_button = 0;
        defaultCursor = new Cursor(null, SWT.CURSOR_ARROW);
        textColor = new Color(null, 0, 0, 0);
        image = new Image(null, drawWidth, drawHeight);
        gc = new GC(image);
        shell = parent.getShell();
        panInProgress = false;
        panX = 0;
        panY = 0;
        panCursor = new Cursor(null, SWT.CURSOR_HAND);
        waitCursor = new Cursor(null, SWT.CURSOR_WAIT);
        vBar = parent.getVerticalBar();
        hBar = parent.getHorizontalBar();
        if (vBar != null) {
            vBar.addSelectionListener(new SelectionListener() {
                @Override
                public void widgetSelected(SelectionEvent event) {
                    int y = (int) (vBar.getSelection() / 0.1F)
                            + Math.min(scrollY, yOrigin);
                    setOrigin(xOrigin, y);
                    damageAll();
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent event) {
                }
            });
        }
        if (hBar != null) {
            hBar.addSelectionListener(new SelectionListener() {
                @Override
                public void widgetSelected(SelectionEvent event) {
                    int x = (int) (hBar.getSelection() / 0.1F)
                            + Math.min(scrollX, xOrigin);
                    setOrigin(x, yOrigin);
                    damageAll();
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent event) {
                }
            });
        }
        addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent event) {
                Fsm.this.widgetDisposed(event);
            }
        });
        addPaintListener(new PaintListener() {
            @Override
            public void paintControl(PaintEvent event) {
                Fsm.this.paint(event);
            }
        });
        this.addMouseListener(new Fsm.mouseAdapter());
        this.addMouseMoveListener(new MouseMoveListener() {
            @Override
            public void mouseMove(MouseEvent event) {
                Fsm.this.mouseMoved(event);
            }
        });
        this.addListener(SWT.Resize, new Listener() {
            @Override
            public void handleEvent(Event e) {
                onResize();
            }
        });
        peerCreate();
        setOrigin(0, 0);
        peerVisibleArea(xOrigin, yOrigin, drawWidth, drawHeight);
        updateScrollBars();
    }

    private void defineScrollregion(int x, int y, int w, int h) {
        scrollWidth = w;
        scrollHeight = h;
        scrollX = x;
        scrollY = y;
        updateScrollBars();
    }

    private void undefineScrollregion() {
        scrollX = xOrigin;
        scrollY = yOrigin;
        scrollWidth = drawWidth;
        scrollHeight = drawHeight;
        updateScrollBars();
    }

    private void damageAll() {
        PixmapDamageAll();
        isDamegeAll = true;
        redraw();
    }

    private void resetAll() {
        setOrigin(xOrigin, yOrigin);
        damageAll();
        updateScrollBars();
    }

    public void repaint() {
        redraw();
    }

    private void centerAt(int x, int y) {
        Point p = getSize();
        int w = p.x;
        int h = p.y;
        setOrigin(x - w / 2, y - h / 2);
        damageAll();
    }

    public void addFsmListener(FsmListener l) {
        fsmListeners.addElement(l);
    }

    public void removeFsmListener(FsmListener l) {
        fsmListeners.removeElement(l);
    }

    private void queuePageNotify() {
        fireQueue.addElement(new FireQueuePageNotifyEntry());
    }

    private void queueSelectionNotify() {
        fireQueue.addElement(new FireQueueSelectionNotifyEntry());
    }

    private void queueHierarchyGodown(String _instName) {
        fireQueue.addElement(new FireQueueHierarchyGodownEntry(_instName));
    }

    private void queueOutboxNotify(String _object_name, int _closeOutbox,
            String _outbox_name) {
        fireQueue.addElement(new FireQueueOutboxNotifyEntry(_object_name,
                _closeOutbox, _outbox_name));
    }

    private void queueHierarchyGoup() {
        fireQueue.addElement(new FireQueueHierarchyGoupEntry());
    }

    private void queueBindCallBack(String _type, int _downX, int _downY,
            int _upX, int _upY) {
        fireQueue.addElement(new FireQueueBindCallBackEntry(_type, _downX,
                _downY, _upX, _upY));
    }

    private void propertyNotify(String object_name, String property_name) {
    }

    private void messageOutput(String out_type, String message) {
        Vector l = (Vector) fsmListeners.clone();
        FsmMsgEvent e = new FsmMsgEvent(this, out_type, message);
        for (int i = 0; i < l.size(); i++) {
            ((FsmListener) l.elementAt(i)).messageOutput(e);
        }
    }

    private void progressNotify(int step, float percent, String pNoteMsg) {
    }

    private void busyCursor() {
        setCursor(waitCursor);
    }

    private void stdCursor() {
        setCursor(defaultCursor);
    }

    private void startPan(int _panX, int _panY) {
        if (!panInProgress) {
            panInProgress = true;
            panX = _panX;
            panY = _panY;
            setCursor(panCursor);
        }
    }

    private void panTo(int _panX, int _panY) {
        if (!panInProgress) {
            return;
        }
        int dx = _panX - panX;
        int dy = _panY - panY;
        setOrigin(xOrigin - dx, yOrigin - dy);
        damageAll();
        panX = _panX;
        panY = _panY;
    }

    private void stopPan(int _panX, int _panY) {
        if (!panInProgress) {
            return;
        }
        int dx = _panX - panX;
        int dy = _panY - panY;
        setOrigin(xOrigin - dx, yOrigin - dy);
        panInProgress = false;
        damageAll();
        setCursor(defaultCursor);
    }

    private void echoLine(int x1, int y1, int x2, int y2) {
        echoLineX1 = x1;
        echoLineX2 = x2;
        echoLineY1 = y1;
        echoLineY2 = y2;
        echo = true;
        redraw();
    }

    private void echoRect(int x, int y, int w, int h) {
        echoRectX1 = x;
        echoRectX2 = x + w;
        echoRectY1 = y;
        echoRectY2 = y + h;
        echo = true;
        redraw();
    }

    private void echoLabel(int centerText, String text, int x, int y, int side) {
        if (text.length() == 0) {
            redraw();
            return;
        }
        int ix = x;
        int iy = y;
        Font f = fontList[8];
        gc.setFont(f);
        Point point = gc.textExtent(text);
        int w = point.x;
        int h = point.y;
        if (side != 0) {
            ix += 2;
            iy -= h;
        } else {
            ix -= w + 2;
            iy -= h;
        }
        echoLabelImageX = ix;
        echoLabelImageY = iy;
        if (echoLabelImage != null){
        	echoLabelImage.dispose();
        	echoLabelImage = null;
        }
        if (echoLabelImage == null) {
            echoLabelImage = new Image(null, w, h);
        }
        echoLabelGC = new GC(echoLabelImage);
        Color c_red = new Color(null, 255, 0, 0);
        echoLabelGC.setForeground(c_red);
        echoLabelGC.setBackground(bgColor);
        echoLabelGC.fillRectangle(0, 0, w, h);
        echoLabelGC.drawText(text, 0, 0, SWT.DRAW_TRANSPARENT);
        redraw();
    }

    private void updateScrollBars() {
        int thumb = 0;
        int max = 0;
        int selection = 0;
        int increment = 0;
        int minimum = 0;
        horizontal: if (hBar != null) {
            if (scrollWidth < drawWidth) {
                int x = scrollX;
                int txo = xOrigin;
                int dw = drawWidth;
                if (txo > x) {
                    minimum = (int) (scrollX * 0.1F);
                    max = (int) ((txo - x + dw) * 0.1F);
                    selection = (int) ((txo - x) * 0.1F);
                    thumb = (int) (drawWidth * 0.1F);
                    increment = (int) (thumb * 0.2F);
                } else {
                    minimum = (int) (xOrigin * 0.1F);
                    max = (int) ((x - txo + scrollWidth) * 0.1F);
                    selection = (int) (xOrigin * 0.1F);
                    thumb = (int) (drawWidth * 0.1F);
                    increment = (int) (thumb * 0.2F);
                }
            } else {
                selection = (int) ((xOrigin - scrollX) * 0.1F);
                thumb = (int) (drawWidth * 0.1F);
                max = (int) (scrollWidth * 0.1F);
                increment = (int) (thumb * 0.2F);
                if (xOrigin > scrollX) {
                    int dw = xOrigin - scrollX + drawWidth;
                    if (dw > scrollWidth) {
                        max = (int) (dw * 0.1F);
                    }
                } else if (xOrigin < scrollX) {
                    int dw = scrollX - xOrigin + scrollWidth;
                    if (dw > scrollWidth) {
                        max = (int) (dw * 0.1F);
                    }
                }
                if (max == 0 || thumb == 0) {
                    break horizontal;
                }
                if (thumb > max) {
                    thumb = max;
                }
                if (selection > max - thumb) {
                    selection = max - thumb;
                }
            }
            hBar.setThumb(thumb);
            hBar.setMaximum(max);
            hBar.setPageIncrement(increment);
            hBar.setMinimum(minimum);
            hBar.setSelection(selection);
        }
        if (vBar != null) {
            minimum = 0;
            if (scrollHeight < drawHeight) {
                int sy = scrollY;
                int txo = yOrigin;
                int dh = drawHeight;
                if (txo > sy) {
                    minimum = (int) (scrollY * 0.1F);
                    max = (int) ((txo - sy + dh) * 0.1F);
                    selection = (int) ((txo - sy) * 0.1F);
                    thumb = (int) (drawHeight * 0.1F);
                    increment = (int) (thumb * 0.2F);
                } else {
                    minimum = (int) (yOrigin * 0.1F);
                    max = (int) ((sy - txo + scrollHeight) * 0.1F);
                    selection = (int) (yOrigin * 0.1F);
                    thumb = (int) (drawHeight * 0.1F);
                    increment = (int) (thumb * 0.2F);
                }
            } else {
                selection = (int) ((yOrigin - scrollY) * 0.1F);
                thumb = (int) (drawHeight * 0.1F);
                max = (int) (scrollHeight * 0.1F);
                if (yOrigin > scrollY) {
                    int dh = yOrigin - scrollY + drawHeight;
                    if (dh > scrollHeight) {
                        max = (int) (dh * 0.1F);
                    }
                } else if (yOrigin < scrollY) {
                    int dh = scrollY - yOrigin + scrollHeight;
                    if (dh > scrollHeight) {
                        max = (int) (dh * 0.1F);
                    }
                }
                increment = (int) (thumb * 0.2F);
                if (max == 0 || thumb == 0) {
                    return;
                }
                if (thumb > max) {
                    thumb = max;
                }
                if (selection > max - thumb) {
                    selection = max - thumb;
                }
            }
            vBar.setThumb(thumb);
            vBar.setMaximum(max);
            vBar.setPageIncrement(increment);
            vBar.setMinimum(minimum);
            vBar.setSelection(selection);

        }
    }

    private synchronized void paint(PaintEvent pe) {
        if (fontList == null) {
            fontList = new Font[30];
            for (int i = 0; i < 30; i++) {
                fontList[i] = new Font(null, fontName, i + 1, SWT.NORMAL);
            }
        }
        synchronized (busyLock) {
            if (damage != null) {
                if (image != null){
                    image.dispose();
                }
                if (damage.x < xOrigin){
                    damage.x = xOrigin;
                }
                if (damage.y < yOrigin) {
                    damage.y = yOrigin;
                }
                if (damage.width > drawWidth) {
                    damage.width = drawWidth;
                }
                if (damage.height > drawHeight) {
                    damage.height = drawHeight;
                }
                image = new Image(null, drawWidth, drawHeight);
                gc = new GC(image);
                setVisibleArea();
                updateBgColor();
                gc.setBackground(bgColor);
                gc.fillRectangle(damage.x - xOrigin, damage.y - yOrigin,
                        damage.width, damage.height);
                peerDraw(damage.x, damage.y, damage.width, damage.height, false);
                isDamegeAll = false;
                damage = null;
            }
            pe.gc.drawImage(image, 0, 0);
            if (echo) {
                Color c_red = new Color(null, 255, 0, 0);
                pe.gc.setForeground(c_red);
                pe.gc.drawLine(echoLineX1, echoLineY1, echoLineX2, echoLineY2);
                echoLineX1 = 0;
                echoLineX2 = 0;
                echoLineY1 = 0;
                echoLineY2 = 0;
                pe.gc.drawLine(echoRectX1, echoRectY1, echoRectX2, echoRectY1);
                pe.gc.drawLine(echoRectX2, echoRectY1, echoRectX2, echoRectY2);
                pe.gc.drawLine(echoRectX2, echoRectY2, echoRectX1, echoRectY2);
                pe.gc.drawLine(echoRectX1, echoRectY2, echoRectX1, echoRectY1);
                echoRectX1 = 0;
                echoRectX2 = 0;
                echoRectY1 = 0;
                echoRectY2 = 0;
                if (echoLabelImage != null) {
                    pe.gc.drawImage(echoLabelImage, echoLabelImageX,
                            echoLabelImageY);
                }
                echo = false;
            }
        }
    }

    private void widgetDisposed(DisposeEvent event) {
        peerDelete();
        bgColor.dispose();
        image.dispose();
        panCursor.dispose();
        defaultCursor.dispose();
        waitCursor.dispose();
        if (fontList != null) {
            for (int i = 0; i < 30; i++) {
                fontList[i].dispose();
            }
        }
        if (echoLabelImage != null) {
            echoLabelImage.dispose();
        }
    }

    public void saveCurrentView(String fileName) {
        damageAll();
        image.dispose();
        image = new Image(null, drawWidth, drawHeight);
        gc = new GC(image);
        setVisibleArea();
        updateBgColor();
        gc.setBackground(bgColor);
        gc.fillRectangle(damage.x - xOrigin, damage.y - yOrigin, damage.width,
                damage.height);
        peerDraw(damage.x, damage.y, damage.width, damage.height, false);
        isDamegeAll = false;
        damage = null;
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.data = new ImageData[] { image.getImageData() };
        imageLoader.save(fileName, SWT.IMAGE_PNG);
    }

    public void saveImage(String fileName, int imageType) {
        int oldx = xOrigin;
        int oldy = yOrigin;
        String scale = command(lookupStrings[11]);
        String[] bbox = command(lookupStrings[1], lookupStrings[7]).split(" ");
        int width = Integer.parseInt(bbox[0].trim());
        int height = Integer.parseInt(bbox[1].trim());
        image.dispose();
        image = new Image(null, width, height);
        gc = new GC(image);
        updateBgColor();
        gc.setBackground(bgColor);
        gc.fillRectangle(0, 0, width, height);
        peerVisibleArea(0, 0, width, height);
        command(lookupStrings[11], "");
        xOrigin = 0;
        yOrigin = 0;
        peerDraw(0, 0, width, height, false);
        damageAll();
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.data = new ImageData[] { image.getImageData() };
        switch (imageType) {
        case SWT.IMAGE_JPEG: {
            imageLoader.save(fileName, SWT.IMAGE_JPEG);
            break;
        }
        case SWT.IMAGE_PNG: {
            imageLoader.save(fileName, SWT.IMAGE_PNG);
            break;
        }
        default: {
            imageLoader.save(fileName, SWT.IMAGE_JPEG);
            break;
        }
        }
        xOrigin = oldx;
        yOrigin = oldy;
        command(lookupStrings[11], scale);
        setOrigin(xOrigin, yOrigin);
        damageAll();
    }

    public void saveCurrentVisible(String fileName, int imageType, float scale1) {
        if (scale1 > 3.0F) {
            scale1 = 3.0F;
        }
        if (scale1 < 0.25F) {
            scale1 = 0.25F;
        }
        String scale = command(lookupStrings[11]);
        float nscale = Float.parseFloat(scale);
        int o_x1 = xOrigin;
        int o_y1 = yOrigin;
        int o_x2 = o_x1 + drawWidth;
        int o_y2 = o_y1 + drawHeight;
        String[] bbox = commandLine(lookupStrings[2]).split(" ");
        int y1_old = Integer.parseInt(bbox[1].trim());
        int x1_old = Integer.parseInt(bbox[0].trim());
        int y2_old = Integer.parseInt(bbox[3].trim());
        int x2_old = Integer.parseInt(bbox[2].trim());
        int visy = y1_old;
        int visx = x1_old;
        int visy2 = y2_old;
        int visx2 = x2_old;
        if (o_x1 > x1_old) {
            visx = (int) (o_x1 / nscale);
        }
        if (o_y1 > y1_old) {
            visy = (int) (o_y1 / nscale);
        }
        if (o_x2 < x2_old) {
            visx2 = (int) (o_x2 / nscale);
        }
        if (o_y2 < y2_old) {
            visy2 = (int) (o_y2 / nscale);
        }
        if (visx < x1_old) {
            visx = x1_old;
        }
        if (visy < y1_old) {
            visy = y1_old;
        }
        if (visx2 > x2_old) {
            visx2 = x2_old;
        }
        if (visy2 > y2_old) {
            visy2 = y2_old;
        }
        int w = (int) ((visx2 - visx) * scale1);
        int h = (int) ((visy2 - visy) * scale1);
        image.dispose();
        image = new Image(null, w, h);
        gc = new GC(image);
        updateBgColor();
        gc.setBackground(bgColor);
        gc.fillRectangle(0, 0, w, h);
        visx = (int) (visx * scale1);
        visy = (int) (visy * scale1);
        peerVisibleArea(visx, visy, w, h);
        command(lookupStrings[11], Float.toString(scale1));
        xOrigin = visx;
        yOrigin = visy;
        peerDraw(visx, visy, w, h, false);
        damageAll();
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.data = new ImageData[] { image.getImageData() };
        switch (imageType) {
        case SWT.IMAGE_JPEG: {
            imageLoader.save(fileName, SWT.IMAGE_JPEG);
            break;
        }
        case SWT.IMAGE_PNG: {
            imageLoader.save(fileName, SWT.IMAGE_PNG);
            break;
        }
        default: {
            imageLoader.save(fileName, SWT.IMAGE_JPEG);
            break;
        }
        }
        commandLine(lookupStrings[3] + Float.toString(nscale));
        centerAt(o_x1 + drawWidth / 2, o_y1 + drawHeight / 2);
    }

    public void saveCurrentVisible(String fileName, int imageType) {
        float scale1 = 1.0F;
        String scale = command(lookupStrings[11]);
        float nscale = Float.parseFloat(scale);
        int o_x1 = xOrigin;
        int o_y1 = yOrigin;
        int o_x2 = o_x1 + drawWidth;
        int o_y2 = o_y1 + drawHeight;
        String[] bbox = commandLine(lookupStrings[8]).split(" ");
        int y1_old = Integer.parseInt(bbox[1].trim());
        int x1_old = Integer.parseInt(bbox[0].trim());
        int y2_old = Integer.parseInt(bbox[3].trim());
        int x2_old = Integer.parseInt(bbox[2].trim());
        int visy = y1_old;
        int visx = x1_old;
        int visy2 = y2_old;
        int visx2 = x2_old;
        if (o_x1 > x1_old) {
            visx = (int) (o_x1 / nscale);
        }
        if (o_y1 > y1_old) {
            visy = (int) (o_y1 / nscale);
        }
        if (o_x2 < x2_old) {
            visx2 = (int) (o_x2 / nscale);
        }
        if (o_y2 < y2_old) {
            visy2 = (int) (o_y2 / nscale);
        }
        if (visx < x1_old) {
            visx = x1_old;
        }
        if (visy < y1_old) {
            visy = y1_old;
        }
        if (visx2 > x2_old) {
            visx2 = x2_old;
        }
        if (visy2 > y2_old) {
            visy2 = y2_old;
        }
        int w = (int) ((visx2 - visx) * scale1);
        int h = (int) ((visy2 - visy) * scale1);
        image.dispose();
        image = new Image(null, w, h);
        gc = new GC(image);
        updateBgColor();
        gc.setBackground(bgColor);
        gc.fillRectangle(0, 0, w, h);
        visx = (int) (visx * scale1);
        visy = (int) (visy * scale1);
        peerVisibleArea(visx, visy, w, h);
        command(lookupStrings[11], Float.toString(scale1));
        xOrigin = visx;
        yOrigin = visy;
        peerDraw(visx, visy, w, h, false);
        damageAll();
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.data = new ImageData[] { image.getImageData() };
        switch (imageType) {
        case SWT.IMAGE_JPEG: {
            imageLoader.save(fileName, SWT.IMAGE_JPEG);
            break;
        }
        case SWT.IMAGE_PNG: {
            imageLoader.save(fileName, SWT.IMAGE_PNG);
            break;
        }
        default: {
            imageLoader.save(fileName, SWT.IMAGE_JPEG);
            break;
        }
        }
        commandLine(lookupStrings[3] + Float.toString(nscale));
        centerAt(o_x1 + drawWidth / 2, o_y1 + drawHeight / 2);
    }

    public void printWindows() {
        int oldx = xOrigin;
        int oldy = yOrigin;
        String scale = command(lookupStrings[10]);
        PrinterData pd = new PrintDialog(shell, SWT.NONE).open();
        if (pd != null) {
            Printer printer = new Printer(pd);
            printer.computeTrim(0, 0, 0, 0);
            if (printer.startJob(lookupStrings[5])) {
                if (printer.startPage()) {
                    Rectangle bounds = printer.getBounds();
                    String[] bbox = command(lookupStrings[6], lookupStrings[0])
                            .split(" ");
                    int w1 = Integer.parseInt(bbox[0].trim());
                    int h1 = Integer.parseInt(bbox[1].trim());
                    w1 += 200;
                    h1 += 200;
                    float xr = ((float) bounds.width / w1);
                    float yr = ((float) bounds.height / h1);
                    float r = Math.min(xr, yr);
                    GC screenGC = gc;
                    gc = new GC(printer);
                    gc.setBackground(bgColor);
                    commandLine(lookupStrings[4] + r);
                    xOrigin = -100;
                    yOrigin = -100;
                    if (xr < yr) {
                        int h0 = (int) (-(bounds.height - h1 * r) / 2.0F);
                        yOrigin = h0;
                    } else {
                        int w0 = (int) (-(bounds.width - w1 * r) / 2.0F);
                        xOrigin = w0;
                    }
                    gc.fillRectangle(xOrigin, yOrigin, bounds.width,
                            bounds.height);
                    peerVisibleArea(xOrigin, yOrigin, bounds.width,
                            bounds.height);
                    peerDraw(xOrigin, yOrigin, bounds.width, bounds.height,
                            false);
                    printer.endPage();
                    damageAll();
                    gc.dispose();
                    gc = screenGC;

                }
            }
            printer.endJob();
            printer.dispose();
        }
        xOrigin = oldx;
        yOrigin = oldy;
        command(lookupStrings[11], scale);
        setOrigin(xOrigin, yOrigin);
        damageAll();
    }

    public String command(String command) {
        return command(command, null, null, null, null, null);
    }

    public String command(String command, String arg1) {
        return command(command, arg1, null, null, null, null);
    }

    public String command(String command, String arg1, String arg2) {
        return command(command, arg1, arg2, null, null, null);
    }

    public String command(String command, String arg1, String arg2, String arg3) {
        return command(command, arg1, arg2, arg3, null, null);
    }

    public String command(String command, String arg1, String arg2,
            String arg3, String arg4, String arg5) {
        String r;
        Vector queue;
        synchronized (busyLock) {
            r = peerCommand(command, arg1, arg2, arg3, arg4, arg5);
            queue = fireQueue;
            fireQueue = new Vector();
        }
        processFireQueue(queue);
        return r;
    }

    public String commandLine(String command) {
        String r;
        Vector queue;
        synchronized (busyLock) {
            r = peerCommandLine(command);
            queue = fireQueue;
            fireQueue = new Vector();
        }
        processFireQueue(queue);
        return r;
    }

    private native String peerCommand(String command, String arg1, String arg2,
            String arg3, String arg4, String arg5);

    private native String peerCommandLine(String command);

    private native void peerCreate();

    private native void peerDelete();

    private synchronized native void peerDraw(int x, int y, int x_width,
            int y_width, boolean mode);

    private native void peerVisibleArea(int x, int y, int w, int h);

    private native void updateBgColor();

    private void setOrigin(int x, int y) {
        xOrigin = x;
        yOrigin = y;
        setVisibleArea();
        updateScrollBars();
    }

    private void setPath(int lineWidth, Color color, int type) {
        int w = lineWidth;
        if (w <= 0) {
            w = 1;
        }
        gc.setLineWidth(w);
        gc.setLineStyle(castStyle(type));
        gc.setForeground(color);
    }

    private void setFont(float size, Color color) {
        if (fontList == null) {
            fontList = new Font[30];
            for (int i = 0; i < 30; i++) {
                fontList[i] = new Font(null, fontName, i + 1, SWT.NORMAL);
            }
        }
        int fontNumber = (int) size;
        if (fontNumber > 29) {
            fontNumber = 29;
        }
        Font f = fontList[fontNumber];
        gc.setFont(f);
        if (color != null) {
            textColor = color;
        }
    }

    private void drawLine(int x1, int y1, int x2, int y2) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        int nx2 = x2 - xOrigin;
        int ny2 = y2 - yOrigin;
        gc.drawLine(nx1, ny1, nx2, ny2);
    }

    private void drawLines(int[] x, int[] y, int nb) {
        int i = 0;
        int j = 0;
        int[] pointArray = new int[2 * nb];
        while (i < nb) {
            x[i] = x[i] - xOrigin;
            y[i] = y[i] - yOrigin;
            pointArray[j++] = x[i];
            pointArray[j++] = y[i];
            i++;
        }
        gc.drawPolyline(pointArray);
    }

    @SuppressWarnings("unused")
    private void drawDot(int x1, int y1, int radius) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        gc.drawRectangle(nx1 - radius, ny1 - radius, 2 * radius,
                2 * radius);
        Color c = gc.getBackground();
        gc.setBackground(gc.getForeground());
        gc.fillRectangle(nx1 - radius, ny1 - radius, 2 * radius,
                2 * radius);
        gc.setBackground(c);
    }

    @SuppressWarnings("unused")
    private void drawCircle(int x1, int y1, int diameter) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        gc.drawArc(nx1 - diameter / 2, ny1 - diameter / 2, diameter, diameter,
                0, 360);
    }

    @SuppressWarnings("unused")
    private void drawArc(float x, float y, float diameter, float startAngle,
            float endAngle) {
        float nx = x - xOrigin;
        float ny = y - yOrigin;
        gc.drawArc((int) (nx - diameter / 2.0F), (int) (ny - diameter / 2.0F),
                (int) diameter, (int) diameter,
                (int) (-180.0 * (startAngle / Math.PI)),
                (int) (-180.0 * (endAngle / Math.PI)));
    }

    @SuppressWarnings("unused")
    private void drawFilledCircle(int x1, int y1, int diameter) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        gc.drawArc(nx1 - diameter / 2, ny1 - diameter / 2, diameter, diameter,
                0, 360);
        Color c = gc.getBackground();
        gc.setBackground(gc.getForeground());
        gc.fillArc(nx1 - diameter / 2, ny1 - diameter / 2, diameter, diameter,
                0, 360);
        gc.setBackground(c);
    }

    private void drawFilledRectangle(int x1, int y1, int x2, int y2) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        int nx2 = x2 - xOrigin;
        int ny2 = y2 - yOrigin;
        Color c = gc.getBackground();
        gc.drawRectangle(nx1, ny1, nx2 - nx1, ny2 - ny1);
        gc.setBackground(gc.getForeground());
        gc.fillRectangle(nx1, ny1, nx2 - nx1, ny2 - ny1);
        gc.setBackground(c);
    }

    private void drawFilledTriangle(int x1, int y1, int x2, int y2) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        int nx2 = x2 - xOrigin;
        int ny2 = y2 - yOrigin;
        int dx = gc.getLineWidth();
        int[] pointList = new int[6];
        if (nx2 > nx1) {
            nx1 -= dx / 2;
        } else if (nx2 < nx1) {
            nx1 += (dx + 1) / 2;
        }
        if (ny2 > ny1) {
            ny1 -= dx / 2;
        } else if (ny2 < ny1) {
            ny1 += (dx + 1) / 2;
        }
        int dx1 = (nx2 - nx1) / 2;
        int dy1 = (ny2 - ny1) / 2;
        pointList[0] = nx1 + dy1;
        pointList[1] = ny1 + dx1;
        pointList[2] = nx1 - dy1;
        pointList[3] = ny1 - dx1;
        pointList[4] = nx2;
        pointList[5] = ny2;
        Color c = gc.getBackground();
        gc.setBackground(gc.getForeground());
        gc.fillPolygon(pointList);
        gc.setBackground(c);
    }

    private void drawFilledTriangle3(int x1, int y1, int x2, int y2, int x3,
            int y3) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        int nx2 = x2 - xOrigin;
        int ny2 = y2 - yOrigin;
        int nx3 = x3 - xOrigin;
        int ny3 = y3 - yOrigin;
        int[] pointList = new int[6];
        pointList[0] = nx1;
        pointList[1] = ny1;
        pointList[2] = nx2;
        pointList[3] = ny2;
        pointList[4] = nx3;
        pointList[5] = ny3;
        Color c = gc.getBackground();
        gc.setBackground(gc.getForeground());
        gc.fillPolygon(pointList);
        gc.setBackground(c);
    }

    private void drawBgRectangle(int x1, int y1, int x2, int y2, Color bgColor) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        int nx2 = x2 - xOrigin;
        int ny2 = y2 - yOrigin;
        Color c = gc.getBackground();
        gc.setBackground(bgColor);
        gc.fillRectangle(nx1, ny1, nx2 - nx1, ny2 - ny1);
        gc.setBackground(c);
    }

    private void drawBgCircle(int x1, int y1, int diameter, Color bgColor) {
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        Color c = gc.getBackground();
        gc.setBackground(bgColor);
        gc.fillArc(nx1 - diameter / 2, ny1 - diameter / 2, diameter, diameter,
                0, 360);
        gc.setBackground(c);
    }

    private void drawBgPoly(int nb, int[] x, int[] y, Color bgColor) {
        int i = 0;
        int j = 0;
        int[] pointList = new int[2 * nb];
        while (i < nb) {
            x[i] = x[i] - xOrigin;
            y[i] = y[i] - yOrigin;
            pointList[j++] = x[i];
            pointList[j++] = y[i];
            i++;
        }
        Color c = gc.getBackground();
        gc.setBackground(bgColor);
        gc.fillPolygon(pointList);
        gc.setBackground(c);
    }

    private void drawText(String string, int x1, int y1, boolean vertic) {
        Color c = gc.getForeground();
        gc.setForeground(textColor);
        int nx1 = x1 - xOrigin;
        int ny1 = y1 - yOrigin;
        if (!vertic) {
            gc.drawText(string, nx1, ny1, SWT.DRAW_TRANSPARENT);
        } else {
            GraphicUtils.drawVerticalText(string, nx1, ny1, gc, 0);
        }
        gc.setForeground(c);
        gc.setTransform(null);
    }

    private void getFontMetrics(String string, int[] metricList) {
        FontMetrics fontMetric = gc.getFontMetrics();
        Point extent = gc.textExtent(string);
        metricList[0] = extent.x;
        metricList[1] = extent.y;
        metricList[2] = fontMetric.getAscent();
        metricList[3] = fontMetric.getDescent();
    }

    private void onResize() {
        setVisibleArea();
        updateScrollBars();
        damageAll();
    }

    private void setVisibleArea() {
        Point point = getSize();
        drawWidth = point.x;
        drawHeight = point.y;
        peerVisibleArea(xOrigin, yOrigin, drawWidth, drawHeight);
    }

    private int castStyle(int style) {
        switch (style) {
        case 0:
            return SWT.LINE_SOLID;
        case 1:
            return SWT.LINE_DASH;
        case 2:
            return SWT.LINE_DASHDOT;
        default:
            return SWT.LINE_SOLID;
        }
    }

    private final static Object busyLock;

    private static int widgetCount;

    private static native void init();

    private void PixmapDamageAll() {
        Point p = getSize();
        damage = new Rectangle(xOrigin, yOrigin, p.x, p.y);
    }

    private int modifier_of(MouseEvent event) {
        int modifier = 0;
        if ((event.stateMask & SWT.CTRL) != 0) {
            modifier = 3;
        } else if ((event.stateMask & SWT.SHIFT) != 0) {
            modifier = 1;
        }
        return modifier;
    }

    private native void peerMouseDoubleClick(int button, int modifier, int x,
            int y);

    private native void peerMouseDown(int button, int modifier, int x, int y);

    private native void peerMouseUp(int button, int modifier, int x, int y);

    private native void peerMouseMove(int button, int modifier, int x, int y);

    private class mouseAdapter extends MouseAdapter {
        public void mouseDoubleClick(MouseEvent e) {
            Vector queue;
            synchronized (busyLock) {
                int mod = modifier_of(e);
                peerMouseDoubleClick(e.button, mod, e.x, e.y);
                queue = fireQueue;
                fireQueue = new Vector();
            }
            processFireQueue(queue);
        }

        public void mouseDown(MouseEvent e) {
            Vector queue;
            synchronized (busyLock) {
                int mod = modifier_of(e);
                drag_button = e.button;
                peerMouseDown(e.button, mod, e.x, e.y);
                queue = fireQueue;
                fireQueue = new Vector();
            }
            processFireQueue(queue);
        }

        public void mouseUp(MouseEvent e) {
            int mod = modifier_of(e);
            drag_button = 0;
            Vector queue;
            synchronized (busyLock) {
                peerMouseUp(e.button, mod, e.x, e.y);
                queue = fireQueue;
                fireQueue = new Vector();
            }
            processFireQueue(queue);
            echoLine(0, 0, 1, 1);
            echoRect(0, 0, 1, 1);
            echoLabel(1, " ", 1, 1, 1);
        }
    }

    private void mouseMoved(MouseEvent e) {
        if (drag_button == 0) {
            return;
        }
        synchronized (busyLock) {
            int mod = modifier_of(e);
            peerMouseMove(drag_button, mod, e.x, e.y);
        }
    }

    private static int staticCode;

    public static void setStaticCode(int staticCode) {
        Fsm.staticCode = staticCode;
    }

    public static int getStaticCode() {
        return staticCode;
    }

    public static int staticCodeOffset() {
        int genCode = getStaticCode();
        return genCode == 0 ? 121 : 0;
    }

    private static char[] toXoredChars(String msg) {
        char[] chars = msg.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 14);
        }
        return chars;
    }

    private static String decodeString(int offset, char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int xor;
            switch (i % 7) {
                case 0:
                    xor = 88;
                    break;
                case 1:
                    xor = 35;
                    break;
                case 2:
                    xor = 65;
                    break;
                case 3:
                    xor = 90;
                    break;
                case 4:
                    xor = 95;
                    break;
                case 5:
                    xor = 88;
                    break;
                default:
                    xor = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (offset ^ xor));
        }
        return new String(chars).intern();
    }

    private static final String[] lookupStrings;

    // Decodes the string table, then sets up the static state and the native side.
    static {
        String[] strings = new String[12];
        int stringIndex = 0;
        setStaticCode(79);
        String encoded = "\u019b\u019c\u019d\u0001\u019e\u0002\u019f\u01a0\u0005\u01a1\u01a2\u01a3\u01a4\u01a5\u0006\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u0007\u01ac\u01ad\u01ae\u01af\u01b0\u01b1\u01b2";
        int encodedLength = "\u019b\u019c\u019d\u0001\u019e\u0002\u019f\u01a0\u0005\u01a1\u01a2\u01a3\u01a4\u01a5\u0006\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u0007\u01ac\u01ad\u01ae\u01af\u01b0\u01b1\u01b2".length();
        char groupSize = (char) 3;
        int groupPosition = -1;
        codeGen: for (;;) {
            int offset = 24;
            groupPosition++;
            String group = encoded.substring(groupPosition, groupPosition + groupSize);
            int newStateDecider = -1;
            for (;;) {
                String decoded = decodeString(offset, Fsm.toXoredChars(group));
                switch (newStateDecider) {
                    case 0:
                        strings[stringIndex++] = decoded;
                        if ((groupPosition += groupSize) < encodedLength) {
                            groupSize = encoded.charAt(groupPosition);
                            break;
                        }
                        break codeGen;
                    default:
                        strings[stringIndex++] = decoded;
                        if ((groupPosition += groupSize) < encodedLength) {
                            groupSize = encoded.charAt(groupPosition);
                            continue codeGen;
                        }
                        encoded = "\u01b3\u01b4\u01b5\u01b6\u0008\u01b7\u01b8\u01b9\u01ba\u01bb\u01bc\u01bd\u01be\u0009\u01bf\u01c0\u01c1\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u000b\u01c8\u01c9\u01ca\u01cb\u01cc\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u000c\u01d3\u01d4\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u000e\u01df\u01e0\u01e1\u01e2\u01e3\u01e4\u01e5\u01e6\u01e7\u01e8\u01e9\u01ea\u01eb\u01ec";
                        encodedLength = "\u01b3\u01b4\u01b5\u01b6\u0008\u01b7\u01b8\u01b9\u01ba\u01bb\u01bc\u01bd\u01be\u0009\u01bf\u01c0\u01c1\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u000b\u01c8\u01c9\u01ca\u01cb\u01cc\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u000c\u01d3\u01d4\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u000e\u01df\u01e0\u01e1\u01e2\u01e3\u01e4\u01e5\u01e6\u01e7\u01e8\u01e9\u01ea\u01eb\u01ec".length();
                        groupSize = (char) 4;
                        groupPosition = -1;
                        break;
                }
                offset = 119;
                groupPosition++;
                group = encoded.substring(groupPosition, groupPosition + groupSize);
                newStateDecider = 0;
            }
        }
        lookupStrings = strings;
        busyLock = new Object();
        widgetCount = 0;
        init();
    }

}
