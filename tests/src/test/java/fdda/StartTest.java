/*
 * Starts the program with a French locale and checks its start state. The algorithm registry must
 * list exactly the default algorithm and two plugin algorithms, each with its own node type, and
 * no message may appear. Both the program's localization and Swing's default locale must be
 * French. Without an open project, the Algorithm menu item and the demo start button stay
 * disabled.
 */
package fdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fdda.algorithm.Algorithms;
import fdda.dialog.swing.MainFrame;
import fdda.utils.Localization;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Test;

public class StartTest {

    @Test(timeout = 60000)
    public void startOpensTheWindowInTheGivenLocaleWithBothPluginsLoaded() throws Exception {
        MainFrame frame = App.start("--locale", "fr");
        assertTrue(frame.isShowing());
        // Comparing sets checks that exactly these three algorithms are loaded, in any order.
        assertEquals(new HashSet<Object>(Arrays.asList("Default", "EchoFlooding", "RingElection")),
                Algorithms.getInstance().getAvailableAlgorithms());
        assertTrue(Algorithms.getInstance().getAlgorithm("EchoFlooding").getKnownNodeTypes().contains("Echo node"));
        assertTrue(Algorithms.getInstance().getAlgorithm("RingElection").getKnownNodeTypes().contains("Ring node"));
        assertTrue(App.messages.isEmpty());
        // The `--locale fr` argument must reach both the program's localization and Swing's
        // default locale.
        assertEquals(Locale.FRENCH, Localization.getLocale());
        assertEquals(Locale.FRENCH, JComponent.getDefaultLocale());
        // Start and Algorithm... wait for a project
        assertFalse(App.find(frame.getJMenuBar(), AbstractButton.class, "Algorithm...").isEnabled());
        assertFalse(App.find(frame.getContentPane(), AbstractButton.class, "Start the demo").isEnabled());
    }
}
