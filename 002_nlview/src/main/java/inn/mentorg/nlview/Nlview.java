package inn.mentorg.nlview;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import inn.mentorg.fsmview.GraphicUtils;

public class Nlview extends Composite {

	private Vector fireQueue;

	private Vector nlviewListeners;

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

	private Display display;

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

	private boolean isDamegeAll = false;

    private static final Object busyLock;

	private static int widgetCount;
	
	static {
		// decode the packed string table chunk by chunk, then run the native initialisation
		String[] decoded = new String[12];
		int count = 0;
		String packed = "\u0141\u0142\u0143\u0144\u0145\u0001\u0146\u0002\u0147\u0148\u0003\u0149\u014a\u014b\u0004\u014c\u014d\u014e\u014f\u0006\u0150\u0151\u0152\u0153\u0154\u0155";
		int length = "\u0141\u0142\u0143\u0144\u0145\u0001\u0146\u0002\u0147\u0148\u0003\u0149\u014a\u014b\u0004\u014c\u014d\u014e\u014f\u0006\u0150\u0151\u0152\u0153\u0154\u0155".length();
		char chunkLength = '\u0005';
		int[] initialBuffer = new int[4];
		int pos = -1;
		setBuffer(initialBuffer);
		outer: while (true) {
			int key = 2;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, toXoredChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((pos += chunkLength) < length) {
						chunkLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					busyLock = new Object();
					Nlview.widgetCount = 0;
					init();
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += chunkLength) < length) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "\u0156\u0157\u0158\u0159\u015a\u015b\u015c\u015d\u015e\u015f\u0160\u0161\u0162\u0163\u0164\u0165\u0166\u0167\u0168\u0169\u016a\u016b\u0007\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0008\u0173\u0174\u0175\u0176\u0177\u0178\u0179\u017a\u0009\u017b\u017c\u017d\u017e\u017f\u0180\u0181\u0182\u0183\u000b\u0184\u0185\u0186\u0187\u0188\u0189\u018a\u018b\u018c\u018d\u018e\u000c\u018f\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0197\u0198\u0199\u019a";
					length = "\u0156\u0157\u0158\u0159\u015a\u015b\u015c\u015d\u015e\u015f\u0160\u0161\u0162\u0163\u0164\u0165\u0166\u0167\u0168\u0169\u016a\u016b\u0007\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0008\u0173\u0174\u0175\u0176\u0177\u0178\u0179\u017a\u0009\u017b\u017c\u017d\u017e\u017f\u0180\u0181\u0182\u0183\u000b\u0184\u0185\u0186\u0187\u0188\u0189\u018a\u018b\u018c\u018d\u018e\u000c\u018f\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0197\u0198\u0199\u019a".length();
					chunkLength = '\u0016';
					pos = -1;
					break;
				}
				key = 18;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	private abstract class FireQueueEntry {
		abstract void fire();
	}

	private class FireQueuePageNotifyEntry extends FireQueueEntry {
		FireQueuePageNotifyEntry() {
		}
		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewEvent nlviewEvent = new NlviewEvent(Nlview.this);
			for (int i = 0; i < nlviewListeners.size(); ++i) {
				((NlviewListener) nlviewListeners.elementAt(i)).pageNotify(nlviewEvent);
			}
		}
	}

	private class FireQueueSelectionNotifyEntry extends FireQueueEntry {

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewEvent nlviewEvent = new NlviewEvent(Nlview.this);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).selectionNotify(nlviewEvent);
		}

	}

	private class FireQueueHierarchyGodownEntry extends FireQueueEntry {
		String instName;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewHierarchyGodownEvent nlviewEvent = new NlviewHierarchyGodownEvent(Nlview.this, instName);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).hierarchyGodown(nlviewEvent);
		}

		FireQueueHierarchyGodownEntry(final String instName) {
			this.instName = instName;
		}
	}

	private class FireQueueOutboxNotifyEntry extends FireQueueEntry {
		String outbox_link_picked;

		String object_name;

		int closeOutbox;

		String outbox_name;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewOutboxNotifyEvent nlviewEvent = new NlviewOutboxNotifyEvent(Nlview.this, object_name, this.closeOutbox,
					outbox_link_picked, outbox_name);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).outboxNotify(nlviewEvent);
		}

		FireQueueOutboxNotifyEntry(final String object_name, final int closeOutbox, final String outbox_link_picked,
				final String outbox_name) {
			this.object_name = object_name;
			this.closeOutbox = closeOutbox;
			this.outbox_link_picked = outbox_link_picked;
			this.outbox_name = outbox_name;
		}
	}

	private class FireQueuePinbusMagnifyNotifyEntry extends FireQueueEntry {
		String object_id;

		String net_id;

		int closeStatus;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewPinbusMagnifyNotifyEvent nlviewEvent = new NlviewPinbusMagnifyNotifyEvent(Nlview.this, object_id, closeStatus,
					net_id);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).pinbusMagnifyNotify(nlviewEvent);
		}

		FireQueuePinbusMagnifyNotifyEntry(final String object_id, final int closeStatus, final String net_id) {
			this.object_id = object_id;
			this.closeStatus = closeStatus;
			this.net_id = net_id;
		}
	}

	private class FireQueuePinbusExpansionNotifyEntry extends FireQueueEntry {
		String inst_name;

		String pin_name;

		int isExpanded;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewPinbusExpansionNotifyEvent nlviewEvent = new NlviewPinbusExpansionNotifyEvent(Nlview.this, inst_name, pin_name,
					this.isExpanded);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).pinbusExpansionNotify(nlviewEvent);
		}

		FireQueuePinbusExpansionNotifyEntry(final String inst_name, final String pin_name, final int isExpanded) {
			this.inst_name = inst_name;
			this.pin_name = pin_name;
			this.isExpanded = isExpanded;
		}
	}

	private class FireQueueHierarchyGoupEntry extends FireQueueEntry {

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewEvent nlviewEvent = new NlviewEvent(Nlview.this);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).hierarchyGoup(nlviewEvent);
		}

	}

	private class FireQueueBindCallBackEntry extends FireQueueEntry {
		String type;

		int downX;

		int downY;

		int upX;

		int upY;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewBindCallbackEvent nlviewEvent = new NlviewBindCallbackEvent(Nlview.this, type, downX, downY, upX, upY);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).bindCallBack(nlviewEvent);
		}

		FireQueueBindCallBackEntry(final String type, final int downX, final int downY, final int upX, final int upY) {
			this.type = type;
			this.downX = downX;
			this.downY = downY;
			this.upX = upX;
			this.upY = upY;
		}
	}

	private class FireQueueTimebarNotifyEntry extends FireQueueEntry {
		String time_value;

		int fold_status;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewTimebarNotifyEvent nlviewEvent = new NlviewTimebarNotifyEvent(Nlview.this, time_value, fold_status);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).timebarNotify(nlviewEvent);
		}

		FireQueueTimebarNotifyEntry(final String time_value, final int fold_status) {
			this.time_value = time_value;
			this.fold_status = fold_status;
		}
	}

	private class FireQueueDetectLogicNotifyEntry extends FireQueueEntry {
		String gateType;

		String hierInst;

		String instList;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewDetectLogicNotifyEvent nlviewEvent = new NlviewDetectLogicNotifyEvent(Nlview.this, gateType, hierInst, instList);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).detectLogicNotify(nlviewEvent);
		}

		FireQueueDetectLogicNotifyEntry(final String gateType, final String hierInst, final String instList) {
			this.gateType = gateType;
			this.hierInst = hierInst;
			this.instList = instList;
		}
	}

	private class FireQueueHierboxFoldUnfoldNotifyEntry extends FireQueueEntry {
		String inst_mode;

		String inst_name;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewHierboxFoldUnfoldNotifyEvent nlviewEvent = new NlviewHierboxFoldUnfoldNotifyEvent(Nlview.this, inst_name,
					inst_mode);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).hierboxFoldUnfoldNotify(nlviewEvent);
		}

		FireQueueHierboxFoldUnfoldNotifyEntry(final String inst_name, final String inst_mode) {
			this.inst_name = inst_name;
			this.inst_mode = inst_mode;
		}
	}

	private class FireQueueViewportNotifyEntry extends FireQueueEntry {
		int vL;

		int vT;

		int vW;

		int vH;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewViewportNotifyEvent nlviewEvent = new NlviewViewportNotifyEvent(Nlview.this, vL, vT, vW, vH);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).viewportNotify(nlviewEvent);
		}

		FireQueueViewportNotifyEntry(final int vL, final int vT, final int vW, final int vH) {
			this.vL = vL;
			this.vT = vT;
			this.vW = vW;
			this.vH = vH;
		}
	}

	private class FireQueueHideUnhideSmallTextAttrNotifyEntry extends FireQueueEntry {
		int bflag;

		@Override
		public void fire() {
			final Vector nlviewListeners = (Vector) Nlview.this.nlviewListeners.clone();
			final NlviewHideUnhideSmallTextAttrNotifyEvent nlviewEvent = new NlviewHideUnhideSmallTextAttrNotifyEvent(Nlview.this, bflag);
			for (int i = 0; i < nlviewListeners.size(); ++i)
				((NlviewListener) nlviewListeners.elementAt(i)).hideUnhideSmallTextAttrNotify(nlviewEvent);
		}

		FireQueueHideUnhideSmallTextAttrNotifyEntry(final int bflag) {
			this.bflag = bflag;
		}
	}

	private void processFireQueue(final Vector vector) {
		if (vector == null || vector.isEmpty())
			return;
		for (int i = 0; i < vector.size(); ++i) {
			final FireQueueEntry fireQueueEntry = (FireQueueEntry) vector.elementAt(i);
			fireQueueEntry.fire();
		}
	}

	public Nlview(final Composite composite, final int style) {
        super(composite, style | SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE);
        damage = null;
        this.bgColor = new Color(null, 0, 0, 0);
        this.display = composite.getDisplay();
        ++Nlview.widgetCount;
		this.widgetNumber = Nlview.widgetCount;
        this.fontList = null;
        this.fontName = strings[4];
        this.fireQueue = new Vector();
        this.nlviewListeners = new Vector();
        this.scrollWidth = 0;
        this.scrollHeight = 0;
        this.scrollX = 0;
        this.scrollY = 0;
        this.drawWidth = composite.getSize().x;
        this.drawHeight = composite.getSize().y;
        if (this.drawWidth <= 0) {
            this.drawWidth = 300;
        }
        if (this.drawHeight <= 0) {
            this.drawHeight = 200;
        }
        this.drag_button = 0;
        this.defaultCursor = new Cursor(null, SWT.CURSOR_ARROW);
        this.textColor = new Color(null, 0, 0, 0);
        this.image = new Image(null, this.drawWidth, this.drawHeight);
        this.gc = new GC(this.image);
        this.shell = composite.getShell();
        this.panInProgress = false;
        this.panX = 0;
        this.panY = 0;
        this.panCursor = new Cursor(null, SWT.CURSOR_HAND);
        this.waitCursor = new Cursor(null, SWT.CURSOR_WAIT);
        this.vBar = composite.getVerticalBar();
        this.hBar = composite.getHorizontalBar();
        if (this.vBar != null) {
            this.vBar.addSelectionListener(new SelectionListener() {
                public void widgetSelected(final SelectionEvent selectionEvent) {
                    final int origin = (int)(Nlview.this.vBar.getSelection() / 0.1f) + Math.min(Nlview.this.scrollY, Nlview.this.yOrigin);
                    Nlview.this.setOrigin(Nlview.this.xOrigin, origin);
                    Nlview.this.damageAll();
                }
                
                public void widgetDefaultSelected(final SelectionEvent selectionEvent) {
                }
            });
        }
        if (this.hBar != null) {
            this.hBar.addSelectionListener(new SelectionListener() {
                public void widgetSelected(final SelectionEvent selectionEvent) {
                    final int origin = (int)(Nlview.this.hBar.getSelection() / 0.1f) + Math.min(Nlview.this.scrollX, Nlview.this.xOrigin);
                    Nlview.this.setOrigin(origin, Nlview.this.yOrigin);
                    Nlview.this.damageAll();
                }
                
                public void widgetDefaultSelected(final SelectionEvent selectionEvent) {
                }
            });
        }
        this.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(final DisposeEvent disposeEvent) {
                Nlview.this.widgetDisposed(disposeEvent);
            }
        });
        this.addPaintListener(new PaintListener() {
            public void paintControl(final PaintEvent paintEvent) {
                Nlview.this.paint(paintEvent);
            }
        });
        this.addMouseListener(new mouseAdapter());
        this.addMouseMoveListener(new MouseMoveListener() {
            public void mouseMove(final MouseEvent mouseEvent) {
                Nlview.this.mouseMoved(mouseEvent);
            }
        });
        this.addListener(SWT.Resize, new Listener() {
            public void handleEvent(final Event event) {
                Nlview.this.onResize();
            }
        });
        this.addKeyListener(new KeyListener() {
            public void keyPressed(final KeyEvent keyEvent) {
                Nlview.this.keyPressed(keyEvent);
            }
            
            public void keyReleased(final KeyEvent keyEvent) {
                Nlview.this.keyReleased(keyEvent);
            }
        });
		this.peerCreate();
		this.setOrigin(0, 0);
		this.peerVisibleArea(this.xOrigin, this.yOrigin, this.drawWidth, this.drawHeight);
		this.updateScrollBars();
    }

	protected void keyReleased(KeyEvent e) {
		
	}

	protected void keyPressed(KeyEvent e) {
		if ((e.stateMask & SWT.SHIFT) == 0) return;
		switch(e.keyCode) {
		case SWT.ARROW_UP:
			this.setOrigin(this.xOrigin, this.yOrigin - drawHeight / 10);
			this.damageAll();
			break;
		case SWT.ARROW_DOWN:
			this.setOrigin(this.xOrigin, this.yOrigin + drawHeight / 10);
			this.damageAll();
			break;
		case SWT.ARROW_LEFT:
			this.setOrigin(this.xOrigin - drawWidth / 10, this.yOrigin);
			this.damageAll();
			break;
		case SWT.ARROW_RIGHT:
			this.setOrigin(this.xOrigin + drawWidth / 10, this.yOrigin);
			this.damageAll();
			break;
		}
	}

	private void defineScrollregion(final int scrollX, final int scrollY, final int scrollWidth, final int scrollHeight) {
		this.scrollWidth = scrollWidth;
		this.scrollHeight = scrollHeight;
		this.scrollX = scrollX;
		this.scrollY = scrollY;
		updateScrollBars();
	}

	private void undefineScrollregion() {
		this.scrollX = this.xOrigin;
		this.scrollY = this.yOrigin;
		this.scrollWidth = this.drawWidth;
		this.scrollHeight = this.drawHeight;
		updateScrollBars();
	}

	private void damageAll() {
		this.PixmapDamageAll();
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

	private void centerAt(final int centerX, final int centerY) {
		final Point size = this.getSize();
		final int x = size.x;
		final int y = size.y;
		setOrigin(centerX - x / 2, centerY - y / 2);
		this.damageAll();
	}

	public void addNlviewListener(final NlviewListener nlviewListener) {
		this.nlviewListeners.addElement(nlviewListener);
	}

	public void removeNlviewListener(final NlviewListener nlviewListener) {
		this.nlviewListeners.removeElement(nlviewListener);
	}

	private void queuePageNotify() {
		this.fireQueue.addElement(new FireQueuePageNotifyEntry());
	}

	private void queueSelectionNotify() {
		this.fireQueue.addElement(new FireQueueSelectionNotifyEntry());
	}

	private void queueHierarchyGodown(final String instName) {
		this.fireQueue.addElement(new FireQueueHierarchyGodownEntry(instName));
	}

	private void queueOutboxNotify(final String objectName, final int closeOutbox, final String linkPicked, final String outboxName) {
		this.fireQueue.addElement(new FireQueueOutboxNotifyEntry(objectName, closeOutbox, linkPicked, outboxName));
	}

	private void queuePinbusMagnifyNotify(final String objectId, final int closeStatus, final String netId) {
		this.fireQueue.addElement(new FireQueuePinbusMagnifyNotifyEntry(objectId, closeStatus, netId));
	}

	private void queuePinbusExpansionNotify(final String instName, final String pinName, final int isExpanded) {
		this.fireQueue.addElement(new FireQueuePinbusExpansionNotifyEntry(instName, pinName, isExpanded));
	}

	private void queueTimebarNotify(final String timeValue, final int foldStatus) {
		this.fireQueue.addElement(new FireQueueTimebarNotifyEntry(timeValue, foldStatus));
	}

	private void queueHierboxFoldUnfoldNotify(final String instName, final String instMode) {
		this.fireQueue.addElement(new FireQueueHierboxFoldUnfoldNotifyEntry(instName, instMode));
	}

	private void queueHideUnhideSmallTextAttrNotify(final int flag) {
		this.fireQueue.addElement(new FireQueueHideUnhideSmallTextAttrNotifyEntry(flag));
	}

	private void queueDetectLogicNotify(final String gateType, final String hierInst, final String instList) {
		this.fireQueue.addElement(new FireQueueDetectLogicNotifyEntry(gateType, hierInst, instList));
	}

	private void queueViewportNotify(final int left, final int top, final int width, final int height) {
		this.fireQueue.addElement(new FireQueueViewportNotifyEntry(left, top, width, height));
	}

	private void queueHierarchyGoup() {
		this.fireQueue.addElement(new FireQueueHierarchyGoupEntry());
	}

	private void queueBindCallBack(final String type, final int downX, final int downY, final int upX, final int upY) {
		this.fireQueue.addElement(new FireQueueBindCallBackEntry(type, downX, downY, upX, upY));
	}

	private void propertyNotify(final String name, final String value) {
	}

	private void messageOutput(final String msg, final String type) {
		final Vector nlviewListeners = (Vector) this.nlviewListeners.clone();
		final NlviewMsgEvent nlviewEvent = new NlviewMsgEvent(this, msg, type);
		for (int i = 0; i < nlviewListeners.size(); ++i)
			((NlviewListener) nlviewListeners.elementAt(i)).messageOutput(nlviewEvent);
	}

	private void progressNotify(final int action, final float value, final String label) {
		final Vector nlviewListeners = (Vector) this.nlviewListeners.clone();
		final NlviewProgressNotifyEvent nlviewEvent = new NlviewProgressNotifyEvent(this, action, value);
		for (int i = 0; i < nlviewListeners.size(); ++i)
			((NlviewListener) nlviewListeners.elementAt(i)).progressNotify(nlviewEvent);
	}

	private void busyCursor() {
		this.setCursor(this.waitCursor);
	}

	private void stdCursor() {
		this.setCursor(this.defaultCursor);
	}

	private void startPan(final int panX, final int panY) {
		if (this.panInProgress)
			return;
		this.panInProgress = true;
		this.panX = panX;
		this.panY = panY;
		this.setCursor(this.panCursor);
	}

	private void panTo(final int x, final int y) {
		if (!this.panInProgress)
			return;
		final int dx = x - this.panX;
		final int dy = y - this.panY;
		this.setOrigin(this.xOrigin - dx, this.yOrigin - dy);
		this.damageAll();
		this.panX = x;
		this.panY = y;
	}

	private void stopPan(final int x, final int y) {
		if (!this.panInProgress)
			return;
		final int dx = x - this.panX;
		final int dy = y - this.panY;
		this.setOrigin(this.xOrigin - dx, this.yOrigin - dy);
		this.panInProgress = false;
		this.damageAll();
		this.setCursor(this.defaultCursor);
	}

	private void echoLine(final int echoLineX1, final int echoLineY1, final int echoLineX2, final int echoLineY2) {
		this.echoLineX1 = echoLineX1;
		this.echoLineX2 = echoLineX2;
		this.echoLineY1 = echoLineY1;
		this.echoLineY2 = echoLineY2;
		this.echo = true;
		redraw();
	}

	private void echoRect(final int echoRectX1, final int echoRectY1, final int width, final int height) {
		this.echoRectX1 = echoRectX1;
		this.echoRectX2 = echoRectX1 + width;
		this.echoRectY1 = echoRectY1;
		this.echoRectY2 = echoRectY1 + height;
		this.echo = true;
		redraw();
	}

	private void echoLabel(final int kind, final String string, final int x, final int y, final int rightSide) {
		if (string.length() == 0) {
			redraw();
			return;
		}
		final Font font = this.fontList[8];
		this.gc.setFont(font);
		final Point textExtent = this.gc.textExtent(string);
		final int width = textExtent.x;
		final int height = textExtent.y;
		int echoLabelImageX = x;
		int echoLabelImageY = y;
		if (rightSide != 0) {
			echoLabelImageX = x + 2;
			echoLabelImageY = y - height;
		} else {
			echoLabelImageX = x - width - 2;
			echoLabelImageY = y - height;
		}
		this.echoLabelImageX = echoLabelImageX;
		this.echoLabelImageY = echoLabelImageY;
		if (this.echoLabelImage != null) {
			this.echoLabelImage.dispose();
			this.echoLabelImage = null;
		}
		if (this.echoLabelImage == null) {
			this.echoLabelImage = new Image(null, width, height);
		}
		this.echoLabelGC = new GC(this.echoLabelImage);
		final Color color = new Color(null, 255, 0, 0);
		this.echoLabelGC.setForeground(color);
		this.echoLabelGC.setBackground(this.bgColor);
		this.echoLabelGC.fillRectangle(0, 0, width, height);
		this.echoLabelGC.drawText(string, 0, 0, SWT.DRAW_TRANSPARENT);
		redraw();
	}

	private void updateScrollBars() {
		int selection = 0;
		int maximum = 0;
		int thumb = 0;
		int minimum = 0;
		int pageIncrement = 0;
		horizontal: if (this.hBar != null) {
			if (this.scrollWidth < this.drawWidth) {
				if (this.xOrigin > this.scrollX) {
					minimum = (int) (this.scrollX * 0.1f);
					maximum = (int) ((this.xOrigin - this.scrollX + this.drawWidth) * 0.1f);
					selection = (int) ((this.xOrigin - this.scrollX) * 0.1f);
					thumb = (int) (this.drawWidth * 0.1f);
					pageIncrement = (int) (thumb * 0.2f);
				} else {
					minimum = (int) (this.xOrigin * 0.1f);
					maximum = (int) ((this.scrollX - this.xOrigin + this.scrollWidth) * 0.1f);
					selection = (int) (this.xOrigin * 0.1f);
					thumb = (int) (this.drawWidth * 0.1f);
					pageIncrement = (int) (thumb * 0.2f);
				}
			} else {
				selection = (int) ((this.xOrigin - this.scrollX) * 0.1f);
				thumb = (int) (this.drawWidth * 0.1f);
				maximum = (int) (this.scrollWidth * 0.1f);
				pageIncrement = (int) (thumb * 0.2f);
				if (this.xOrigin > this.scrollX) {
					final int extent = this.xOrigin - this.scrollX + this.drawWidth;
					if (extent > this.scrollWidth) {
						maximum = (int) (extent * 0.1f);
					}
				} else if (this.xOrigin < this.scrollX) {
					final int extent = this.scrollX - this.xOrigin + this.scrollWidth;
					if (extent > this.scrollWidth) {
						maximum = (int) (extent * 0.1f);
					}
				}
				if (maximum == 0 || thumb == 0) {
					break horizontal;
				}
				if (thumb > maximum) {
					thumb = maximum;
				}
				if (selection > maximum - thumb) {
					selection = maximum - thumb;
				}
			}
			this.hBar.setThumb(thumb);
			this.hBar.setMaximum(maximum);
			this.hBar.setPageIncrement(pageIncrement);
			this.hBar.setMinimum(minimum);
			this.hBar.setSelection(selection);
		}
		if (this.vBar != null) {
			minimum = 0;
			if (this.scrollHeight < this.drawHeight) {
				if (this.yOrigin > this.scrollY) {
					minimum = (int) (this.scrollY * 0.1f);
					maximum = (int) ((this.yOrigin - this.scrollY + this.drawHeight) * 0.1f);
					selection = (int) ((this.yOrigin - this.scrollY) * 0.1f);
					thumb = (int) (this.drawHeight * 0.1f);
					pageIncrement = (int) (thumb * 0.2f);
				} else {
					minimum = (int) (this.yOrigin * 0.1f);
					maximum = (int) ((this.scrollY - this.yOrigin + this.scrollHeight) * 0.1f);
					selection = (int) (this.yOrigin * 0.1f);
					thumb = (int) (this.drawHeight * 0.1f);
					pageIncrement = (int) (thumb * 0.2f);
				}
			} else {
				selection = (int) ((this.yOrigin - this.scrollY) * 0.1f);
				thumb = (int) (this.drawHeight * 0.1f);
				maximum = (int) (this.scrollHeight * 0.1f);
				if (this.yOrigin > this.scrollY) {
					final int extent = this.yOrigin - this.scrollY + this.drawHeight;
					if (extent > this.scrollHeight) {
						maximum = (int) (extent * 0.1f);
					}
				} else if (this.yOrigin < this.scrollY) {
					final int extent = this.scrollY - this.yOrigin + this.scrollHeight;
					if (extent > this.scrollHeight) {
						maximum = (int) (extent * 0.1f);
					}
				}
				pageIncrement = (int) (thumb * 0.2f);
				if (maximum == 0 || thumb == 0) {
					return;
				}
				if (thumb > maximum) {
					thumb = maximum;
				}
				if (selection > maximum - thumb) {
					selection = maximum - thumb;
				}
			}
			this.vBar.setThumb(thumb);
			this.vBar.setMaximum(maximum);
			this.vBar.setPageIncrement(pageIncrement);
			this.vBar.setMinimum(minimum);
			this.vBar.setSelection(selection);
		}
	}

	private synchronized void paint(final PaintEvent event) {
		if (fontList == null) {
			fontList = new Font[30];
			for (int i = 0; i < 30; ++i) {
				fontList[i] = new Font(null, fontName, i + 1, SWT.NORMAL);
			}
		}
		synchronized (Nlview.busyLock) {
			if (damage != null) {
				if (image != null) {
					image.dispose();
				}
				if (damage.x < xOrigin) {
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
				gc.fillRectangle(damage.x - xOrigin, damage.y - yOrigin, damage.width, damage.height);
				peerDraw(damage.x, damage.y, damage.width, damage.height, false);
				isDamegeAll = false;
				damage = null;
			}
			event.gc.drawImage(image, 0, 0);
			if (echo) {
				final Color color = new Color(null, 255, 0, 0);
				event.gc.setForeground(color);
				event.gc.drawLine(echoLineX1, echoLineY1, echoLineX2, echoLineY2);
				echoLineX1 = 0;
				echoLineX2 = 0;
				echoLineY1 = 0;
				echoLineY2 = 0;
				event.gc.drawLine(echoRectX1, echoRectY1, echoRectX2, echoRectY1);
				event.gc.drawLine(echoRectX2, echoRectY1, echoRectX2, echoRectY2);
				event.gc.drawLine(echoRectX2, echoRectY2, echoRectX1, echoRectY2);
				event.gc.drawLine(echoRectX1, echoRectY2, echoRectX1, echoRectY1);
				echoRectX1 = 0;
				echoRectX2 = 0;
				echoRectY1 = 0;
				echoRectY2 = 0;
				if (echoLabelImage != null) {
					event.gc.drawImage(echoLabelImage, echoLabelImageX, echoLabelImageY);
				}
				echo = false;
			}
		}
	}

	public void printWindows() {
		final int xOrigin = this.xOrigin;
		final int yOrigin = this.yOrigin;

		final String savedValue = this.command(strings[8]);
		final PrinterData printerData = new PrintDialog(this.shell, SWT.NONE).open();
		if (printerData != null) {
			final Printer printer = new Printer(printerData);
			printer.computeTrim(0, 0, 0, 0);
			if (printer.startJob(strings[6]) && printer.startPage()) {
				final Rectangle bounds = printer.getBounds();
				final String[] split = this.command(strings[11], strings[7]).split(" ");
				int width = Integer.parseInt(split[0].trim());
				int height = Integer.parseInt(split[1].trim());
				width += 200;
				height += 200;
				final float scaleX = bounds.width / (float) width;
				final float scaleY = bounds.height / (float) height;
				final float min = Math.min(scaleX, scaleY);
				final GC screenGC = this.gc;
				this.gc = new GC(printer);
				this.gc.setBackground(this.bgColor);
				this.commandLine(strings[0] + min);
				this.xOrigin = -100;
				this.yOrigin = -100;
				if (scaleX < scaleY) {
					this.yOrigin = (int) (-(bounds.height - height * min) / 2.0f);
				} else {
					this.xOrigin = (int) (-(bounds.width - width * min) / 2.0f);
				}
				this.gc.fillRectangle(this.xOrigin, this.yOrigin, bounds.width, bounds.height);
				this.peerVisibleArea(this.xOrigin, this.yOrigin, bounds.width, bounds.height);
				this.peerDraw(this.xOrigin, this.yOrigin, bounds.width, bounds.height, false);
				printer.endPage();
				this.damageAll();
				this.gc.dispose();
				this.gc = screenGC;
			}
			printer.endJob();
			printer.dispose();
		}
		this.xOrigin = xOrigin;
		this.yOrigin = yOrigin;
		command(strings[8], savedValue);
		this.setOrigin(xOrigin, yOrigin);
		this.damageAll();
	}

	public void saveCurrentView(final String fileName) {
		this.damageAll();
		this.image.dispose();
		this.image = new Image(null, this.drawWidth, this.drawHeight);
		this.gc = new GC(this.image);
		this.setVisibleArea();
		this.updateBgColor();
		this.gc.setBackground(this.bgColor);
		this.gc.fillRectangle(this.damage.x - this.xOrigin, this.damage.y - this.yOrigin, this.damage.width, this.damage.height);
		this.peerDraw(this.damage.x, this.damage.y, this.damage.width, this.damage.height, false);
		this.isDamegeAll = false;
		this.damage = null;
		final ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = new ImageData[] { this.image.getImageData() };
		imageLoader.save(fileName, SWT.IMAGE_PNG);
	}

	public void saveImage(final String fileName, final int format) {
		final int xOrigin = this.xOrigin;
		final int yOrigin = this.yOrigin;
		final String savedValue = this.command(strings[8]);
		final String[] split = this.command(strings[3], strings[1]).split(" ");
		final int width = Integer.parseInt(split[0].trim());
		final int height = Integer.parseInt(split[1].trim());
		this.image.dispose();
		this.image = new Image(null, width, height);
		this.gc = new GC(this.image);
		this.updateBgColor();
		this.gc.setBackground(this.bgColor);
		this.gc.fillRectangle(0, 0, width, height);
		this.peerVisibleArea(0, 0, width, height);
		this.command(strings[8], "");
		this.xOrigin = 0;
		this.yOrigin = 0;
		this.peerDraw(0, 0, width, height, false);
		this.damageAll();
		final ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = new ImageData[] { this.image.getImageData() };
		switch (format) {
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
		this.xOrigin = xOrigin;
		this.yOrigin = yOrigin;
		command(strings[8], savedValue);
		this.setOrigin(xOrigin, yOrigin);
		this.damageAll();
	}

	public void saveCurrentVisible(final String fileName, final int format) {
		final float scale = 1.0f;
		final float zoom = Float.parseFloat(this.command(strings[8]));
		final int xOrigin = this.xOrigin;
		final int yOrigin = this.yOrigin;
		final int viewLeft = this.xOrigin;
		final int viewTop = this.yOrigin;
		final int viewRight = viewLeft + this.drawWidth;
		final int viewBottom = viewTop + this.drawHeight;
		final String[] split = this.commandLine(strings[10]).split(" ");
		final int boundsTop = Integer.parseInt(split[1].trim());
		final int boundsLeft = Integer.parseInt(split[0].trim());
		final int boundsBottom = Integer.parseInt(split[3].trim());
		final int boundsRight = Integer.parseInt(split[2].trim());
		int top = boundsTop;
		int left = boundsLeft;
		int bottom = boundsBottom;
		int right = boundsRight;
		if (viewLeft > boundsLeft)
			left = (int) (viewLeft / zoom);
		if (viewTop > boundsTop)
			top = (int) (viewTop / zoom);
		if (viewRight < boundsRight)
			right = (int) (viewRight / zoom);
		if (viewBottom < boundsBottom)
			bottom = (int) (viewBottom / zoom);
		if (left < boundsLeft)
			left = boundsLeft;
		if (top < boundsTop)
			top = boundsTop;
		if (right > boundsRight)
			right = boundsRight;
		if (bottom > boundsBottom)
			bottom = boundsBottom;
		final int width = (int) ((right - left) * scale);
		final int height = (int) ((bottom - top) * scale);
		this.image.dispose();
		this.image = new Image(null, width, height);
		this.gc = new GC(this.image);
		this.updateBgColor();
		this.gc.setBackground(this.bgColor);
		this.gc.fillRectangle(0, 0, width, height);
		final int originX = (int) (left * scale);
		final int originY = (int) (top * scale);
		this.peerVisibleArea(originX, originY, width, height);
		this.command(strings[8], Float.toString(scale));
		this.xOrigin = originX;
		this.yOrigin = originY;
		this.peerDraw(originX, originY, width, height, false);
		this.damageAll();
		final ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = new ImageData[] { this.image.getImageData() };
		switch (format) {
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
		this.commandLine(strings[0] + Float.toString(zoom));
		this.centerAt(xOrigin + this.drawWidth / 2, yOrigin + this.drawHeight / 2);
	}

	public void saveCurrentVisible(final String fileName, final int format, float scale) {
		if (scale > 3.0f) {
			scale = 3.0f;
		}
		if (scale < 0.25) {
			scale = 0.25f;
		}
		final float zoom = Float.parseFloat(this.command(strings[5]));
		final int xOrigin = this.xOrigin;
		final int yOrigin = this.yOrigin;
		final int viewLeft = this.xOrigin;
		final int viewTop = this.yOrigin;
		final int viewRight = viewLeft + this.drawWidth;
		final int viewBottom = viewTop + this.drawHeight;
		final String[] split = this.commandLine(strings[9]).split(" ");
		final int boundsTop = Integer.parseInt(split[1].trim());
		final int boundsLeft = Integer.parseInt(split[0].trim());
		final int boundsBottom = Integer.parseInt(split[3].trim());
		final int boundsRight = Integer.parseInt(split[2].trim());
		int top = boundsTop;
		int left = boundsLeft;
		int bottom = boundsBottom;
		int right = boundsRight;
		if (viewLeft > boundsLeft)
			left = (int) (viewLeft / zoom);
		if (viewTop > boundsTop)
			top = (int) (viewTop / zoom);
		if (viewRight < boundsRight)
			right = (int) (viewRight / zoom);
		if (viewBottom < boundsBottom)
			bottom = (int) (viewBottom / zoom);
		if (left < boundsLeft)
			left = boundsLeft;
		if (top < boundsTop)
			top = boundsTop;
		if (right > boundsRight)
			right = boundsRight;
		if (bottom > boundsBottom)
			bottom = boundsBottom;
		final int width = (int) ((right - left) * scale);
		final int height = (int) ((bottom - top) * scale);
		this.image.dispose();
		this.image = new Image(null, width, height);
		this.gc = new GC(this.image);
		this.updateBgColor();
		this.gc.setBackground(this.bgColor);
		this.gc.fillRectangle(0, 0, width, height);
		final int originX = (int) (left * scale);
		final int originY = (int) (top * scale);
		this.peerVisibleArea(originX, originY, width, height);
		this.command(strings[8], Float.toString(scale));
		this.xOrigin = originX;
		this.yOrigin = originY;
		this.peerDraw(originX, originY, width, height, false);
		this.damageAll();
		final ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = new ImageData[] { this.image.getImageData() };
		switch (format) {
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
		this.commandLine(strings[2] + Float.toString(zoom));
		this.centerAt(xOrigin + this.drawWidth / 2, yOrigin + this.drawHeight / 2);
	}

	private void widgetDisposed(final DisposeEvent disposeEvent) {
		this.peerDelete();
		this.bgColor.dispose();
		this.image.dispose();
		this.panCursor.dispose();
		this.defaultCursor.dispose();
		this.waitCursor.dispose();
		if (this.fontList != null) {
			for (int i = 0; i < 30; ++i) {
				this.fontList[i].dispose();
			}
		}
		if (this.echoLabelImage != null) {
			this.echoLabelImage.dispose();
		}
	}

	public String command(final String name) {
		return this.command(name, null, null, null, null, null);
	}

	public String command(final String name, final String arg1) {
		return this.command(name, arg1, null, null, null, null);
	}

	public String command(final String name, final String arg1, final String arg2) {
		return this.command(name, arg1, arg2, null, null, null);
	}

	public String command(final String name, final String arg1, final String arg2, final String arg3) {
		return this.command(name, arg1, arg2, arg3, null, null);
	}

	public String command(final String name, final String arg1, final String arg2, final String arg3, final String arg4, final String arg5) {
		String peerCommand;
		Vector fireQueue;
		synchronized (Nlview.busyLock) {
			peerCommand = this.peerCommand(name, arg1, arg2, arg3, arg4, arg5);
			fireQueue = this.fireQueue;
			this.fireQueue = new Vector();
		}
		this.processFireQueue(fireQueue);
		return peerCommand;
	}

	public String commandLine(final String line) {
		String peerCommandLine;
		Vector fireQueue;
		synchronized (Nlview.busyLock) {
			peerCommandLine = this.peerCommandLine(line);
			fireQueue = this.fireQueue;
			this.fireQueue = new Vector();
		}
		this.processFireQueue(fireQueue);
		return peerCommandLine;
	}

	private native String peerCommand(final String command, final String arg1, final String arg2, final String arg3, final String arg4,
			final String arg5);

	private native String peerCommandLine(final String command);

	private native void peerCreate();

	private native void peerDelete();

	private native synchronized void peerDraw(final int x, final int y, final int x_width, final int y_width, final boolean mode);

	private native void peerVisibleArea(final int x, final int y, final int w, final int h);

	private native void updateBgColor();

	private void setOrigin(final int xOrigin, final int yOrigin) {
		this.xOrigin = xOrigin;
		this.yOrigin = yOrigin;
		this.setVisibleArea();
		this.updateScrollBars();
	}

	private void setPath(int lineWidth, final Color foreground, final int lineStyle) {
		if (lineWidth <= 0)
			lineWidth = 1;
		this.gc.setLineWidth(lineWidth);
		this.gc.setLineStyle(this.castStyle(lineStyle));
		this.gc.setForeground(foreground);
	}

	private void setFont(final float size, final Color textColor) {
		if (this.fontList == null) {
			this.fontList = new Font[30];
			for (int i = 0; i < 30; ++i)
				this.fontList[i] = new Font(null, this.fontName, i + 1, SWT.NORMAL);
		}
		int index = (int) size;
		if (index > 29)
			index = 29;
		final Font font = this.fontList[index];
		this.gc.setFont(font);
		this.textColor = textColor;
	}

	private void drawLine(final int x1, final int y1, final int x2, final int y2) {
		final int px1 = x1 - this.xOrigin;
		final int py1 = y1 - this.yOrigin;
		final int px2 = x2 - this.xOrigin;
		final int py2 = y2 - this.yOrigin;
		this.gc.drawLine(px1, py1, px2, py2);
	}

	private void drawLines(final int[] xs, final int[] ys, final int count) {
		final int[] points = new int[2 * count];
		int pos = 0;
		for (int i = 0; i < count; ++i) {
			xs[i] -= this.xOrigin;
			ys[i] -= this.yOrigin;
			points[pos++] = xs[i];
			points[pos++] = ys[i];
		}
		this.gc.drawPolyline(points);
	}

	private void drawDot(final int x, final int y, final int radius) {
		final int px = x - this.xOrigin;
		final int py = y - this.yOrigin;
		this.gc.drawRectangle(px - radius, py - radius, 2 * radius, 2 * radius);
		final Color background = this.gc.getBackground();
		this.gc.setBackground(this.gc.getForeground());
		this.gc.fillRectangle(px - radius, py - radius, 2 * radius, 2 * radius);
		this.gc.setBackground(background);
	}

	private void drawCircle(final int x, final int y, final int diameter) {
		final int px = x - this.xOrigin;
		final int py = y - this.yOrigin;
		this.gc.drawArc(px - diameter / 2, py - diameter / 2, diameter, diameter, 0, 360);
	}

	private int roundInt(final float value) {
		return (value > 0.0f) ? ((int) (value + 0.5)) : ((int) (value - 0.5));
	}

	private void drawArc(final float x, final float y, final float diameter, final float startAngle, final float arcAngle) {
		final float px = x - this.xOrigin;
		final float py = y - this.yOrigin;
		final int start = (int) -(180.0 * (startAngle / Math.PI));
		final int extent = (int) -(180.0 * (arcAngle / Math.PI));
		final int size = this.roundInt(diameter);
		this.gc.drawArc((int) (px - size / 2), (int) (py - size / 2), size, size, start, extent);
	}

	private void drawFilledCircle(final int x, final int y, final int diameter) {
		final int px = x - this.xOrigin;
		final int py = y - this.yOrigin;
		this.gc.drawArc(px - diameter / 2, py - diameter / 2, diameter, diameter, 0, 360);
		final Color background = this.gc.getBackground();
		this.gc.setBackground(this.gc.getForeground());
		this.gc.fillArc(px - diameter / 2, py - diameter / 2, diameter, diameter, 0, 360);
		this.gc.setBackground(background);
	}

	private void drawFilledRectangle(final int x1, final int y1, final int x2, final int y2) {
		final int px1 = x1 - this.xOrigin;
		final int py1 = y1 - this.yOrigin;
		final int px2 = x2 - this.xOrigin;
		final int py2 = y2 - this.yOrigin;
		final Color background = this.gc.getBackground();
		this.gc.drawRectangle(px1, py1, px2 - px1, py2 - py1);
		this.gc.setBackground(this.gc.getForeground());
		this.gc.fillRectangle(px1, py1, px2 - px1, py2 - py1);
		this.gc.setBackground(background);
	}

	private void drawFilledTriangle(final int x1, final int y1, final int x2, final int y2) {
		int px1 = x1 - this.xOrigin;
		int py1 = y1 - this.yOrigin;
		final int px2 = x2 - this.xOrigin;
		final int py2 = y2 - this.yOrigin;
		final int lineWidth = this.gc.getLineWidth();
		final int[] array = new int[6];
		if (px2 > px1) {
			px1 -= lineWidth / 2;
		} else if (px2 < px1) {
			px1 += (lineWidth + 1) / 2;
		}
		if (py2 > py1) {
			py1 -= lineWidth / 2;
		} else if (py2 < py1) {
			py1 += (lineWidth + 1) / 2;
		}
		final int halfDx = (px2 - px1) / 2;
		final int halfDy = (py2 - py1) / 2;
		array[0] = px1 + halfDy;
		array[1] = py1 + halfDx;
		array[2] = px1 - halfDy;
		array[3] = py1 - halfDx;
		array[4] = px2;
		array[5] = py2;
		final Color background = this.gc.getBackground();
		this.gc.setBackground(this.gc.getForeground());
		this.gc.fillPolygon(array);
		this.gc.setBackground(background);
	}

	private void drawFilledTriangle3(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3) {
		final int px1 = x1 - this.xOrigin;
		final int py1 = y1 - this.yOrigin;
		final int px2 = x2 - this.xOrigin;
		final int py2 = y2 - this.yOrigin;
		final int px3 = x3 - this.xOrigin;
		final int py3 = y3 - this.yOrigin;
		final int[] array = new int[6];
		array[0] = px1;
		array[1] = py1;
		array[2] = px2;
		array[3] = py2;
		array[4] = px3;
		array[5] = py3;
		final Color background = this.gc.getBackground();
		this.gc.setBackground(this.gc.getForeground());
		this.gc.fillPolygon(array);
		this.gc.setBackground(background);
	}

	private void drawBgRectangle(final int x1, final int y1, final int x2, final int y2, final Color background) {
		final int px1 = x1 - this.xOrigin;
		final int py1 = y1 - this.yOrigin;
		final int px2 = x2 - this.xOrigin;
		final int py2 = y2 - this.yOrigin;
		final Color background2 = this.gc.getBackground();
		this.gc.setBackground(background);
		this.gc.fillRectangle(px1, py1, px2 - px1, py2 - py1);
		this.gc.setBackground(background2);
	}

	private void drawBgCircle(final int x, final int y, final int diameter, final Color background) {
		final int px = x - this.xOrigin;
		final int py = y - this.yOrigin;
		final Color background2 = this.gc.getBackground();
		this.gc.setBackground(background);
		this.gc.fillArc(px - diameter / 2, py - diameter / 2, diameter, diameter, 0, 360);
		this.gc.setBackground(background2);
	}

	private void drawBgPoly(final int count, final int[] xs, final int[] ys, final Color background) {
		int pos = 0;
		final int[] points = new int[2 * count];
		for (int i = 0; i < count; ++i) {
			xs[i] -= this.xOrigin;
			ys[i] -= this.yOrigin;
			points[pos++] = xs[i];
			points[pos++] = ys[i];
		}
		final Color background2 = this.gc.getBackground();
		this.gc.setBackground(background);
		this.gc.fillPolygon(points);
		this.gc.setBackground(background2);
	}

	private void drawText(final String text, final int x, final int y, final boolean vertical) {
		final Color foreground = this.gc.getForeground();
		this.gc.setForeground(this.textColor);
		final int px = x - this.xOrigin;
		final int py = y - this.yOrigin;
		if (!vertical) {
			this.gc.drawText(text, px, py, SWT.DRAW_TRANSPARENT);
		} else {
			GraphicUtils.drawVerticalText(text, px, py, this.gc, 0);
		}
		this.gc.setForeground(foreground);
		this.gc.setTransform(null);
	}

	private void getFontMetrics(final String text, final int[] metrics) {
		final FontMetrics fontMetrics = this.gc.getFontMetrics();
		final Point textExtent = this.gc.textExtent(text);
		metrics[0] = textExtent.x;
		metrics[1] = textExtent.y;
		metrics[2] = fontMetrics.getAscent();
		metrics[3] = fontMetrics.getDescent();
	}

	private void onResize() {
	    this.setVisibleArea();
		this.updateScrollBars();
		this.damageAll();
	}
	
	private void setVisibleArea() {
		final Point size = this.getSize();
		this.drawWidth = size.x;
		this.drawHeight = size.y;
		this.peerVisibleArea(this.xOrigin, this.yOrigin, this.drawWidth, this.drawHeight);
	}

	private int castStyle(final int style) {
		switch (style) {
		case 0: {
			return SWT.LINE_SOLID;
		}
		case 1: {
			return SWT.LINE_DASH;
		}
		case 2: {
			return SWT.LINE_DASHDOT;
		}
		default: {
			return SWT.LINE_SOLID;
		}
		}
	}

	private static native void init();

	private void PixmapDamageAll() {
		final Point size = this.getSize();
		damage = new Rectangle(xOrigin, yOrigin, size.x, size.y);
	}
	
	private int modifier_of(final MouseEvent mouseEvent) {
		int modifier = 0;
		if ((mouseEvent.stateMask & SWT.CTRL) != 0) {
			modifier = 3;
		} else if ((mouseEvent.stateMask & SWT.SHIFT) != 0) {
			modifier = 1;
		}
		return modifier;
	}

	private native void peerMouseDoubleClick(final int button, final int modifier, final int x, final int y);

	private native void peerMouseDown(final int button, final int modifier, final int x, final int y);

	private native void peerMouseUp(final int button, final int modifier, final int x, final int y);

	private native void peerMouseMove(final int button, final int modifier, final int x, final int y);

	private class mouseAdapter extends MouseAdapter {
		public void mouseDoubleClick(final MouseEvent mouseEvent) {
			Vector fireQueue;
			synchronized (Nlview.busyLock) {
				final int modifier = modifier_of(mouseEvent);
				peerMouseDoubleClick(mouseEvent.button, modifier, mouseEvent.x, mouseEvent.y);
				fireQueue = Nlview.this.fireQueue;
				Nlview.this.fireQueue = new Vector();
			}
			processFireQueue(fireQueue);
		}

		public void mouseDown(final MouseEvent mouseEvent) {
			Vector fireQueue;
			synchronized (Nlview.busyLock) {
				final int modifier = modifier_of(mouseEvent);
				drag_button = mouseEvent.button;
				peerMouseDown(mouseEvent.button, modifier, mouseEvent.x, mouseEvent.y);
				fireQueue = Nlview.this.fireQueue;
				Nlview.this.fireQueue = new Vector();
			}
			processFireQueue(fireQueue);
		}

		public void mouseUp(final MouseEvent mouseEvent) {
			final int modifier = modifier_of(mouseEvent);
			drag_button = 0;
			Vector fireQueue;
			synchronized (Nlview.busyLock) {
				peerMouseUp(mouseEvent.button, modifier, mouseEvent.x, mouseEvent.y);
				fireQueue = Nlview.this.fireQueue;
				Nlview.this.fireQueue = new Vector();
			}
			processFireQueue(fireQueue);
			Nlview.this.echoLine(0, 0, 1, 1);
			Nlview.this.echoRect(0, 0, 1, 1);
			Nlview.this.echoLabel(1, " ", 1, 1, 1);
		}
	}
	
	private void mouseMoved(final MouseEvent mouseEvent) {
		if (drag_button == 0) {
			return;
		}
		synchronized (Nlview.busyLock) {
			final int modifier = modifier_of(mouseEvent);
			peerMouseMove(drag_button, modifier, mouseEvent.x, mouseEvent.y);
		}
	}

	static private int[] buffer;

	static private final String[] strings;

	public static void setBuffer(final int[] buffer) {
		Nlview.buffer = buffer;
	}

	public static int[] getBuffer() {
		return Nlview.buffer;
	}

	private static char[] toXoredChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= '\u006c';
		}
		return charArray;
	}

	private static String decodeString(final int key, final char[] chars) {
		final int length = chars.length;
		for (int i = 0; i < length; ++i) {
			int mask;
			switch (i % 7) {
			case 0: {
				mask = 46;
				break;
			}
			case 1: {
				mask = 43;
				break;
			}
			case 2: {
				mask = 89;
				break;
			}
			case 3: {
				mask = 89;
				break;
			}
			case 4: {
				mask = 50;
				break;
			}
			case 5: {
				mask = 11;
				break;
			}
			default: {
				mask = 108;
				break;
			}
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
}
