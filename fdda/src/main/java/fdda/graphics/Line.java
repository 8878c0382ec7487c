package fdda.graphics;

import fdda.model.Connection;
import fdda.model.PropertyHolder;

import java.awt.Color;

/**
 * interface for the line components
 *
 */
public interface Line extends Component, WorkingPart, PropertyHolder {
	/**
	 *    Returns the end point of the Line on the x axis.
	 *    The startpoint is the x from the Component.
	 *    @return The endpoint on x axis
	 */
    public double getEndX();
    
    /**
     * Returns the length of the Line
     * @return The length of the Line.
     */
    public double getLength();
    /**
	 *    Returns the end point of the Line on the y axis.
	 *    The startpoint is the y from the Component.
	 *    @return The endpoint on y axis
	 */
    public double getEndY();
    
	/**
	 *    Sets the new end point of the Line.
	 *    The equivalent of the start point are the Getter methods
	 *    getX and getY.
	 *    @param x The x-coordinate to the new endpoint
	 *    @param y The y-coordinate to the new endpoint
	 */
    public void setEndXY(double x, double y);
    
    /**
	 * Moves the startpoint to a new position.
	 * It's not possible to avoid that the Line loses
	 * its connection to the startpoint and endpoint.
	 * @param dx The difference on the x axis
	 * @param dy The difference on the y axis
	 */
    public void moveStartPoint(double dx, double dy);
    
    /**
	 *    Moves the endpoint to a new position.
	 *    It's not possible to avoid that the Line loses
	 *    its connection to the startpoint and endpoint.
	 *    @param dx The difference on the x axis
	 *    @param dy The difference on the y axis
	 */
    public void moveEndPoint(double dx, double dy);
    
    /**
     * Returns the color of the line
     * @return The color of the line.
     */
    public Color getColor();
    
    /**
     * Sets the color of the line
     * @param color The new color.
     */
    public void setColor(Color color);
    /**
     * Returns wether the line is directed or not.
     * @return True, if the line is directed.
     */
    public boolean isDirected();
    /**
     * Setter method to set the direction flag
     * @param directed If true, the line is directed from start to end.
     */
    public void setDirected(boolean directed);
    
    /** 
     * Returns the model connection of the line
     * @return The model Connection where this line is exspecially mentioned.
     */
    public Connection getConnection();
    /**
     * Sets the model Connection of the Line 
     * @param connection 
     */
    public void setConnection(Connection connection);
    
    /**
     * Returns the distance an message may flow during one round.
     * @return Distance in pixel.
     */
    public double getMessageDistancePerCycle();
}
