package fdda.dialog.swing;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import fdda.core.Core;
import fdda.core.projects.ProjectAdapter;
import fdda.core.projects.ProjectEvent;
import fdda.dialog.GraphicsControl;
import fdda.dialog.swing.utils.SimpleFileFilter;
import fdda.graphics.GraphicalSystem;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * This class offers a Swing frontend for a GraphicsControl object.
 */
public class FrameControlProxy extends SystemFrame {

	/**
	 * Backend that does all drawing, zooming and selection work. This frame only forwards calls to
	 * it.
	 */
	private GraphicsControl graphicsControl;

	/**
	 * Creates a SystemFrame named <code>title</code> using
	 * <code>graphicsControl</code> as backend
	 *
	 * @param title the title of this SystemFrame
	 *   @param graphicsControl the GraphicsControl-object that covers the model
	 *   graphics for this frame
	 */
	public FrameControlProxy(String title, GraphicsControl graphicsControl) {
		super(title);

		// Every frame receives every project's state changes. Only events from this frame's own
		// project switch the editing mode, to 19 in demo state and 17 otherwise. The frame closes
		// with its project, and its listener is removed then.
		Core.getProjectManager().addProjectListener(new ProjectAdapter() {

			public void projectClosed(ProjectEvent e) {
				if (e.getSource() == FrameControlProxy.this.getProject()) {
					Core.getProjectManager().removeProjectListener(this);
				}
			}

			public void projectStateChanged(ProjectEvent e) {
				if (e.getSource() == FrameControlProxy.this.getProject()) {
					// switch between the demo and the editing mode
					FrameControlProxy.this.graphicsControl.setEditingMode(
							Core.getProjectManager().isInDemoState()
							? GraphicsControl.S_LOCKED
							: GraphicsControl.S_UNLOCKED);
				}
			}
		});


		// The window never closes on its own. Closing goes through frameClosing, which asks the
		// project manager to close the project.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// The listener reads this field only when an event arrives, so assigning it after
		// registration is enough.
		this.graphicsControl = graphicsControl;
	}

	/**
	 * This method sets the graphical system that is projected to this
	 * window.
	 *
	 * @param gs the graphical system painted on this frame
	 * @see #getGraphicalSystem
	 */
	public void setGraphicalSystem(GraphicalSystem gs) {
		super.setGraphicalSystem(gs);
		// The backend must point at the same graphical system as this frame, or it would paint a
		// different model.
		this.graphicsControl.setGraphicalSystem(gs);
	}

	/**
	 * Can handle closing of this GraphicalSystem. This is used as abstraction
	 * of the method windowClosing() in the java.awt.event.WindowListener
	 * interface. Note that a overwritten version of this method must close
	 * the GraphicalSystem by calling Core.getProjectManager().closeProject(Project
	 * project)
	 *
	 * @see java.awt.event.WindowListener
	 * @see fdda.dialog.swing.SystemFrame
	 * @see fdda.core.projects.ProjectManager#closeProject
	 */
	protected void frameClosing() {
		Core.getProjectManager().closeProject(graphicalSystem.getProject());
	}

	/**
	 * Initiates an increase of the zoom level
	 *
	 * @see #zoomOut
	 */
	public void zoomIn() {
		this.graphicsControl.zoomIn();
	}

	/**
	 * Initiates a decrease of the zoom level
	 *
	 * @see #zoomIn()
	 */
	public void zoomOut() {
		this.graphicsControl.zoomOut();
	}

	/**
	 * Selects all moveable components in the projected graphical system
	 */
	public void selectMovables() {
		this.graphicsControl.selectMovables();
	}

	/**
	 * Initiates deletion of selected components in the projected graphical
	 * system
	 */
	public void deleteSelection() {
		this.graphicsControl.deleteSelection();
	}

	/** This method is used by Swing to redraw the content of a component.
	 *
	 * @param g a Graphics object
	 */
    public void paint(Graphics g) {
    	// Model graphics are painted first. super.paint runs afterwards, so what it draws ends up
    	// on top.
    	this.graphicsControl.paint(g);
    	super.paint(g);
    }

	/**
	 * Returns the current frame mode (tools available)
	 *
	 * @return an integer code specifying how the frame currently reacts to
	 * mouse actions
	 */
	public int getFrameMode() {
		return this.graphicsControl.getEditingMode();
	}

	/**
	 * Sets the frametool-mode of this SystemFrame
	 *
	 * @param frameMode an integer code specifying how the frame currently reacts
	 * to mouse actions
	 */
	public void setFrameMode(int frameMode) {
	    // Repaints only on a real mode change, which avoids redraws when the same tool is chosen
	    // again.
	    if (frameMode != this.graphicsControl.getEditingMode()) {
       		this.graphicsControl.setEditingMode(frameMode);
       		this.repaint();
    	}
	}

	/**
	 * Saves the backend's rendering as a JPEG, asking for a file until one is accepted or the
	 * dialog is cancelled.
	 */
	public void saveJPEG() {
		File file = null;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new SimpleFileFilter("jpeg"));
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		int retVal = 0;
		int retVal2 = 0;
		// ask again as long as the user refuses to overwrite an existing file
		do {
			// Reset each round. 1 reopens the chooser. 0, also the value when no existing file was
			// found, lets the write go ahead. Any other value ends the loop without writing.
			retVal2 = 0;
			retVal = fileChooser.showSaveDialog(FrameControlProxy.this);

			if (retVal == JFileChooser.APPROVE_OPTION) {
				file = fileChooser.getSelectedFile();

				if (file != null) {
					// The extension is added unless the name already ends with ".jpeg" in any case.
					// For example "plan" becomes "plan.jpeg" and "plan.jpg" becomes "plan.jpg.jpeg".
					if (!file.getName().toLowerCase().endsWith(".jpeg")) {
						file = new File(file.getPath() + ".jpeg");
					}
					if (file.exists()) {
						retVal2 = Notification.message(
								Notification.M_QUESTION,
								Notification.S_SYSTEM,
								Localization.formatMessage(
										Localization.getLocalizedString(
												getClass(), "overwrite_file",
												"File {0} does exist. Overwrite it?"), file.getName()),
										new String[]{
												Localization.getLocalizedString(this.getClass(), "yes", "Yes"),
												Localization.getLocalizedString(this.getClass(), "no", "No"),
												Localization.getLocalizedString(this.getClass(), "cancel", "Cancel") });
					}
				}
			}
		} while (retVal2 == 1);

		// Writes only when the chooser was approved and the overwrite question, if shown, returned
		// 0. A cancelled chooser ends the loop with retVal2 still 0 but fails the first test.
		if (retVal == JFileChooser.APPROVE_OPTION && retVal2 == 0) {
			BufferedImage bi = this.graphicsControl.paintOnImage();
			FileOutputStream outputS = null;
			try {
				outputS = new FileOutputStream(file);
				JPEGImageEncoder enc = JPEGCodec.createJPEGEncoder(outputS);
				enc.encode(bi);
				outputS.flush();
			} catch (FileNotFoundException e) {
				Logging.exceptionCaught(e);
				Notification.message(
						Notification.M_ERROR,
						Notification.S_SYSTEM,
						Localization.formatMessage(
								Localization.getLocalizedString(
										getClass(), "file_save_error",
										"Error occured while saving: {0}"), e.getMessage()));
			} catch (IOException e) {
				Logging.exceptionCaught(e);
				Notification.message(
						Notification.M_ERROR,
						Notification.S_SYSTEM,
						Localization.formatMessage(
								Localization.getLocalizedString(
										getClass(), "file_save_error",
										"Error occured while saving: {0}"), e.getMessage()));
			} finally {
				// The stream is always closed. A failure while closing is ignored, so it cannot
				// hide an earlier error report.
				try {
					if (outputS != null)
						outputS.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void setSelectedAction(int action) {
		this.graphicsControl.setSelectedAction(action);
	}

  public GraphicsControl getGraphicsControl() {
    return graphicsControl;
  }
}
