/*
 * Deletes a graphical component and everything attached to it, then repaints only the affected
 * region. A start method records the target, either passed in directly or found at the pointer
 * position; execute does nothing, and finish runs this visitor on that target. Each visit method
 * removes its element from the graphical system (and, for nodes and lines, from the model through
 * Core's model manager) and returns an Area covering every shape it touched. finish joins those
 * areas with the current selection outline, clears the selection and repaints inside that clip.
 */
package fdda.dialog.java2d;

import fdda.core.Core;
import fdda.graphics.Component;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Container;
import fdda.graphics.Message;
import fdda.graphics.Node;
import fdda.graphics.Selection;
import fdda.graphics.SelectionModifier;
import fdda.graphics.java2d.Java2DComponentVisitor;
import fdda.graphics.java2d.Line;
import fdda.graphics.java2d.LineSegment;
import fdda.graphics.java2d.Point;
import fdda.model.Connection;

import java.awt.geom.Area;
import java.util.Iterator;

public class Deleter
    extends AbstractManipulator
    implements Java2DComponentVisitor, SelectionModifier {

    public Deleter(GraphicHolder graphicHolder) {
        super(graphicHolder);
    }

    public void start(Component component)
        throws NoSuitableComponentException {
        if(component == null)
            throw new NoSuitableComponentException("Keine Komponente \u00fcbergeben!");
        else
            this.component = component;
    }

    public void start(double x, double y)
        throws NoSuitableComponentException {
        component = graphicHolder.getGraphicalSystem().getElementAt(x, y);

        if(component == null)
            throw new NoSuitableComponentException("Keine Komponente an den Koordinaten x=" + x + ", y=" + y + "!");
    }

    public void execute(double x, double y)
        throws NoSuitableComponentException {
    }

    public void finish(double x, double y)
        throws NoSuitableComponentException {
        if(component == null)
            throw new NoSuitableComponentException("Keine Komponente festgelegt!");

        // The visit performs the deletion and returns the union of all removed shapes, which
        // becomes the repaint clip.
        Area clippingArea = (Area)component.visit(this);

        Selection selection = ComponentFactory.getInstance().getComponentSelection();
        // The selection outline is included because clearing the selection below erases its
        // marking, and that area must be redrawn too.
        clippingArea.add(new Area(selection.getShape()));

        selection.clear(this);

        graphicHolder.getGraphicalSystem().setChanged(true);

        painter.setClippingShape(clippingArea);
        painter.repaintSystem();
        painter.updateScreen();
    }

    public Object visitComponent(Component component) {
        return component.visit(this);
    }

    public Object visitLineSegment(LineSegment lineSegment) {
        return new Area();
    }

    public Object visitContainer(Container container) {
        // A container that is a Java2D line is deleted as a whole line; any other container is
        // handled child by child, joining the areas returned by each child's visit.
        if(container instanceof Line)
            return visitLine((fdda.graphics.Line)container);
        else {
            Area returnedArea = new Area();
            for(Iterator it = container.getIterator(); it.hasNext();)
                returnedArea.add((Area)((Component)it.next()).visit(this));
            return returnedArea;
        }
    }

    public Object visitPoint(Point point) {
        Area returnedArea = new Area(point.getShape());

        Line line = point.getLine();

        // The line's shape is taken both before and after the point is removed, so the old bend
        // and the straightened line are both repainted.
        returnedArea.add(new Area(line.getShape()));
        line.removePoint(point);
        returnedArea.add(new Area(line.getShape()));

        return returnedArea;
    }

    public Object visitLine(fdda.graphics.Line line) {
        Area returnedArea = new Area(line.getShape());
        Iterator it;

        it = ((Line)line).getIterator();
        while(it.hasNext()) {
            Component component = (Component)it.next();

            // Only the bend points are added to the repaint area; they are not visited, because
            // removing the line takes them with it.
            if(component instanceof Point) {
                returnedArea.add(new Area(component.getShape()));
            }
        }

        // Deleting a line removes its model connection as well as its drawing.
        Core.getModelManager().removeConnection(graphicHolder.getGraphicalSystem().getProject(), line.getConnection());
        graphicHolder.getGraphicalSystem().removeLine(line);

        return returnedArea;
    }

    public Object visitNode(Node node) {
        Area returnedArea = new Area(node.getShape());

        // The connections are copied into an array first because each visitLine call removes a
        // connection from the model; looping over the copy keeps the loop apart from those
        // removals.
        Object[] connections = node.getModelNode().getConnections().toArray();

        for(int i = 0; i < connections.length; i++)
            returnedArea.add((Area)visitLine(((Connection)connections[i]).getGraphicalRepresentation()));

        Core.getModelManager().removeNode(graphicHolder.getGraphicalSystem().getProject(), node.getModelNode());
        graphicHolder.getGraphicalSystem().removeNode(node);

        return returnedArea;
    }

    public Object visitMessage(Message message) {
        assert(false);
        return null;
    }

    private Component component = null;
}
