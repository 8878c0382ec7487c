package fdda.dialog.swing;

import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.core.projects.ProjectEvent;
import fdda.core.projects.ProjectListener;
import fdda.dialog.GraphicsControl;
import fdda.dialog.swing.utils.ToggleButtonGroup;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Selection;
import fdda.graphics.SelectionEvent;
import fdda.graphics.SelectionListener;
import fdda.plugins.ProjectInformation;
import fdda.plugins.SystemReader;
import fdda.plugins.SystemWriter;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.ObjectCache;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * The menu bar for the graphical user interface.
 * @see fdda.dialog.swing.MainFrame
 */

public class MenuBar extends JMenuBar 
					 implements SelectionListener, ProjectListener {

  // -----------------
  // Informative stuff	

  /**
   * The number of displayed files in the project menu. 
   */
  public final static int LAST_PROJECTS_COUNT = 4;

  // ---------------
  // Private members

  // Names of the menu items and mnemonics
  // for the menu items

  private static String projectMS;
  private static String editMS;
  private static String viewMS;
  private static String windowMS;
  private static String demoMS;
  private static String helpMS;
  
  private static String projectMM;
  private static String editMM;
  private static String viewMM;
  private static String windowMM;
  private static String demoMM;
  private static String helpMM;

  private static String newProjectMS;
  private static String openProjectMS;
  private static String saveProjectMS;
  private static String saveProjectAsMS;
  private static String closeProjectMS;
  private static String quitMS;
  private static String newProjectMM;
  private static String openProjectMM;
  private static String saveProjectMM;
  private static String saveProjectAsMM;
  private static String closeProjectMM;
  private static String quitMM;

  private static String deleteMM;
  private static String pointerMM;	
  private static String nodeMM; 	
  private static String lineMM;	
  private static String dirLineMM;	
  private static String erazorMM;	
  private static String selectAllMM;
  private static String optionsMM;
  
  private static String deleteMS;
  private static String pointerMS;	
  private static String nodeMS; 	
  private static String lineMS;	
  private static String dirLineMS;	
  private static String erazorMS;	
  private static String selectAllMS;
  private static String optionsMS;

  private static String zoomInMS;
  private static String zoomOutMS;
  private static String propertiesMS;
  private static String gridMS;
  
  private static String zoomInMM;
  private static String zoomOutMM;
  private static String propertiesMM;
  private static String gridMM;
  
  private static String algorithmMS;
  private static String startMS;
  private static String pauseMS;
  private static String stopMS;
  private static String statsMS;
  
  private static String algorithmMM;
  private static String startMM;
  private static String pauseMM;
  private static String stopMM;
  private static String statsMM;
  
  private static String tileMS;
  private static String cascadeMS;
  private static String jpegMS;
  private static String tileMM;
  private static String cascadeMM;
  private static String jpegMM;  

  private static String indexMS;
  private static String aboutMS;
  private static String indexMM;
  private static String aboutMM;
  private static String tipsMS;
  private static String tipsMM;
  
  /**
   * The strings are static and loaded by the first MenuBar constructed. Later instances reuse them
   * without reading the bundle again.
   */
  private static boolean localized = false;
  
  	  		  	  
  // Menu instance variables
  
  private MainFrame             frame; 			// The parent frame

  private JMenu                 mnuProject;   	// The various menu pulldowns
  private JMenu                 mnuModify;
  private JMenu                 mnuView;
  private JMenu                 mnuWindow;
  private JMenu                 mnuDemo;    
  private JMenu                 mnuHelp;

  private JMenuItem muiNewProject; 	// Project  menu items
  private JMenuItem muiOpenProject;
  private JMenuItem muiSaveProject;
  private JMenuItem muiSaveProjectAs;
  private JMenuItem muiCloseProject;
  private JMenuItem muiQuit;
  
  private JMenuItem muiDelete;		// Modify (for tools) menu items
  private JMenuItem muiPointer;
  private JMenuItem muiNode;
  private JMenuItem muiLine;
  private JMenuItem muiDirLine;
  private JMenuItem muiErazor;
  // The toggle button group for the tools
  private ToggleButtonGroup toolsMenuGroup;
  
  private JMenuItem muiSelectAll; 	// Modify (for selections) menu items
  private JMenuItem muiPreferences;
 
  private JMenuItem muiZoomin;		// View menu items
  private JMenuItem muiZoomout;
  private JMenuItem muiProperties;
  private JMenuItem muiGrid;
  
  private JMenuItem muiAlgorithm; 	// Demonstration menu items
  private JMenuItem muiStart;
  private JMenuItem muiPause;
  private JMenuItem muiStop;
  private JMenuItem muiStatistics;
  
  private JMenuItem muiTile;		// Window menu items
  private JMenuItem muiCascade;
  private JMenuItem muiJPEG;
  
  private JMenuItem muiHelp;		// Help menu items
  private JMenuItem muiTips;
  private JMenuItem muiAbout;
  
  private Selection theSelection;	// According to fd interface
  /**
   * Replaced on every selectionChanged, and only checked there for whether it has any element.
   */
  private Iterator currentSelection;
  
 

  // --------------
  // Public methods

  /**
   * Constructor.
   * passes a reference to the parent frame for callbacks.
   * @param mainFrame the parent frame
   */

  public MenuBar(MainFrame mainFrame) {
    // Make the frame reference global
    frame = mainFrame;
    // Localize strings if necessary
    if (!localized) loadLocalizedStrings();
    // Get component selection according to fd interface
    theSelection = ComponentFactory.getInstance().getComponentSelection();
    // Registers for selection events so that selectionChanged can keep the delete item in step
    // with the selection.
    theSelection.add(this);
    // Make me a ProjectListener
    Core.getProjectManager().addProjectListener(this);
    // Construct the menu bar
    mnuProject = new JMenu(projectMS);
    mnuModify  = new JMenu(editMS);
    mnuView  = new JMenu(viewMS);
    mnuWindow = new JMenu(windowMS);
    mnuDemo   = new JMenu(demoMS);
    mnuHelp    = new JMenu(helpMS);
    // Mnemonics use the first character of each localized string, so an empty bundle value raises
    // StringIndexOutOfBoundsException while the menu is built.
    mnuProject.setMnemonic(projectMM.charAt(0));
    mnuModify.setMnemonic(editMM.charAt(0));
    mnuView.setMnemonic(viewMM.charAt(0));
    mnuWindow.setMnemonic(windowMM.charAt(0));
    mnuDemo.setMnemonic(demoMM.charAt(0));
    mnuHelp.setMnemonic(helpMM.charAt(0));
    // Project menu items
    muiNewProject = mnuProject.add(new JMenuItem(newProjectMS, new ImageIcon(getClass().getResource("/kneu.gif"))));
    muiNewProject.setMnemonic(newProjectMM.charAt(0));
    muiNewProject.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_N, InputEvent.CTRL_MASK ));
    muiOpenProject = mnuProject.add(new JMenuItem(openProjectMS, new ImageIcon(getClass().getResource("/koeffnen.gif"))));
    muiOpenProject.setMnemonic(openProjectMM.charAt(0));
    muiOpenProject.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, InputEvent.CTRL_MASK ));
    muiSaveProject = mnuProject.add(new JMenuItem(saveProjectMS, new ImageIcon(getClass().getResource("/kspeichern.gif"))));
    muiSaveProject.setMnemonic(saveProjectMM.charAt(0));
    muiSaveProject.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.CTRL_MASK ));
    // This constructor sets the mnemonic directly, whereas items built with an icon set it
    // afterwards.
    muiSaveProjectAs = mnuProject.add(new JMenuItem(saveProjectAsMS, saveProjectAsMM.charAt(0)));
    muiCloseProject = mnuProject.add(new JMenuItem(closeProjectMS, closeProjectMM.charAt(0)));
    mnuProject.addSeparator();
    muiQuit = mnuProject.add(new JMenuItem(quitMS, quitMM.charAt(0)));
    muiQuit.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_Q, InputEvent.CTRL_MASK ));
    // Modify menu items
    muiSelectAll = mnuModify.add(new JMenuItem(selectAllMS, selectAllMM.charAt(0)));
    // Deletion from the menu is bound to Ctrl+Delete, not to plain Delete.
    muiDelete	= mnuModify.add(new JMenuItem(deleteMS, deleteMM.charAt(0)) );
    muiDelete.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, InputEvent.CTRL_MASK ));
    mnuModify.addSeparator();
    muiPointer = mnuModify.add(new JRadioButtonMenuItem(pointerMS,	new ImageIcon(getClass().getResource("/kpointer.gif"))));
    // The tool items use F5 to F9 with no modifier.
    muiPointer.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F5 , 0 ));
    muiPointer.setMnemonic(pointerMM.charAt(0));
    muiNode    = mnuModify.add(new JRadioButtonMenuItem(nodeMS, new ImageIcon(getClass().getResource("/knode.gif"))));
    muiNode.setMnemonic(nodeMM.charAt(0));
    muiNode.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F6 , 0 ));
    muiLine    = mnuModify.add(new JRadioButtonMenuItem(lineMS, new ImageIcon(getClass().getResource("/kline.gif"))));
    muiLine.setMnemonic(lineMM.charAt(0));
    muiLine.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F7 , 0 ));
    muiDirLine = mnuModify.add(new JRadioButtonMenuItem(dirLineMS, new ImageIcon(getClass().getResource("/kdirline.gif"))));
    muiDirLine.setMnemonic(dirLineMM.charAt(0));
    muiDirLine.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F8 , 0 ));
    muiErazor = mnuModify.add(new JRadioButtonMenuItem(erazorMS, new ImageIcon(getClass().getResource("/kdelete.gif"))));
    muiErazor.setMnemonic(erazorMM.charAt(0));    
    muiErazor.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F9 , 0 ));
    toolsMenuGroup = new ToggleButtonGroup();
    toolsMenuGroup.addButton(muiPointer);
    toolsMenuGroup.addButton(muiNode);
    toolsMenuGroup.addButton(muiLine);
    toolsMenuGroup.addButton(muiDirLine);
    toolsMenuGroup.addButton(muiErazor);
    // The pointer is both the default and the initially selected tool, and revertToDefaultButton
    // falls back to it.
    toolsMenuGroup.setDefaultButton(muiPointer);
    toolsMenuGroup.selectButton(muiPointer);
    mnuModify.addSeparator();
    muiPreferences = mnuModify.add(new JMenuItem(optionsMS, optionsMM.charAt(0)));
    // View menu items
    muiZoomin	= mnuView.add(new JMenuItem(zoomInMS, new ImageIcon(getClass().getResource("/kzoomplus.gif"))));
    muiZoomin.setMnemonic(zoomInMM.charAt(0));
    muiZoomin.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_ADD, InputEvent.CTRL_MASK ));
    muiZoomout = mnuView.add(new JMenuItem(zoomOutMS, new ImageIcon(getClass().getResource("/kzoomminus.gif"))));
    muiZoomout.setMnemonic(zoomOutMM.charAt(0));
    muiZoomout.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK ));
    mnuView.addSeparator();
    muiProperties = mnuView.add(new JCheckBoxMenuItem(propertiesMS, false));
    muiProperties.setMnemonic(propertiesMM.charAt(0));
    mnuView.addSeparator();
    muiGrid = mnuView.add(new JCheckBoxMenuItem(gridMS, true));
    muiGrid.setMnemonic(gridMM.charAt(0));
    // Demonstration menu items
    muiAlgorithm = mnuDemo.add(new JMenuItem(algorithmMS, algorithmMM.charAt(0)));
    mnuDemo.addSeparator();
    muiStart = mnuDemo.add(new JMenuItem(startMS, new ImageIcon(getClass().getResource("/kstart.gif"))));
    muiStart.setMnemonic(startMM.charAt(0));
    muiPause = mnuDemo.add(new JCheckBoxMenuItem(pauseMS, new ImageIcon(getClass().getResource("/kpause.gif"))));
    muiPause.setMnemonic(pauseMM.charAt(0));
    muiStop = mnuDemo.add(new JMenuItem(stopMS, new ImageIcon(getClass().getResource("/kstop.gif"))));
    muiStop.setMnemonic(stopMM.charAt(0));
    mnuDemo.addSeparator();
    muiStatistics = mnuDemo.add(new JMenuItem(statsMS,
statsMM.charAt(0)));
    // Window menu items
    muiTile	 = mnuWindow.add(new JMenuItem(tileMS, new ImageIcon(getClass().getResource("/ktile.gif"))));
    muiTile.setMnemonic(tileMM.charAt(0));
    muiTile.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_T, InputEvent.CTRL_MASK ));
    muiCascade = mnuWindow.add(new JMenuItem(cascadeMS, new ImageIcon(getClass().getResource("/kcascade.gif"))));
    muiCascade.setMnemonic(cascadeMM.charAt(0));
    muiCascade.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_K, InputEvent.CTRL_MASK ));
    muiJPEG = mnuWindow.add(new JMenuItem(jpegMS, jpegMM.charAt(0)));
    muiJPEG.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_J, InputEvent.CTRL_MASK ));
    // Register the window menu with the window manager
    WindowManager.getInstance().setWindowMenu(mnuWindow,
3);
    // Help menu items
    muiHelp = mnuHelp.add(new JMenuItem(indexMS, indexMM.charAt(0) ));
    muiHelp.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_H, InputEvent.CTRL_MASK ));
    muiTips = mnuHelp.add(new JMenuItem(tipsMS, tipsMM.charAt(0)));
    mnuHelp.addSeparator();
    muiAbout = mnuHelp.add(new JMenuItem(aboutMS, aboutMM.charAt(0)));
    // Add all menus to the menu
    this.add(mnuProject);
    // Menus appear in this order, with Demonstration before Window, regardless of the order in
    // which they were built.
    this.add(mnuModify);
    this.add(mnuView);
    this.add(mnuDemo);
    this.add(mnuWindow);
    this.add(mnuHelp);
    // Enable and disable appropriate menu items
    muiOpenProject.setEnabled(true);
    muiSaveProject.setEnabled(false);
    muiSaveProjectAs.setEnabled(false);
    muiCloseProject.setEnabled(false);
    muiSelectAll.setEnabled(false);
    muiDelete.setEnabled(false);
    muiAlgorithm.setEnabled(false);
    muiStart.setEnabled(false);
    muiPause.setEnabled(false);
    muiStop.setEnabled(false);
    muiStatistics.setEnabled(false);
    muiTile.setEnabled(false);
    muiCascade.setEnabled(false);
    muiJPEG.setEnabled(false);

    // Add inner classes as listeners for the menu items
    ActionListener alrNewProject = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.newProject();
	}
    };
    muiNewProject.addActionListener(alrNewProject);

    ActionListener alrOpenProject = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  // Passes null, whereas recent-project items pass their stored location.
	  mainFrame.openProject(null);
	}
    };
    muiOpenProject.addActionListener(alrOpenProject);

    ActionListener alrSaveProject = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  // The flag is false for save and true for save as.
	  mainFrame.saveProject(false);
	}
    };
    muiSaveProject.addActionListener(alrSaveProject);

    ActionListener alrSaveProjectAs = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.saveProject(true);
	}
    };
    muiSaveProjectAs.addActionListener(alrSaveProjectAs);

    ActionListener alrCloseProject = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.closeProject();
	}
    };
    muiCloseProject.addActionListener(alrCloseProject);

    ActionListener alrJPEG = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.saveJPEG();
	}
    };
    muiJPEG.addActionListener(alrJPEG);

    ActionListener alrQuit = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.quit();
	}
    };
    muiQuit.addActionListener(alrQuit);

    ActionListener alrPreferences = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.showOptionsDialog();
	}
    };
    muiPreferences.addActionListener(alrPreferences);

    ActionListener alrSelectAll = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.selectAll();
	}
    };
    muiSelectAll.addActionListener(alrSelectAll);

    ActionListener alrPointer = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  // If Shift was hold while clicking,
	  // then don't change to default mode.
	  boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	  mainFrame.useTool(GraphicsControl.POINTER, shiftPressed); // pointer tool
	}
    };
    muiPointer.addActionListener(alrPointer);

    ActionListener alrNode = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  // If Shift was hold while clicking,
	  // then don't change to default mode.
	  boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	  mainFrame.useTool(GraphicsControl.NODE, shiftPressed); // node tool
	}
    };
    muiNode.addActionListener(alrNode);

    ActionListener alrLine = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  // If Shift was hold while clicking,
	  // then don't change to default mode.
	  boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	  mainFrame.useTool(GraphicsControl.LINE, shiftPressed); // line tool
	}
    };
    muiLine.addActionListener(alrLine);

    ActionListener alrDirLine = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  // If Shift was hold while clicking,
	  // then don't change to default mode.
	  boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	  // Tool codes must match those in toolSelected: pointer 1, node 2, line 3, erazor 4, directed
	  // line 5. Directed line is 5 even though it sits before erazor in the menu.
	  mainFrame.useTool(GraphicsControl.DIRECTED_LINE, shiftPressed); // directed line tool
	}
    };
    muiDirLine.addActionListener(alrDirLine);

    ActionListener alrErazor = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  // If Shift was hold while clicking,
	  // then don't change to default mode.
	  boolean shiftPressed = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
	  mainFrame.useTool(GraphicsControl.DELETE, shiftPressed); // erazor tool
	}
    };
    muiErazor.addActionListener(alrErazor);

    ActionListener alrAlgorithm = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.chooseAlgorithm();
	}
    };
    muiAlgorithm.addActionListener(alrAlgorithm);

    ActionListener alrStart = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.startDemonstration();
	}
    };
    muiStart.addActionListener(alrStart);

    ActionListener alrStop = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.stopDemonstration();
	}
    };
    muiStop.addActionListener(alrStop);

    ActionListener alrPause = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
		mainFrame.pauseDemonstration();
	}
    };
    muiPause.addActionListener(alrPause);

    ActionListener alrStatistics = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mainFrame.showStatistics();
      }
    };
    muiStatistics.addActionListener(alrStatistics);
    
    ActionListener alrProperties = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  // A JCheckBoxMenuItem has already toggled when its action fires, so isSelected returns the
	  // new state. The grid listener relies on the same behaviour.
	  mainFrame.showObjectInspector( muiProperties.isSelected() );
	}
    };
    muiProperties.addActionListener(alrProperties);

    ActionListener alrGrid = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.showGrid(muiGrid.isSelected());
	}
    };
    muiGrid.addActionListener(alrGrid);

    ActionListener alrZoomin = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.zoomIn();
	}
    };
    muiZoomin.addActionListener(alrZoomin);

    ActionListener alrZoomout = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.zoomOut();
	}
    };
    muiZoomout.addActionListener(alrZoomout);

    ActionListener alrTile = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.tile();
	}
    };
    muiTile.addActionListener(alrTile);

    ActionListener alrCascade = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.cascade();
	}
    };
    muiCascade.addActionListener(alrCascade);

    ActionListener alrDelete = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.deleteSelection();
	}
    };
    muiDelete.addActionListener(alrDelete);

    ActionListener alrHelp = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.help(0); // help index
	}
    };
    muiHelp.addActionListener(alrHelp);

    ActionListener alrTips = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.help(1); // tips
	}
    };
    muiTips.addActionListener(alrTips);

    ActionListener alrAbout = new ActionListener(){
	public void actionPerformed(ActionEvent e) {
	  mainFrame.showInfo();
	}
    };
    muiAbout.addActionListener(alrAbout);
	
    // rebuild menu with last files
    rebuildLastFilesMenu();   
    }
    
  /**
   * Selects the menu item of the given tool.
   */
  public void toolSelected(int tool, boolean sticky) {
    // The codes follow the numbering used with useTool in the menu listeners. The pointer is
    // selected without the sticky flag. Any unknown code returns the group to its default button,
    // the pointer.
    switch (tool) {
      case GraphicsControl.POINTER: // pointer tool
        toolsMenuGroup.selectButton(muiPointer);
        break;
      case GraphicsControl.NODE: // node tool
        toolsMenuGroup.selectButton(muiNode, sticky);
        break;
      case GraphicsControl.LINE: // line tool
        toolsMenuGroup.selectButton(muiLine, sticky);
        break;
      case GraphicsControl.DELETE: // erazor tool
        toolsMenuGroup.selectButton(muiErazor, sticky);
        break;
      case GraphicsControl.DIRECTED_LINE: // directed line tool
        toolsMenuGroup.selectButton(muiDirLine, sticky);
        break;
      default:
        toolsMenuGroup.revertToDefaultButton();
    }
  }
  
  /**
   * Returns the menu button group for the tools.
   */ 
  public ToggleButtonGroup getToolsMenuGroup() { return toolsMenuGroup; }

	
  /**
   * Enables/Disables the "Select All", "Zoom In", "Zoom Out" and
   * JPEG export menu items when the state of the internal frame has changed.
   * A code of 0 disables them, any other code enables them.
   * @param code Same as in SystemFrame.
   * @see fdda.dialog.swing.SystemFrame
   */
  public void setSystemFrameMEntrys (int code) {
	muiSelectAll.setEnabled(code != 0);
	muiZoomin.setEnabled(code != 0);
	muiZoomout.setEnabled(code != 0);
	muiJPEG.setEnabled(code != 0);
  }
  
  /**
   * Sets the selection status of the "object inspector" item.
   * @param status Value of the selection status of the "object inspector" item.
   * @see fdda.dialog.swing.MainFrame
   */
  public void setOInspectorMEntry (boolean status) {
	muiProperties.setSelected(status);
  }
	
	/**
	 * Sets the selection status of the "show grid" item.
 	 */
	public void setGridMEntry (boolean status) {
	  muiGrid.setSelected(status);
	}
  
  /**
   * Callback to reflect the state of the demonstration
   * described by a fdda.core.projects.Project in the 
   * MenuBar. Toggles the pause item depending on the given
   * value.
   * @param pause A value of true means that the demonstration
   * 			  must have been paused, the menu needs to reflect
   * 			  this.
   */
  public void demoPaused (boolean pause) {
  	// Only the check state changes here. Whether the item is enabled is decided by
  	// projectStateChanged and activeProjectChanged.
  	muiPause.setSelected(pause);    	
  }
  
	
  /**
   * @see MenuBar#rebuildLastFilesMenu()
   */
  private void addLastProjectItem(ProjectInformation info, int count) {
  	// get the information to display
  	String location = info.getLocation();
  	// The label is the number, a space and the name; for example, 2 and a name graph give "2
  	// graph". The location is kept only for the listener.
  	String name		= info.getName();
  	
  	// add to menu
  	JMenuItem muiLastProject = new JMenuItem(count + " " + name);
  	// The mnemonic is the first digit of the number. With LAST_PROJECTS_COUNT at 4, each entry
  	// gets its own digit. Above 9, entries 10 and up would share mnemonic 1.
  	muiLastProject.setMnemonic((count + "").charAt(0));
  	mnuProject.add(muiLastProject);
  	
  	// add inner class as listener
  	muiLastProject.addActionListener(new LastProjectListener(location, frame));
  }
    
  
/**
   * Rebuilds the file menu to display the recently saved/loaded files.
   * The maximum number of files displayed in the menu is described by
   * the static field LAST_PROJECTS_COUNT which is initialized by 4.
   *
   * @see MenuBar#LAST_PROJECTS_COUNT
   */
  public void rebuildLastFilesMenu() {
  	// delete all items below "quit" in the projects menu
  	int i = 0;
  	// Find quit in the project menu, because everything after it is the recent-project section.
  	// The loop depends on muiQuit being in mnuProject. Separators come back from getItem as null
  	// and are simply stepped over.
  	boolean found = false;
  	while (!found) {
  		JMenuItem item = mnuProject.getItem(i);
  		if (item == muiQuit)
  			found = true;
  		else
  			i++;
  	}
  	// Remove items after quit until quit is the last item again, and this takes the old separator
  	// too. For example, New, Open, Save, Save as, Close, separator and Quit put quit at index 6.
  	// With a separator and two recent entries the count is 10, so index 7 is removed three times
  	// until the count is 7.
  	while (i != mnuProject.getItemCount() - 1)
  		mnuProject.remove(i + 1);
   	
   	// retrieve the most recently loaded and saved projects
  	ProjectInformation[] pLoad = null;
  	ProjectInformation [] pSave = null;
  	
	// find out project writer used and get information about the most recently
	// saved projects
	String key = Preferences.userRoot().node("fdda/plugins").get("currentProjectWriter",
			 			  "fdda.plugins.xmlwriter.ProjectWriter");
		
	// The preference falls back to the XML writer class name when it is unset. An empty stored
	// value skips the lookup altogether.
	if (key != null && !key.equals("")) {
	  // The key is a class name resolved through ObjectCache. Lookup and cast failures are only
	  // logged, so a bad plugin setting leaves pSave null and yields no saved entries rather than
	  // stopping the menu build.
	  try {
		// retrieve the writer
		SystemWriter projectWriter = (SystemWriter)ObjectCache.getInstance().getObject(key);
		pSave = projectWriter.getLastSavedProjectsInformation();
								
	  } catch (ClassNotFoundException cnfe) {
		Logging.exceptionCaught(cnfe);
		} catch (InstantiationException ie) {
		  Logging.exceptionCaught(ie);
		} catch (IllegalAccessException iae) {
		  Logging.exceptionCaught(iae);
		} catch (ClassCastException ce) {
		  Logging.exceptionCaught(ce);
		}
	  }
	
	// find out project reader used and get information about the most recently
	// loaded projects
	key = Preferences.userRoot().node("fdda/plugins").get("currentProjectReader", "fdda.plugins.xmlreader.ProjectReader");
  
	if (key != null && !key.equals("")) {
	  // Same handling as for the writer: any failure leaves pLoad null, which is treated below as
	  // an empty list.
	  try {
		// retrieve the reader
		SystemReader projectReader = (SystemReader)ObjectCache.getInstance().getObject(key);
		pLoad = projectReader.getLastLoadedProjectsInformation();  		

	  } catch (ClassNotFoundException cnfe) {
		Logging.exceptionCaught(cnfe);
		} catch (InstantiationException ie) {
		  Logging.exceptionCaught(ie);
		} catch (IllegalAccessException iae) {
		  Logging.exceptionCaught(iae);
		} catch (ClassCastException ce) {
		  Logging.exceptionCaught(ce);
		}
	  }	

  	// treat missing information as empty lists
  	if (pSave == null) pSave = new ProjectInformation[0];
  	if (pLoad == null) pLoad = new ProjectInformation[0];
		
  	// check if there are any items to display
  	if (pSave.length > 0 || pLoad.length > 0)
  		mnuProject.addSeparator();
  		  	
  	// display the most recently loaded or saved projects in the menu
  	HashSet hset = new HashSet();
  	// A separator was added above only when at least one list had entries. The first entry taken
  	// can never be a duplicate, so that separator is always followed by at least one item.
  	int p1 = 0;
  	int p2 = 0;
  	int count = 0;
  	while (p1 < pSave.length &&
  		   p2 < pLoad.length &&
  		   count < LAST_PROJECTS_COUNT) {
  		// Merge the saved and loaded lists while both have entries and fewer than
  		// LAST_PROJECTS_COUNT items are shown. The result is newest first only if both arrays
  		// already come ordered newest first. When processing times are equal, the saved entry is
  		// taken first.
  		ProjectInformation p;	
  		
   		// check if p1 or p2 point to the more recent project
   		// and continue with that one
   		if (pSave[p1].getProcessingTime().compareTo(pLoad[p2].getProcessingTime()) < 0)
  			p = pLoad[p2++];
  		else
  			p = pSave[p1++];
  		  		
  		// get the information to display 
  		String location = p.getLocation();
  		
  		// check if project has been loaded or saved previously, if not
  		// add it to the display
  		if (!hset.contains(location)) {
  			// Locations are deduplicated across both lists, so a project that was both saved and
  			// loaded appears once. count only grows for items actually shown, which keeps the
  			// numbers 1 to 4 without gaps.
  			hset.add(location);
  			count++;
  			addLastProjectItem(p, count);
  			   		
  		}
  	}
  	  	
  	// we reached the end of one list, continue
  	// taking elements from the other until we're finished
  	ProjectInformation[] p = null;
  	int pointer = 0;
	// If the merge stopped because one array ran out, the other array supplies the rest. If pSave
	// is used up, pLoad is taken even when it is also exhausted. If the merge stopped at the
	// limit, the loop below adds nothing.
	if (p1 < pSave.length) {
		p = pSave;
		pointer = p1;
	}
	else {
		p = pLoad;
		pointer = p2;
	}

	// now only one list is left
	while (pointer < p.length && count < LAST_PROJECTS_COUNT) {
	  ProjectInformation info = p[pointer++];
	  
	  // get the location of the project
	  String location	= info.getLocation();
	  	  
	  if (!hset.contains(location)) {
	  	hset.add(location);
	  	count++;
	  	addLastProjectItem(info, count);
  }
	}
  }
  
  /**
   * This method enables/disables the delete menu item if the Selection
   * interface fires SelectionEvents.
   * <p>
   * The active project is taken from the project manager so that deletion
   * is only enabled while the active project is in modelling state.
   * @param e Holding a reference to the selection of the graphical
   * 		      components in the active project
   */
  public void selectionChanged(SelectionEvent e) {
  	// get the active project
  	Project project = Core.getProjectManager().getActiveProject();
	// Deletion is allowed only when there is an active project and it is in state 1, the modelling
	// state as used by projectStateChanged.
	boolean modellingEnabled = (((project != null) && (project.getState() == Project.STATE_MOD)));
  	
  	// get an iterator over the selected components
  	currentSelection = theSelection.getSelectionIterator();
    // A single selected component takes precedence over the iterator. If nothing is selected,
    // delete is disabled even in modelling state.
    if (theSelection.getSelectedComponent() != null)
      // one chosen component,
      // enable deletion if not in demo mode
      muiDelete.setEnabled(modellingEnabled);       
    else if(!currentSelection.hasNext())
        muiDelete.setEnabled(false);
    else {
      // a list of components is selected, enable deletion
      // if the current mode is "modelling"
      muiDelete.setEnabled(modellingEnabled);
    }
  }

  /**
   * Projectlistener, enables/disables some menu items.
   *
   */
  public void projectOpened(ProjectEvent e) {
  	  // Statistics stay disabled for a newly opened project. activeProjectChanged and
  	  // projectStateChanged enable them once wasDemonstrated reports true.
  	  muiSaveProject.setEnabled(true);
      muiSaveProjectAs.setEnabled(true);
      muiCloseProject.setEnabled(true);
      muiSelectAll.setEnabled(true);
      muiZoomin.setEnabled(true);
      muiZoomout.setEnabled(true);
      muiTile.setEnabled(true);
      muiCascade.setEnabled(true);
      muiStart.setEnabled(true);
      muiStatistics.setEnabled(false);
      muiAlgorithm.setEnabled(true);
    }

  /**
   * @see fdda.core.projects.ProjectListener#activeProjectChanged(fdda.core.projects.ProjectEvent)
   * @param e the reference to the source indicating the project which
   * 		       has become active.
   */
  public void activeProjectChanged (ProjectEvent e) {
	// get the demo project state of the manager
	if (Core.getProjectManager().isInDemoState()) {	  	
	  // the state has changed, update menu items
	  // depending on project state
	  if ( ((Project)(e.getSource())).getState() == Project.STATE_DEMONSTRATION ) {
			// This branch runs only while the manager is in demo state. State 2 disables modelling
			// and enables pause and stop. Any other state restores modelling and disables pause
			// and stop.
			muiPause.setEnabled(true);
			muiStop.setEnabled(true);
			setModellingEnabled(false);
	  } else {
			muiStop.setEnabled(false);
			muiPause.setEnabled(false);
			setModellingEnabled(true);
		}
	  }
	// enable/disable statistics menu
	muiStatistics.setEnabled(Core.getDemonstration().wasDemonstrated((Project) e.getSource())); 
	}

  /**
   * @see fdda.core.projects.ProjectListener#projectClosed(fdda.core.projects.ProjectEvent)
   */
  public void projectClosed (ProjectEvent e) {
	// check if all projects are closed
	// if so, disable the other menu commands.
	if (Core.getProjectManager().getNrOfProjects() ==  0) {
	  // This runs only after the last project is closed. While projects remain, the items keep
	  // their state.
	  muiSaveProject.setEnabled(false);
	  muiSaveProjectAs.setEnabled(false);
	  muiCloseProject.setEnabled(false);
	  muiSelectAll.setEnabled(false);
	  muiZoomin.setEnabled(false);
	  muiZoomout.setEnabled(false);
	  muiTile.setEnabled(false);
	  muiCascade.setEnabled(false);
	  muiStart.setEnabled(false);
	  muiStatistics.setEnabled(false);
	  muiAlgorithm.setEnabled(false);
	  }
	}
 
  /**
   * Reacts to a state change of the event's project, but statistics are checked against the active
   * project, which may be a different one.
   */
  public void projectStateChanged (ProjectEvent e) {
  	// get the state of the project
  	boolean model = ( ((Project)e.getSource()).getState() == Project.STATE_MOD );

	// enable/disable menu items depending on whether
	// the project is in modelling state
	setModellingEnabled(model);
	// Start is enabled only in modelling, and stop and pause only outside it, so the two groups
	// are never usable together.
	muiStart.setEnabled(model);
	muiStop.setEnabled(!model);
	muiPause.setEnabled(!model);
	// Returning to modelling clears the pause check, so the next demonstration starts with the
	// item unchecked.
	if (model) muiPause.setSelected(false);
	
	// do the same for the statistics menu item
	muiStatistics.setEnabled(Core.getDemonstration().wasDemonstrated(Core.getProjectManager().getActiveProject())); 
  }
  
	/**
	 * @see fdda.core.projects.ProjectListener#projectNameChanged(fdda.core.projects.ProjectEvent)
	 */
  public void projectNameChanged (ProjectEvent e) {
  	// nothing to do yet
  }

  // --------------------
  // Private helpers

  /**
   * Use this method if you want to enable or disable
   * the menu items that are related to the modelling
   * project state
   */
  private void setModellingEnabled(boolean model) {
  	if (model) {
  		muiPointer.setEnabled(true);
	  	muiNode.setEnabled(true);
	  	muiLine.setEnabled(true);
	  	muiDirLine.setEnabled(true);
	  	muiErazor.setEnabled(true);
	  	muiDelete.setEnabled(true);
	  	muiAlgorithm.setEnabled(true);	  	
  	} else {
	  	// goto pointer tool
		frame.useTool(GraphicsControl.POINTER, false);
		// modify menu items
		muiDelete.setEnabled(false);
	  	// The pointer was selected above, before the other tool items are disabled, so the active
	  	// tool is never a disabled one. The pointer stays enabled in both branches.
	  	muiPointer.setEnabled(true);
	  	muiNode.setEnabled(false);
	  	muiLine.setEnabled(false);
	  	muiDirLine.setEnabled(false);
	  	muiErazor.setEnabled(false);
	  	muiAlgorithm.setEnabled(false);
  		}
  	}
	
  /**
   * Loads the localized menu bar strings.
   */ 
  private void loadLocalizedStrings() {
	// new instance of the class for resources
	Class c = (menuBarClass != null) ? menuBarClass :
								   	   (menuBarClass = fdda.dialog.swing.MenuBar.class);
	
	// load the bundle for _this_ package
	ResourceBundle rb = Localization.getResourceBundleForPackage(c);
							 				 
	// Every lookup falls back to the English default when the bundle lacks the key.
	projectMS = Localization.getLocalizedString(rb, "projectMS", "Project");
	editMS	= Localization.getLocalizedString(rb, "editMS", "Edit");
	viewMS	= Localization.getLocalizedString(rb, "viewMS", "View");
	windowMS	= Localization.getLocalizedString(rb, "windowMS", "Window");
	demoMS	= Localization.getLocalizedString(rb, "demoMS", "Demonstration");
	helpMS	= Localization.getLocalizedString(rb, "helpMS", "Help");
	projectMM	= Localization.getLocalizedString(rb, "projectMM", "P");
	editMM	= Localization.getLocalizedString(rb, "editMM", "E");
	viewMM	= Localization.getLocalizedString(rb, "viewMM", "V");
	windowMM	= Localization.getLocalizedString(rb, "windowMM", "W");
	demoMM	= Localization.getLocalizedString(rb, "demoMM", "D");
	helpMM	= Localization.getLocalizedString(rb, "helpMM", "H");
	
	newProjectMS	= Localization.getLocalizedString(rb, "newProjectMS", "New");
	openProjectMS	= Localization.getLocalizedString(rb, "openProjectMS", "Open...");
	saveProjectMS	= Localization.getLocalizedString(rb, "saveProjectMS", "Save");
	saveProjectAsMS	= Localization.getLocalizedString(rb, "saveProjectAsMS", "Save as...");
	closeProjectMS	= Localization.getLocalizedString(rb, "closeProjectMS", "Close");
	quitMS			= Localization.getLocalizedString(rb, "quitMS", "Quit");
	newProjectMM	= Localization.getLocalizedString(rb, "newProjectMM", "N");
	openProjectMM	= Localization.getLocalizedString(rb, "openProjectMM", "O");
	saveProjectMM	= Localization.getLocalizedString(rb, "saveProjectMM", "S");
	saveProjectAsMM	= Localization.getLocalizedString(rb, "saveProjectAsMM", "A");
	closeProjectMM	= Localization.getLocalizedString(rb, "closeProjectMM", "C");
	quitMM			= Localization.getLocalizedString(rb, "quitMM", "Q");

	deleteMM		= Localization.getLocalizedString(rb, "deleteMM", "T");
	pointerMM		= Localization.getLocalizedString(rb, "pointerMM", "S");	
	nodeMM			= Localization.getLocalizedString(rb, "nodeMM", "N");	
	lineMM			= Localization.getLocalizedString(rb, "lineMM", "L");	
	dirLineMM		= Localization.getLocalizedString(rb, "dirLineMM", "D");	
	erazorMM		= Localization.getLocalizedString(rb, "erazorMM", "E");
	selectAllMM		= Localization.getLocalizedString(rb, "selectAllMM", "S");
	optionsMM		= Localization.getLocalizedString(rb, "optionsMM", "O");
	
	deleteMS		= Localization.getLocalizedString(rb, "deleteMS", "Delete");
	pointerMS		= Localization.getLocalizedString(rb, "pointerMS", "Select");	
	nodeMS			= Localization.getLocalizedString(rb, "nodeMS", "Node");	
	lineMS			= Localization.getLocalizedString(rb, "lineMS", "Line");	
	dirLineMS		= Localization.getLocalizedString(rb, "dirLineMS", "Directed line");	
	erazorMS		= Localization.getLocalizedString(rb, "erazorMS", "Erazor");
	selectAllMS		= Localization.getLocalizedString(rb, "selectAllMS", "Select all");
	optionsMS		= Localization.getLocalizedString(rb, "optionsMS", "Options...");
	
	zoomInMS		= Localization.getLocalizedString(rb, "zoomInMS", "Zoom in");
	zoomOutMS		= Localization.getLocalizedString(rb, "zoomOutMS", "Zoom out");
	propertiesMS	= Localization.getLocalizedString(rb, "propertiesMS", "Property editor");
	gridMS			= Localization.getLocalizedString(rb, "gridMS", "Show grid");
	
	zoomInMM		= Localization.getLocalizedString(rb, "zoomInMM", "Z");
	zoomOutMM		= Localization.getLocalizedString(rb, "zoomOutMM", "O");
	// Looked up under the key popertiesMM, so a bundle entry only takes effect under that exact
	// key.
	propertiesMM	= Localization.getLocalizedString(rb, "popertiesMM", "P");
	gridMM			= Localization.getLocalizedString(rb, "gridMM", "G");
	
	algorithmMS		= Localization.getLocalizedString(rb, "algorithmMS", "Algorithm...");
	startMS			= Localization.getLocalizedString(rb, "startMS", "Start");
	pauseMS			= Localization.getLocalizedString(rb, "pauseMS", "Pause");
	stopMS			= Localization.getLocalizedString(rb, "stopMS", "Stop");
	statsMS			= Localization.getLocalizedString(rb, "statsMS", "Statistics...");
		
	algorithmMM		= Localization.getLocalizedString(rb, "algorithmMM", "A");
	startMM			= Localization.getLocalizedString(rb, "startMM", "S");
	pauseMM			= Localization.getLocalizedString(rb, "pauseMM", "P");
	stopMM			= Localization.getLocalizedString(rb, "stopMM", "S");
	statsMM			= Localization.getLocalizedString(rb, "statsMM", "T");
	
	tileMS		= Localization.getLocalizedString(rb, "tileMS", "Tile");
	cascadeMS	= Localization.getLocalizedString(rb, "cascadeMS", "Cascade");
	jpegMS		= Localization.getLocalizedString(rb, "jpegMS", "Export as JPEG...");
	
	tileMM		= Localization.getLocalizedString(rb, "tileMM", "T");
	// Looked up under the key cascaseMM, so a bundle entry only takes effect under that exact key.
	cascadeMM	= Localization.getLocalizedString(rb, "cascaseMM", "C");
	jpegMM		= Localization.getLocalizedString(rb, "jpegMM", "J");
	
	indexMS			= Localization.getLocalizedString(rb, "indexMS", "Contents");
	aboutMS			= Localization.getLocalizedString(rb, "aboutMS", "About...");
	indexMM			= Localization.getLocalizedString(rb, "indexMM", "C");
	aboutMM			= Localization.getLocalizedString(rb, "aboutMM", "A");
	tipsMS			= Localization.getLocalizedString(rb, "tipsMS", "Tips");
	tipsMM			= Localization.getLocalizedString(rb, "tipsMM", "T");
	
	// This is set last, so if any lookup throws, the next MenuBar constructed tries loading again.
	localized = true;
  }
  
  // -------------
  // Opens a recently used project when its menu item is chosen

  class LastProjectListener implements ActionListener {
  	/**
  	 * Each recent-project item gets its own listener holding the location read when the menu was
  	 * built. rebuildLastFilesMenu replaces items and listeners together.
  	 */
  	private String location = null;
  	private MainFrame frame = null;
  	
  	public LastProjectListener(String location,
	  						   MainFrame frame) {
	  this.location = location;
	  this.frame = frame;
  	}
  	
  	 public void actionPerformed(ActionEvent e) {
	   frame.openProject(location);
	 }
  }
  
	// -------------
	// We need this class object
	// to localize the menu strings

	static Class menuBarClass;
}
