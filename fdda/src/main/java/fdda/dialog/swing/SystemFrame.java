/*
 * Provides an internal frame that is resizable, closable, maximizable and iconifiable and can
 * carry a GraphicalSystem. Whenever the frame is activated, it makes that system's project the
 * active project in Core's project manager. Closing the frame calls frameClosing, which disposes
 * it; subclasses can override that method.
 */
package fdda.dialog.swing;

import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.graphics.GraphicalSystem;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class SystemFrame extends JInternalFrame {
    public static final int SF_NONE = 0;
    public static final int SF_PROJECT = 1;
    
    protected GraphicalSystem graphicalSystem;
    
    /** Creates new SystemFrame
     *  @param title   */
    public SystemFrame(String title) {
        super(title, true, true, true, true);
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                frameClosing();
            }
            public void internalFrameActivated(InternalFrameEvent e) {
                // A frame with no graphical system set yet does not change the active project.
                if (graphicalSystem != null) {
                    Core.getProjectManager().setActiveProject(graphicalSystem.getProject());
                }
            }
        });
    }
    
    public GraphicalSystem getGraphicalSystem() {
        return graphicalSystem;
    }
    
    public Project getProject() {
        return (graphicalSystem == null ? null : graphicalSystem.getProject());
    }
    
    public void setGraphicalSystem(GraphicalSystem graphSystem) {
        graphicalSystem = graphSystem;
        // The icon is loaded from a path relative to the working directory.
        setFrameIcon(new ImageIcon("images/mfenster.gif"));
    }

    protected void frameClosing() {
        dispose();
    }
}
