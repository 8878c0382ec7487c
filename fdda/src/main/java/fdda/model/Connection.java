package fdda.model;

import fdda.graphics.Line;

/**
 * A connection between a start node and an end node. It carries properties and can be marked as
 * not working.
 */
public interface Connection extends PropertyHolder, WorkingPart {

	// properties
	public final static String DIRECTED_PROPERTY_NAME = "directed";
	public final static String SPEED_PROPERTY_NAME = "speed";
	
	public Node getStartNode();
	public Node getEndNode();
	
	public Line getGraphicalRepresentation(); 
	
	public boolean isDirected();
	public void setDirected(boolean directed);
	
	/**
	 * Every Connection has an index.
	 * @return the index of this connection
	 */
	public int getNr();
	
	/**
	 * @return speed of message transmission
	 */
	public double getSpeed();
}
