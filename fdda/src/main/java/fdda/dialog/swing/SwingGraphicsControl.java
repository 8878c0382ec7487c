package fdda.dialog.swing;

import fdda.dialog.GraphicsControl;

import javax.swing.JInternalFrame;

/**
 * GraphicsControl for Swing based graphical systems.
 *
 */

public interface SwingGraphicsControl extends GraphicsControl {
    /**
     * Binds the control to the internal frame it belongs to and to the owning MainFrame.
     */
    public void attachToFrame(JInternalFrame internalFrame, MainFrame mainFrame);
}
