package fdda.graphics;

import java.util.ListIterator;

/**
 *    Container as a composite of the design pattern composite.
 *
 */
public interface Container extends Component {

    /**
     *    Adds a Component to the container.
     *    @param element The new Component.
     */
    public void addElement(Component element);

    /**
     *    Removes a Component from the Container.
     *    @param element The Component to be removed.
     */
    public void removeElement(Component element);
    
    /**
     *    Determines, whether the Container holds the given Component
     *    @param element The Component to be tested
     *    @return True, if the Component is in this Container.
     */
    public boolean hasElement(Component element);

    /**
     *    Removes all elements from the Container.
     */
    public void clear();
    
    /**
     *    Returns an Iterator of the container.
     *    @return The Iterator of this Container.
     */
    public ListIterator getIterator();
    
    /**
     *    Returns the size of the Container
     *    @return The number of elements in this container.
     */
    public int getSize();
	
    /**
     *    determines wether the container may be flattened.
     *    Either automatically, if there is only one Component in this Container,
     *    or manually by calling flatten().
     *    @return true, if the Container may be flattened.
     */
    public boolean isFlatteningAllowed();
    /**
     *    Flattens this Container
     *    @pre isFlatteningAllowed() == true
     *    @return The Component if there is only one Component in this Container, 
     *    oterwise this Container.
     */
    public Component flatten();
}
