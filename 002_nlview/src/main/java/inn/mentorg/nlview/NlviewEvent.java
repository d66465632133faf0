/*
 * An event carrying its source object, plus one class-wide mutable state integer whose zero value
 * decides the status code.
 */
package inn.mentorg.nlview;

import java.util.EventObject;

public class NlviewEvent extends EventObject
{
    private static int state;

    static
    {
        if (getState() == 0)
        {
            setState(19);
        }
    }

    public NlviewEvent(final Object o) {
        super(o);
    }

    public static void setState(final int state) {
        NlviewEvent.state = state;
    }

    public static int getState() {
        return NlviewEvent.state;
    }

    /**
     * Returns 29 only after setState(0), since the static block moves state to 19.
     */
    public static int getStatusCode() {
        if (getState() == 0) {
            return 29;
        }
        return 0;
    }
}
