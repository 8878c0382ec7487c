package fdda.graphics.java2d;

import fdda.dialog.java2d.GraphicHolder;
import fdda.graphics.ComponentVisitor;
import fdda.model.Property;
import fdda.model.PropertyListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.Iterator;

//beware: dirtyshape does not belong to Node!!!
//when drawn or something like that it is marked as dirty
//consistency is only assured when shape is calculated
//that's why the boolean member is used directly without
//using getDirtyShape()
public class Node extends Component implements fdda.graphics.Node {
	/**
	 * Default radius, also used while no model node is attached.
	 */
	static final double RADIUS=20;
	
    /**
     * Repeaters are drawn as a smaller filled circle, with no label.
     */
    static final double REPEATER_RADIUS=6;
	private static final Color TEXT_SELECTED = Color.RED;
	private static final Color TEXT_NORMAL = Color.BLACK;
    private static final Color COLOR_REPEATER=Color.BLACK;
    public static final Color RED_CROSS_COLOR = new Color(239, 111, 0);
	private Shape shapeToDraw;
	
	/**
	 * Associates a Node of the model with this object.
	 * 
	 */
	private fdda.model.Node modelNode;
	
	private Color primaryColor=Color.WHITE;
	// colour of node, if not selected and not repeat-or
	
	private Color secondaryColor=fdda.graphics.java2d.Component.COLOR_NORMAL;
	// colour of node-circle, if not selected and not repeat-or
	
	//	for visualizing problems
	private Area redCross=new Area(); 
	/**
	 * Overwritten by calcShape from the model node's repeater flag, so getRadius is only current
	 * after a shape calculation.
	 */
	private double radius=RADIUS;	
    /**
     * Constructor for Node.
     * @param x
     * @param y
     */
    public Node(double x, double y) {
        this(x, y, false);
    }

    /**
     * Constructor for Node.
     * @param x
     * @param y
     * @param selected
     */
    public Node(double x, double y, boolean selected) {
        super(x, y, selected);
		// Forces calcShape on the first draw, because shapeToDraw is null until then.
		dirtyShape=true;
    }
	/**
	 * Overrides the method clone from Object.
	 * The modelNode is not copied.
	 */
	public Object clone() {
		return super.clone();
	}
	
    /**
     * @see fdda.graphics.Component#isMovable()
     */
    public boolean isMovable() {
        return true;
    }

    /**
     * Method move.
     * @see fdda.graphics.Component#move(double, double)
     */
    public void move(double x, double y) {
        this.x += x;
        this.y += y;
		// The cached shapes still hold the old position; they are rebuilt on the next draw.
		dirtyShape=true;
    }

    /**
     * @see fdda.graphics.Component#selectableWith()
     */
    public int selectableWith() {
        return SEL_MOVABLES;
    }


    /**
     * @see fdda.graphics.java2d.Component#draw(Graphics2D)
     */
	public void draw(Graphics2D graphContext) {
		Color oldColour = graphContext.getColor();
		if (dirtyShape) calcShape();
		// A node with no model node is drawn as a non-repeater.
		boolean repeater=modelNode != null && modelNode.isRepeater();
		if (repeater){
			graphContext.setColor(isSelected()? COLOR_SELECTED : COLOR_REPEATER);
			graphContext.fill(shapeToDraw);
		} else {
			if (isSelected()) {
				graphContext.setColor(COLOR_SELECTED);
				graphContext.fill(shapeToDraw);
			} else {
				graphContext.setColor(primaryColor);
				graphContext.fill(shapeToDraw);
				graphContext.setColor(secondaryColor);
				graphContext.draw(shapeToDraw);
			}
			// The label is read from the model node, so a node without one is drawn unlabelled.
			if (modelNode != null) {
				double height = ((GraphicalSystem)getGraphicalSystem()).getGraphicHolder().stringHeight();
				double width = ((GraphicalSystem)getGraphicalSystem()).getGraphicHolder().stringWidth(modelNode.getLabel());
				graphContext.setColor(isSelected()?TEXT_SELECTED:TEXT_NORMAL);
				// Centres the label on x; with a string height of 12 the baseline is y + 3.
				graphContext.drawString(
					modelNode.getLabel(),
					(float)(x - width / 2),
					(float)(y + height / 2 - 3));
			}
		}
		if(this.modelNode != null && !this.modelNode.isWorking() ){
			// Cross half-width is radius + CROSS_LENGTH: a normal node (20) gets 18, inside the
			// circle; a repeater (6) gets 7, just outside it.
			double CROSS_LENGTH = repeater ? 1 : -2;
			Line2D line1 = new Line2D.Double(x-radius-CROSS_LENGTH,y-radius-CROSS_LENGTH,x+radius+CROSS_LENGTH,y+radius+CROSS_LENGTH);
			Line2D line2 = new Line2D.Double(x+radius+CROSS_LENGTH,y-radius-CROSS_LENGTH,x-radius-CROSS_LENGTH,y+radius+CROSS_LENGTH);
			// The cross bounds are kept so calcShape can add them to the repaint shape. They are
			// built while drawing, so calcShape uses the cross from the previous draw.
			this.redCross = new Area(line1.getBounds2D());
			this.redCross.add(new Area(line2.getBounds2D()));
			graphContext.setColor(RED_CROSS_COLOR);
			graphContext.draw(line1);
			graphContext.draw(line2);
		}
		
		// Restores the caller's colour so later drawing is unaffected.
		graphContext.setColor(oldColour);
	}
	 

	/**
	 * The old shape is copied before the shape is marked dirty, so the repaint region covers the
	 * old extent as well as what getShape now returns.
	 */
	public void repaint(){
		Area clippingShape = new Area();
		if(shape != null) 
			clippingShape = new Area(shape);
		dirtyShape = true;
		clippingShape.add(new Area(this.getShape()));
		GraphicalSystem gS = (GraphicalSystem)this.getGraphicalSystem();
		// Without a graphical system or graphic holder nothing is repainted.
		if(gS != null){
			GraphicHolder gH = gS.getGraphicHolder();
			if(gH != null){
				Painter p = new Painter(gH);
				p.setClippingShape(clippingShape);
				p.repaintSystem();
				p.updateScreen();
			}				
		}
	}
    /**
     * @see fdda.graphics.Node#getLineStartX()
     */
    public double getLineStartX() {
        return getX();
    }

    /**
     * @see fdda.graphics.Node#getLineStartY()
     */
    public double getLineStartY() {
        return getY();
    }

    public double getRadius() {
        return radius;
    }

	/**
	 * @see fdda.graphics.Component#visit(ComponentVisitor)
	 */
	public Object visit(ComponentVisitor visitor) {
		return visitor.visitNode(this);
	}
	
	/**
	 * Sets the modelNode.
	 * @param modelNode The modelNode to set
	 */
	public void setModelNode(fdda.model.Node modelNode) {
		this.modelNode = modelNode;
	}

	/**
	 * Returns the modelNode.
	 * @return fdda.model.Node
	 */
	public fdda.model.Node getModelNode() {
		return modelNode;
	}

	/**
	 * Returns the primaryColor.
	 * @return Color
	 */
	public Color getPrimaryColor() {
		return primaryColor;
	}

	/**
	 * Sets the primaryColor.
	 * @param primaryColor The primaryColor to set
	 */
	public void setPrimaryColor(Color primaryColor) {
		this.primaryColor = primaryColor;
		repaint();
	}

	/**
	 * Returns the secondaryColor
	 */
	public Color getSecondaryColor() {
		return secondaryColor;
	}

	/**
	 * Sets the secondaryColor.
	 * @param secondaryColor The secondaryColor to set
	 */
	public void setSecondaryColor(Color secondaryColor) {
		this.secondaryColor = secondaryColor;
		repaint();
	}
    /**
     * The following methods could be called directly on the Node
     * (instead of firstly getting the associated model
     * Node and then calling the method on that one).
     * This is only another layer of abstraction.
     */
		
    public void addProperty(Property property){
		// These delegates need a model node set; each one dereferences modelNode directly.
		modelNode.addProperty(property);
	}
    
    public void removeProperty(Property property){
		modelNode.removeProperty(property);
	}
    
    public void changeProperty(Property property){
		modelNode.changeProperty(property);
	}
    
    public Property getProperty(String name){
		return modelNode.getProperty(name);
	}
    
    public Iterator getProperties(){
		return modelNode.getProperties();
	}
    
    public void addPropertyListener(PropertyListener pl){
		modelNode.addPropertyListener(pl);
	}
    
    public void removePropertyListener(PropertyListener listener){
		modelNode.removePropertyListener(listener);
	}
    
    public void firePropertyChanged(Property property){
		modelNode.firePropertyChanged(property);
	}
	
	public boolean isWorking(){
		return modelNode.isWorking();
	}
	
	public void setWorking(boolean working){
		// Forwards only a real change, so the model is not set to the value it already has.
		if(working != modelNode.isWorking()) {
			modelNode.setWorking(working);
		}
	}
	
	protected void calcShape(){
		if(this.getModelNode()== null)
			this.radius = RADIUS;
		else
			this.radius = this.getModelNode().isRepeater()? REPEATER_RADIUS : RADIUS;
		// Example: radius 20 gives a repaint shape 50 wide and a drawn circle 40 wide.
		final int OFFSET= 5;	// offset for repaint() or overlap of shape and shadow
		this.shape = new Ellipse2D.Double(x - radius-OFFSET, y - radius-OFFSET, 2*(radius+OFFSET), 2*(radius+OFFSET));
		// A non-working node's repaint shape also covers its cross, so the cross gets cleared when
		// the node recovers.
		if(this.modelNode != null && !this.modelNode.isWorking()) {
			Area newShape = new Area(shape);
			newShape.add(this.redCross);
			this.shape = newShape;
		}
		shapeToDraw=new Ellipse2D.Double(x - radius, y - radius, 2*radius,2*radius);
	    dirtyShape=false;
	}
}
