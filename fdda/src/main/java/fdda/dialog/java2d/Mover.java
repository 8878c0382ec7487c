/*
 * Drags components or the whole selection across the drawing. start records the moved object and a
 * reference position; each execute takes the pointer change since the last call, stops it on an
 * axis where the object's bounds would go below 0, and applies it through the visitor methods.
 * These move nodes and bend points, update the attached lines and return the area to repaint.
 * finish snaps the object's position to the grid by running one more execute step.
 */
package fdda.dialog.java2d;

import fdda.graphics.Component;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Container;
import fdda.graphics.Line;
import fdda.graphics.Message;
import fdda.graphics.Node;
import fdda.graphics.java2d.ComponentSelection;
import fdda.graphics.java2d.Java2DComponentVisitor;
import fdda.graphics.java2d.LineSegment;
import fdda.graphics.java2d.Point;
import fdda.model.Connection;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

public class Mover
    extends AbstractManipulator
    implements Java2DComponentVisitor {

    public Mover(GraphicHolder graphicHolder) {
        super(graphicHolder);
    }

    /**
     * The reference position is the component's own coordinates, not the pointer's.
     */
    public void start(Component component)
        throws NoSuitableComponentException {
        if(component == null)
            throw new NoSuitableComponentException("Null \u00fcbergeben!");
        else {
            this.component = component;
            lastx = component.getX();
            lasty = component.getY();
        }
    }

    /**
     * Without a component, the whole current selection is moved, and the pointer position serves
     * as the reference.
     */
    public void start(double x, double y)
        throws NoSuitableComponentException {
        component = (ComponentSelection)ComponentFactory.getInstance().getComponentSelection();

        if(((ComponentSelection)component).getSize() == 0)
            throw new NoSuitableComponentException("Keine Komponente selektiert!");

        lastx = x;
        lasty = y;
    }

    public void execute(double x, double y)
        throws NoSuitableComponentException {
        Rectangle2D componentRect = component.getShape().getBounds2D();

         xdiff = x - lastx;
         ydiff = y - lasty;
        // The clamp is all or nothing per axis: with bounds at x=5 and xdiff=-8, 5-8 is below 0,
        // so xdiff becomes 0 and the object stays at x=5 instead of stopping at 0.
        if(componentRect.getX() + xdiff < 0)  xdiff = 0;
        if(componentRect.getY() + ydiff < 0)  ydiff = 0;

        // The visit applies xdiff/ydiff and returns the union of the old and new shapes of
        // everything it moved, used as the repaint clip.
        Shape clippingShape = (Shape)(component.visit(this));
        lastx = x;
        lasty = y;
        ((ComponentSelection)ComponentFactory.getInstance().getComponentSelection()).recalculateShape();

        painter.setClippingShape(clippingShape);
        painter.repaintSystem();
        painter.updateScreen();
    }

    public void finish(double x, double y)
        throws NoSuitableComponentException {
        double cx = component.getX();
        // Example with a grid width of 10 and the grid shown: cx=23 snaps to newx=20; with
        // lastx=100 the call below becomes execute(97), giving xdiff=-3 and moving the object to
        // 20. With the grid hidden, newx equals cx and the step moves nothing.
        double newx = moveToGrid(cx, true);
        double cy = component.getY();
        double newy = moveToGrid(cy, false);
        execute(newx - cx + lastx, newy - cy + lasty);

        // The change flag is set only when the drag ends, not on each intermediate step.
        graphicHolder.getGraphicalSystem().setChanged(true);
    }

    public Object visitLine(Line line) {
        // Lines are never moved directly; they follow their nodes and bend points in visitNode and
        // visitPoint.
        return new Area();
    }

    public Object visitLineSegment(LineSegment segment) {
        return new Area();
    }

    public Object visitComponent(Component component) {
        // Components that are not movable contribute an empty area and stay in place.
        if(component.isMovable()) {
            return component.visit(this);
        } else {
            return new Area();
        }
    }

    public Object visitMessage(Message message) {
        assert(false);
        return null;
    }

    public Object visitNode(Node node) {
        Area returnedArea = new Area(node.getShape());

        node.move(xdiff, ydiff);

        Iterator it = node.getModelNode().getConnections().iterator();
        while(it.hasNext()) {
            Connection connection = (Connection)it.next();
            fdda.graphics.java2d.Line line = (fdda.graphics.java2d.Line)connection.getGraphicalRepresentation();

            returnedArea.add(new Area(line.getShape()));

            // Only the line end attached to this node moves: the start point if the node starts
            // the connection, otherwise the end point.
            if(connection.getStartNode() == node.getModelNode())
                line.moveStartPoint(xdiff, ydiff);
            else
                line.moveEndPoint(xdiff, ydiff);

            returnedArea.add(new Area(line.getShape()));
        }
        returnedArea.add(new Area(node.getShape()));

        return returnedArea;
    }

    public Object visitPoint(Point point) {
        Area returnedArea = new Area(point.getShape());

        point.move(xdiff, ydiff);

        fdda.graphics.java2d.Line line = point.getLine();
        returnedArea.add(new Area(line.getShape()));
        // The line is told about the moved point, and its shape before and after is added to the
        // clip.
        line.pointMoved(point);
        returnedArea.add(new Area(line.getShape()));
        returnedArea.add(new Area(point.getShape()));
        return returnedArea;
    }

    public Object visitContainer(Container container) {
        Area returnedArea = new Area();
        for(Iterator it = container.getIterator(); it.hasNext();)
            returnedArea.add((Area)((Component)it.next()).visit(this));

        return returnedArea;
    }

    private Component component = null;
    private double lastx;
    private double lasty;
    private double xdiff;
    private double ydiff;
}
