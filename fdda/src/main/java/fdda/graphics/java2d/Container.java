/*
 * Composite of components kept in insertion order in a LinkedList. Moving, selecting, drawing,
 * assigning the graphical system and cloning all fan out to each child. The shape is the union
 * Area of the children's shapes: it is built incrementally on add and rebuilt by calcShape after
 * removal or movement. Position, movability and selectability are derived from the children each
 * time they are asked, and flatten splices nested containers' children into this list.
 */
package fdda.graphics.java2d;

import fdda.graphics.ComponentVisitor;

import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.util.LinkedList;
import java.util.ListIterator;

public class Container extends Component implements fdda.graphics.Container {

    //----------------------------------------------------------
    // construction
	protected LinkedList elements = new LinkedList();

	public Container() {
	    super(0,0);
	    shape = new Area();
	}
	
	public void addElement(fdda.graphics.Component element) {
		// Unions the new child's current shape into the cached Area instead of marking the shape
		// stale.
		elements.addLast(element);
		((Area)shape).add(new Area(element.getShape()));
	}

	public void removeElement(fdda.graphics.Component element) {
	    elements.remove(element);
	    dirtyShape = true;
	}
	
	public boolean hasElement(fdda.graphics.Component element) {
	    return elements.contains(element);
	}

	public ListIterator getIterator() {
		return elements.listIterator(0);
	}
    
	public void clear() {
	    elements.clear();
	    shape = new Area();
	}
	
	//----------------------------------------------------------
	// methods
	
	public void move(double x, double y) {
		ListIterator iter = getIterator();
		fdda.graphics.Component comp;
		while (iter.hasNext()) {
			comp = (fdda.graphics.Component)iter.next();
			comp.move(x,y);
		}
		// The children moved themselves; only the cached union is now stale.
		dirtyShape = true;
	}
	
	public void select() {
		ListIterator iter = getIterator();
		while (iter.hasNext()) {
			((fdda.graphics.Component)iter.next()).select();
		}
	}

	public void deselect() {
		ListIterator iter = getIterator();
		while (iter.hasNext()) {
			((fdda.graphics.Component)iter.next()).deselect();
		}
	}

	
	public void draw(Graphics2D graphContext) {
	    ListIterator iter = getIterator();
	    fdda.graphics.Component comp;
	    Object component;
	    while (iter.hasNext()) {
	    	component = iter.next();
	    	// Only Java2D components can draw; other Component implementations in the list are
	    	// skipped.
	    	if (component instanceof Component) {
	    		comp = (Component)component;
	    		((Component)comp).draw(graphContext);
	    	}
	    }
	}
	
	protected void calcShape() {
	    shape = new Area();
	    ListIterator iter = getIterator();
	    fdda.graphics.Component comp;
	    while (iter.hasNext()) {
	        comp = (fdda.graphics.Component)iter.next();
	        ((Area)shape).add(new Area(comp.getShape()));
	    }
	    dirtyShape = false;
	}
	
	public Object clone() {
	    // Builds a fresh Container of cloned children rather than copying fields, so the copy
	    // never shares the element list.
	    Container newCont = new Container();
	    ListIterator iter = getIterator();
	    fdda.graphics.Component comp;
	    while (iter.hasNext()) {
	        comp = (fdda.graphics.Component)iter.next();
	        newCont.addElement((fdda.graphics.Component)comp.clone());
	    }
	    newCont.setGraphicalSystem(getGraphicalSystem());
	    return newCont;
	}
	
	//----------------------------------------------------------
	// setter and getter
	
	public int getSize() {
	    return elements.size();
	}

	 /**
	  * Smallest child x, or 0 for an empty container; children at x 5 and 2 give 2.
	  */
	 public double getX() {
	        double x = Double.MAX_VALUE;
	        double cx;
	        
	        ListIterator it = getIterator();
	        while (it.hasNext()) {
	            cx = ((fdda.graphics.Component)it.next()).getX();
	            if (cx < x) {
                    x = cx;	
	            }
	        }
	        return x == Double.MAX_VALUE ? 0 : x;
	    }
	    public double getY() {
	        double y = Double.MAX_VALUE;
	        double cy;
	        
	        ListIterator it = getIterator();
	        while (it.hasNext()) {
                cy = ((fdda.graphics.Component)it.next()).getY();
                if (cy < y) {
                    y = cy;  
                }
            }
            return y == Double.MAX_VALUE ? 0 : y;
	    }
	    
	public boolean isMovable() {
	    ListIterator it = getIterator();
	    boolean movable = true;
	    // True only if every child is movable; an empty container counts as movable.
	    while (movable && it.hasNext()) {
	        if (!((fdda.graphics.Component)it.next()).isMovable())
	            movable = false;
	    }
	    return movable;
	}
	    
	public int selectableWith() {
	    ListIterator it = getIterator();
	    int selectableWith = SEL_ALL;
	    int compSel;
	    // Adopts the first child's value, then any smaller constant, so the result is the minimum
	    // over the children (SEL_ALL when empty), and the loop stops at SEL_NOTHING. For example,
	    // children MOVABLES, EQUALS, ALL give 3, then 2, and the result stays 2.
	    while (selectableWith != SEL_NOTHING && it.hasNext()) {
	        compSel = ((fdda.graphics.Component)it.next()).selectableWith();
	        if (selectableWith == SEL_ALL || 
	            (selectableWith == SEL_MOVABLES && (compSel == SEL_NOTHING || compSel == SEL_EQUALS)) ||
	            (selectableWith == SEL_EQUALS && compSel == SEL_NOTHING) ||
                (compSel == SEL_NOTHING)) {
	            selectableWith = compSel;
	        }
	    }
	    return selectableWith;
	}
	    
	/**
	 * clone relies on this to give the copied children the original's system.
	 */
	public void setGraphicalSystem(fdda.graphics.GraphicalSystem graphicalSystem) {
	    super.setGraphicalSystem(graphicalSystem);
	    ListIterator it = getIterator();
	    while(it.hasNext())
	        ((fdda.graphics.Component)it.next()).setGraphicalSystem(graphicalSystem);
	}
	
	public fdda.graphics.Component flatten() {
	    if (isFlatteningAllowed()) {

	    	fdda.graphics.Component component = null;
	        // Walks backwards. After remove, ListIterator.add inserts each child before the
	        // cursor, so the following previous() calls visit the inserted children too and nested
	        // containers are expanded in order. After the loop, component is the first element,
	        // which is returned when exactly one remains; an empty container returns itself.
	        ListIterator it = elements.listIterator(getSize());
	        while (it.hasPrevious()) {
	        	component = (fdda.graphics.Component)it.previous();
	            if (component instanceof Container) {
					if (((Container)component).isFlatteningAllowed()) {
						it.remove();
						ListIterator it2 = ((Container)component).getIterator();
						while(it2.hasNext()) {
							it.add(it2.next());
						}
					}
				}
	        }
	        return getSize() == 1 ? component : this;
	    }
	    else {
	        return this;
	    }
	}
	
	public boolean isFlatteningAllowed() {
	    return true; 
	}
	
	public Object visit(ComponentVisitor visitor) {
	    return visitor.visitContainer(this);
	}
}
