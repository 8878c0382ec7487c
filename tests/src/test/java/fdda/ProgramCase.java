package fdda;

import fdda.core.Core;
import fdda.dialog.swing.MainFrame;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.After;
import org.junit.BeforeClass;

/** Base of the tests that share one started program per class, each test closing its projects. */
public abstract class ProgramCase {

    protected static MainFrame frame;

    @BeforeClass
    public static void startProgram() throws Exception {
        frame = App.start();
    }

    /** Chooses the algorithm of the active project in the Algorithm dialog. */
    protected static void choose(String algorithm) throws Exception {
        JDialog dialog = App.openDialog(frame::chooseAlgorithm);
        App.onEdt(() -> App.find(dialog, JList.class, null).setSelectedValue(algorithm, false));
        App.click(dialog, "Ok");
    }

    @After
    public void closeAll() throws Exception {
        App.onEdt(() -> Core.getProjectManager().closeAll());
        App.messages.clear();
        App.answers.clear();
    }
}
