package fdda.graphics;

import java.awt.Shape;
import java.util.Iterator;

/**
 *    This class is the storage holding the selected component.
 *    It handles all selections.
 *
 */
public interface Selection {
	
	/**
	 *    Adds a SelectionListener
	 *    @param l The new listener
	 */
    public void add(SelectionListener l);
    
    /**
	 *    Removes a SelectionListener
	 *    @param l The listener to be removed
	 */
    public void remove(SelectionListener l);
	
	/**
	 *    Returns an iterator of the selected components
	 *    mainly used for drawing
	 *    @return The Iterator of the selected components
	 */
    public Iterator getSelectionIterator();
	
	/**
	 *    Returns the selected component, if there is only one,
	 *    otherwise returns null.
	 *    @return The selected component.
	 */
    public Component getSelectedComponent();
	
	/**
	 *    Returns the shape of the Selection
	 *    @return The shape.
	 */
    public Shape getShape();
	
	/**
	 *    Adds an element to the selection
	 *    (Called from the visual strategy)
	 *    @param element The compoenent
	 *    @param mode The modifyer for the additional actions.
	 */
    public void addElement(Component element, SelectionModifier mode);
   
	/**
	 *    Removes an element to the selection
	 *    (Called from the visual strategy)
	 *    @param element The compoenent
	 *    @param mode The modifyer for the additional actions.
	 */
    public void removeElement(Component element, SelectionModifier mode);
    /**
	 *    Replaces all selected elements by the new element
	 *    (Called from the visual strategy)
	 *    @param element The compoenent
	 *    @param mode The modifyer for the additional actions.
	 */
    public void replaceWith(Component element, SelectionModifier mode);
  
   /**
	 *    Clears the selection from all stored components
	 *    (Called from the visual strategy)
	 *    @param mode The modifyer for additional informations
	 */
    public void clear(SelectionModifier mode);
    
    /**
	 *    Determines, whether the selection is holding the given component.
	 *    @param element The Component
	 *    @return True, if this Component is in the selection
	 */
    public boolean hasElement(Component element);
}
