/*
 * Command-line demo that builds a window around Fsm or Nlview, prints every listener notification
 * to standard output, and feeds each line of standard input to the widget's commandLine, printing
 * any non-empty answer. A daemon thread reads input and hands each line to the UI thread with
 * asyncExec, since SWT widgets are touched only from the thread that owns the display. main runs
 * the event loop until the shell is disposed, then disposes the display.
 */
package inn.mentorg.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.function.UnaryOperator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import inn.mentorg.fsmview.Fsm;
import inn.mentorg.fsmview.FsmListener;
import inn.mentorg.nlview.Nlview;
import inn.mentorg.nlview.NlviewListener;

/**
 * Starts the widget that the first argument names (nlview or fsm) in a window, prints each
 * notification with its values, and hands each line of standard input to the widget's
 * commandLine, printing the answer. Runs until the window is closed.
 */
public class Example {

    public static void main(String[] args) {
        // Loaded before any widget is created, as the tests also do.
        System.loadLibrary("enginestub");
        Display display = new Display();
        Shell shell = new Shell(display);
        // args[0] is required; fsm selects Fsm and any other value selects Nlview.
        shell.setText(args[0]);
        shell.setLayout(new FillLayout());
        // The widget fills this composite, which carries the horizontal and vertical scroll bars.
        Composite parent = new Composite(shell, SWT.H_SCROLL | SWT.V_SCROLL);
        parent.setLayout(new FillLayout());
        UnaryOperator<String> commandLine;
        if (args[0].equals("fsm")) {
            Fsm fsm = new Fsm(parent, SWT.NONE);
            fsm.addFsmListener(printer(FsmListener.class));
            commandLine = fsm::commandLine;
        } else {
            Nlview nlview = new Nlview(parent, SWT.NONE);
            nlview.addNlviewListener(printer(NlviewListener.class));
            commandLine = nlview::commandLine;
        }
        shell.setSize(640, 480);
        shell.open();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null;) {
                    String command = line;
                    display.asyncExec(() -> {
                        // A line queued just before the window closed can run after the shell is
                        // disposed; it then gets an empty answer and prints nothing.
                        String answer = shell.isDisposed() ? "" : commandLine.apply(command);
                        if (!answer.isEmpty()) {
                            System.out.println(answer);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon, the reader does not keep the JVM alive once main returns, even while it is
        // still blocked reading input.
        reader.setDaemon(true);
        reader.start();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }

    /** A listener that prints each notification's name and the values its event holds. */
    private static <T> T printer(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    // Object methods are answered here rather than printed: equals by identity,
                    // hashCode by identity hash, and anything else, such as toString, with the
                    // interface name.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : type.getName();
                    }
                    StringBuilder text = new StringBuilder(method.getName());
                    // Unlike the tests, this reads each non-static declared field directly and
                    // prints its name, so no getter is needed; a bindCallBack prints as
                    // bindCallBack type=3 downX=10 downY=20 upX=30 upY=40.
                    for (Field field : args[0].getClass().getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            text.append(' ').append(field.getName()).append('=')
                                    .append(field.get(args[0]));
                        }
                    }
                    System.out.println(text);
                    return null;
                }));
    }
}
