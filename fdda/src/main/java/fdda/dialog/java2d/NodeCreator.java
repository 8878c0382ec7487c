/*
 * Places a new node when the pointer is released. The start and execute steps do nothing; finish
 * snaps the position to the grid, creates the node through the component factory, adds it to the
 * graphical system and to the model, marks the system changed, makes the node the selection, and
 * repaints the old selection area together with the new node.
 */
package fdda.dialog.java2d;

import fdda.core.Core;
import fdda.graphics.Component;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Node;
import fdda.graphics.Selection;
import fdda.graphics.SelectionModifier;

import java.awt.geom.Area;

public class NodeCreator extends AbstractManipulator
    implements SelectionModifier {

    public NodeCreator(GraphicHolder graphicHolder) {
        super(graphicHolder);
    }

    public void start(Component component)
        throws NoSuitableComponentException {
        // Uses the component's coordinates, but start(x, y) ignores them; only finish positions
        // the node.
        start(component.getX(), component.getY());
    }

    public void start(double x, double y)
        throws NoSuitableComponentException {
        // noop
    }

    public void execute(double x, double y)
        throws NoSuitableComponentException {
        // noop
    }

    public void finish(double screenX, double screenY)
        throws NoSuitableComponentException {

        // Example with the grid shown and width 10: 23.4 rounds to 23 and snaps down to 20, while
        // 27 snaps up to 30. With the grid hidden the value is returned unchanged.
        screenX = moveToGrid(screenX, true);
        screenY = moveToGrid(screenY, false);

        ComponentFactory factory = ComponentFactory.getInstance();
        Node node = factory.createNode(screenX, screenY, true);
        node.setGraphicalSystem(graphicHolder.getGraphicalSystem());
        graphicHolder.getGraphicalSystem().addNode(node);

        graphicHolder.getGraphicalSystem().setChanged(true);

        Core.getModelManager().addNode(graphicHolder.getGraphicalSystem().getProject(), node);

        Selection selection = ComponentFactory.getInstance().getComponentSelection();

        // The old selection outline is captured before replaceWith so its marking can be erased.
        Area clippingArea = new Area(selection.getShape());
        selection.replaceWith(node, this);

        clippingArea.add(new Area(node.getShape()));

        painter.setClippingShape(clippingArea);
        painter.repaintSystem();
        painter.updateScreen();
    }
}
