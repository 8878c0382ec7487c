/*
 * Keeps the application's Window menu in step with the project frames that are open, and keeps the
 * main frame's title in step with the projects. Callers register each frame with addProjectFrame
 * and unregister it with deleteProjectFrame. Both keep two shared structures consistent, an
 * ordered list of menu entries and a map from project to its frames, and then rebuild the menu. As
 * a project listener it renames, refreshes or disposes frames when projects change. The menu is
 * only rebuilt after setWindowMenu has supplied it, and mainFrame must be set before any project
 * event arrives.
 */
package fdda.dialog.swing;

import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.core.projects.ProjectAdapter;
import fdda.core.projects.ProjectEvent;
import fdda.utils.Localization;
import fdda.utils.Logging;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class WindowManager
extends ProjectAdapter
{
  /**
   * Created on the first getInstance call; that same call registers the manager with the project
   * manager.
   */
  private static WindowManager theInstance=null;
  /**
   * FrameMenu entries in registration order; this order is the order of the items in the rebuilt
   * menu.
   */
  private Vector frames;
  private MainFrame mainFrame = null;

  /**
   * Only menu items after the first windowItemCount are owned and regenerated here; the leading
   * fixed items are never touched.
   */
  private JMenu windowMenu=null;
  private int windowItemCount;
  /**
   * Maps each Project to a HashSet of its open frames. A project's key is removed once its set
   * becomes empty.
   */
  private HashMap projectFrameList;

  public static WindowManager getInstance()
  {
    if (theInstance==null) theInstance=new WindowManager();
    return theInstance;
  }

  /**
   * Picks a title that no other project's frame uses, shows it on the frame and on a bold menu
   * item, and makes a click on that item restore and select the frame.
   */
  public void addProjectFrame(final SystemFrame newFrame, String frameName,Project project)
  {
    String title=getUniqueProjectTitle(project,frameName);
    newFrame.setTitle(title);

    JMenuItem mnuProjectItem=new JMenuItem(title);
    Font font=mnuProjectItem.getFont();
    mnuProjectItem.setFont(new Font(font.getFamily(),Font.BOLD,font.getSize()));
		final SystemFrame actFrame=newFrame;
    mnuProjectItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { activateFrame(actFrame); }
    });
    // The frame is passed as both frame and projectFrame, so rebuildWindowMenu groups the entry
    // under itself.
    frames.add(new FrameMenu(newFrame,newFrame,project,title,mnuProjectItem,FrameMenu.PROJECT));

    HashSet frameSet=null;
    if (projectFrameList.containsKey(project)) frameSet=(HashSet)projectFrameList.get(project);
    else
    {
      frameSet=new HashSet(15);
      projectFrameList.put(project,frameSet);
    }
    frameSet.add(newFrame);

    rebuildWindowMenu();
  }

  /**
   * The index only advances when nothing was removed, so two matching entries next to each other
   * are both removed.
   */
  public void deleteProjectFrame(SystemFrame projectFrame,Project project)
  {
    int i=0;
    while (i<frames.size())
    {
      FrameMenu curFM=(FrameMenu)frames.elementAt(i);
      if (curFM.getProjectFrame()==projectFrame)
        frames.remove(i);
      else i++;
    }

    // Dropping the empty set lets the containsKey checks in setProjectName and closeProjectFrames
    // treat the project as having no frames.
    HashSet frameSet=(HashSet)projectFrameList.get(project);
    frameSet.remove(projectFrame);
    if (frameSet.isEmpty()) projectFrameList.remove(project);

    rebuildWindowMenu();
  }

  /**
   * Menu operations before this call are no-ops, because rebuildWindowMenu returns while
   * windowMenu is null.
   */
  public void setWindowMenu(JMenu windowMenu,int windowItemCount)
  {
    this.windowMenu=windowMenu;
    this.windowItemCount=windowItemCount;
  }

  public void setMainFrame(MainFrame mainFrame)
  { this.mainFrame = mainFrame; }

  public JFrame getMainFrame()
  { return mainFrame; }

  /**
   * The event source is the newly active project, and the title becomes "FDDA - " plus its name.
   */
  public void activeProjectChanged(ProjectEvent e)
  {
    mainFrame.setTitle(new StringBuffer("FDDA - ").
                       append(((Project)(e.getSource())).getName()).toString());
  }

  public void projectNameChanged(ProjectEvent e)
  {
    Project p=(Project)e.getSource();

    setProjectName(p,p.getName());

    // Frame titles change for any renamed project, but the main title only changes when the
    // renamed project is the active one.
    if (p==Core.getProjectManager().getActiveProject())
      mainFrame.setTitle(new StringBuffer("FDDA - ").
                         append(p.getName()).toString());
  }

  public void projectStateChanged(ProjectEvent e)
  {
    mainFrame.refreshMDI();
  }

  public void projectClosed(ProjectEvent e)
  {
    // Disposing happens first, then the title falls back to the localized "no project" text, but
    // only once the project manager reports zero projects.
    closeProjectFrames((Project)e.getSource());

    String noProject=Localization.getLocalizedString(getClass(),"no_project","no project");
    if (Core.getProjectManager().getNrOfProjects()==0)
      mainFrame.setTitle(new StringBuffer("FDDA - <").
                         append(noProject).
                         append(">").toString());
  }

  private void closeProjectFrames(Project project)
  {
    HashSet frameSet=(HashSet)projectFrameList.get(project);

    if (projectFrameList.containsKey(project))
    {
      // Copying to an array means the loop never iterates the live set while frames are being
      // disposed.
      SystemFrame[] frames=(SystemFrame[])frameSet.toArray(new SystemFrame[frameSet.size()]);
      for (int i=0;i<frames.length;i++)
        frames[i].dispose();
    }
  }

  protected WindowManager()
  {
    frames=new Vector();
    projectFrameList=new HashMap(10);

    // From here on the manager receives every project event, so mainFrame must be set before the
    // first event.
    Core.getProjectManager().addProjectListener(this);
  }

  private void rebuildWindowMenu()
  {
    if (windowMenu==null) return;

    // delete old menu items
    for (int i=windowMenu.getItemCount()-1;i>=windowItemCount;i--)
      windowMenu.remove(i);

    // build new
    SystemFrame oldProject=null;
    // A separator goes before each run of entries that share a projectFrame. With frames A, A, B,
    // the result is a separator, A, A, a separator, B.
    for (int i=0;i<frames.size() ;i++)
    {
      FrameMenu curFM=(FrameMenu)frames.elementAt(i);
      if (curFM.getProjectFrame()!=oldProject)
      {
        oldProject=curFM.getProjectFrame();
        windowMenu.addSeparator();
      }
      windowMenu.add(curFM.getMenuItem());
    }
  }

  private void setProjectName(Project project,String name)
  {
    // A project with no registered frames has nothing to rename.
    if (!projectFrameList.containsKey(project)) return;

    String title=getUniqueProjectTitle(project,name);

    // Refresh menu items
    for (int i=0;i<frames.size();i++)
    {
      FrameMenu curFM=(FrameMenu)frames.elementAt(i);
      if (curFM.getProject()==project)
      {
        // A PROJECT entry takes the unique title itself. Any other entry keeps its own name and
        // gets the project title in parentheses, for example "Chart (Demo)".
        if (curFM.getFrameType()==FrameMenu.PROJECT)
        {
          curFM.setFrameName(title);
          curFM.getFrame().setTitle(title);
          curFM.getMenuItem().setText(title);
        }
        else curFM.getFrame().setTitle(new StringBuffer(curFM.getFrameName()).
                                       append(" (").append(title).append(")").toString());
      }
    }

    // Rebuild window menu
    rebuildWindowMenu();
  }

  /**
   * Rescans from the start after each clash. Entries of the same project are ignored, so a project
   * never clashes with its own title. If other projects use "Demo" and "Demo (1)", the first pass
   * gives "Demo (1)", the second gives "Demo (2)", and the third accepts it.
   */
  private String getUniqueProjectTitle(Project project,String suggestedTitle)
  {
    // generate unique project title
    boolean ok=false;
    String newTitle=suggestedTitle;
    int nameCnt=1;
    while (!ok)
    {
      ok=true;
      for (int i=0;i<frames.size() ;i++)
      {
        FrameMenu curFM=(FrameMenu)frames.elementAt(i);
        if (curFM.getFrameType()==FrameMenu.PROJECT && curFM.getProject()!=project &&
            curFM.getFrameName().equals(newTitle))
        {
          ok=false;
          newTitle=new StringBuffer(suggestedTitle).append(" (").
                   append(nameCnt).append(")").toString();
          nameCnt++;
          break;
        }
      }
    }

    return newTitle;
  }

  /**
   * The frame is de-iconified before it is selected. If a listener vetoes either change, the
   * exception is logged and the frame stays as it was.
   */
  private void activateFrame(SystemFrame frame)
  {
    try
    {
      if (frame.isIcon())
        frame.setIcon(false);
      frame.setSelected(true);
    }
    catch (PropertyVetoException pe)
    { Logging.exceptionCaught(pe); }
  }

//----- Inner classes
	private class FrameMenu
	{
		/**
		 * frame is the window that gets retitled; projectFrame is the key used for grouping and
		 * deletion.
		 */
		private SystemFrame frame;
    private SystemFrame projectFrame;

		private String frameName;

		private JMenuItem menuItem;
		private int frameType;
    private Project project;

		public FrameMenu(SystemFrame frame,SystemFrame projectFrame,Project project,String frameName,
                     JMenuItem menuItem,int frameType)
		{
			this.frame=frame;
      this.projectFrame=projectFrame;
      this.project=project;
			this.frameName=frameName;
			this.menuItem=menuItem;
			this.frameType=frameType;
		}

		public SystemFrame getFrame()
		{ return frame; }

    public Project getProject()
    { return project; }

		public SystemFrame getProjectFrame()
		{ return projectFrame; }

		public void setFrameName(String newName)
		{ this.frameName=newName; }

		public String getFrameName()
		{ return frameName; }

		public JMenuItem getMenuItem()
		{ return menuItem; }

		/**
		 * Only entries of this type count in the unique-title check and have their menu text
		 * changed on rename.
		 */
		public final static int PROJECT=1;

		public int getFrameType()
		{ return frameType; }
	}
}
