/*
 * Adds a bend point to an existing line. start records the line, either passed in or found at the
 * pointer, and must succeed before finish. finish snaps the release position to the grid, inserts
 * a point there, makes the point the selection, and repaints the line's old and new shapes along
 * with the previous selection outline.
 */
package fdda.dialog.java2d;

import fdda.graphics.Component;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Selection;
import fdda.graphics.SelectionModifier;
import fdda.graphics.java2d.Line;
import fdda.graphics.java2d.Point;

import java.awt.Shape;
import java.awt.geom.Area;

public class PointCreator extends AbstractManipulator
    implements SelectionModifier {

    public PointCreator(GraphicHolder graphicHolder) {
        super(graphicHolder);
    }

    public void start(Component component)
        throws NoSuitableComponentException {
        if(component == null || component instanceof Line == false) {
            throw new NoSuitableComponentException("Keine Linie uebergeben!");
        }
        line = (Line)component;
    }

    public void start(double x, double y)
        throws NoSuitableComponentException {
        Component component = graphicHolder.getGraphicalSystem().getElementAt(x, y);
        if(component == null || component instanceof Line == false) {
            throw new NoSuitableComponentException("Keine Linie an den Koordinaten " + "x=" + x + ", y=" + y + "!");
        }
        line= (Line)component;
    }

    public void execute(double x, double y) {
        // noop
    }

    public void finish(double x, double y)
        throws NoSuitableComponentException {
        if(line == null) {
            throw new NoSuitableComponentException("Noch keine Linie festgelegt!");
        }

        // The line's shape is captured before the point is added, so the straight line it replaces
        // is erased too.
        Shape oldLineShape = line.getShape();

        x = moveToGrid(x, true);
        y = moveToGrid(y, false);

        // addPoint returns the new point, which then replaces the current selection.
        Point newPoint = line.addPoint(x, y);
        graphicHolder.getGraphicalSystem().setChanged(true);

        Selection theSelection = ComponentFactory.getInstance().getComponentSelection();
        // The selection outline is read before replaceWith so the old marking is included in the
        // clip.
        Shape selectionShape = theSelection.getShape();
        theSelection.replaceWith(newPoint, this);

        Area clippingArea = new Area(line.getShape());
        clippingArea.add(new Area(oldLineShape));
        clippingArea.add(new Area(selectionShape));

        painter.setClippingShape(clippingArea);
        painter.repaintSystem();
        painter.updateScreen();
    }

    private Line line = null;
}
