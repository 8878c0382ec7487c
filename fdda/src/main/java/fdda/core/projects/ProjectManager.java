package fdda.core.projects;

import java.util.Iterator;

/**
 * Manages all opened Projects.
 */

public interface ProjectManager
{
  /**
   * Create a new Project.
   */
  public Project newProject();

  /**
   * Opens the project stored at location.
   */
  public Project openProject(String location);

  /**
   * Saves a project, interactive or not.
   * @param p the Project to save
   * @param interactive should the user be ask for location and modelName?
   */
  public void saveProject(Project p, boolean interactive);

  /**
   * Closes a project.
   * @param p the project to close
   * @return false, if the Project couldn't have been saved.
   */
  public boolean closeProject(Project p);

  /**
   * Closes all projects.
   * @return false, if any Project couldn't have been saved.
   * Note: If the method fails, then SOME(!) projects may have
   * been closed anyway (they could have been saved...)
   */
  public boolean closeAll();

  /**
   * Change the name of a project.
   */
  public void changeProjectName(Project p, String name);

  /**
   * The algorithm dialog reads and changes the project returned here, so a project must be active
   * before that dialog opens.
   */
  public Project getActiveProject();
  public void setActiveProject(Project p);

  public int getNrOfProjects();

  /**
   * Get an Iterator over all Projects.
   */
  public Iterator projects();

  /**
   * These switch between the two Project.STATE_* values, and listeners are told through
   * projectStateChanged.
   */
  public void setModState();
  public boolean isInDemoState();
  public void setDemoStateForActiveProject();


  // event methods
  public void addProjectListener(ProjectListener p);
  /**
   * Registered listeners receive the ProjectEvents for opening, closing, activation, state and
   * name changes.
   */
  public void removeProjectListener(ProjectListener p);
};
