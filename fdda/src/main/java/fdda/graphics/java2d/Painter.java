package fdda.graphics.java2d;

import fdda.dialog.java2d.GraphicHolder;
import fdda.utils.Logging;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.util.prefs.Preferences;

/**
 * This class does all the screen-drawing jobs like drawing the
 * system or clearing the background.
 * Each time the the displayed system changes the method repaintSystem()
 * has to be called. During this process all the objects of the system
 * are drawn using the method draw(). Then the method updateScreen()
 * has to be called to ensure that the new copied Image in the Double Buffer
 * is visible.
 */
public class Painter {
	private GraphicHolder graphicHolder;
	private Shape oldClippingShape;
	// area to be redrawn
	private Shape clippingShape;
	private Color bgColor=Color.WHITE;; 
	private static final java.awt.Color GRID_COLOR = java.awt.Color.BLACK;
	private static final double GRID_POINT_RADIUS = 0.3;
	
	public Painter(GraphicHolder graphicHolder){
		this.graphicHolder=graphicHolder;
	}
	
	/**
	 * updateScreen reads this shape's bounds, so a shape must be set before it is called.
	 */
	public synchronized void setClippingShape(Shape s){
		this.clippingShape = s;
	}
	
	public synchronized void addClippingShape(Shape s){
		// Needs a clipping shape to be set already; the new shape is unioned into it.
		Area newShape = new Area(this.clippingShape);
		newShape.add(new Area(s));
		this.clippingShape = newShape;
	}
	
	public synchronized Shape getClippingShape(){
		return this.clippingShape;
	}
	
	
	/**
	 * Method repaintSystem.	
	 * Calls <code>clearBackground()</code> and <code>drawGraphicalSystem()</code>
	 * to recreate the areaToRedraw. 
	 */
	public synchronized void repaintSystem(){
		clearBackground();
		drawGraphicalSystem();
	}
	
	public synchronized void repaintSystem(Graphics2D version) {
		clearBackground(version);
		drawGraphicalSystem(version);		
	}
	
	public synchronized void setBGColor(Color c){
		this.bgColor = c;
	}
	
	/**
	 * Only the reference is read under the lock, so redraw runs without holding this Painter's
	 * monitor.
	 */
	public void updateScreen(){
		Shape tempShape=null;
		synchronized(this){
			tempShape=clippingShape;	
		}
		// The holder gets only the bounding rectangle, not the exact shape.
		graphicHolder.redraw(tempShape.getBounds(),this);
	}
	/**
	 * Method clearBackground. Does nothing here.
	 */
	protected void clearBackground(){
	}
	/**
	 * Fills the clipping shape with the background colour.
	 */
	protected void clearBackground(final Graphics2D version) {
		Paint oldPaint = version.getPaint();
		// Paint and clip are saved and restored so the caller's Graphics2D is left unchanged.
		oldClippingShape = version.getClip();
		version.setPaint(bgColor);
		version.setClip(clippingShape);
		version.fill(clippingShape); 
		version.setPaint(oldPaint);
		version.setClip(oldClippingShape);
	}
	
	
	/**
	 * Method drawGraphicalSystem. Does nothing here.
	 */
	protected void drawGraphicalSystem(){
	}
	
	/**
	 * Draws the grid (if enabled) and the graphical system within the clipping shape.
	 */
	protected void drawGraphicalSystem(Graphics2D version){
		oldClippingShape = version.getClip();
		version.setClip(clippingShape);
				
		// The grid appears only when the user preference "showGrid" is set; it is off by default.
		if(Preferences.userRoot().node("fdda/graphics").getBoolean("showGrid", false))
			drawGrid( version );
		// A NullPointerException while drawing is logged and swallowed, so the clip below is still
		// restored.
		try{
			graphicHolder.getGraphicalSystem().draw(version);
		}catch(NullPointerException e){
			Logging.exceptionCaught(e);
		}
		version.setClip(this.oldClippingShape);
	}

    /**
     * draw points at regular distances
     */
	private void drawGrid(Graphics2D version) {
		// The spacing must not be zero, or the remainders below throw ArithmeticException.
		int GRID_X_WIDTH = Preferences.userRoot().node("fdda/graphics/java2d").getInt("GridXWidth",10);
		int GRID_Y_WIDTH = GRID_X_WIDTH;

		java.awt.Color oldColour = version.getColor();
		version.setColor(GRID_COLOR);
		Ellipse2D point;
		Rectangle bounds = version.getClip().getBounds();
		int startx = (int)Math.round(Math.floor(bounds.getX())); 
		// Rounds down to a grid multiple: 23 becomes 20. Java's remainder keeps the sign, so -23
		// becomes -20.
		startx -= startx % GRID_X_WIDTH;
		int endx = (int)Math.round(Math.ceil(bounds.getX()+bounds.getWidth())); 
		// Always moves at least one step beyond the edge: 57 becomes 60, and 60 becomes 70.
		endx += GRID_X_WIDTH-(endx % GRID_X_WIDTH);
		int starty = (int)Math.round(Math.floor(bounds.getY())); 
		starty -= starty % GRID_Y_WIDTH;
		int endy = (int)Math.round(Math.ceil(bounds.getY()+bounds.getHeight())); 
		endy += GRID_Y_WIDTH-(endy% GRID_Y_WIDTH);
			
		for (int y = starty; y <= endy; y += GRID_Y_WIDTH) {
			for (int x = startx; x <= endx; x += GRID_X_WIDTH) {
				point = new Ellipse2D.Double(x-GRID_POINT_RADIUS, y-GRID_POINT_RADIUS,2*GRID_POINT_RADIUS,2*GRID_POINT_RADIUS);
				version.fill(point);
			}						
		}			
		version.setColor(oldColour);
	}
}
