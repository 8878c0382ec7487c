/*
 * Exercises the Options dialog, the desktop's window arrangement, JPEG export, help and the About
 * dialog through the frame shared via ProgramCase. The options tests drive dialog widgets on the
 * event thread and then read the stored values straight from Java Preferences under the program's
 * node paths. The tests remove the keys they add through try/finally or explicit removal.
 * RefusingReader is a reader registered through preferences to check how the dialog falls back
 * when a reader throws.
 */
package fdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fdda.core.Core;
import fdda.dialog.swing.MainFrame;
import fdda.plugins.ComponentNotSupportedException;
import fdda.plugins.xmlreader.AlgorithmReader;
import fdda.plugins.xmlreader.ProjectReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Options, window arrangement, JPEG export, help and about. */
public class OtherTest extends ProgramCase {


    @Test(timeout = 60000)
    public void optionsAreStoredAndOutOfRangeValuesRefused() throws Exception {
        File folder = Files.createTempDirectory("folder").toFile();
        JDialog dialog = App.openDialog(frame::showOptionsDialog);
        List<AbstractButton> configures = new java.util.ArrayList<AbstractButton>();
        // Collects every button labelled "Configure...". The loop below opens each one, types the
        // folder into the first text field found, and confirms.
        for (AbstractButton b : App.findAll(dialog, AbstractButton.class)) {
            if ("Configure...".equals(b.getText())) {
                configures.add(b);
            }
        }
        // project reader, project writer and algorithm reader each store the folder typed in
        for (AbstractButton b : configures) {
            JDialog configure = App.openDialog(b::doClick);
            App.onEdt(() -> App.find(configure, JTextField.class, null).setText(folder.getPath()));
            App.click(configure, "Ok");
        }
        // Each plugin stores the folder under its own key: the algorithm and project reader paths
        // both go in the AlgorithmReader package node, and the writer path goes in
        // fdda/plugins/xmlwriter.
        assertEquals(folder.getPath(), Preferences.userNodeForPackage(AlgorithmReader.class)
                .get(AlgorithmReader.ALGORITHM_PATH_OPTION, null));
        assertEquals(folder.getPath(), Preferences.userNodeForPackage(AlgorithmReader.class)
                .get(ProjectReader.PROJECT_PATH_OPTION, null));
        assertEquals(folder.getPath(), Preferences.userRoot().node("fdda/plugins/xmlwriter")
                .get("fdda.plugins.xmlwriter.ProjectPath", null));

        List<JTextField> fields = App.findAll(dialog, JTextField.class);
        // All edits run in one event-thread task: the start action button, the closing checkbox,
        // the grid spinner, the browser command, the cycle time (50) and the message speed (30).
        App.onEdt(() -> {
            App.find(dialog, AbstractButton.class, "open a new project").doClick();
            App.find(dialog, JCheckBox.class, null).setSelected(false);
            App.find(dialog, JSpinner.class, null).setValue(25);
            fields.get(0).setText("touch %u");
            fields.get(fields.size() - 2).setText("50");
            fields.get(fields.size() - 1).setText("30");
        });
        // A message speed of 30 is above the range named in the message, so Ok shows the error
        // dialog and keeps the options open. The value 5 then passes.
        JDialog errors = App.openDialog(() -> App.find(dialog, AbstractButton.class, "Ok").doClick());
        App.click(errors, "OK");
        assertTrue(dialog.isShowing());
        assertTrue(App.messages.get(0), App.messages.get(0).contains("MessageSpeed should be between 0.2 and 25.0"));
        App.onEdt(() -> fields.get(fields.size() - 1).setText("5"));
        App.click(dialog, "Ok");
        assertFalse(dialog.isShowing());
        Preferences fdda = Preferences.userRoot().node("fdda");
        assertEquals(MainFrame.NEW_PROJECT, fdda.node("dialog/swing").getInt("startFileAction", 0));
        assertFalse(fdda.node("dialog/swing").getBoolean("askAtClosing", true));
        assertEquals(25, fdda.node("graphics/java2d").getInt("GridXWidth", 0));
        assertEquals(50, fdda.node("core/impl").getLong("minCycleTime", 0));
        assertEquals(5.0, fdda.node("graphics/java2d").getDouble("messageSpeed", 0), 0);
        assertEquals("touch %u", fdda.get("browser", null));

        // openProject with null shows a file chooser, which must start in the project folder
        // configured above.
        JDialog open = App.openDialog(() -> frame.openProject(null));
        javax.swing.JFileChooser chooser = App.find(open, javax.swing.JFileChooser.class, null);
        assertEquals(folder.getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
        // folders stay listed under the XML filter, to browse into
        assertTrue(chooser.getFileFilter().accept(folder));
        App.onEdt(chooser::cancelSelection);
    }

    /** A project reader that refuses every dialog component. */
    public static class RefusingReader extends ProjectReader {
        /**
         * Counts useDialog calls for the whole class, so the check for exactly one use holds only
         * if no other test in the class uses this reader.
         */
        static int uses;

        public String getName() {
            return "Refusing";
        }

        public void useDialog(String component) throws ComponentNotSupportedException {
            uses++;
            throw new ComponentNotSupportedException();
        }
    }

    @Test(timeout = 60000)
    public void optionsFallBackFromAReaderThatRefusesTheDialog() throws Exception {
        Preferences plugins = Preferences.userRoot().node("fdda/plugins");
        // Registers the refusing reader as the second listed reader. The finally block removes
        // these keys so the registration ends with the test.
        plugins.putInt("readerCount", 2);
        plugins.put("reader1", RefusingReader.class.getName());
        try {
            JDialog dialog = App.openDialog(frame::showOptionsDialog);
            JComboBox readers = App.findAll(dialog, JComboBox.class).get(0);
            Object xml = readers.getSelectedItem();
            // Choosing the refusing reader calls useDialog once, records one message, and puts the
            // combo box back on the item that was selected before.
            App.onEdt(() -> readers.setSelectedItem("Refusing"));
            assertEquals(1, RefusingReader.uses);
            assertEquals(App.messages.toString(), 1, App.messages.size());
            assertTrue(App.messages.get(0), App.messages.get(0).contains("nicht benutzbar"));
            assertEquals(xml, readers.getSelectedItem());
            App.click(dialog, "Ok");
            assertFalse(dialog.isShowing());
            assertEquals(ProjectReader.class.getName(), plugins.get("currentProjectReader", null));

            // with a stored reader that is no longer listed, the fall back selects nothing and
            // OK keeps the stored one
            plugins.put("currentProjectReader", "fdda.plugins.Removed");
            // The refusing reader is chosen again in a new dialog, now with a stored class name
            // that is not in the list.
            JDialog again = App.openDialog(frame::showOptionsDialog);
            JComboBox listed = App.findAll(again, JComboBox.class).get(0);
            App.onEdt(() -> listed.setSelectedItem("Refusing"));
            App.click(again, "Ok");
            assertFalse(again.isShowing());
            assertEquals("fdda.plugins.Removed", plugins.get("currentProjectReader", null));
        } finally {
            plugins.remove("currentProjectReader");
            plugins.remove("readerCount");
            plugins.remove("reader1");
        }
    }

    @Test(timeout = 60000)
    public void windowsAreTiledCascadedAndSwitched() throws Exception {
        App.onEdt(frame::newProject);
        App.onEdt(frame::newProject);
        JDesktopPane desktop = App.find(frame.getContentPane(), JDesktopPane.class, null);
        JInternalFrame[] windows = desktop.getAllFrames();
        // After tiling, the first window spans the desktop's width and the two y positions sum to
        // half the height, as when one window sits at 0 and the other at height / 2.
        App.onEdt(frame::tile);
        assertEquals(desktop.getWidth(), windows[0].getWidth());
        assertEquals(desktop.getHeight() / 2, windows[1].getY() + windows[0].getY());
        // Cascading offsets the two windows by 22 pixels on x and gives the first one half the
        // desktop's width.
        App.onEdt(frame::cascade);
        assertEquals(22, Math.abs(windows[0].getX() - windows[1].getX()));
        assertEquals(desktop.getWidth() / 2, windows[0].getWidth());
        // Picks the window that is not selected and activates it by its title from the frame's
        // menu at index 4.
        JInternalFrame other = desktop.getSelectedFrame() == windows[0] ? windows[1] : windows[0];
        App.click((JMenu) frame.getJMenuBar().getMenu(4), other.getTitle());
        assertEquals(other, desktop.getSelectedFrame());
    }

    @Test(timeout = 60000)
    public void exportWritesAJpegOfTheDrawing() throws Exception {
        App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 } }, new int[][] { { 0, 1 } }, false);
        File dir = Files.createTempDirectory("pictures").toFile();
        // The file is chosen with no extension, and the export saves it as net.jpeg, which the
        // exists check confirms.
        App.chooseFile(frame::saveJPEG, new File(dir, "net"));
        File file = new File(dir, "net.jpeg");
        assertTrue(file.exists());
        BufferedImage image = ImageIO.read(file);
        // The image must be at least 200 pixels wide, the x of the second node.
        assertTrue(image.getWidth() >= 200);
        // The format is read from the file's content by ImageIO, not from its name.
        assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(file)).next().getFormatName().toUpperCase());
    }

    @Test(timeout = 60000)
    public void helpRunsTheBrowserWithTheUrlAndAboutShowsTheVersion() throws Exception {
        Preferences fdda = Preferences.userRoot().node("fdda");
        // With no browser command stored, help reports a message instead of running anything.
        fdda.remove("browser");
        App.onEdt(() -> frame.help(0));
        assertTrue(App.messages.get(0), App.messages.get(0).contains("You have to specify a browser"));

        File opened = new File(Files.createTempDirectory("help").toFile(), "tips-opened");
        // The command "touch %u" gets the help address in place of %u. Pointing helpTips at a file
        // path makes the command create that file, which shows it ran.
        fdda.put("helpTips", opened.getPath());
        fdda.put("browser", "touch %u");
        App.onEdt(() -> frame.help(1));
        // The command runs in its own process, so the test polls up to 50 times at 100 ms, five
        // seconds in all, for the file.
        for (int i = 0; i < 50 && !opened.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(opened.exists());
        fdda.remove("browser");

        JDialog about = App.openDialog(frame::showInfo);
        // Joins the text of every text component in the About dialog, so the version and date are
        // found wherever they appear.
        String text = App.findAll(about, JTextComponent.class).stream().map(JTextComponent::getText)
                .reduce("", String::concat);
        assertTrue(text, text.contains("0.90") && text.contains(Version.formatDate()));
        App.click(about, "Close");
        assertFalse(about.isShowing());
    }
}
