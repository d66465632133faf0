/*
 * Runs the shared view tests against Fsm with FsmListener: a message reads type error before the
 * problem, show raises only pageNotify, and one notice command, notify outbox o1 1 box, checks
 * outboxNotify.
 */
package inn.mentorg.fsmview;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class FsmTest extends AbstractViewTest {

    @Override
    protected Composite create(Composite parent) {
        return new Fsm(parent, SWT.NONE);
    }

    @Override
    protected Class<?> listenerType() {
        return FsmListener.class;
    }

    @Override
    protected String message(String problem) {
        return "messageOutput error " + problem;
    }

    @Override
    protected List<String> showEvents() {
        return List.of("pageNotify");
    }

    @Override
    protected Map<String, String> notices() {
        return Map.of("notify outbox o1 1 box", "outboxNotify o1 1 box");
    }
}
