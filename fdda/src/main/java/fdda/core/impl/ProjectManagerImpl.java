package fdda.core.impl;

import fdda.algorithm.WrongStateException;
import fdda.core.Core;
import fdda.core.demonstration.Demonstration;
import fdda.core.demonstration.Demonstrator;
import fdda.core.projects.ProjectEvent;
import fdda.core.projects.ProjectListener;
import fdda.core.projects.ProjectManager;
import fdda.graphics.ComponentFactory;
import fdda.plugins.DefaultErrorHandler;
import fdda.plugins.MissingOptionsException;
import fdda.plugins.ProjectInformation;
import fdda.plugins.SystemReader;
import fdda.plugins.SystemWriter;
import fdda.utils.Localization;
import fdda.utils.Notification;
import fdda.utils.ObjectCache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.event.EventListenerList;

/**
 * Implementation of ProjectManager.
 */
public class ProjectManagerImpl implements ProjectManager {

  /** Objects of type javax.swing.event.EventListener to notify of ProjectEvents. */
  private EventListenerList projectListeners = new EventListenerList ();

  /** The currently opened projects (as a set of type fdda.core.projects.Project). */
  private HashSet projects = new HashSet (5);

  /** The current active project. */
  private fdda.core.projects.Project activeProject;

  /**
   * Creates a new project with default values and naming. The newly created project
   * will be open, that is, added to the internal "projects" HashSet.
   * It will also be given a new GraphicalSystem.
   *
   * @return The newly created project.
   */
  public fdda.core.projects.Project newProject () {
    // The new project is added and announced but does not become the active project.
    Project project = new Project ();

    // set name to "new project"
    project.setName (Localization.getLocalizedString (getClass (), "new_project_name", "<Neues Projekt>"));

    // set a new graphical system to the project
    project.setGraphicalSystem (ComponentFactory.getInstance ().createGraphicalSystem ());

    // add the new project to this managers list of projects
    this.projects.add (project);

    // notify all listeners of this event
    fireProjectOpened (new ProjectEvent (project));

    return project;
  }


  /**
   * Opens the location from a project and creates a new project with commona
   * default values and the read system as its graphical component. The new
   * project will be added to the internal "projects" HashSet.
   *
   * @param location The location to open. If its null, the UI also can be
   *  started.
   * @return The opened project, or <code>null</code> if it couldn't be opened.
   */
  public fdda.core.projects.Project openProject (String location) {

    Project project = new Project ();

    // set a new graphical system to the project
    project.setGraphicalSystem (ComponentFactory.getInstance ().createGraphicalSystem ());

    // Only a load without errors sets this. Every other path returns null, and the project is then
    // neither added nor announced.
    boolean success = false;

    SystemReader reader = null;

    // Load current system reader
    String className = Preferences.userRoot ().node ("fdda/plugins").get ("currentProjectReader", "fdda.plugins.xmlreader.ProjectReader");
    try {
      reader = (SystemReader) ObjectCache.getInstance ().getObject (className);
    }
    catch (ClassNotFoundException exc) {
      Notification.message (Notification.M_ERROR, Notification.S_PROCESSING, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_not_found", "Plug-in-Klasse {0} wurde nicht gefunden!"), className));
    }
    catch (InstantiationException exc) {
      Notification.message (Notification.M_ERROR, Notification.S_PROCESSING, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_instantiation", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."), className));
    }
    catch (IllegalAccessException exc) {
      Notification.message (Notification.M_ERROR, Notification.S_PROCESSING, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_instantiation2", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob der Konstruktor public ist."), className));
    }
    catch (ClassCastException exc) {
      Notification.message (Notification.M_ERROR, Notification.S_PROCESSING, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_class_reader", "Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.SystemReader!"), className));
    }

    // Open the system using reader
    if (reader != null && ((location != null && reader.setSystemLocation (location)) || reader.performUI ())) {
      try {
        // Load system
        DefaultErrorHandler deh = new DefaultErrorHandler ("Laden");

        reader.loadProject (deh, project);
        
        // Print warnings
        deh.printWarnings ();

        // If we have an error, print it out
        if (deh.hadError ()) {
          deh.printErrors ();
        }
        else {
          // We are successfull
          success = true;

          // Ensure that the location is NULL
          project.setLocation (null);

          // Set project location to reader location
          ProjectInformation[] infos = reader.getLastLoadedProjectsInformation ();
          // The project only keeps a location if the current writer accepts the reader's first
          // location. Otherwise, or if the writer cannot be created (those failures are ignored),
          // the location stays null, so a later save has to ask for one.
          if (infos != null && infos.length > 0 && infos[0] != null) {

            // Instantiate current project writer
            className = Preferences.userRoot ().node ("fdda/plugins").get ("currentProjectWriter", "fdda.plugins.xmlwriter.ProjectWriter");
            try {
              SystemWriter projectWriter = (SystemWriter) ObjectCache.getInstance ().getObject (className);
              if (projectWriter.setSystemLocation (infos[0].getLocation ())) {
                project.setLocation (infos[0].getLocation ());
              }
              else {
                project.setLocation (null);
              }
            }
            catch (ClassNotFoundException exc) {
            }
            catch (InstantiationException exc) {
            }
            catch (IllegalAccessException exc) {
            }
            catch (ClassCastException exc) {
            }
          }
        }
      }
      catch (MissingOptionsException exc) {
        Notification.message (Notification.M_ERROR, Notification.S_PLUGIN, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_error", "Beim Aufruf des Plugins ist ein Fehler aufgetreten. \nFehlermeldung: {0}"), exc.getMessage ()));
      }

    }

    // Successful
    if (success) {
      // add the new project to this managers list of projects
      this.projects.add (project);

      // notify all listeners of this event
      fireProjectOpened (new ProjectEvent (project));
    }
    // We couldn't open...
    else {
      project = null;
    }

    return project;
  }


  /**
   * Saves the given project. If the <code>newName</code> flag is set, the
   * user can enter a new location where the system is saved.
   *
   * @param project The project to save.
   * @param newName Flag if the location should be changed.
   */
  public void saveProject (fdda.core.projects.Project project, boolean newName) {

    // Save old location (may be removed because we set System location to null)
    String oldLocation = project.getLocation ();

    // If user wants to save as, remove location
    if (newName) {
      project.setLocation (null);
    }

    // Get current writer
    String className = Preferences.userRoot ().node ("fdda/plugins").get ("currentProjectWriter", "fdda.plugins.xmlwriter.ProjectWriter");
    SystemWriter projectWriter = null;
    try {
      projectWriter = (SystemWriter) ObjectCache.getInstance ().getObject (className);
    }
    catch (ClassNotFoundException exc) {
      Notification.message (Notification.M_ERROR, Notification.S_PROCESSING, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_not_found", "Plug-in-Klasse {0} wurde nicht gefunden!"), className));
    }
    catch (InstantiationException exc) {
      Notification.message (Notification.M_ERROR, Notification.S_PROCESSING, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_instantiation", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."), className));
    }
    catch (IllegalAccessException exc) {
      Notification.message (Notification.M_ERROR, Notification.S_PROCESSING, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_instantiation2", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob der Konstruktor public ist."), className));
    }
    catch (ClassCastException exc) {
      Notification.message (Notification.M_ERROR, Notification.S_PROCESSING, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_class_writer", "Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.SystemWriter!"), className));
    }

    // Write out
    if (projectWriter != null && ((project.isLocationKnown () && projectWriter.setSystemLocation (project.getLocation ())) || (projectWriter.performUI ()))) {
      try {
        DefaultErrorHandler deh = new DefaultErrorHandler ("Speichern");
        projectWriter.writeProject (project, deh);

        // Print warnings
        deh.printWarnings ();

        // Print errors
        deh.printErrors ();

        // Tell user if we could save or not
        if (!deh.hadError ()) {
          // Success
          Notification.message (Notification.M_CONFIRM, Notification.S_PLUGIN, Localization.getLocalizedString (getClass (), "save_title", "Speichern"), Localization.formatMessage (Localization.getLocalizedString (getClass (), "save_message", "Projekt {0} erfolgreich gespeichert."), project.getName ()));
        }
        else {
          // Error encountered, restore old location
          project.setLocation (oldLocation);
        }
      }
      catch (MissingOptionsException exc) {
        Notification.message (Notification.M_ERROR, Notification.S_PLUGIN, Localization.formatMessage (Localization.getLocalizedString (getClass (), "plugin_error", "Beim Aufruf des Plugins ist ein Fehler aufgetreten. \nFehlermeldung: {0}"), exc.getMessage ()));

        // Restore old location
        project.setLocation (oldLocation);
      }
    }
    else {
      // Restore old location
      project.setLocation (oldLocation);
    }
  }


  /**
   * Closes the given Project at which following cases will be asked for.
   * If the project wasn't saved, a warning will show up which lets the user
   * decide what to do. If the project is in demo state, the user will be
   * prompted if the demo should be stopped. Of course, if there's no such cases,
   * nothing else will be asked and the project be closed.
   * If this closed project is the current active one, the current project will be set
   * to null, if the project is gone, meaning the project is really closed.
   *
   * @param project The Project to close.
   * @return Whether that project was closed or not.
   */
  public boolean closeProject (fdda.core.projects.Project project) {
    // -1 means no question was asked, so an unchanged project falls straight through to closing.
    // Otherwise the result is taken as the index of the chosen option: 0 closes without saving, 1
    // saves first, 2 cancels.
    int result = -1;

    // Project not saved
    if (project.wasChanged ()) {
      result = Notification.message (Notification.M_QUESTION, Notification.S_MOD, Localization.formatMessage (Localization.getLocalizedString (getClass (), "save_quit_question", "Das Projekt {0} ist nicht gespeichert. Projekt trotzdem schließen?"), project.getName ()), new String [] { Localization.getLocalizedString (getClass (), "not_save_quit", "Schließen ohne Speichern"), Localization.getLocalizedString (getClass (), "save_quit", "Speichern und Schließen"), Localization.getLocalizedString (getClass (), "not_quit", "Nicht schließen") });
    }

    // Save project?
    if (result == 1) {
      saveProject (project, false);

      // If still changed
      if (project.wasChanged ()) {
        return false;
      }
    }

    // Don't quit
    if (result == 2) {
      return false;
    }

    // Project is in demo state
    if (project.getState () == 2) {
      result = Notification.message (Notification.M_QUESTION, Notification.S_ALGORITHM, Localization.formatMessage (Localization.getLocalizedString (getClass (), "demo_quit_question", "Demo des Projektes {0} ist aktiv. Projekt trotzdem schließen?"), project.getName ()), new String [] { Localization.getLocalizedString (getClass (), "stop_quit", "Stoppen und schließen"), Localization.getLocalizedString (getClass (), "not_stop_quit", "Nicht stoppen / schließen") });

      if (result == 1) {
        return false;
      }

      // Stop the project.
      final fdda.core.projects.Project projectToClose = project;
      // Runs on a separate thread, so the removal, the active-project reset and the projectClosed
      // event below happen on that thread and only after the demonstrator has stopped.
      Runnable stopper = new Runnable () {
        public void run () {
          // Indicate busy state
          Notification.indicateOccupationState ();

          // Stop the demonstration
          Demonstration demo = Core.getDemonstration ();
          try {
            Demonstrator demonstrator = demo.getDemonstrator (projectToClose);
            demo.stop (projectToClose);
         
            // Wait for demonstrator to stop
            while (!demonstrator.isStopped ()) {
              try {
                Thread.currentThread ().sleep (150);
              }
              catch (InterruptedException exc) {
                // NOOP
              }
            }
          }
          catch (WrongStateException exc) {
            // A WrongStateException here is turned into an InternalError, so the project is then
            // never removed and no close event is fired.
            throw new InternalError ();
          }

          // Remove the project from the list of open projects
          projects.remove (projectToClose);
          
          // If current project was project to close -> remove
          if (projectToClose == activeProject) {
            setActiveProject (null);
          }

          // Fire listener
          fireProjectClosed (new ProjectEvent (projectToClose));

          // Indicate normal
          Notification.indicateNormalState ();
        }
      };
      
      new Thread (stopper).start ();

      // Returns true while the stopper thread may still be running, so the project can briefly
      // remain in the set and stay active after this returns.
      return true;
    }

    // remove the project from the list of open projects
    projects.remove (project);
    
    // If current project was project to close -> remove
    if (project == activeProject) {
      setActiveProject (null);
    }

    // fire listener
    fireProjectClosed (new ProjectEvent (project));

    // it won't fail by now
    return true;
  }


  /**
   * Closes all projects. Stops at the first project that isn't closed.
   *
   * @return Whether all projects were closed or not.
   */
  public boolean closeAll () {
    boolean success = true;
    fdda.core.projects.Project [] projectArray = new fdda.core.projects.Project [projects.size ()];

    // The set is copied to an array first because closeProject removes entries from it, and
    // removing while iterating the set directly would break the iterator. The order of the array
    // follows HashSet order, which is unspecified.
    this.projects.toArray (projectArray);

    for (int i = 0; i < projectArray.length; i++) {
      // Because of the short-circuit, once one project refuses to close no later project is even
      // asked, and the rest stay open.
      success = success && closeProject (projectArray [i]);
    }

    return success;
  }


  /**
   * Gets the active, current Project.
   *
   * @return The current project. <code>null</code> if no current project exists.
   */
  public fdda.core.projects.Project getActiveProject () {
    return this.activeProject;
  }


  /**
   * Sets the active (current) Project.
   *
   * @param project The project to set as current one.
   */
  public void setActiveProject (fdda.core.projects.Project project) {
    // check if the project exists in this manager
    if (project == null || this.projects.contains (project)) {
      // only if the project is new
      if (project != this.activeProject) {
        this.activeProject = project;

        // notify listeners if there is a project
        if (project != null) {
          fireActiveProjectChanged (new ProjectEvent (project));
        }
      }
    }
  }


  /**
   * Changes the name of a particular Project and fires a notification for the listeners.
   *
   * @param project The project to change its name.
   * @param newName The new name of the project.
   */
  public void changeProjectName (fdda.core.projects.Project project, String newName) {
    ((Project) project).setName (newName);

    fireProjectNameChanged (new ProjectEvent (project));
  }


  /**
   * Returns the number of Projects that are currently opened.
   *
   * @return The number of projects currently opened.
   */
  public int getNrOfProjects () {
    return this.projects.size ();
  }


  /**
   * Gets an <code>Iterator</code> to access the Projects. The Iterator will
   * return a Project object. Use it with the Iterator.hasNext () and Iterator.next ()
   * methods.
   *
   * @return An Iterator to the projects.
   */
  public Iterator projects () {
    // Iterates the live set. Opening or closing a project during iteration invalidates it.
    return this.projects.iterator ();
  }


  /**
   * Sets the state of the first project found in demo state to modification state.
   */
  public void setModState () {
    Iterator it = this.projects.iterator ();
    fdda.core.projects.Project project;
    boolean found = false;

    // Only the first project found in demo state (2) is switched to modification state (1). With
    // several, which one is found depends on HashSet order.
    while (!found && it.hasNext ()) {
      project = (fdda.core.projects.Project) it.next ();

      if (project.getState () == 2) {
        found = true;
        ((Project) project).setState (Project.STATE_MOD);

        fireProjectStateChanged (new ProjectEvent (project));
      }
    }
  }


  /**
   * Indicates whether one of the projects is currently in demo state.
   *
   * @return <code>true</code>, if one of the projects is in demo state,
   *  <code>false</code> if no one of the projects is in demo state.
   */
  public boolean isInDemoState () {
    Iterator it = this.projects.iterator ();
    fdda.core.projects.Project project;
    boolean found = false;

    while (!found && it.hasNext ()) {
      project = (fdda.core.projects.Project) it.next ();

      if (project.getState () == 2) {
        found = true;
      }
    }

    return found;
  }


  /**
   * Set's the demo state for the current active project.
   */
  public void setDemoStateForActiveProject () {
    ((Project) activeProject).setState (Project.STATE_DEMONSTRATION);

    fireProjectStateChanged (new ProjectEvent (activeProject));
  }


  // event firing


  /**
   * Adds a project listener to the listener list of this ProjectManager.
   *
   * @param l The listener to add.
   */
  public void addProjectListener (ProjectListener l) {
    projectListeners.add (ProjectListener.class, l);
  }


  /**
   * Removes a project listener to the listener list of this ProjectManager.
   *
   * @param l The listener to remove.
   */
  public void removeProjectListener (ProjectListener l) {
    projectListeners.remove (ProjectListener.class, l);
  }


  /**
   * Fires the projectOpened eventinto all registered listeners.
   * If "source==null", an event for the active project is used.
   */
  protected final void fireProjectOpened (ProjectEvent source) {
    Object[] listeners = projectListeners.getListenerList ();

    // EventListenerList stores pairs of (class, listener), so the loop steps by two from the last
    // pair. Listeners added last are notified first.
    for (int i = listeners.length-2; i >= 0; i -= 2) {
      if (listeners [i] == ProjectListener.class) {
        // A null source is replaced once, on the first matching listener, and that same event then
        // goes to all following listeners.
        if (source == null) {
          source = new ProjectEvent (this.activeProject);
        }

        ( (ProjectListener) listeners [i+1]).projectOpened (source);
      }
    }
  }


  /**
   * Fires the projectClosed eventinto all registered listeners.
   * If "source==null", an event for the active project is used.
   */
  protected final void fireProjectClosed (ProjectEvent source) {
    Object[] listeners = projectListeners.getListenerList ();

    for (int i = listeners.length-2; i >= 0; i -= 2) {
      if (listeners [i] == ProjectListener.class) {
        if (source == null) {
          source = new ProjectEvent (this.activeProject);
        }
        ( (ProjectListener) listeners [i+1]).projectClosed (source);
      }
    }
  }


  /**
   * Fires the projectStateChanged eventinto all registered listeners.
   * This event is fired when the state of a project changed between modified
   * and demo state.
   */
  protected final void fireProjectStateChanged (ProjectEvent source) {
    Object[] listeners = projectListeners.getListenerList ();

    for (int i = listeners.length-2; i >= 0; i -= 2) {
      if (listeners [i] == ProjectListener.class) {
        if (source == null) {
          source = new ProjectEvent (this.activeProject);
        }
        ( (ProjectListener) listeners [i+1]).projectStateChanged (source);
      }
    }
  }


  /**
   * Fires the activeProjectChanged eventinto all registered listeners.
   * This is when the current project changes.
   */
  protected final void fireActiveProjectChanged (ProjectEvent source) {
    Object[] listeners = projectListeners.getListenerList ();

    for (int i = listeners.length-2; i >= 0; i -= 2) {
      if (listeners [i] == ProjectListener.class) {
        if (source == null) {
          source = new ProjectEvent (this.activeProject);
        }
        ( (ProjectListener) listeners [i+1]).activeProjectChanged (source);
      }
    }
  }


  /**
   * Fires the projectNameChanged eventinto all registered listeners.
   * This is when the name of the project changes.
   */
  protected final void fireProjectNameChanged (ProjectEvent source) {
    Object[] listeners = projectListeners.getListenerList ();

    for (int i = listeners.length-2; i >= 0; i -= 2) {
      if (listeners [i] == ProjectListener.class) {
        if (source == null) {
          source = new ProjectEvent (this.activeProject);
        }
        ( (ProjectListener) listeners [i+1]).projectNameChanged (source);
      }
    }
  }

}
