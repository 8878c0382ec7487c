/*
 * Base for the Java2D components, holding position, selection flag, owning graphical system and a
 * lazily built Shape. Subclasses supply calcShape and draw. getShape calls calcShape only while
 * dirtyShape is set, and recalculateShape or cloning sets it again. setXY does not set it, so a
 * caller that moves a component that way must call recalculateShape before getShape reflects the
 * new position.
 */
package fdda.graphics.java2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public abstract class Component implements fdda.graphics.Component {

    protected double x;
    protected double y;
    
    protected Shape shape = null;
    
    protected boolean selected;

    private fdda.graphics.GraphicalSystem graphicalSystem;

    protected static final Color COLOR_NORMAL = Color.BLACK;
    protected static final Color COLOR_SELECTED = new Color(117, 191, 217);

    /**
     * True while shape is stale. calcShape implementations are expected to reset it, as
     * Container.calcShape does; otherwise getShape rebuilds the shape on every call.
     */
    protected boolean dirtyShape;

    //----------------------------------------------------------
    // construction

    public Component(double x, double y) {
        this.x = x;
        this.y = y;
        selected = false;
        
        dirtyShape = true;
    }

    public Component(double x, double y, boolean selected) {
        this.x = x;
        this.y = y;
        this.selected = selected;
        
        dirtyShape = true;
    }
    
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the copy is deselected and its shape is
            // marked stale; it is then rebuilt for the copy instead of sharing the original's
            // outline.
            Component clone = (Component)super.clone();
            clone.deselect();
            clone.dirtyShape = true;
            return clone;
        }
        catch (CloneNotSupportedException e) {
            // Unreachable, because fdda.graphics.Component extends Cloneable.
            assert false;
            throw new InternalError();
        }        
    }

    //----------------------------------------------------------
    // methods

    public void select() {
        selected = true;
    }

    public void deselect() {
        selected = false;
    }

    public double getX() {
        return x;
    }
    public double getY() {
        return y;
    }
    public void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }
    
    public Shape getShape() {
        if (dirtyShape) calcShape();
        return shape;
    }
       
    public void recalculateShape() {
        dirtyShape = true;
    }
    protected abstract void calcShape();
    
    public boolean isSelected() {
        return selected;
    }
    
    public abstract void draw(Graphics2D graphContext);
    
    public fdda.graphics.GraphicalSystem getGraphicalSystem() {
        return graphicalSystem;
    }
    
    public void setGraphicalSystem(fdda.graphics.GraphicalSystem graphicalSystem) {
        this.graphicalSystem = graphicalSystem;
    }
}
