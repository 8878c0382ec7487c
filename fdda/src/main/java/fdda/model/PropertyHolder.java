package fdda.model;

import java.util.Iterator;

/**
 * Nodes and connections implement this; the java2d Node forwards every call to its model node.
 */
public interface PropertyHolder {
    
   
    public Iterator getProperties();
    
    public Property getProperty(String name);
    
    /**
     * Add property to this PropertyHolder
     * @param property
     */
    public void addProperty(Property property);
    
    /**
     * Remove property from this PropertyHolder
     * @param property
     */
    public void removeProperty(Property property);
    
    /**
     * Change a property of this PropertyHolder
     * @param property
     */
    public void changeProperty(Property property);
    
    /**
     * Registered listeners get change, add and remove events.
     */
    public void addPropertyListener(PropertyListener pl);
    
    public void removePropertyListener(PropertyListener listener);
    
    /**
     * fires a Event to notify all listeners about the changing of this property.
     * @param property
     */
    public void firePropertyChanged(Property property);


}
