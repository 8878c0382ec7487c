/*
 * Callback interface with one method each for a property that is changed, added or removed, each
 * receiving a PropertyEvent.
 */
package fdda.model;

import java.util.EventListener;

/**
 * Listener for Changes in PropertyHolder
 */
public interface PropertyListener extends EventListener
{
    public void propertyChanged(PropertyEvent e);
    public void propertyAdded(PropertyEvent e);
    public void propertyRemoved(PropertyEvent e);
}
