/*
 * Checks that values written under one key or path are read back where the program uses them. The
 * tests cover the grid width stored in preferences and node snapping, the Options dialog's
 * cycle-time check and stored plugin classes, the algorithm folder option and the algorithm
 * search, and a saved ring project reloaded with its ids and label descriptions. The tests write
 * and read Java Preferences directly under the node paths shown, and they use the frame shared
 * through ProgramCase.
 */
package fdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fdda.algorithm.Algorithms;
import fdda.core.Core;
import fdda.model.Node;
import fdda.plugins.xmlreader.AlgorithmReader;

import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/** The places where a value is set under one name and read under another. */
public class MisjoinTest extends ProgramCase {


    @Test(timeout = 60000)
    public void nodesSnapToTheGridWidthOfTheOptions() throws Exception {
        // Sets a grid width of 20, so a click at (47, 47) falls in the third 20-pixel cell and the
        // node lands at its start, (40, 40).
        Preferences.userRoot().node("fdda/graphics/java2d").putInt("GridXWidth", 20);
        App.onEdt(() -> {
            frame.newProject();
            frame.showGrid(true);
            // newProject gives an empty project, so the single clicked node is the first entry
            // App.nodes() returns.
            frame.useTool(2, false);
        });
        App.click(App.drawingArea(frame), 47, 47, 0, 1);
        App.onEdt(() -> frame.showGrid(false));
        fdda.graphics.Node node = App.nodes().get(0).getGraphicalRepresentation();
        assertEquals(40, node.getX(), 0);
        assertEquals(40, node.getY(), 0);
    }

    @Test(timeout = 60000)
    public void optionsStoreThePluginChoiceAndReportBadNumbersAsErrors() throws Exception {
        Preferences plugins = Preferences.userRoot().node("fdda/plugins");
        JDialog dialog = App.openDialog(frame::showOptionsDialog);
        List<JTextField> fields = App.findAll(dialog, JTextField.class);
        // The cycle-time field is taken as the second-to-last text field of the dialog, so this
        // test relies on the dialog's field order.
        JTextField cycleTime = fields.get(fields.size() - 2);
        App.onEdt(() -> cycleTime.setText("abc"));
        // Pressing Ok with a non-number opens an error dialog, which the helper returns so it can
        // be closed. The options dialog must stay open after that.
        JDialog errors = App.openDialog(() -> App.find(dialog, AbstractButton.class, "Ok").doClick());
        App.click(errors, "OK");
        assertTrue(dialog.isShowing());
        assertEquals(1, App.messages.size());
        assertTrue(App.messages.get(0), App.messages.get(0).startsWith("1004 Errors: Min. CycleTime must be"));
        App.onEdt(() -> cycleTime.setText("30"));
        App.click(dialog, "Ok");
        assertFalse(dialog.isShowing());
        // After a valid Ok, the XML reader and writer class names are stored under these keys in
        // the fdda/plugins node.
        assertEquals("fdda.plugins.xmlreader.ProjectReader", plugins.get("currentProjectReader", null));
        assertEquals("fdda.plugins.xmlwriter.ProjectWriter", plugins.get("currentProjectWriter", null));
    }

    @Test(timeout = 60000)
    public void algorithmsAreSearchedInTheConfiguredFolder() throws Exception {
        // Builds a fresh temporary folder holding only the ring election jar copied from the
        // user's fdda/algorithms folder. The expected set is therefore Default plus RingElection.
        File folder = Files.createTempDirectory("algorithms").toFile();
        File ring = new File(System.getProperty("user.home"), "fdda/algorithms/ringelection-0.90.jar");
        Files.copy(ring.toPath(), new File(folder, ring.getName()).toPath());
        Preferences options = Preferences.userNodeForPackage(AlgorithmReader.class);
        options.put(AlgorithmReader.ALGORITHM_PATH_OPTION, folder.getPath());
        try {
            Algorithms.getInstance().researchForAlgorithms();
            assertEquals(new HashSet<Object>(Arrays.asList("Default", "RingElection")),
                    Algorithms.getInstance().getAvailableAlgorithms());
        } finally {
            options.remove(AlgorithmReader.ALGORITHM_PATH_OPTION);
            Algorithms.getInstance().researchForAlgorithms();
        }
    }

    @Test(timeout = 60000)
    public void savedRingKeepsItsIdsAndDescriptions() throws Exception {
        App.onEdt(frame::newProject);
        // The algorithm is chosen through the dialog before drawing. The RingID property set below
        // is read from nodes of this project.
        choose("RingElection");
        JComponent area = App.drawingArea(frame);
        App.onEdt(() -> frame.useTool(2, true));
        int[][] at = { { 60, 60 }, { 200, 60 }, { 200, 200 }, { 60, 200 } };
        for (int[] p : at) {
            App.click(area, p[0], p[1], 0, 1);
        }
        App.onEdt(() -> frame.useTool(5, true));
        for (int i = 0; i < 4; i++) {
            // Shift is held on each drag. The pairs i and (i + 1) % 4 close the ring 0→1, 1→2,
            // 2→3, 3→0.
            App.drag(area, at[i][0], at[i][1], at[(i + 1) % 4][0], at[(i + 1) % 4][1], InputEvent.SHIFT_DOWN_MASK);
        }
        int[] ids = { 3, 7, 2, 5 };
        List<Node> nodes = App.nodes();
        for (int i = 0; i < 4; i++) {
            // Sets the ids 3, 7, 2, 5 out of order. After the round trip each node's label must
            // read as its id, for example "3" for node 0.
            nodes.get(i).getProperty("RingID").setValueAt(0, ids[i]);
        }
        String description = nodes.get(0).getProperty("label").getDescription();
        File file = new File(Files.createTempDirectory("projects").toFile(), "ring.xml");
        // Setting the location first makes the save write to the temporary file that is reopened
        // below.
        Core.getProjectManager().getActiveProject().setLocation(file.getPath());
        App.onEdt(() -> frame.saveProject(false));
        App.onEdt(frame::closeProject);
        App.onEdt(() -> frame.openProject(file.getPath()));

        nodes = App.nodes();
        // Checks that reopening restores the algorithm, the node count and, node by node in list
        // order, the RingID value, the label and the label description.
        assertEquals("RingElection", Core.getProjectManager().getActiveProject().getAlgorithm().getName());
        assertEquals(4, nodes.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(ids[i], nodes.get(i).getProperty("RingID").getValue());
            assertEquals("" + ids[i], nodes.get(i).getLabel());
            assertEquals(description, nodes.get(i).getProperty("label").getDescription());
        }
    }
}
