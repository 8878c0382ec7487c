package fdda.plugins;

import fdda.core.projects.Project;

/**
 * Plugins of this type load systems into the current project.
 */
public interface SystemReader extends Plugin{
    
    /**
     * Set the graphical interface to be used when information has to
     * be presented to the user.
     *
     * @param gui  the GUI to use.
     *
     * @throws ComponentNotSupportedException
     *      if the specified GUI is not supported by this plugin.
     */
    public void useGraphic(String gui) throws ComponentNotSupportedException;
    
    /**
     * Perform the user interaction needed before reading.
     *
     * @return  false if the user has cancelled the operation.
     */
    public boolean performUI();
    
    /**
     * Tells the plugin where to read the system that will be loaded.
     *
     * @param location  a specification of the location.
     *
     * @return  true, if the location is valid and the system can be read from here.
     */
    public boolean setSystemLocation(String location);
    
    /**
     * Load the system into the project. This method should only be called if the
     * location has been set with <code>setSystemLocation</code>.
     * <p>
     * All errors and warnings should be sent to the <code>ErrorHandler</code>
     * instance that is passed.
     *
     * @param errorHandler  the error handler used for reporting possible
     *                      errors while reading.
     * @param project       the project to load the system into.
     *
     * @throws MissingOptionsException if some options or information are
     * missing to fulfill the operation.
     */
    public void loadProject(ErrorHandler errorHandler, Project project) throws MissingOptionsException;
    
    /**
     * Get the information about all the projects which have been processed
     * the last time <code>loadProject()</code> was called.
     * @return
     *      information about all the projects which have been processed
     *      the last time <code>loadProject()</code> was called.
     */
    public ProjectInformation[] getLastLoadedProjectsInformation();
}
