package fdda.core.projects;

import java.util.EventObject;

/**
 * The Event for ProjectListeners. You need the reference to
 * the Project object with this Event. The stored object may
 * be also null (this means: no active project).
 */
public class ProjectEvent extends EventObject
{
  // the source is a Project, but it may be also null !
  public ProjectEvent(Object source)
  {
    // The project is kept as the event source and is read back with getSource().
    super(source);
  }
};
