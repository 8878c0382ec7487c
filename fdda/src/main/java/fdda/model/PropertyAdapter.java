package fdda.model;

/**
 * Adapter that implements PropertyListener with empty methods
 */
public class PropertyAdapter implements PropertyListener
{
	/**
	 * Subclasses override only the callbacks they need; the rest do nothing.
	 */
	public void propertyChanged(PropertyEvent e){
	}
	
	public void propertyAdded(PropertyEvent e){
	}
	
	public void propertyRemoved(PropertyEvent e){
	}
}
