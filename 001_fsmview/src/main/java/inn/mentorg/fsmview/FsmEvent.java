/*
 * Event carrying only its source object, plus one int array shared class-wide and set to five
 * zeros when the class loads.
 */
package inn.mentorg.fsmview;

import java.util.EventObject;

public class FsmEvent extends EventObject {
    private static int[] slots;
    static {
        if (getSlots() == null) {
            setSlots(new int[5]);
        }
    }

    public FsmEvent(Object source) {
        super(source);
    }

    /**
     * Replaces the shared array for every caller; null is stored as given.
     */
    public static void setSlots(int[] slots) {
        FsmEvent.slots = slots;
    }

    public static int[] getSlots() {
        return slots;
    }
}
