package fdda.plugins.xmlreader;

import fdda.plugins.ProjectInformation;

import java.util.Date;

/**
 * Holder for one recently loaded project. Until set, location and name are empty and the
 * processing time is the moment of construction.
 */
class ProjectInformationImpl implements ProjectInformation {

	private Date processingTime = new Date();
	private String location = "";
	private String name = "";
	/**
	 * Constructor for ProjectInformationImpl.
     *
	 */
	public ProjectInformationImpl() {
	}

	/**
	 * @see fdda.plugins.ProjectInformation#getLocation()
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @see fdda.plugins.ProjectInformation#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see fdda.plugins.ProjectInformation#getProcessingTime()
	 */
	public Date getProcessingTime() {
		return processingTime;
	}

	/**
	 * Sets the location.
	 * @param location The location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the processingTime.
	 * @param processingTime The processingTime to set
	 */
	public void setProcessingTime(Date processingTime) {
		this.processingTime = processingTime;
	}

}
