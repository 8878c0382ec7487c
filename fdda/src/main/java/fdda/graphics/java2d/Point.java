/*
 * A selectable, movable marker drawn as a 6-pixel filled square centred on its position and
 * coloured by its selection state. Its stored shape is a larger 12-pixel rectangle that calcShape
 * keeps in step with the position. move only shifts the coordinates and marks that shape dirty, so
 * the shape is recomputed only by a later calcShape call.
 */
package fdda.graphics.java2d;

import fdda.graphics.ComponentVisitor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A point, drawn as a small filled rectangle.
 */
public class Point extends Component {
    private Line line = null;
    private static final int REC_HEIGHT_WIDTH = 6;

    /**
     * Constructor for Point.
     * @param x
     * @param y
     */
    public Point(double x, double y) {
        super(x, y);
        // The rectangle must exist before calcShape runs, because calcShape casts shape to
        // Rectangle2D.Double and resizes it in place.
        this.shape = new Rectangle2D.Double();
        this.calcShape();
    }

    /**
     * Constructor for Point.
     * @param x
     * @param y
     * @param selected
     */
    public Point(double x, double y, boolean selected) {
        super(x, y, selected);
        this.shape = new Rectangle2D.Double();
        this.calcShape();
    }

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    /**
     * @see fdda.graphics.Component#move(double, double)
     */
    public void move(double x, double y) {
        this.x += x;
        this.y += y;
        dirtyShape=true;
    }

    /**
     * @see fdda.graphics.java2d.Component#draw(Graphics2D)
     */
    public void draw(Graphics2D graphContext) {
        graphContext.setColor(
            (isSelected()) ? Component.COLOR_SELECTED : Component.COLOR_NORMAL);
        graphContext.fill(
            new Rectangle2D.Double(
                x - REC_HEIGHT_WIDTH / 2.0,
                y - REC_HEIGHT_WIDTH / 2.0,
                REC_HEIGHT_WIDTH + 0.0,
                REC_HEIGHT_WIDTH + 0.0));
    }

    /**
     * @see fdda.graphics.Component#isMovable()
     */
    public boolean isMovable() {
        return true;
    }

    /**
     * @see fdda.graphics.Component#selectableWith()
     */
    public int selectableWith() {
        return SEL_ALL;
    }

	/**
	 * @see fdda.graphics.Component#visit(ComponentVisitor)
	 */
	public Object visit(ComponentVisitor visitor) {
		// Only a Java2DComponentVisitor offers visitPoint, so any other visitor gets null.
		if(visitor instanceof Java2DComponentVisitor){
			return ((Java2DComponentVisitor)visitor).visitPoint(this);
		} else {
			return null;
		}
	}
	
	/**
	 * Pads the drawn square by 3 on each side: at (100, 50) the shape spans 94..106 by 44..56,
	 * while the filled square spans 97..103 by 47..53.
	 */
	protected void calcShape(){
		((Rectangle2D.Double)shape).setRect(getX()-REC_HEIGHT_WIDTH/2.0-3,
			getY()-REC_HEIGHT_WIDTH/2.0-3,
			REC_HEIGHT_WIDTH+6, 
			REC_HEIGHT_WIDTH+6);
					
		dirtyShape=false;
	}
}
