package fdda.graphics.java2d;

import fdda.graphics.ComponentVisitor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Java2D representation of a message moving along a line.
 */
public class Message extends Component implements fdda.graphics.Message {

   public static final double HALF_LENGTH = 16;
   public static final double HALF_WIDTH = 8;

   private static final Color DEFAULT_COLOR = Color.BLUE;
    
   private Color color;
   private fdda.algorithm.Message realMessage; // The corresponding message in the model.

   // The line the message runs along.
   private Line theLine;

   // Whether the message moves in the direction of the line or backwards.
   private boolean forward; 

   /**
    * The rectangle that is actually drawn. The shape used for repainting is enlarged by a safety margin.
    */
   private Shape shape2draw;
   
   /**
    * The constructor of the Message object.
    * 
    * @param line The line, nust not be null.
    * @param forward If forward then in direction of line else back.
    */
   public Message(Line line, boolean forward) {
      // Starts at the line's start when moving forward and at its end otherwise.
      super( forward ? line.getMessageStartX() : line.getMessageEndX(),
             forward ? line.getMessageStartY() : line.getMessageEndY() );

      this.theLine = line;
      this.forward = forward;
      this.color = DEFAULT_COLOR;
   }

   protected void calcShape() {
      double x = getX();
	  double y = getY();
	  // Example at (100,50): the drawn box is 32 by 16 from (84,42); the shape is 48 by 32 from
	  // (76,34), so a repaint covers the margin too.
	  final double SAFETY = HALF_WIDTH;
	  
	  // The shape covers the drawn rectangle plus a safety margin on each side.
      shape = new Rectangle2D.Double(x - HALF_LENGTH - SAFETY, y - HALF_WIDTH - SAFETY, 
                               2 * (HALF_LENGTH + SAFETY), 2 * (HALF_WIDTH + SAFETY));

      shape2draw = new Rectangle2D.Double(x - HALF_LENGTH, y - HALF_WIDTH, 2 * HALF_LENGTH, 2 * HALF_WIDTH);
      dirtyShape = false;
   }
		     
   public void draw(Graphics2D graphContext) {
      // A new or moved message may not have its shape yet.
      if (dirtyShape) calcShape();
      Color oldColor = graphContext.getColor();

      graphContext.setColor(Color.WHITE);
      graphContext.fill(shape2draw);

      graphContext.setColor(color);
      graphContext.draw(shape2draw);

      String text = getRealMessage().getLabel();
      double height = ((GraphicalSystem)getGraphicalSystem()).getGraphicHolder().stringHeight();
      double width = ((GraphicalSystem)getGraphicalSystem()).getGraphicHolder().stringWidth(text);
      
      // Shorten the label until it fits into the box.
      while( width > HALF_LENGTH*2-4 && text.length() > 1 ) {
         // Drops two characters per pass until the text fits in 28 pixels, the box width 32 minus
         // 4; the length > 1 guard keeps the substring end from going negative.
         text = text.substring( 0, text.length()-2 );
         width = ((GraphicalSystem)getGraphicalSystem()).getGraphicHolder().stringWidth(text);
      }

      graphContext.setColor(Color.BLACK);
      // The text is centred horizontally on the message; the baseline sits half the text height
      // below the centre, raised by 2.
      graphContext.drawString(text, (float)(getX() - width/2), (float)(getY() + height/2-2));
      graphContext.setColor(oldColor);
   }

   /**
    * Get the message that moves along the line.
    *
    * @return fdda.algorithm.Message
    */
   public fdda.algorithm.Message getRealMessage() {
      return realMessage;
   }

   /**
    * Set the model message represented by this message.
    * 
    * @param msg A real message, NOT null.
    */
   public void setRealMessage( fdda.algorithm.Message msg ) {
      realMessage = msg;
   }

   /**
    * return whether the message moves forward along a line.
    */
   public boolean doesMoveInLineDirection() {
      return forward;
   }

   /**
    * Ask the line to move this message along the line for one step.
    */
   public void moveForward() {
      // The line picks forward or backward movement from the forward flag.
      theLine.moveMessage(this);
   }

   public boolean isMovable() {
      return false;
   }

   public void move(double xOffset, double yOffset) {
      x += xOffset;
      y += yOffset;
      
      // Only the position changes here; the shape is rebuilt on the next calcShape.
      dirtyShape = true;
   }

   public int selectableWith() {
      return SEL_NOTHING;
   }
    
   public Object visit(ComponentVisitor visitor) {
      return visitor.visitMessage(this);
   }

   /**
    * @return The line the message runs along.
    */
    public fdda.graphics.Line getLine() {
       return theLine;
    }
   
   public void setColor(Color color) {
      this.color = color;
   }
   
   public Color getColor() {
      return color;
   }
      
}
