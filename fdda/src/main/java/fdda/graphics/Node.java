package fdda.graphics;

import fdda.model.PropertyHolder;

import java.awt.Color;

/**
 * Graphical representative of a node
 *
 */
public interface Node extends Component, WorkingPart, PropertyHolder {

    /**
     *    Returns the x-axis position of the Node
     *    @return The x-axis position
     */
    public double getLineStartX();

    /**
     *    Returns the y-axis position of the Node
     *    @return The y-axis position
     */
    public double getLineStartY();
    
    /**
     * Sets the primary color of a node. The primary color appears
     * if the node is the current node in a running algorithm
     * @param color The new primary color
     */
    public void setPrimaryColor(Color color);
    /**
     * Returns the primary color
     * @return The primary color
     */
    public Color getPrimaryColor();
    /**
     * Sets the secondary color of a node. The secondary color appears
     * if the node is <strong>not</strong> the current node
     * in a running algorithm
     * @param color The new secondary color
     */
    public void setSecondaryColor(Color color);
    /**
     * Returns the secondary color
     * @return The secondary color
     *
     */
    public Color getSecondaryColor();
    
    /**
     * Returns the associated model node
     * @return The model node associated with that graphical node.
     */
    public fdda.model.Node getModelNode();
    /**
     * Sets the model node of the graphical node.
     * @param modelNode The new model node
     */
    public void setModelNode(fdda.model.Node modelNode);
    
    /**
     * This method has to be called if a change on the visualisation of the node has occured.
     */
    public void repaint();
}
