package fdda.graphics.java2d;

import fdda.dialog.java2d.GraphicHolder;
import fdda.model.Connection;
import fdda.model.Property;
import fdda.model.PropertyListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.prefs.Preferences;

/**
 * Java2D implementation of a line between two nodes of the system.
 */
public class Line extends Container implements fdda.graphics.Line {
   /**
    * Default distance a message covers per cycle when the user preference "messageSpeed" is unset;
    * it is multiplied by the connection's speed.
    */
   public static final double NORM_DIST_PER_CYCLE = 3.;

   /**
    * The end of the line is stored. Obviously, the start does not have to be stored as this corresponds to the
    * coordinates (x,y) of the composite element.
    */
   private double endX, endY;
   private Color color = Component.COLOR_NORMAL; // The standard color when drawing.
   private boolean directed; // If the line is a visualized directed line or an undirected line.
   private boolean working = true; // Whether the connection is working.
   private Connection connection;
   
   // The area at which the red lines are drawn. This is not done in calcShape directly to make calcShape and also
   // move or whatever deliver the same results.
   private Area redLines = new Area();

   /**
    * The constructor does any neccessary initialization.
    * 
    * @param startX The x-coordinate of the start.
    * @param startY The y-coordinate of the start.
    * @param endX The x-coordinate of the end.
    * @param endY The y-coordinate of the end.
    */
   public Line(double startX, double startY, double endX, double endY) {
      this.endX = endX;
      this.endY = endY;
      x = startX;
      y = startY;
      // Element layout kept by every method below: the first segment, then for each bend point a
      // pair (segment starting at that point, the point). Splitting [LS0] gives [LS0, LS1, P1];
      // splitting LS1 then gives [LS0, LS1, P1, LS2, P2].
      addElement(new LineSegment(startX, startY, endX, endY));
      // directed starts as false, so this call sees no change and does not repaint during
      // construction.
      setDirected(false);
   }
   
   public double getX() {
      return x;
   }

   public double getY() {
      return y;
   }

   /**
    * Sums up the lengths of all linesegments to get the total length of the line.
    * 
    * @return The length of the line.
    */
   public double getLength() {
      // Points add nothing, only segment lengths count; segments of 10 and 30 give 40.
      double length = 0;
      ListIterator it = getIterator();

      while (it.hasNext()) {
         // it is safe to make no instanceof here since in this linked list line elements cannot appear deeper than one level
         Component component = (Component) it.next();

         if (component instanceof LineSegment) {
            length += ((LineSegment)component).getLength();
         }
      }

      return length;
   }
   
   public double getEndX() {
      return endX;
   }

   public double getEndY() {
      return endY;
   }

   public void setConnection(Connection connection) {
      this.connection = connection;
   }

   public Connection getConnection() {
      return connection;
   }


   public void setWorking(boolean working) {
      boolean oldWorking = this.working;
      
      this.working = working;


      // Repaints only on a real change, and only when the line belongs to a system with a holder;
      // the clip is the line's bounds grown by the 10 units that the red bars reach to each side,
      // since the shape holds the bars only after a draw.
      if( working != oldWorking ) {
         GraphicalSystem system = (GraphicalSystem) getGraphicalSystem();
         if( system != null ) {
            GraphicHolder holder = system.getGraphicHolder();
            if( holder != null ) {
               Painter painter = new Painter(holder);
               
               Rectangle2D bounds = getShape().getBounds2D();
               painter.setClippingShape( new Rectangle2D.Double(bounds.getX() - 11, bounds.getY() - 11,
                  bounds.getWidth() + 22, bounds.getHeight() + 22) );
               painter.repaintSystem();
               painter.updateScreen();
            }
         }
      }
   }

   public boolean isWorking() {
      return working;
   }

   /**
    * Adds a new point to the line object by splitting the nearest line segment.
    * 
    * @param x The x-coordinate of the point to be added.
    * @param y The y-coordinate of the point to be added.
    * @return Returns the new point to be added to the grid.
    * @ensure result != null.
    * @ensure result.getX() = x.
    * @ensure result.getY() = y.
    * @ensure result.getLine() = this.
    * @ensure result.getGraphicalSystem() == getGraphicalSystem().
    */
   public Point addPoint(double x, double y) {
      LineSegment nearestLs = null;
      double minDistance = Double.POSITIVE_INFINITY, lsDistance = Double.POSITIVE_INFINITY;
      Component component = null;
      // itPos counts every element, points included, because addPointInLS uses it as a list index.
      int positionOfLs = 0;
      int itPos = 0;
      ListIterator it = getIterator();

      while (it.hasNext()) {
         // it is safe to make no instanceof here since in this linked list line elements cannot appear deeper than one level
         component = (Component) it.next();

         if (component instanceof LineSegment) {
            lsDistance = distanceLinePoint(((LineSegment)component), x, y);

            // The comparison is strict, so on equal distances the earliest segment in the list
            // wins.
            if (lsDistance < minDistance) {
               nearestLs = ((LineSegment)component);
               minDistance = lsDistance;
               positionOfLs = itPos;
            }
         }
         itPos++;
      }
      
      // Holds as long as the line keeps at least one segment, which the constructor supplies.
      assert nearestLs != null;
  
      Point newPt = addPointInLS(nearestLs, positionOfLs, x, y);

      dirtyShape = true;
      return newPt;
   }

   /**
    * Removes the given point either at the beginning, at the end or inside the line.
    * 
    * @param point The point to remove.
    */
   public void removePoint(Point point) {
      Component component = null;
      ListIterator it = getIterator();

      while (it.hasNext()) {
       
         // it is safe to make no instanceof here since in this linked list line elements cannot appear deeper than one level
         component = (Component) it.next();

         // Matched by identity, so an equal but distinct point is not removed.
         if ((component instanceof Point) && ((Point)component == point)) {
            // The element just before the point is the segment starting at it; the one before that
            // is the previous point or the first segment, and stepping past a point reaches the
            // segment ending at this point. For [LS0, LS1, P1] this gives nextLs = LS1 and prevLs
            // = LS0.
            it.previous(); // This brings us back to the point
            LineSegment nextLs = (LineSegment) it.previous();
            component = (Component) it.previous();

            if (component instanceof Point) {
               component = (Component) it.previous();
            }
            
            LineSegment prevLs = (LineSegment)component;

            // Just set this end to the end of the succeding line segment.
            prevLs.setEndXY(nextLs.getEndX(), nextLs.getEndY());
   
            // Remove now the no longer used line segment and the point.
            elements.remove(nextLs);
            // prevLs now spans both old segments, so the segment starting at the point and the
            // point itself are dropped; the line end is unchanged.
            elements.remove(point);

            dirtyShape = true;
            break;

         }
      }
   }

   public void select() {
      Component component = null;
      ListIterator it = getIterator();

      while (it.hasNext()) {
         // it is safe to make no instanceof here since in this linked list line elements cannot appear deeper than one level
         component = (Component) it.next();

         // Selection is not recursive (this mainly affects the movement) but only on the level just below this line element.
         if (component instanceof LineSegment) {
            component.select();
         }
      }
      
      selected = true;
   }

   public void deselect() {
      Component component = null;
      ListIterator it = getIterator();

      while (it.hasNext()) {
         // it is safe to make no instanceof here since in this linked list line elements cannot appear deeper than one level
         component = (Component) it.next();
         
         // Deselection not recursive (see select above) but only on the level just below this line element.

         if (component instanceof LineSegment) {
            component.deselect();
         }
      }

      selected = false;
   }

   public void setColor(Color color) {
      this.color = color;
   }
   
   public Color getColor() {
      return color;
   }

   public void move(double x, double y) {
      Component component = null;
      ListIterator it = getIterator();

      while (it.hasNext()) {

         // it is safe to make no instanceof here since in this linked list line elements cannot appear deeper than one level
         component = (Component) it.next();

         // Every element of the line is moved.
         component.move(x, y);
      }
      
      // Change the fields in this object as neccessary
      setXY(getX() + x, getY() + y);
      setEndXY(getEndX() + x, getEndY() + y);

      dirtyShape = true;
   }

   /**
    * Procedure to move the startpoint of the line by x, y. This movement does not carry on
    * recursively in this case.
    */
   public void moveStartPoint(double x, double y ) {
      // Only the start of the first segment moves; bend points and later segments stay where they
      // are.
      this.x += x;
      this.y += y; 
      ((LineSegment)elements.getFirst()).moveIn(x, y);
      dirtyShape = true;
   }

   /**
    * Procedure to move the endpoint of the line by x, y. This movement does not carry on
    * recursively in this case.
    */
   public void moveEndPoint( double x, double y ) {
      endX += x;
      endY += y; 
       
      // The last element is the last bend point or, with no bend points, the first segment; one
      // step back from a point reaches the segment starting there, which is the last segment.
      ListIterator it = elements.listIterator(getSize());
      Component component = (Component) it.previous();
      
      if (!(component instanceof LineSegment)) {
         component = (Component) it.previous();
      }

      ((LineSegment)component).moveOut(x,y);
      dirtyShape = true;
   }
   
   public void pointMoved( Point point ) {
      /* Look in the line for the correct point and set the previous and following LS respectively to that point.
	  Next move the endpoint of the preceding line  and the start of the following correspondingly. The
	  implementation implicitly assumes all elements are LS and Points only.
      */
      ListIterator it = elements.listIterator();
      boolean found = false;

      while( it.hasNext() && !found ) 
	  if( it.next() == point ) {
	    found = true;
	    // The cursor now sits just before the point, so the next previous() yields the segment
	    // starting at it.
	    it.previous(); // Go back to point just found
	  }

      LineSegment followingLS = (LineSegment)it.previous();

      // Make the LS begin in the next point
      followingLS.moveIn(point.getX() - followingLS.getX(), point.getY() - followingLS.getY());

      LineSegment precedingLS = null;

      assert it.hasPrevious();

      if( it.previous() instanceof LineSegment ) {  // Point is the first point in the line
	   // previous() followed by next() returns the same element, so this is the first segment,
	   // which ends at the point.
	   precedingLS = (LineSegment)it.next(); 
      }
      else {
	assert it.hasPrevious();  
	   // Steps past the preceding point to the segment that starts there and ends at this point.
	   precedingLS = (LineSegment)it.previous(); 
      }

      precedingLS.moveOut(point.getX() - precedingLS.getEndX(), point.getY() - precedingLS.getEndY());
      dirtyShape = true;
   }

   public void setDirected(boolean directed) {
      boolean oldValue = this.directed;
      
      this.directed = directed;
      
      // Same change-only repaint as setWorking.
      if( oldValue != directed ) {
         GraphicalSystem system = (GraphicalSystem) getGraphicalSystem();
         if( system != null ) {
            GraphicHolder holder = system.getGraphicHolder();
            if( holder != null ) {
               Painter painter = new Painter(holder);
               
               painter.setClippingShape( getShape() );
               
               /* The size of the directed line changes if a change from directed to non-directed is made.
                */
                 
               painter.repaintSystem();

               painter.updateScreen();
            }
         }
      }
      
   }
   
   public boolean isDirected() {
      return directed;
   }

   public Object clone() {
      // Create a line with the same start and end data
      Line newLine = new Line(x, y, endX, endY);

      // Remove the initial line segment within it
      LineSegment falseLS = (LineSegment)newLine.getIterator().next();

      // Dropping the constructor's own segment leaves the copy holding exactly the clones below,
      // in the original order.
      newLine.removeElement( falseLS );

      // Add all components again the way they are in the original here as clones
      Component component = null;
      ListIterator it = getIterator();

      while (it.hasNext()) {
      
         // it is safe to make no instanceof here since in this linked list line elements cannot appear deeper than one level
         component = (Component) it.next();

	     newLine.addElement( (Component)component.clone() );
      }

      return newLine;
   }

   /**
    * Draws the line with arrows if it is directed.
    */
   public void draw(Graphics2D graphContext) {
      // Draw all other elements in that composite element.
      super.draw(graphContext);

      // If necessary also draw the arrows of a directed line.
      if (isDirected() && getConnection() != null) {
         // Scans backwards because the last element may be a point; the first segment met is the
         // last segment.
         ListIterator it = elements.listIterator(getSize());
         LineSegment lastSegment = null;

         // This loop searches for a line segment at the end of the line.
         while (it.hasPrevious() && lastSegment == null) {
            Component comp = (Component) it.previous();

            if (comp instanceof LineSegment) {
               lastSegment = (LineSegment) comp;
	        }
         }

         /* Now we know the target node. The preperations help us to draw the arrow so that it does not
            enter the node circle.
          */
		  
         // Vector parallel to the last linesegment
	     double xv    = lastSegment.getEndX() - lastSegment.getX();
	     double yv    = lastSegment.getEndY() - lastSegment.getY();
	     double length  = Math.sqrt(xv * xv + yv * yv);
	  
	     xv /= length;  // This yields the norm vector thereof.
	     yv /= length;

	     // Now we apply simple vector analysis to get coordinates of the point of intersection between the node
	     // and the line i.e. the arrow startpoint.
         double radius = ((Node) getConnection().getEndNode().getGraphicalRepresentation()).getRadius();
         
	     // The arrow tip sits radius units back from the line end along the last segment. Example:
	     // last segment (0,0)-(100,0), end (100,0), radius 15 gives (85,0).
	     double px = getEndX() - xv * radius;
	     double py = getEndY() - yv * radius;

	     // This angle (20 degrees) decides how open the arrow will be.
	     double angle = 0.3490658503988659;
	     
	     // This is the length of one of the two sides that build the arrow.
	     double plength = 10;

	     // Let (xv,yv) denote the vector parallel to the last lineSegment.

	     // Now compute the standard angle of the lineSegment.
	     double alpha = xv != 0.0 ? Math.atan(yv/xv) : (yv > 0.0 ? 0.0 : Math.PI);

	     // Turn the direction into the first side of the arrow.
	     double beta1 = alpha + angle;

	     // Compute the direction of the first side due to this new angle.
	     double wx1 = (xv == 0.0 ? -Math.sin(beta1) : (xv > 0.0 ? Math.cos(beta1) : -Math.cos(beta1)));
	     double wy1 = (xv == 0.0 ? Math.cos(beta1) : (xv >= 0.0 ? Math.sin(beta1) : -Math.sin(beta1)));
	   
	     // Now set the coordinate of the arrowpoint of one side.
	     double qx1 = px - wx1 * plength;
	     double qy1 = py - wy1 * plength;

	     // And the same for the other side
	     double beta2 = alpha - angle;
	     
	     double wx2 = (xv == 0.0 ? -Math.sin(beta2) : (xv > 0.0 ? Math.cos(beta2) : -Math.cos(beta2)));
	     double wy2 = (xv == 0.0 ? Math.cos(beta2) : (xv > 0.0 ? Math.sin(beta2) : -Math.sin(beta2)));

	     double qx2 = px - wx2 * plength;
	     double qy2 = py - wy2 * plength;

	     // Now make the assignement of the color depending on the values
		 Color oldColor = graphContext.getColor();
		 // The arrow colour follows the selection state, not the color field.
		 graphContext.setColor(isSelected() ? Component.COLOR_SELECTED : Component.COLOR_NORMAL);

         // Paint the arrowpoints
		 graphContext.draw(new Line2D.Double(px, py, qx1, qy1));
		 graphContext.draw(new Line2D.Double(px, py, qx2, qy2));

         // Get the color back
		 graphContext.setColor(oldColor);
      }

      // In case this line is not working then draw it red in the middle.
      if( !isWorking() ) {
         // Compute the midpoint in the line.
         double halfLength = getLength() / 2;
      
         // Find the line segment that encompasses the middlepoint.
         ListIterator it = getIterator();
         LineSegment theSegment = null;
         double length = 0;
         // Stops at the first segment whose cumulative end reaches half the length; points are
         // skipped.
         while( it.hasNext() && length < halfLength ) {
            Component component = (Component)it.next();
            
            if( component instanceof LineSegment ) {
               theSegment = (LineSegment)component;
               length += theSegment.getLength();
            }
         }

         assert theSegment != null;
         
         // Now compute the norm vector (xv, yv) of that line segment.
   	     double xv    = theSegment.getEndX() - theSegment.getX();
      	 double yv    = theSegment.getEndY() - theSegment.getY();
	     double l     = Math.sqrt(xv * xv + yv * yv);

         xv /= l;
         yv /= l;
      
         // With that we compute the middlepoint as
         double restLength = halfLength - length + theSegment.getLength();
         // restLength is the distance from that segment's start to the midpoint. Example: segments
         // 10 and 30, half length 20, length ends at 40, so restLength = 20 - 40 + 30 = 10.
         double xp = theSegment.getX() + restLength * xv;
         double yp = theSegment.getY() + restLength * yv;
      
         // In order to make the big red lines displayed under an angle of 90deg we need to know their direction
         double RED_LINE_DIST = 3.;    // These values could also be set in the global desktop preferences.
         double RED_LINE_LENGTH = 20.;
      
         // Apply the normation constants.
         double distFactor = Math.sqrt((RED_LINE_DIST * RED_LINE_DIST) / l * l);
         double redLineFactor = Math.sqrt((RED_LINE_LENGTH * RED_LINE_LENGTH) / l * l);
      
         // Compute the two red lines across the line.
         Line2D line1 = new Line2D.Double(xp + distFactor * xv - redLineFactor / 2. * yv,
                                        yp + distFactor * yv + redLineFactor / 2. * xv,
                                        xp + distFactor * xv + redLineFactor / 2. * yv,
                                        yp + distFactor * yv - redLineFactor / 2. * xv);

         // Both bars run along (-yv, xv), perpendicular to the segment, 10 units to each side;
         // line1 sits 3 units past the midpoint and line2 3 units before it.
         Line2D line2 = new Line2D.Double(xp - distFactor * xv - redLineFactor / 2. * yv,
                                        yp - distFactor * yv + redLineFactor / 2. * xv,
                                        xp - distFactor * xv + redLineFactor / 2. * yv,
                                        yp - distFactor * yv - redLineFactor / 2. * xv);      
      
         // Now adapt the red lines area
         redLines = new Area( line1.getBounds2D() );
         // calcShape reads this area, so a non-working line's shape contains the bars only after a
         // draw; before the first draw the area is empty.
         redLines.add( new Area( line2.getBounds2D() ) );

	      // Now make the assignement of the color depending on the values
		 Color oldColor = graphContext.getColor();
		 graphContext.setColor(Color.RED);

         graphContext.draw(line1);
         graphContext.draw(line2);

         graphContext.setColor(oldColor);
      }

   }
    
   /**
    * Sets the end coordinate of the line. The last LineSegment and all information related is changed.
    * 
    * @invariant: getEndX() = x &amp;&amp; getEndY() = y.
    * @param x The new x-coordinate of the endpoint.
    * @param y The new y-coordinate of the endpoint.
    */
   public void setEndXY(double x, double y) {
      endX = x;
      endY = y;
      // Same last-segment lookup as in moveEndPoint.
      ListIterator it = elements.listIterator(getSize());
      Component co = (Component) it.previous();

      if (! (co instanceof LineSegment)) {
         co = (Component) it.previous();

      }

      ((LineSegment)co).setEndXY(x, y);
      dirtyShape = true;
   }
   
   /**
    * Sets the start coordinate of the line and of its first line segment.
    * 
    * @throws ClassCastException If the first element is not a LineSegment.
    * @post: ((LineSegment)elements.getFirst()).getX() == x &amp;&amp;
    *       ((LineSegment)elements.getFirst()).getY() == y.
    * @post: (getX() == x &amp;&amp; getY() == y).
    * @param x The new x-coordinate of the first element.
    * @param y The y-coordinate of the first element.
    */
   public void setXY(double x, double y) {
      ((LineSegment)elements.getFirst()).setXY(x, y);
      super.setXY(x, y);
      dirtyShape = true;
   }

   /**
    * Here we forbid any flattening because if this composite element is withdrawn it cannot be put in again ...
    * 
    * @return true if this class allows the flattening of its composite elements, false otherwise.
    */
   public boolean isFlatteningAllowed() {
      return false;
   }

   public int selectableWith() {
      return SEL_EQUALS;
   }

   public boolean isMovable() {
      return false;
   }

   public void calcShape() {
      super.calcShape();
      
      if( !isWorking() ) {
         // Now add the red lines
   
         Area newShape = new Area(shape);
         // Only a non-working line adds the bars; a working line keeps the plain shape even when
         // redLines is not empty.
         newShape.add(redLines);
         shape = newShape;
      }
   }
   
   // -------------------------------------------
   // Message implementation.
   // -------------------------------------------
   
   /**
    * @return The x-coordinate of the start of the line.
    */
   public double getMessageStartX() {
      return getX();
   }

   
   /**
    * @return The x-coordinate of the end of the line.
    */
   public double getMessageEndX() {
      return getEndX();
   }


   /**
    * @return The y-coordinate of the start of the line.
    */
   public double getMessageStartY() {
      return getY();
   }


   /**
    * @return The y-coordinate of the end of the line.
    */
   public double getMessageEndY() {
      return getEndY();
   }
   
   public double getMessageDistancePerCycle() {
      // The connection must be set and its "speed" property must hold a Double. Example: the
      // default 3 per cycle and speed 2 give 6 per cycle.
      double speed = ((Double)getConnection().getProperty("speed").getValue()).doubleValue();
      double normSpeed = Preferences.userNodeForPackage(getClass()).getDouble("messageSpeed", NORM_DIST_PER_CYCLE);
      
      return normSpeed * speed;
   }

   public void moveMessage(Message message) {
      if( message.doesMoveInLineDirection() ) {
         moveMessageForward(message);
      } else {
         moveMessageBackward(message);
      }
   }

   /**
    * Adds the given property to the properties of this line.
    * 
    * @param property The property to be added to the properties of this line.
    */
   public void addProperty(Property property) {
      // All property methods delegate to the connection, so setConnection must be called before
      // any of them.
      connection.addProperty(property);
   }
   

   /**
    * Removes the property from the line.
    * 
    * @param property The property to be removed.
    */
   public void removeProperty(Property property) {
      connection.removeProperty(property);
   }
   

   /**
    * Updates the property in case it exists.
    * 
    * @param property The new property.
    */
   public void changeProperty(Property property) {
      connection.changeProperty(property);
   }

   /**
    * Returns the property with the given name.
    *
    * @param name The name of the property.
    * @return The property of that name.
    */
   public Property getProperty(String name) {
      return connection.getProperty(name);
   }
   

   /**
    * Returns the properties that are associated to this line.
    * 
    * @return There could be multiple properties, so we return an iterator of properties.
    */
   public Iterator getProperties() {
      return connection.getProperties();
   }
   
   
   /**
    * Adds the given propertyListener to the property listeners for this line.
    * 
    * @param pl The property listener to be added.
    */
   public void addPropertyListener(PropertyListener pl) {
      connection.addPropertyListener(pl);
   }


   /**
    * Removes the property listener from the property listeners.
    * 
    * @param listener The property listener to be removed.
    */
   public void removePropertyListener(PropertyListener listener) {
      connection.removePropertyListener(listener);
   }

   /**
    * Tells all observers of this property that this property has changed.
    * 
    * @param property The property that was changed.
    */
   public void firePropertyChanged( Property property ) {
      connection.firePropertyChanged(property);
   }

   /**
    * Distance to the segment: perpendicular distance when the foot of the perpendicular lies
    * strictly inside, otherwise the distance to the nearer end.
    */
   private double distanceLinePoint( LineSegment ls, double pX, double pY) {
      double distance = 0;
      double aX = ls.x;
      double aY = ls.y;
      double bX = ls.getEndX();
      double bY = ls.getEndY();
      
      double vX = (bX - aX);
      double vY = (bY - aY);
      
      double l = Math.sqrt(vX * vX + vY * vY);

      if (l == 0.) {
         // Degenerate line segment: take the distance to its start point.
         distance = Math.sqrt((pX - aX) * (pX - aX) + (pY - aY) * (pY - aY));
      } else {
         // Parameter of the foot of the perpendicular from the point onto the line.
         double t = (pX * vX + pY * vY - aX * vX - aY * vY) / (vX * vX + vY * vY);

         // t of exactly 0 or 1 takes the end-point branch, which yields the same value there.
         if (t > 0. && t < 1.) {
            // Distance between the point and the foot of its perpendicular on the segment.
            double d = (vX == 0. ? (aX - pX) / -vY : ((t * vY + aY) - pY) / vX);

            // Example: a = (0,0), b = (10,0), p = (4,3): t = 0.4, d = (0 - 3) / 10 = -0.3,
            // distance = 0.3 * 10 = 3.
            distance = Math.abs(d * Math.sqrt(vX * vX + vY * vY));
         } else {
            // Compute in any case the distances (euclidean) of the points and take the minimum ...
            double d1 = Math.sqrt((pX - aX) * (pX - aX) + (pY - aY) * (pY - aY));
            double d2 = Math.sqrt((pX - bX) * (pX - bX) + (pY - bY) * (pY - bY));
      
            distance = (d1<d2 ? d1 : d2);
         }  

      }      

      return distance;
   } 

   private Point addPointInLS( LineSegment lineSegment, int lsPos, double x, double y ) {
      // newLs must read the old end before setEndXY below moves it to the new point.
      LineSegment newLs = new LineSegment(x, y, lineSegment.getEndX(), lineSegment.getEndY());
      Point newPt = new Point(x, y);

      // The point is tied to the system and to this line before it joins the list.
      newPt.setGraphicalSystem(getGraphicalSystem());
      newPt.setLine(this);
  
      // The old line segment now ends at the new point.
      lineSegment.setEndXY(x, y);
         
      /* The new LS shall be put in the list of components right behind the old line segment and the point behind the
         new line segment.
       */
      ListIterator it = elements.listIterator(lsPos + 1);

      // Index lsPos + 1 is just after the split segment; a point there is the one that segment
      // starts at, so it is stepped over and the new pair lands after it. Splitting LS0 in [LS0,
      // LS1, P1] yields [LS0, LS2, P2, LS1, P1].
      if (it.hasNext() && !(it.next() instanceof Point)) { // Skip a point directly behind the old segment
         it.previous();
      }
                              
      it.add(newLs);
      it.add(newPt);

      // Return the new Point shape.
      return newPt;
   }   
 
   /**
    * Procedure that moves a message along a line.
    */
   private void moveMessageForward(Message message) {
      // msgDist is the distance already travelled from the line start: cycles since sending times
      // the step.
      double dist = getMessageDistancePerCycle();
      double msgDist = message.getRealMessage().getCyclesSinceSending() * dist;

      // Set iterator at the start of line.

      ListIterator it = elements.listIterator();
      double length = 0.;
      LineSegment currentLS = null;
   
      /* Find out in which line segment our message currently moves. In case we did not find such a line segment,
         the iterator tells us we already reached the end of the line.
       */
      while( currentLS == null && it.hasNext() ) {
         Object element = it.next();
      
         if( element instanceof LineSegment ) {
            length += ((LineSegment)element).getLength();
   
            if( length >= msgDist ) {
               currentLS = (LineSegment) element;
            }
   
         }
      }

      // No segment reaches msgDist, so the message is past the end and is left where it is.
      if (currentLS == null) {
         return;
      }
   
      // The step starts from the current position; only a segment crossing resets it to a segment
      // end.
      double msgX = message.getX();
      double msgY = message.getY();
   
      /* Jump to the point in the line that corresponds to this message description. It skips distances until we
         have found the line segment on which the end of the message is found.
       */
   
      while( msgDist + dist > length ) {
         // On crossing a segment end the rest of that segment is spent and the message continues
         // from its end. Example: segments 10 and 20, step 6, one cycle: msgDist 6, 12 > 10, so
         // dist becomes 2 and the message lands 2 units into the second segment.
         dist -= length - msgDist;
         msgDist = length;
         msgX = currentLS.getEndX();
         msgY = currentLS.getEndY();
      
         /* Go to the next LS
          */
      
         if (!it.hasNext()) {
            return;
         }

         Object element = it.next();
            
         if (element instanceof Point) {
            // Skip the point between two line segments
            if (!it.hasNext()) {
               return;
            }
            element = it.next();
         }

         currentLS = (LineSegment) element;
         length += currentLS.getLength();
      }
   
      // Now set the message correctly on this line segment using the direction of the segment.
   
      double lsX = currentLS.getEndX() - currentLS.getX();
      double lsY = currentLS.getEndY() - currentLS.getY();
   
      double nextMsgXOffset = dist * lsX / currentLS.getLength();
      double nextMsgYOffset = dist * lsY / currentLS.getLength();
   
      // This is only an offset because we might have jumped LSs!    
   
      message.move((msgX+nextMsgXOffset) - message.getX(), (msgY+nextMsgYOffset) - message.getY());
   }

   /**
    * Procedure to move a message backward along our line.
    */
   private void moveMessageBackward( Message message ) {
      // Mirror of moveMessageForward: distances count from the line end, segment starts replace
      // segment ends, and the direction is reversed.
      double dist = getMessageDistancePerCycle();
      double msgDist = message.getRealMessage().getCyclesSinceSending() * dist;
   
      ListIterator it = elements.listIterator(elements.size());
      double length = 0.;
      LineSegment currentLS = null;
   
      /* Find out in which line segment our message currently moves. In case we did not find such a line segment,
         the iterator tells us we already reached the start of the line.
       */
      while( currentLS == null && it.hasPrevious() ) {
         Object element = it.previous();
      
         if( element instanceof LineSegment ) {
            length += ((LineSegment)element).getLength();
      
            if( length >= msgDist ) {
               currentLS = (LineSegment) element;
            }
      
         } // This is where the iterator moves backwards ...
      }

      // Already past the start, so the message is not moved.
      if(currentLS == null) {
         return;
      }

      double msgX = message.getX();
      double msgY = message.getY();
   
      // Jump to the point in the line that corresponds to this message description.
   
      while( msgDist + dist > length ) {
      
         dist -= length - msgDist;
         msgDist = length;
         msgX = currentLS.getX();
         msgY = currentLS.getY();
   
         /* Go to the next LS, but remember this is in backward direction!
          */
         if (!it.hasPrevious()) {
            return;
         }

         Object element = it.previous();
         
         if (element instanceof Point) {
            // Skip the point between two line segments
            element = it.previous();
         }

         currentLS = (LineSegment) element;
         
         length += currentLS.getLength();
      }
   
      // Now set the message correctly on this line segment using the reversed direction of the segment.
   
      double lsX = currentLS.getX() - currentLS.getEndX();
      double lsY = currentLS.getY() - currentLS.getEndY();
   
      double nextMsgXOffset = dist * lsX / currentLS.getLength();
      double nextMsgYOffset = dist * lsY / currentLS.getLength();

      message.move((msgX + nextMsgXOffset) - message.getX(), (msgY + nextMsgYOffset) - message.getY());
   }

}
