/*
 * Drives the main frame's project commands through the user interface and checks the project
 * manager, desktop windows and menus after each step. Tests share the `frame` and the `App`
 * helpers, including `App.messages`, which holds the messages shown, and `App.answers`, which
 * queues the buttons that later questions get. The save test draws a small net and saves it with
 * the Save As chooser. It then closes the project and reopens it from the recent list, comparing
 * names, labels, lines and bend points. Other tests cover special characters in names and labels,
 * an unreadable file, and closing with unsaved changes.
 */
package fdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.model.Connection;
import fdda.model.Node;

import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

import org.junit.Test;

/** New, save, open and close from the Project menu. */
public class ProjectTest extends ProgramCase {


    /**
     * Returns the internal frame that the desktop pane inside the content pane has selected, or
     * null when no project window is selected.
     */
    private static JInternalFrame selectedWindow() {
        return App.find(frame.getContentPane(), JDesktopPane.class, null).getSelectedFrame();
    }

    @Test(timeout = 60000)
    public void newOpensAnActiveProjectWindow() throws Exception {
        App.onEdt(frame::newProject);
        Project project = Core.getProjectManager().getActiveProject();
        assertEquals(project.getName(), selectedWindow().getTitle());
        // A new project gets this fixed name, and its window uses the same text as its title.
        assertEquals("<Neues Projekt>", project.getName());
        // Menu index 4 lists the open windows, so it must have an entry with the project's name.
        JMenu window = (JMenu) frame.getJMenuBar().getMenu(4);
        assertTrue(App.find(window, AbstractButton.class, project.getName()) != null);
    }

    @Test(timeout = 60000)
    public void savedAsProjectComesBackFromTheRecentList() throws Exception {
        // The test later expects the lines given by these two index pairs to be directed, and the
        // drag with tool 3 from node 0 to node 2 to add a third, undirected line.
        int[][] at = { { 60, 60 }, { 200, 60 }, { 130, 180 } };
        App.draw(frame, at, new int[][] { { 0, 1 }, { 1, 2 } }, true);
        App.onEdt(() -> frame.useTool(3, false));
        App.drag(App.drawingArea(frame), 60, 60, 130, 180, 0);
        // a bend point on the line from node 0 to node 1
        App.click(App.drawingArea(frame), 130, 60, InputEvent.SHIFT_DOWN_MASK, 1);
        List<Node> nodes = App.nodes();
        nodes.get(2).getProperty("label").setValueAt(0, "sink");
        File dir = Files.createTempDirectory("projects").toFile();

        // The chooser gets `net` without an extension, and the check below expects the save to
        // write `net.xml`.
        App.chooseFile(() -> frame.saveProject(true), new File(dir, "net"));
        File file = new File(dir, "net.xml");
        assertTrue(file.exists());
        // The file is read as ISO-8859-15 text, and this fragment must not appear in front of an
        // `endx` attribute.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-15").contains(" \" endx="));
        assertEquals("net", Core.getProjectManager().getActiveProject().getName());
        assertTrue(App.messages.toString(), App.messages.contains("1001 Speichern: Projekt net erfolgreich gespeichert."));
        // A successful save clears the changed flag.
        assertFalse(Core.getProjectManager().getActiveProject().wasChanged());
        // saving as the same file asks first; Cancel writes nothing
        long written = file.lastModified();
        // Answer 2 picks Cancel when the overwrite question comes up.
        App.answers.add(2);
        App.chooseFile(() -> frame.saveProject(true), new File(dir, "net"));
        // Only two messages exist after the cancelled overwrite: the earlier save notice and the
        // overwrite question.
        assertEquals(2, App.messages.size());
        assertTrue(App.messages.get(1), App.messages.get(1).contains("net.xml does exist. Overwrite it?"));
        // An unchanged modification time shows that the cancelled overwrite left the file
        // untouched.
        assertEquals(written, file.lastModified());
        assertEquals(file.getPath(), Core.getProjectManager().getActiveProject().getLocation());
        App.onEdt(frame::closeProject);
        assertNull(Core.getProjectManager().getActiveProject());

        // Menu 0 lists recently used files, each with a number in front, so `1 net` is the most
        // recent entry.
        App.click(frame.getJMenuBar().getMenu(0), "1 net");
        Project project = Core.getProjectManager().getActiveProject();
        assertEquals("net", project.getName());
        assertEquals(file.getPath(), project.getLocation());
        assertEquals(3, App.nodes().size());
        assertEquals("sink", App.nodes().get(2).getLabel());
        int directed = 0;
        int points = 0;
        int lines = 0;
        // The `lines` counter goes up in the loop's update step, so after the loop it holds the
        // number of connections.
        for (java.util.Iterator it = project.connections(); it.hasNext(); lines++) {
            Connection c = (Connection) it.next();
            directed += c.isDirected() ? 1 : 0;
            // Only Point entries in a line's geometry are counted, so the expected total of 1 is
            // the shift-clicked bend point.
            for (java.util.Iterator p = ((fdda.graphics.java2d.Line) c.getGraphicalRepresentation()).getIterator(); p.hasNext();) {
                points += p.next() instanceof fdda.graphics.java2d.Point ? 1 : 0;
            }
        }
        assertEquals(3, lines);
        assertEquals(2, directed);
        assertEquals(1, points);
    }

    @Test(timeout = 60000)
    public void openedProjectKeepsMarkupCharactersAndComesFirstInTheRecentList() throws Exception {
        App.draw(frame, new int[][] { { 60, 60 } }, new int[0][], false);
        App.nodes().get(0).getProperty("label").setValueAt(0, "R&<>\"");
        File dir = Files.createTempDirectory("projects").toFile();
        App.chooseFile(() -> frame.saveProject(true), new File(dir, "R&D"));
        App.onEdt(frame::newProject);
        App.chooseFile(() -> frame.saveProject(true), new File(dir, "other"));
        App.onEdt(() -> Core.getProjectManager().closeAll());
        // Clearing the messages here means the check after the open sees only messages raised
        // while opening.
        App.messages.clear();

        App.onEdt(() -> frame.openProject(new File(dir, "R&D.xml").getPath()));
        assertTrue(App.messages.toString(), App.messages.isEmpty());
        assertEquals("R&D", Core.getProjectManager().getActiveProject().getName());
        assertEquals("R&<>\"", App.nodes().get(0).getLabel());
        // `other` was saved after `R&D`, so this entry shows that opening a file moves it to first
        // place in the recent list.
        assertTrue(App.find(frame.getJMenuBar().getMenu(0), AbstractButton.class, "1 R&D") != null);
    }

    @Test(timeout = 60000)
    public void brokenFileOpensNoWindow() throws Exception {
        File file = File.createTempFile("broken", ".xml");
        // The XML is cut off before its closing tags, so reading it must fail.
        Files.write(file.toPath(), "<project name=\"x\" algorithm=\"Default\"><node/>".getBytes("UTF-8"));
        App.onEdt(() -> frame.openProject(file.getPath()));
        // A failed open leaves no active project, selects no window and shows at least one
        // message.
        assertNull(Core.getProjectManager().getActiveProject());
        assertNull(selectedWindow());
        assertFalse(App.messages.isEmpty());
    }

    @Test(timeout = 60000)
    public void closingAChangedProjectAsksFirst() throws Exception {
        App.draw(frame, new int[][] { { 60, 60 } }, new int[0][], false);
        Project project = Core.getProjectManager().getActiveProject();
        assertTrue(project.wasChanged());
        // Answer 2 cancels the close, so the project stays active; answer 0 below lets the second
        // close go ahead.
        App.answers.add(2);
        App.onEdt(frame::closeProject);
        assertEquals(project, Core.getProjectManager().getActiveProject());
        assertTrue(App.messages.get(0), App.messages.get(0).contains("ist nicht gespeichert"));
        App.answers.add(0);
        App.onEdt(frame::closeProject);
        assertNull(Core.getProjectManager().getActiveProject());
        assertNull(selectedWindow());
    }
}
