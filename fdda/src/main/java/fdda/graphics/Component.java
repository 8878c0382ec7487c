package fdda.graphics;

import java.awt.Shape;

/**
 * Extends Cloneable so implementations can use Object.clone. The java2d base class relies on this
 * and treats CloneNotSupportedException as impossible.
 */
public interface Component extends Cloneable {

    /**
     * These values only need to stay distinct. Container.selectableWith combines its children's
     * values and stops as soon as the result is SEL_NOTHING.
     */
    static final int SEL_NOTHING    = 1;
    static final int SEL_EQUALS     = 2;
    static final int SEL_MOVABLES   = 3;
    static final int SEL_ALL        = 4;

    /**
     *    Determines if the Component may be moved with the Space Key.
     *    @return true, if the Component may be moved
     */
    public boolean isMovable();

    /**
     *    Moves the component
     *    @param dx diverence on x axis
     *    @param dy diference on y axis
     */
    public void move(double dx, double dy);

    /**
     * returns with which items the Component may be selected with.
     * @return SEL_ALL, SEL_MOVABLES, SEL_EQUALS or SEL_NOTHING
     */
    public int selectableWith();

    /**
     *    Selects the Component. After calling select the method isSelected
     *    will return true.
     */
    public void select();

    /**
     *    Deselects the Component. After calling deselect() isSelected
     *    will return false.
     */
    public void deselect();

    /**
     *    Determines wether the Component is selected.
     *    @return true, if the Component is selected
     */
    public boolean isSelected();

    /**
     *    Returns the x-coordinate of the Component
     *    @return position on x-axis
     */
    public double getX();
    /**
     *    Returns the y-coordinate of the Component
     *    @return position on y-axis
     */
    public double getY();

    /**
     * Sets the coordinates of the Component.
     * @param x
     * @param y
     */
    public void setXY(double x, double y);

    /**
     *    Returns the Shape of the Component
     *    @return rectangular Shape of the Component
     */
    public Shape getShape();

    /**
     *    Recalculates the Shape of the Component
     */
    public void recalculateShape();

    /**
     *    Returns the GraphicalSystem where the Component is included
     *    @return The GraphicalSystem
     */
    public GraphicalSystem getGraphicalSystem();
    /**
     *    Sets the Givven GraphicalSystem as root of the Component
     *    @param graphicalSystem GraphicalSystem of the Component
     */
    public void setGraphicalSystem(GraphicalSystem graphicalSystem);

    /**
     *    component visitor design pattern
     *    @param visitor The component Visitor
     *    @return the return of the visitor
     */
    public Object visit(ComponentVisitor visitor);

    /**
     *    Creates a clone of this component.
     *    @return The cloned Component.
     */
    public Object clone();

}
