package fdda.graphics.java2d;

import fdda.graphics.ComponentVisitor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * Simple line segment that basically implements the drawing functionality and updates the changes through
 * superclass.
 */
public class LineSegment extends Component {
   private double endX, endY;

   /**
    * Constructor initializes the object.
    * 
    * @param startX The initial x-coordinate.
    * @param startY The initial y-coordinate.
    * @param endX The end x-coordinate.
    * @param endY The end y-coordinate.
    */
   public LineSegment(double startX, double startY, double endX, double endY) {
      super(startX, startY);
      this.endX = endX;
      this.endY = endY;
      // Computed here so a shape exists before any move marks it dirty.
      calcShape();
   }

   public Object clone() {
      return super.clone();
   }

   /**
    * Draw the line segment into the graphContext.
    */
   public void draw(Graphics2D graphContext) {
      float width = 1.F; 
      Line2D.Double line = new Line2D.Double(getX(), getY(), getEndX(), getEndY());
      Paint oldPaint = graphContext.getPaint();
      Stroke oldStroke = graphContext.getStroke();
      
      // Stroke and paint are restored below so later components draw with the caller's settings.
      graphContext.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      graphContext.setPaint(isSelected() ? Component.COLOR_SELECTED : Component.COLOR_NORMAL);
      graphContext.draw(line);
      
      graphContext.setPaint(oldPaint);
      graphContext.setStroke(oldStroke);
   }

   /**
    * This procedure returns the current endX of the line.
    */
   public double getEndX() {
      return endX;
   }

   /**
    * This procedure returns the current endY of the line.
    */
   public double getEndY() {
      return endY;
   }

   /**
    * Get the graphical length of this line segment.
    */
   public double getLength() {
      double xdiff = getX() - getEndX();
      double ydiff = getY() - getEndY();

      return Math.sqrt(xdiff * xdiff + ydiff * ydiff);
   }

   /**
    * Move line segment as a whole by the given offset.
    */
   public void move(double x, double y) {
      // Both ends shift; moveIn and moveOut shift only one end each.
      this.x += x;
      this.y += y;
      endX += x;
      endY += y;
      
      dirtyShape = true;
   }
   
   /**
    * Procedure to move the line segment's first point, this should be done if the first point of the first component
    * in the line is moved.
    */
   public void moveIn(double x, double y) {
      this.x += x;
      this.y += y;

      dirtyShape = true;
   }


   /**
    * Procedure to move the line segment's endpoint, this should be done if the last point of the last component
    * in the line is moved.
    */
   public void moveOut(double x, double y) {
      endX += x;
      endY += y;

      dirtyShape = true;
   }


   /**
    * Sets the start point of the line segment.
    * 
    * @param x The x-coordinate to be set for the line segment.
    * @param y The y-coordinate to be set for the line segment.
    */
   public void setXY(double x, double y) {
      super.setXY(x, y);
      dirtyShape = true;
   }


   /**
    * This procedure sets a new endpoint for the line.
    * 
    * @invariant getEndX() == x &amp;&amp; getEndY() == y.
    * @param x The new x-coordinate of the endpoint.
    * @param y The new y-coordinate of the endpoint.
    */
   public void setEndXY(double x, double y) {
      endX = x;
      endY = y;
      
      dirtyShape = true;
   }


   /**
    * Updates the shape of the line and assigns this shape to the variable shape.
    */
   protected void calcShape() {
      // This is the half width of the selectable area around the line segment.
      final double D = 4.0; 
      
      double lineVectorX = endX - getX();
      double lineVectorY = endY - getY();

      double lineVectorLength = Math.sqrt(lineVectorX*lineVectorX + lineVectorY*lineVectorY);

      /* In case the line has no length (endX == x && endY == y) the following statements would divide by zero.
         Such a line gets an empty shape.
       */
      if (lineVectorLength == 0.) {
         shape = new java.awt.geom.Area();
      } else {
         // We use normed vectors for the computation ...
         lineVectorX /= lineVectorLength;
         lineVectorY /= lineVectorLength;

         // Fill the line out to the right width ...
         lineVectorX *= D;
         lineVectorY *= D;
      
         // Get the norm vector to that ...
         double normVectorX = lineVectorY;
         double normVectorY = -lineVectorX;

         // From that set the GeneralPath element that consists of moves and lines.
         GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);

         // A rectangle 8 units wide that reaches 4 units past each end. Example: (0,0)-(10,0)
         // gives line vector (4,0), normal (0,-4) and corners (-4,4), (-4,-4), (14,-4), (14,4).
         gp.moveTo((float)( getX() - lineVectorX - normVectorX), (float)( getY() - lineVectorY - normVectorY));
         gp.lineTo((float)( getX() - lineVectorX + normVectorX), (float)( getY() - lineVectorY + normVectorY));
         gp.lineTo((float)( endX + lineVectorX + normVectorX), (float)( endY + lineVectorY + normVectorY));
         gp.lineTo((float)( endX + lineVectorX - normVectorX), (float)( endY + lineVectorY - normVectorY));
         gp.closePath();

         shape = gp;
      }
      
      dirtyShape = false;
   }

   public boolean isMovable() {
      return false;
   }

   public int selectableWith() {
      return SEL_EQUALS;
   }
   
   //////////////////////////////////////////////////////
   // Visitor support
   //////////////////////////////////////////////////////

   public Object visit( ComponentVisitor visitor ) {
      if( visitor instanceof Java2DComponentVisitor )
         return ((Java2DComponentVisitor)visitor).visitLineSegment(this);
      
      // Visitors other than Java2DComponentVisitor get null.
      return null;
   }
}
