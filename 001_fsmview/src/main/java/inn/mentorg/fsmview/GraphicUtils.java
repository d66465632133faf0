package inn.mentorg.fsmview;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Transform;

public class GraphicUtils {

    /**
     * Draws the text turned a quarter turn, reading upwards, starting at x, y.
     * The transform stays set on the gc: callers reset it.
     */
    public static void drawVerticalText(String text, int x, int y, GC gc,
            int style) {
        Transform transform = new Transform(gc.getDevice());
        transform.translate(x, y);
        // Translating first makes the rotation pivot on x, y. -90 degrees makes the text read
        // bottom to top.
        transform.rotate(-90);
        gc.setTransform(transform);
        gc.drawText(text, 0, 0, SWT.DRAW_TRANSPARENT | style);
        // The gc keeps its matrix after this, as the class comment says. Disposing here only frees
        // the native Transform.
        transform.dispose();
    }
}
