package fdda.graphics;

import java.awt.Color;

/**
 * interface for the message objects
 *
 */
public interface Message extends Component {

    /**
     * The algorithm-level message this graphical message shows. Both types are named Message, so
     * the fully qualified name keeps them apart.
     */
    public fdda.algorithm.Message getRealMessage();
    public void setRealMessage(fdda.algorithm.Message message);
    
    /**
     * lets the message move forward (according to its direction)
     */
    public void moveForward();
    
    /**
     * Returns the Line where the message is moving in
     * @return The line.
     */
    public Line getLine();   
    
    /**
     * Returns wether the message goes in line direction
     * (startpoint -> endpoint) or in opposite line direction.
     * @return true, if in line direction.
     */
    public boolean doesMoveInLineDirection();
    
    /** 
     * Returns the color of the message
     * @return The color
     */
    public Color getColor();
    
    /**
     * Sets the color of the message
     * @param color The new color
     */
    public void setColor(Color color);
}
