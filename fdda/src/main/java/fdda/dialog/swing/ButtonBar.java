/*
 * Builds the main toolbar of roll-over buttons and sends each click to a method on the MainFrame
 * it is given. The constructor reads the tooltips from a resource bundle, adds the buttons in
 * separated groups, sets their first enabled states, groups the five drawing tools with the
 * pointer as default, and attaches one listener per button. It then registers with the shared
 * component selection and the project manager, so project callbacks turn the project, window and
 * demo buttons on or off. toolSelected, demoPaused and setOInspectorButton let other code copy
 * tool, pause and property-editor state into the buttons.
 */
package fdda.dialog.swing;

import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.core.projects.ProjectEvent;
import fdda.core.projects.ProjectListener;
import fdda.dialog.GraphicsControl;
import fdda.dialog.swing.utils.RollOverButton;
import fdda.dialog.swing.utils.RollOverToggleButton;
import fdda.dialog.swing.utils.ToggleButtonGroup;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Line;
import fdda.graphics.Node;
import fdda.graphics.Selection;
import fdda.graphics.SelectionEvent;
import fdda.graphics.SelectionListener;
import fdda.utils.Localization;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JToolBar;

/**
 * Listens both to the shared component selection and to project events; both registrations happen
 * in the constructor.
 */
public class ButtonBar extends JToolBar implements SelectionListener, ProjectListener {


  // file operations
  private RollOverButton robNewProject;
  private RollOverButton robOpenProject;
  private RollOverButton robSaveProject;

  // tools
  private RollOverToggleButton rtbPointerTool;
  private RollOverToggleButton rtbNodeTool;
  private RollOverToggleButton rtbLineTool;
  private RollOverToggleButton rtbDirLineTool;
  private RollOverToggleButton rtbDeleteTool;

  /**
   * Holds the five tool buttons with the pointer as default button; the tool listeners and
   * toolSelected both act through it.
   */
  private ToggleButtonGroup    tbgToolsGroup;

  // demonstration
  private RollOverToggleButton rtbStart;
  private RollOverToggleButton rtbPause;
  private RollOverButton       robStop;
 
  // surface
  private RollOverToggleButton rtbProperties;
  private RollOverButton       robZoomin;
  private RollOverButton       robZoomout;

  // frames
  private RollOverButton robTile;
  private RollOverButton robCascade;

  // help
  private RollOverButton robHelp;

  /**
   * The component selection obtained from ComponentFactory, so it is shared with whatever else
   * reads that selection.
   */
  private Selection theSelection;
  /**
   * Replaced by a fresh iterator on every selectionChanged call.
   */
  private Iterator  currentSelection;

  /**
   * Every button listener calls into this frame, so it must be non-null before any button is
   * clicked.
   */
  private MainFrame frame;

  public ButtonBar(MainFrame frame) {
    super();

    this.frame = frame;

    // Registering here means selectionChanged runs for every change of the shared selection from
    // construction on.
    theSelection = ComponentFactory.getInstance().getComponentSelection();
    theSelection.add(this);
    
    // From here on projectOpened, projectClosed, activeProjectChanged and projectStateChanged
    // drive the enabled states set further down.
    Core.getProjectManager().addProjectListener(this);

    setPreferredSize(new Dimension(30,30));
    // A non-floatable bar cannot be dragged out of the frame.
    setFloatable(false);
    setBorderPainted(false);



    // The bundle is looked up for this class, and each tooltip text is read by key with an English
    // text given as the last argument.
    ResourceBundle bundle = Localization.getResourceBundleForPackage(this.getClass());
    String newProjectT     = Localization.getLocalizedString(bundle, "newProjectT",
						  "Creates a new project");
    String openProjectT    = Localization.getLocalizedString(bundle, "openProjectT",
						     "Opens a project");
    String saveProjectT    = Localization.getLocalizedString(bundle, "saveProjectT",
							     "Saves the project");
    String pointerT        = Localization.getLocalizedString(bundle, "pointerT",
						     "Select / Move");
    String nodeT           = Localization.getLocalizedString(bundle, "nodeT",
						     "Add nodes");
    String lineT           = Localization.getLocalizedString(bundle, "lineT",
							     "Add connections");
    String dirLineT        = Localization.getLocalizedString(bundle, "dirLineT",
							     "Add directed connections");
    String deleteT         = Localization.getLocalizedString(bundle, "deleteT",
							     "Delete parts");
    String propertiesT     = Localization.getLocalizedString(bundle, "popertiesT",
							     "Show property editor");
    String zoomInT         = Localization.getLocalizedString(bundle, "zoomInT",
							     "Zoom in");
    String zoomOutT        = Localization.getLocalizedString(bundle, "zoomOutT",
							     "Zoom out");
    String startT          = Localization.getLocalizedString(bundle, "startT",
							     "Start the demo");
    String pauseT          = Localization.getLocalizedString(bundle, "pauseT",
							     "Pause the demo");
    String stopT           = Localization.getLocalizedString(bundle, "stopT",
							     "Stop the demo");
    String tileT           = Localization.getLocalizedString(bundle, "tileT",
							     "Tile windows");
    String cascadeT        = Localization.getLocalizedString(bundle, "cascadeT",
	 						     "Cascade windows");
    String helpT           = Localization.getLocalizedString(bundle, "helpT",
							     "Show help pages");
    
    
    
    

    // Icons are loaded from the classpath root; if an image is missing, getResource returns null
    // and the ImageIcon constructor throws a NullPointerException, so construction fails.
    robNewProject     = new RollOverButton(
			    new ImageIcon(getClass().getResource("/kneu.gif")),
			    newProjectT);
    robOpenProject    = new RollOverButton(
			    new ImageIcon(getClass().getResource("/koeffnen.gif")),
			    openProjectT);
    robSaveProject    = new RollOverButton(
			    new ImageIcon(getClass().getResource("/kspeichern.gif")),
			    saveProjectT);
    rtbPointerTool    = new RollOverToggleButton(
                            new ImageIcon(getClass().getResource("/kpointer.gif")), pointerT);
    rtbNodeTool       = new RollOverToggleButton(
			    new ImageIcon(getClass().getResource("/knode.gif")),
			    nodeT);
    rtbLineTool       = new RollOverToggleButton(
			    new ImageIcon(getClass().getResource("/kline.gif")),
			    lineT);
    rtbDirLineTool    = new RollOverToggleButton(
			    new ImageIcon(getClass().getResource("/kdirline.gif")),
			    dirLineT);
    rtbDeleteTool  = new RollOverToggleButton(
			    new ImageIcon(getClass().getResource("/kdelete.gif")),
			    deleteT);
    rtbProperties  = new RollOverToggleButton(
			    new ImageIcon(getClass().getResource("/keigenschaften.gif")),
			    propertiesT);
    
    robZoomin  = new RollOverButton(
			    new ImageIcon(getClass().getResource("/kzoomplus.gif")),
			    zoomInT);
    robZoomout  = new RollOverButton(
			    new ImageIcon(getClass().getResource("/kzoomminus.gif")),
			    zoomOutT);
    rtbStart    = new RollOverToggleButton(
			    new ImageIcon(getClass().getResource("/kstart.gif")),
			    startT);
    rtbPause    = new RollOverToggleButton(
			    new ImageIcon(getClass().getResource("/kpause.gif")),
			    pauseT);
    robStop       = new RollOverButton(
			    new ImageIcon(getClass().getResource("/kstop.gif")),
			    stopT);
    robTile    = new RollOverButton(
			    new ImageIcon(getClass().getResource("/ktile.gif")),
			    tileT);
    robCascade = new RollOverButton(
			    new ImageIcon(getClass().getResource("/kcascade.gif")),
			    cascadeT);
    robHelp    = new RollOverButton(
			    new ImageIcon(getClass().getResource("/khilfe.gif")),
			    helpT);

    // The order of these add calls is the left-to-right order on the bar, and each addSeparator
    // splits off the next group.
    add(robNewProject);
    add(robOpenProject);
    add(robSaveProject);

    addSeparator();

    add(rtbPointerTool);
    add(rtbNodeTool);
    add(rtbLineTool);
    add(rtbDirLineTool);
    add(rtbDeleteTool);

    addSeparator();

    add(rtbProperties);

    addSeparator();

    add(robZoomin);
    add(robZoomout);

    addSeparator();

    add(rtbStart);
    add(rtbPause);
    add(robStop);
    
    addSeparator();

    add(robTile);
    add(robCascade);

    addSeparator();

    add(robHelp);

    // Save, tile, cascade and start stay disabled until projectOpened. Pause and stop stay disabled
    // until a demo is running.
    robOpenProject.setEnabled(true);
    robSaveProject.setEnabled(false);
    robTile.setEnabled(false);
    robCascade.setEnabled(false);
    rtbStart.setEnabled(false);
    rtbPause.setEnabled(false);
    robStop.setEnabled(false);


    // The group is filled only after the buttons have been created, because it is given the button
    // objects themselves.
    tbgToolsGroup = new ToggleButtonGroup();  
    tbgToolsGroup.addButton(rtbPointerTool);
    tbgToolsGroup.addButton(rtbNodeTool);
    tbgToolsGroup.addButton(rtbLineTool);
    tbgToolsGroup.addButton(rtbDirLineTool);
    tbgToolsGroup.addButton(rtbDeleteTool);
    
    // The default button is the one revertToDefaultButton falls back to in toolSelected; selecting
    // it here makes the pointer the starting tool.
    tbgToolsGroup.setDefaultButton(rtbPointerTool);
    tbgToolsGroup.selectButton(rtbPointerTool);


    ActionListener alrNewProject = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	frame.newProject();
      }
    };
    robNewProject.addActionListener(alrNewProject);

    ActionListener alrOpenProject = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Passes null instead of a file, so the frame receives no file from the toolbar.
        frame.openProject(null);
      }
    };
    robOpenProject.addActionListener(alrOpenProject);

    ActionListener alrSaveProject = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Saves with a false flag, the same value every time this button is clicked.
        frame.saveProject(false);
      }
    };
    robSaveProject.addActionListener(alrSaveProject);

    ActionListener alrPointerTool = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// check for shift key. Shift is used for sticky tools
	boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	// The shift bit is tested with a bitwise AND; for example, a shift-click on this button calls
	// useTool(POINTER, true) and a plain click calls useTool(POINTER, false).
	frame.useTool(GraphicsControl.POINTER, shiftPressed);
      }
    };
    rtbPointerTool.addActionListener(alrPointerTool);

    ActionListener alrNodeTool = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// check for shift key. Shift is used for sticky tools
	boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	frame.useTool(GraphicsControl.NODE, shiftPressed);
      }
    };
    rtbNodeTool.addActionListener(alrNodeTool);

    ActionListener alrLineTool = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// check for shift key. Shift is used for sticky tools
	boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	frame.useTool(GraphicsControl.LINE, shiftPressed);
      }
    };
    rtbLineTool.addActionListener(alrLineTool);

    ActionListener alrDirLineTool = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// check for shift key. Shift is used for sticky tools
	boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	frame.useTool(GraphicsControl.DIRECTED_LINE, shiftPressed);
      }
    };
    rtbDirLineTool.addActionListener(alrDirLineTool);

    ActionListener alrDeleteTool = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// check for shift key. Shift is used for sticky tools
	boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	frame.useTool(GraphicsControl.DELETE, shiftPressed);
      }
    };
    rtbDeleteTool.addActionListener(alrDeleteTool);

    ActionListener alrProperties = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// Swing flips a toggle button's selected state before it fires actionPerformed, so the frame
	// gets the new state: clicking an unselected button passes true.
	frame.showObjectInspector(rtbProperties.isSelected());
      }
    };
    rtbProperties.addActionListener(alrProperties);

    ActionListener alrZoomin = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	frame.zoomIn();
      }
    };
    robZoomin.addActionListener(alrZoomin);

    ActionListener alrZoomout = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	frame.zoomOut();
      }
    };
    robZoomout.addActionListener(alrZoomout);

    ActionListener alrStart = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	frame.startDemonstration();
      }
    };
    rtbStart.addActionListener(alrStart);

    ActionListener alrPause = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	frame.pauseDemonstration();
      }
    };
    rtbPause.addActionListener(alrPause);

    ActionListener alrStop = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	frame.stopDemonstration();
      }
    };
    robStop.addActionListener(alrStop);

    ActionListener alrTile = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	frame.tile();
      }
    };
    robTile.addActionListener(alrTile);

    ActionListener alrCascade = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	frame.cascade();
      }
    };
    robCascade.addActionListener(alrCascade);

    ActionListener alrHelp = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// Opens the help with the fixed argument 0.
	frame.help(0);
      }
    };
    robHelp.addActionListener(alrHelp);


    setVisible(true);
  }

  /**
   * Gives other code the same group instance the tool listeners use, so selections made through it
   * show on these buttons.
   */
  public ToggleButtonGroup getToolsButtonGroup() {
    return tbgToolsGroup;
  }



  /**
   * Only the zoom buttons depend on the code: any non-zero value enables both and 0 disables both,
   * for example code 3 enables them.
   */
  public void setSystemFrameButtons(int code) {
    robZoomin.setEnabled(code != 0);
    robZoomout.setEnabled(code != 0);
  }

  /**
   * Only sets the button's selected state, keeping it in step when the property editor is shown or
   * hidden elsewhere.
   */
  public void setOInspectorButton(boolean status) {
    rtbProperties.setSelected(status);
  }

  /**
   * Maps a GraphicsControl tool code to its button. The pointer is always selected without the
   * sticky flag, and any unknown code falls back to the default pointer button. For example,
   * toolSelected(LINE, true) selects the line button as sticky.
   */
  public void toolSelected(int tool, boolean sticky) {
    switch(tool) {
    case GraphicsControl.POINTER:
      tbgToolsGroup.selectButton(rtbPointerTool);
      break;
    case GraphicsControl.NODE:
      tbgToolsGroup.selectButton(rtbNodeTool, sticky);
      break;
    case GraphicsControl.LINE:
      tbgToolsGroup.selectButton(rtbLineTool, sticky);
      break;
    case GraphicsControl.DELETE:
      tbgToolsGroup.selectButton(rtbDeleteTool, sticky);
      break;
    case GraphicsControl.DIRECTED_LINE:
      tbgToolsGroup.selectButton(rtbDirLineTool, sticky);
      break;
    default:
      // use pointer
      tbgToolsGroup.revertToDefaultButton();
    }
  }

  /**
   * Keeps the pause toggle in step with a pause started or ended outside this bar.
   */
  public void demoPaused(boolean pause) {
    rtbPause.setSelected(pause);
   }
  
  /**
   * Fetches a new iterator over the shared selection on each change and stores it in
   * currentSelection.
   */
  public void selectionChanged(SelectionEvent e) {
    currentSelection = theSelection.getSelectionIterator();
    if(theSelection.getSelectedComponent() != null) {
      if(!(theSelection.getSelectedComponent() instanceof Line)) {
        boolean isNode = theSelection.getSelectedComponent() instanceof Node;
      }
    } else {
      currentSelection.hasNext();
    }
  }

  /**
   * Any opened project enables save, zoom, tile, cascade and start; pause and stop stay as they
   * were until the project state changes.
   */
  public void projectOpened(ProjectEvent e) {
    robSaveProject.setEnabled(true);
    robZoomin.setEnabled(true);
    robZoomout.setEnabled(true);
    robTile.setEnabled(true);
    robCascade.setEnabled(true);
    rtbStart.setEnabled(true);
  }

  public void projectClosed(ProjectEvent e) {
    // The buttons are disabled only once no project remains: closing one of two open projects
    // leaves them enabled.
    if (Core.getProjectManager().getNrOfProjects() == 0) {
      robSaveProject.setEnabled(false);
      robZoomout.setEnabled(false);
      robZoomin.setEnabled(false);
      robTile.setEnabled(false);
      robCascade.setEnabled(false);
      rtbStart.setEnabled(false);
    }
  }

  /**
   * Acts only while the manager is in demo state. If the newly active project is itself in
   * demonstration, stop and pause are enabled and editing is locked; otherwise the reverse.
   * Outside demo state nothing changes. The event source must be a Project, or the cast throws.
   */
  public void activeProjectChanged(ProjectEvent e) {
    if(Core.getProjectManager().isInDemoState()) {
      if(((Project)e.getSource()).getState() == Project.STATE_DEMONSTRATION) {
        robStop.setEnabled(true);
        rtbPause.setEnabled(true);
        setModellingEnabled(false);
      } else {
        robStop.setEnabled(false);
        rtbPause.setEnabled(false);
        setModellingEnabled(true);
      }        
    }
  }

  public void projectStateChanged(ProjectEvent e) {

    // Only STATE_MOD counts as modelling; every other state is treated as a running demo.
    boolean model = ((Project)e.getSource()).getState() == Project.STATE_MOD;

    setModellingEnabled(model);
    // Entering a demo leaves start selected but disabled while stop and pause become usable;
    // returning to modelling reverses this.
    rtbStart.setSelected(!model);
    rtbStart.setEnabled(model);
    robStop.setEnabled(!model);
    rtbPause.setEnabled(!model);
    // Clears pause when modelling resumes, so the next demo does not begin with pause shown as
    // pressed.
    if(model) rtbPause.setSelected(false);
  }

  public void projectNameChanged(ProjectEvent e) {
  }

  /**
   * The pointer tool stays enabled in both branches, so selecting stays possible during a demo;
   * only the four editing tools follow the flag.
   */
  private void setModellingEnabled(boolean model) {
    if(model) {
      rtbPointerTool.setEnabled(true);
      rtbNodeTool.setEnabled(true);
      rtbLineTool.setEnabled(true);
      rtbDirLineTool.setEnabled(true);
      rtbDeleteTool.setEnabled(true);
    } else {
      rtbPointerTool.setEnabled(true);
      rtbNodeTool.setEnabled(false);
      rtbLineTool.setEnabled(false);
      rtbDirLineTool.setEnabled(false);
      rtbDeleteTool.setEnabled(false);
    }
  }

}
