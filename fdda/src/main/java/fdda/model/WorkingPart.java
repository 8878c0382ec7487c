/*
 * Lets a part be read and switched between working and not working.
 */
package fdda.model;

public interface WorkingPart {
	
	// properties
	public final static String WORKING_PROPERTY_NAME = "working";
	
	public boolean isWorking();
	
	public void setWorking(boolean working);

}
