package fdda.core.projects;

/**
 * This is an Adapter for ProjectListeners. If you need only some methods
 * from ProjectListeners, then create a subclass of ProjectAdapter and
 * overwrite those methods only.
 */

public class ProjectAdapter implements ProjectListener
{
  /**
   * This method is called when a new project has been opened.
   */
  public void projectOpened(ProjectEvent e)
  {
  }

  /**
   * This method is called when a project was closed.
   */
  public void projectClosed(ProjectEvent e)
  {
  }

  /**
   * This method is called when the user has selected another
   * active Project.
   */
  public void activeProjectChanged(ProjectEvent e)
  {
  }

  /**
   * This method is called when the state has been changed
   * (see Project.STATE_*)
   */
  public void projectStateChanged(ProjectEvent e)
  {
  }

  /**
   * This method is called when the project name has been changed.
   */
  public void projectNameChanged(ProjectEvent e)
  {
  }
}
