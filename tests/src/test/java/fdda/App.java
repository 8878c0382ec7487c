package fdda;

import fdda.dialog.swing.MainFrame;
import fdda.dialog.swing.WindowManager;
import fdda.utils.Notification;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program as fdda.Fdda does, with a fresh ~/fdda whose algorithms folder
 * holds both plug-in jars, and then stands in for the user answering its messages.
 */
public final class App {

    /** Every message shown, as "title: message". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /** The option indexes to choose, in order; 0 when none is left. */
    public static final Deque<Integer> answers = new ArrayDeque<Integer>();

    private App() {
    }

    public static MainFrame start(String... args) throws Exception {
        File fddaHome = new File(System.getProperty("user.home"), "fdda");
        delete(fddaHome);
        File algorithms = new File(fddaHome, "algorithms");
        algorithms.mkdirs();
        for (String jar : System.getProperty("plugin.jars").split(File.pathSeparator)) {
            File from = new File(jar);
            Files.copy(from.toPath(), new File(algorithms, from.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Preferences.userRoot().node("fdda").removeNode();
        Preferences.userRoot().flush();
        Fdda.main(args);
        Notification.setNotification(new Notification() {
            protected int showMessage(int type, int source, String title, String message, String[] options) {
                messages.add(title + ": " + message);
                synchronized (answers) {
                    return answers.isEmpty() ? 0 : answers.poll();
                }
            }

            protected void indicateState(boolean busy) {
            }
        });
        return (MainFrame) WindowManager.getInstance().getMainFrame();
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs a call that opens a modal dialog, and returns the dialog once it shows. */
    public static JDialog openDialog(Runnable r) throws Exception {
        SwingUtilities.invokeLater(r);
        for (int i = 0; i < 100; i++) {
            final JDialog[] found = new JDialog[1];
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        found[0] = (JDialog) w;
                    }
                }
            });
            if (found[0] != null) {
                return found[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog opened");
    }

    /** Clicks the button with the given text in a window, on the event thread. */
    public static void click(java.awt.Container in, String text) throws Exception {
        AbstractButton b = find(in, AbstractButton.class, text);
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        onEdt(b::doClick);
    }

    /** The first component of a type, and with the given text for buttons, below a container. */
    public static <T> T find(java.awt.Container in, Class<T> type, String text) {
        for (java.awt.Component c : in.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof java.awt.Container) {
                T inner = find((java.awt.Container) c, type, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static void delete(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        Files.deleteIfExists(f.toPath());
    }
}
