package fdda.core.projects;

import java.util.EventListener;

/**
 * Implement this interface if you want to get informed about
 * project changes.
 */
public interface ProjectListener extends EventListener
{
  /**
   * This method is called when a new project has been opened.
   */
  public void projectOpened(ProjectEvent e);

  /**
   * This method is called when a project was closed.
   */
  public void projectClosed(ProjectEvent e);

  /**
   * This method is called when the user has selected another
   * active Project.
   */
  public void activeProjectChanged(ProjectEvent e);

  /**
   * This method is called when the state has been changed
   * (see Project.STATE_*)
   */
  public void projectStateChanged(ProjectEvent e);

  /**
   * This method is called when the project name has been changed.
   */
  public void projectNameChanged(ProjectEvent e);
};
