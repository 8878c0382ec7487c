package fdda.plugins;

import fdda.core.projects.Project;

/**
 * Plugins of this type write the current loaded project.
 */
public interface SystemWriter extends Plugin {
        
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
     * Perform the user interaction needed before writing.
     *
     * @return  false if the user has cancelled the operation.
     */
    public boolean performUI();
    
    /**
     * Tells the plugin where to write the loaded project.
     *
     * @param location  a specification of the location.
     *
     * @return  true, if the location is valid and the project can be written here.
     */
    public boolean setSystemLocation(String location);
    
    /**
     * Get the information about all the projects which have been processed
     * the last time <code>writeProject()</code> was called.
     * @return
     *      information about all the projects which have been processed
     *      the last time <code>writeProject()</code> was called.
     */
    public ProjectInformation[] getLastSavedProjectsInformation();
    
    /**
     * Write the loaded project. This method should only be called if the
     * location has been set with <code>setSystemLocation</code>.
     * <p>
     * All errors and warnings should be sent to the <code>ErrorHandler</code>
     * instance that is passed.
     *
     * @param project       the project to write.
     * @param errorHandler  the error handler used for reporting possible
     *                      errors while writing.
     *
     * @throws MissingOptionsException if some needed user options are missing
     * to fulfill the given task.
     */
    public void writeProject(Project project, ErrorHandler errorHandler) throws MissingOptionsException;
}
