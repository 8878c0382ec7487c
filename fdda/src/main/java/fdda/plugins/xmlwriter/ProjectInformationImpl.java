package fdda.plugins.xmlwriter;

import fdda.plugins.ProjectInformation;

import java.util.Date;

/**
 * Objects of this class hold information about a saved project. This informations
 * are:
 * <ul>
 * <li>name of the project, as given by user when he saves the project.</li>
 * <li>last processing time (saving or loading).</li>
 * <li>exact location (filepath or URL like string) of the project.</li>
 * </ul>
 */
class ProjectInformationImpl implements ProjectInformation {
    
    /**
     * A new object holds its creation time and empty strings; null appears only if a setter stores
     * it.
     */
    private Date    processingTime;
    private String  location;
    private String  name;
    
    public ProjectInformationImpl() {
        processingTime = new Date();
        location = "";
        name = "";
    }
    
    /**
     * Tells the exact location (filepath or URL like string) of the project.
     *
     * @return      the location a string representing the location.
     * @see         #setLocation
     */
    public String getLocation() {
        return location;
    }
    /**
     * Tells the name of the project, as given by user when he saves the project.
     *
     * @return      the name taht the user gave to this project.
     * @see         #setName
     */
    public String getName() {
        return name;
    }
    /**
     * Tells the time of the last processing of this project.
     *
     * @return      the last processing time as <code>Date</code> object.
     * @see         #setProcessingTime
     */
    public Date getProcessingTime() {
        // The stored Date object itself is returned, so a caller changing it changes this object.
        return processingTime;
    }
    /**
     * Sets the location the location a string representing the location.
     *
     * @see         #getLocation
     */
    public void setLocation(String value) {
        // The setters store the value as given, with no check for null or empty strings.
        location = value;
    }
    /**
     * Sets the name taht the user gave to this project.
     *
     * @see         #getName
     */
    public void setName(String value) {
        name = value;
    }
    /**
     * Sets the processing time of the project.
     *
     * @see         #getProcessingTime
     */
    public void setProcessingTime(Date value) {
        processingTime = value;
    }
}
