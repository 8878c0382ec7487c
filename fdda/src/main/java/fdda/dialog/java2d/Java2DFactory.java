/*
 * Supplies the Java2D graphics control and opens the Swing dialogs, each attached to the main
 * frame from WindowManager. The options, statistics and algorithm dialogs follow the same pattern:
 * build the dialog, build its control around it, hand the control back to the dialog, set
 * modality, pack, and show. Only the statistics dialog is non-modal, so the caller continues while
 * it stays open.
 */
package fdda.dialog.java2d;

import fdda.core.demonstration.Statistics;
import fdda.dialog.AlgorithmDialogControl;
import fdda.dialog.DialogFactory;
import fdda.dialog.GraphicsControl;
import fdda.dialog.OptionsDialogControl;
import fdda.dialog.StatisticsDialogControl;
import fdda.dialog.swing.AboutDialog;
import fdda.dialog.swing.AlgorithmDialog;
import fdda.dialog.swing.OptionsDialog;
import fdda.dialog.swing.StatisticsDialog;
import fdda.dialog.swing.WindowManager;

public class Java2DFactory
    extends DialogFactory {

    public Java2DFactory() {
    }

    public GraphicsControl createGraphicsControl() {
        // Each call returns a new control instance; no control is shared between calls.
        return new Java2DControl();
    }

    public String getDialogComponent() {
        // These two strings name the dialog and graphics toolkits this factory stands for.
        return "swing";
    }

    public String getGraphicsComponent() {
        return "java2d";
    }

    public void showOptionsDialog() {
        OptionsDialog dialog = new OptionsDialog(WindowManager.getInstance().getMainFrame());
        // The control is built around the dialog and then handed back to it, so each holds a
        // reference to the other before the dialog is shown.
        OptionsDialogControl control = new OptionsDialogControl(dialog);
        dialog.setDialogControl(control);
        dialog.setModal(true);
        dialog.pack();
        // Because the dialog is modal, this call blocks until the user closes it.
        dialog.setVisible(true);
    }

    public void showStatisticsDialog(Statistics statistics) {
        StatisticsDialog dialog = new StatisticsDialog(WindowManager.getInstance().getMainFrame());
        StatisticsDialogControl control = new StatisticsDialogControl(dialog, statistics);
        dialog.setStatisticsDialogControl(control);
        // Non-modal, so this method returns at once while the statistics window stays open.
        dialog.setModal(false);
        dialog.pack();
        dialog.setVisible(true);
    }

    public void showAlgorithmDialog() {
        AlgorithmDialog dialog = new AlgorithmDialog(WindowManager.getInstance().getMainFrame());
        AlgorithmDialogControl control = new AlgorithmDialogControl(dialog);
        dialog.setDialogControl(control);
        dialog.setModal(true);
        dialog.pack();
        dialog.setVisible(true);
    }

    public void showAboutDialog() {
        AboutDialog dialog = new AboutDialog(WindowManager.getInstance().getMainFrame());
        // The about dialog gets no control and is not packed, so it is shown at whatever size its
        // own constructor sets.
        dialog.setModal(true);
        dialog.setVisible(true);
    }

}
