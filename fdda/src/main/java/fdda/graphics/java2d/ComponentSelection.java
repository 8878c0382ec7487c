/*
 * Keeps the currently selected components as a Container and notifies SelectionListeners on every
 * change. Each mutator first marks the affected elements selected or deselected, then updates the
 * list. It then sets dirtyShape so the selection outline is rebuilt on the next getShape, and
 * fires one SelectionEvent last. Iteration for drawing goes through a wrapper that refuses
 * removal, so the list changes only through these mutators.
 */
package fdda.graphics.java2d;

import fdda.graphics.Selection;
import fdda.graphics.SelectionEvent;
import fdda.graphics.SelectionListener;
import fdda.graphics.SelectionModifier;

import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.event.EventListenerList;

public class ComponentSelection extends Container implements Selection {

    //----------------------------------------------------------
    // construction

    private EventListenerList listeners = new EventListenerList();

    //----------------------------------------------------------
    // event handling

    public void add(SelectionListener l) {
        listeners.add(SelectionListener.class, l);
    }
    public void remove(SelectionListener l) {
        listeners.remove(SelectionListener.class, l);
    }
    protected final void fireSelectionChanged() {
        SelectionEvent selectionEvent = null;
        Object[] theListeners = listeners.getListenerList();
        // EventListenerList stores pairs of class then listener, so the loop steps by two starting
        // from the last pair. One event is created on the first match and shared by all listeners.
        for (int i = (theListeners.length - 2); i >= 0; i -= 2) {
            if (theListeners[i] == SelectionListener.class) {
                if (selectionEvent == null)
                    selectionEvent = new SelectionEvent(this);
                    ((SelectionListener)theListeners[i + 1]).selectionChanged(selectionEvent);
            }
        }
    }

    //----------------------------------------------------------
    // adaption
    
    public Iterator getSelectionIterator() {
        return new SelectionIterator(getIterator()); 
    }
    
    public fdda.graphics.Component getSelectedComponent() {
        // Null for both an empty selection and a multiple one.
        if (getSize() != 1) {
            return null;
        }
        ListIterator iter = getIterator();
        return (fdda.graphics.Component)iter.next();
    }
    
    public void addElement(fdda.graphics.Component element, SelectionModifier sm) {
        element.select();
        super.addElement(element);
        dirtyShape = true;
        fireSelectionChanged();
    }
    
    public void removeElement(fdda.graphics.Component element, SelectionModifier sm) {
        element.deselect();
        super.removeElement(element);
        dirtyShape = true;
        fireSelectionChanged();
    }
    
    public void clear(SelectionModifier sm) {
        ListIterator it = getIterator();
        while (it.hasNext()) {
            ((fdda.graphics.Component)it.next()).deselect();
        }
        // Children are deselected first, while the list still holds their references.
        super.clear(); 
        dirtyShape = true;
        fireSelectionChanged();
    }
    
    public void replaceWith(fdda.graphics.Component element, SelectionModifier sm) {
        ListIterator it = getIterator();
        while (it.hasNext()) {
            ((fdda.graphics.Component)it.next()).deselect();
        }
        super.clear();
        element.select();
        super.addElement(element);
        // If element is a Container, flatten swaps it for its children, recursively, so the
        // selection holds the individual components; the return value is ignored.
        flatten();
        dirtyShape = true;
        fireSelectionChanged();
    }
    
    
    class SelectionIterator implements Iterator {
        private Iterator it;
        
        public SelectionIterator(Iterator it) {
            this.it = it;
        }
        
        public boolean hasNext() {
            return it.hasNext();
        }
        
        public Object next() {
            return it.next();
        }
        
        /**
         * Blocks removal, so no component leaves the selection without being deselected and the
         * listeners informed.
         */
        public void remove() throws UnsupportedOperationException {
            throw new UnsupportedOperationException("Don't delete in the selection!");
        }
        
    }
}
