package fdda.graphics.java2d;

import fdda.graphics.ComponentFactory;
import fdda.graphics.Selection;

/**
 * Factory for creating the components for the Java 2D implementation.
 */
public class Java2dFactory extends ComponentFactory {

  /**
   * Creates a new Java 2D factory.
   */
  public Java2dFactory() {
  }

  /**
   * Creates a new Java 2D node.
   *
   * @param x the x coordinate of the center of the node.
   * @param y the y coordinate of the center of the node.
   * @param selected whether the node shall be created in a selected state.
   * @return the node.
   */
  public fdda.graphics.Node createNode(double x, double y, boolean selected) {
    return new Node(x, y, selected);
  }

  public fdda.graphics.Line createLine(fdda.graphics.Node startNode, fdda.graphics.Node endNode, boolean selected, boolean directed) {
    // The line runs from the start node's line start point to the end node's line start point.
    Line line = new Line(startNode.getLineStartX(), startNode.getLineStartY(),
                         endNode.getLineStartX(), endNode.getLineStartY());
    if (selected)
      line.select();
    else
      line.deselect();
    line.setDirected(directed);
    return line;
  }

  public fdda.graphics.Line createLooseLine(fdda.graphics.Node startNode, boolean directed) {
    // Both ends sit on the start node, giving a zero-length line until its end is moved. It is
    // always created deselected.
    Line line = new Line(startNode.getLineStartX(), startNode.getLineStartY(),
                         startNode.getLineStartX(), startNode.getLineStartY());

    line.deselect();
    line.setDirected(directed);
    return line;
  }

  public fdda.graphics.Container createContainer() {
    return new Container();
  }

  public fdda.graphics.Message createMessage(fdda.graphics.Line line, boolean forward) {
    // Only Java 2D lines are accepted, and any other Line implementation fails this cast.
    return new Message((Line)line, forward);
  }

  public Selection getComponentSelection() {
    // The selection is created on first use, and every later call on this factory returns the same
    // one.
    if (selection == null) {
      selection = new ComponentSelection();
    }
    return selection;
  }
  
  private ComponentSelection selection = null;


  @Override
  public fdda.graphics.GraphicalSystem createGraphicalSystem() {
    return new fdda.graphics.java2d.GraphicalSystem();
  }
}
