package fdda.graphics.java2d;

import fdda.graphics.ComponentVisitor;

/**
 * This interface adds callbacks for Java 2D specific components to the
 * interface <code>fdda.graphics.ComponentVisitor</code>.
 */
public interface Java2DComponentVisitor extends ComponentVisitor{

  /**
   * Callback for a Java 2D point.
   *
   * @param point Java 2D point
   * @return result of the operation.
   */
  public Object visitPoint(Point point);

  /**
   * Callback for a line segment.
   *
   * @param lineSegment the line segment.
   * @return result of the operation.
   */
  public Object visitLineSegment(LineSegment lineSegment);

}
