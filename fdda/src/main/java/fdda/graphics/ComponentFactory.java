package fdda.graphics;

import fdda.utils.ComponentNotInitializedDisaster;

/**
 *    Implementation of the simple factory pattern
 *
 */

public abstract class ComponentFactory {

    //----------------------------------------------------------
    // attributes

    private static ComponentFactory factory = null;

    //----------------------------------------------------------
    // setter and getter

    /**
     *    Sets the Givven ComponentFactory
     *    @param aFactory A ComponentFactory
     */
    public static final synchronized void setFactory(ComponentFactory aFactory) {
        // Passing null puts the factory back into the uninitialized state, and getInstance throws
        // again until another factory is set.
        factory =  aFactory;
    }

    /**
     *    Returns the instance of this factory
     *    @return The ComponentFactory instance
     */
    public static final ComponentFactory getInstance() {
        // Locks the same class monitor as the static synchronized setFactory, so the null check
        // sees the factory last set. Until setFactory has been given a non-null factory, every
        // call throws ComponentNotInitializedDisaster.
        synchronized (ComponentFactory.class) {
            if (factory == null) {
                throw new ComponentNotInitializedDisaster("ComponentFactory");
            }
            return factory;
        }
    }

    //----------------------------------------------------------
    // abstract methods

    /**
     *    Creates a new Node
     *    @param x X-coordinate of the point
     *    @param y Y-coordinate of the point
     *    @param isMovable wether the Node is movable
     *    @return The new Node
     */
    public abstract Node createNode(double x, double y, boolean isMovable);

    /**
     *    Creates a new Line
     *    @param start StartNode of the new Line
     *    @param end EndNode of the new Line
     *    @param movable wether the Component is movable
     *    @param directed A directed connection
     */
    public abstract Line createLine(Node start, Node end, boolean movable, boolean directed);

    /**
     *    Creates a new empty Container
     *    @return The new Container
     */
    public abstract Container createContainer();

    /**
     *    Creates a new empty Message
     *    @param line The Line where the message goes
     *    @param movesForward wether the Message goes forward or backwards
     */
    public abstract Message createMessage(fdda.graphics.Line line, boolean movesForward);

    /**
     *    Returns the ComponentSelection
     *    @return The new ComponentSelection
     */
    public abstract Selection getComponentSelection();

    /**
     *    Creates a new graphical system
     *    @return The new graphical system
     */
    public abstract GraphicalSystem createGraphicalSystem();
}
