package fdda;

import fdda.core.Core;
import fdda.dialog.swing.MainFrame;
import fdda.dialog.swing.WindowManager;
import fdda.utils.Notification;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program as fdda.Fdda does, with a fresh ~/fdda whose algorithms folder
 * holds both plug-in jars, and then stands in for the user answering its messages.
 */
public final class App {

    /** Every message shown, as "type title: message". */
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
        // a main window large enough for the drawings of the tests
        Preferences.userRoot().node("fdda/dialog/swing").putInt("appWidth", 1000);
        Preferences.userRoot().node("fdda/dialog/swing").putInt("appHeight", 800);
        Preferences.userRoot().flush();
        Fdda.main(args);
        answerMessages();
        return (MainFrame) WindowManager.getInstance().getMainFrame();
    }

    /** From now on the messages are recorded and answered from answers. */
    public static void answerMessages() {
        Notification.setNotification(new Notification() {
            protected int showMessage(int type, int source, String title, String message, String[] options) {
                messages.add(type + " " + title + ": " + message);
                synchronized (answers) {
                    return answers.isEmpty() ? 0 : answers.poll();
                }
            }

            protected void indicateState(boolean busy) {
            }
        });
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs a call that opens a modal dialog, and returns that dialog once it shows. */
    public static JDialog openDialog(Runnable r) throws Exception {
        List<Window> before = new ArrayList<Window>();
        onEdt(() -> before.addAll(Arrays.asList(Window.getWindows())));
        SwingUtilities.invokeLater(r);
        for (int i = 0; i < 100; i++) {
            final JDialog[] found = new JDialog[1];
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !before.contains(w)) {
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

    /** Runs a call that opens a file chooser, chooses the file in it and waits for the call's work. */
    public static void chooseFile(Runnable r, File file) throws Exception {
        JDialog chooser = openDialog(r);
        onEdt(() -> {
            JFileChooser c = find(chooser, JFileChooser.class, null);
            c.setSelectedFile(file);
            c.approveSelection();
        });
        onEdt(() -> { });
    }

    /** Clicks the button with the given text or tool tip, on the event thread. */
    public static void click(java.awt.Container in, String text) throws Exception {
        AbstractButton b = find(in, AbstractButton.class, text);
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        onEdt(b::doClick);
        // lets a modal dialog that the click closed return to its caller
        onEdt(() -> { });
    }

    /**
     * The first component of a type below a container; for buttons, with the given text or tool
     * tip, or any if text is null.
     */
    public static <T> T find(java.awt.Container in, Class<T> type, String text) {
        java.awt.Component[] children = in instanceof JMenu ? ((JMenu) in).getMenuComponents() : in.getComponents();
        for (java.awt.Component c : children) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())
                    || text.equals(((AbstractButton) c).getToolTipText()))) {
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

    /** All components of a type below a container, in the order they were added. */
    public static <T> List<T> findAll(java.awt.Container in, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (java.awt.Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof java.awt.Container) {
                found.addAll(findAll((java.awt.Container) c, type));
            }
        }
        return found;
    }

    /** The drawing area of the selected project window. */
    public static JComponent drawingArea(MainFrame frame) {
        JInternalFrame selected = find(frame.getContentPane(), JDesktopPane.class, null).getSelectedFrame();
        return (JComponent) find(selected.getContentPane(), JScrollPane.class, null).getViewport().getView();
    }

    public static void click(JComponent area, int x, int y, int modifiers, int count) throws Exception {
        onEdt(() -> {
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, count, false,
                    MouseEvent.BUTTON1));
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, count, false,
                    MouseEvent.BUTTON1));
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, count, false,
                    MouseEvent.BUTTON1));
        });
    }

    /** Drags with the left button pressed: one pixel to the lower right first, as a hand does, then in ten steps. */
    public static void drag(JComponent area, int x1, int y1, int x2, int y2, int modifiers) throws Exception {
        int held = modifiers | InputEvent.BUTTON1_DOWN_MASK;
        onEdt(() -> {
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, held, x1, y1, 1, false,
                    MouseEvent.BUTTON1));
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_DRAGGED, 0, held, x1 + 1, y1 + 1, 0, false,
                    MouseEvent.NOBUTTON));
            for (int i = 1; i <= 10; i++) {
                area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_DRAGGED, 0, held, x1 + (x2 - x1) * i / 10,
                        y1 + (y2 - y1) * i / 10, 0, false, MouseEvent.NOBUTTON));
            }
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, modifiers, x2, y2, 1, false,
                    MouseEvent.BUTTON1));
        });
    }

    /**
     * Draws, in a new project window, nodes at the points and lines between the given pairs of
     * them with the drawing tools, and returns the nodes.
     */
    public static List<fdda.model.Node> draw(MainFrame frame, int[][] points, int[][] lines, boolean directed)
            throws Exception {
        onEdt(() -> {
            frame.newProject();
            frame.useTool(2, true);
        });
        JComponent area = drawingArea(frame);
        for (int[] p : points) {
            click(area, p[0], p[1], 0, 1);
        }
        onEdt(() -> frame.useTool(directed ? 5 : 3, true));
        for (int[] l : lines) {
            drag(area, points[l[0]][0], points[l[0]][1], points[l[1]][0], points[l[1]][1], 0);
        }
        onEdt(() -> frame.useTool(1, false));
        return nodes();
    }

    /** Waits until the demonstration of the active project has ended. */
    public static void awaitModelling() throws Exception {
        while (Core.getProjectManager().getActiveProject().getState() != 1) {
            Thread.sleep(50);
        }
    }

    /** The model nodes of the active project, in the order they were made. */
    public static List<fdda.model.Node> nodes() {
        List<fdda.model.Node> nodes = new ArrayList<fdda.model.Node>();
        for (Iterator it = Core.getProjectManager().getActiveProject().nodes(); it.hasNext();) {
            nodes.add((fdda.model.Node) it.next());
        }
        nodes.sort((a, b) -> a.getNr() - b.getNr());
        return nodes;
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
