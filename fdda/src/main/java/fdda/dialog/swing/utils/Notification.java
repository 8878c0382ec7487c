/*
 * Shows each notification as a modal option dialog and returns the index of the chosen option, and
 * switches the main frame between the wait and default cursor; messageType picks the dialog icon
 * from the notification kind.
 */
package fdda.dialog.swing.utils;

import fdda.dialog.swing.WindowManager;
import fdda.utils.Logging;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Shows the messages of fdda.utils.Notification as option dialogs over the main frame, which may
 * not exist yet. Callable from any thread; the dialog itself runs on the event dispatch thread.
 */
public class Notification extends fdda.utils.Notification {

    protected int showMessage(final int aMsgType, int aSource, final String aTitle, final String aMessage,
                              final String[] aOptions) {
        // A one-element array lets the anonymous Runnable hand back its result, because captured
        // locals must be effectively final.
        final int[] choice = new int[1];
        Runnable show = new Runnable() {
            public void run() {
                // aOptions[0] is preselected, so aOptions must hold at least one entry.
                choice[0] = JOptionPane.showOptionDialog(WindowManager.getInstance().getMainFrame(), aMessage,
                        aTitle, JOptionPane.DEFAULT_OPTION, messageType(aMsgType), null, aOptions, aOptions[0]);
            }
        };
        // invokeAndWait throws an Error when called on the dispatch thread itself, so the dialog
        // runs inline there.
        if (EventQueue.isDispatchThread()) {
            show.run();
        } else {
            try {
                EventQueue.invokeAndWait(show);
            } catch (InterruptedException e) {
                // A failed or interrupted wait counts as a closed dialog and so yields the last
                // option.
                Logging.exceptionCaught(e);
                choice[0] = JOptionPane.CLOSED_OPTION;
            } catch (InvocationTargetException e) {
                Logging.exceptionCaught(e);
                choice[0] = JOptionPane.CLOSED_OPTION;
            }
        }
        // Closing the dialog chooses nothing; the last option is the cautious answer.
        if (choice[0] == JOptionPane.CLOSED_OPTION) {
            // Example: options {"Yes", "No"} with the dialog closed give 1.
            return aOptions.length - 1;
        }
        return choice[0];
    }

    protected void indicateState(boolean isBusy) {
        JFrame frame = WindowManager.getInstance().getMainFrame();
        // Before the main frame exists, busy state is not shown.
        if (frame != null) {
            frame.setCursor(isBusy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
        }
    }

    private static int messageType(int aMsgType) {
        switch (aMsgType) {
            case M_QUESTION:
                return JOptionPane.QUESTION_MESSAGE;
            case M_WARNING:
                return JOptionPane.WARNING_MESSAGE;
            case M_ERROR:
                return JOptionPane.ERROR_MESSAGE;
            default:
                // Any other kind, including unknown codes, gets the information icon.
                return JOptionPane.INFORMATION_MESSAGE;
        }
    }
}
