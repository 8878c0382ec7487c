/*
 * Checks quitting and the options that it writes. It first starts the program, opens a project and
 * sets the start action to a new project. The first quit is cancelled, and the second closes the
 * frame and every project. Next it removes the stored preferences and starts the program again, so
 * the frame width and start action can only come from the options file that the quit wrote.
 */
package fdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import fdda.core.Core;
import fdda.dialog.swing.MainFrame;
import fdda.dialog.swing.WindowManager;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.Test;

public class QuitTest {

    @Test(timeout = 60000)
    public void quitAsksAndStoresTheOptionsThatTheNextStartReads() throws Exception {
        MainFrame frame = App.start();
        App.onEdt(frame::newProject);
        Preferences.userRoot().node("fdda/dialog/swing").putInt("startFileAction", MainFrame.NEW_PROJECT);
        // Answer 1 cancels the first quit, so the frame and its project stay.
        App.answers.add(1);
        App.onEdt(frame::quit);
        assertTrue(frame.isDisplayable());
        assertEquals(1, Core.getProjectManager().getNrOfProjects());
        App.onEdt(frame::quit);
        assertFalse(frame.isDisplayable());
        assertEquals(0, Core.getProjectManager().getNrOfProjects());
        // Across the two quits, two messages were shown.
        assertEquals(2, App.messages.size());
        assertTrue(new File(System.getProperty("user.home"), "fdda/fdda_options.xml").exists());

        // Removing and flushing the preferences node leaves the options file as the only place the
        // next start can read its settings from.
        Preferences.userRoot().node("fdda").removeNode();
        Preferences.userRoot().flush();
        Fdda.main(new String[0]);
        App.answerMessages();
        MainFrame next = (MainFrame) WindowManager.getInstance().getMainFrame();
        assertNotSame(frame, next);
        // The new frame has the width saved by the quit.
        assertEquals(frame.getWidth(), next.getWidth());
        // the start action from the options file opened a new project
        assertEquals(1, Core.getProjectManager().getNrOfProjects());
    }
}
