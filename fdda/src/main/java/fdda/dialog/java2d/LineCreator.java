/*
 * Draws a new connection by dragging from one node to another. start checks that the target is a
 * node and adds a loose line, anchored at that node, to the graphical system so it is visible
 * while dragging. execute moves the free end to the pointer and repaints the old and new line
 * areas. finish checks the node under the release point: on failure it removes the loose line and
 * rethrows with one of the reason codes below. If a connection in the opposite direction already
 * exists, the loose line is dropped and that connection is made undirected. Otherwise a model
 * connection is created for the line and the line becomes the selection.
 */
package fdda.dialog.java2d;

import fdda.core.Core;
import fdda.graphics.Component;
import fdda.graphics.ComponentFactory;
import fdda.graphics.GraphicalSystem;
import fdda.graphics.Line;
import fdda.graphics.Node;
import fdda.graphics.Selection;
import fdda.graphics.SelectionModifier;
import fdda.graphics.java2d.Java2dFactory;
import fdda.model.Connection;
import fdda.utils.Localization;

import java.awt.Shape;
import java.awt.geom.Area;
import java.util.Iterator;

public class LineCreator extends AbstractManipulator
    implements SelectionModifier {

    /**
     * The directed flag is passed to createLooseLine and, later, to the model connection.
     */
    public LineCreator(GraphicHolder graphicHolder, boolean directedLine) {
        super(graphicHolder);
        directed = directedLine;
    }

    public void start(Component component)
        throws NoSuitableComponentException {
        if((component == null) || (component instanceof Node == false)) {
            throw new NoSuitableComponentException("Komponente ist kein Knoten!");
        }
        node = (Node)component;
        lastX = node.getLineStartX();
        lastY = node.getLineStartY();
        // The line is added to the graphical system right away so execute can draw it following
        // the pointer.
        line =
            ((Java2dFactory)ComponentFactory.getInstance()).createLooseLine(node, directed);

        line.setGraphicalSystem(graphicHolder.getGraphicalSystem());
        graphicHolder.getGraphicalSystem().addLine(line);
    }

    public void start(double x, double y)
        throws NoSuitableComponentException {
        Component component = graphicHolder.getGraphicalSystem().getElementAt(x, y);
        if((component == null) || (component instanceof Node == false)) {
            throw new NoSuitableComponentException("Kein Knoten an den Koordinaten x=" +
                                                   x + ", y=" + y + "!");
        }
        start(component);
    }

    public void execute(double x, double y)
        throws NoSuitableComponentException {
        if(line == null) {
            throw new NoSuitableComponentException("Noch keine Linie kreiert!");
        } else {
            // The shape before moving the end is kept so the clip also covers the line's previous
            // position, which has to be erased.
            Shape firstClippingArea = line.getShape();

            line.setEndXY(x, y);
            lastX = x;
            lastY = y;

            Shape secondClippingArea = line.getShape();
            Area clippingArea = new Area(firstClippingArea);
            clippingArea.add(new Area(secondClippingArea));
            painter.setClippingShape(clippingArea);
            painter.repaintSystem();
            painter.updateScreen();
            return;
        }
    }

    public void finish(double x, double y)
        throws NoSuitableComponentException {
        // Both fields are set only by a successful start, so finish without a prior start fails
        // here.
        if((line == null) || (node == null)) {
            throw new NoSuitableComponentException("Noch keine Linie kreiert!");
        } else {
            GraphicalSystem graphSystem = graphicHolder.getGraphicalSystem();

            Component compAtCo = graphSystem.getElementAt(x, y);

            Node endNode = null;
            try {
                // Each failed check throws inside this try, so the catch below can remove the
                // loose line once for all three cases before rethrowing.
                if((compAtCo == null) || (compAtCo instanceof Node == false)) {
                    throw new NoSuitableComponentException("Kein Knoten an Koordinaten x=" +
                                                           x + ", y=" + y + "!",
                                                           NO_END_NODE);
                } else {
                    endNode = (Node)compAtCo;

                    if(endNode == node) {
                        throw new NoSuitableComponentException(Localization.getLocalizedString(getClass(),
                            "node_loop_error", "Ein Knoten kann nicht mit sich selbst verbunden werden."), LINE_IS_LOOP );
                    }

                    // This refuses a second connection in the same direction; a connection from
                    // the end node back to this node is handled further down.
                    if(node.getModelNode().isConnectedTo(endNode.getModelNode())) {
                        throw new NoSuitableComponentException(Localization.getLocalizedString(getClass(),
                            "double_connection_error", "Zwischen den beiden Knoten besteht bereits eine Verbindung."), NODES_ALREADY_CONNECTED);
                    }
                }
            } catch(NoSuitableComponentException e) {
                graphSystem.removeLine(line);
                painter.setClippingShape(line.getShape());
                painter.repaintSystem();
                painter.updateScreen();
                // The exception is rethrown with its reason code (NO_END_NODE, LINE_IS_LOOP or
                // NODES_ALREADY_CONNECTED) so the caller can tell the cases apart.
                throw e;
            }

            Area clippingArea = new Area(line.getShape());

            // The free end snaps from the pointer position to the end node's line start point.
            line.setEndXY(endNode.getLineStartX(), endNode.getLineStartY());

            // A connection from the end node back to this node already exists, so instead of
            // adding a second line the existing one becomes undirected and the loose line is
            // dropped.
            if(endNode.getModelNode().isConnectedTo(node.getModelNode())) {
                graphSystem.removeLine(line);

                // Vorhandene Gegenverbindung ungerichtet machen
                for(Iterator oldConnections =
                        endNode.getModelNode().getConnections().iterator();
                    oldConnections.hasNext(); ) {
                    Connection oldConnection = (Connection)oldConnections.next();
                    if(oldConnection.getEndNode() == node.getModelNode()) {
                        // Die Gegenverbindung ist an dieser Stelle gerichtet.
                        assert(oldConnection.isDirected() == true);

                        clippingArea.add(new Area((oldConnection.
                                                   getGraphicalRepresentation()).getShape()));
                        oldConnection.setDirected(false);
                    }
                }

                // This branch leaves the selection as it is, but marks the change and clears the
                // dropped line as well as the old connection.
                clippingArea.add(new Area(line.getShape()));
                graphSystem.setChanged(true);
                painter.setClippingShape(clippingArea);
                painter.repaintSystem();
                painter.updateScreen();
                return;
            } else {
                // The model connection is created with the dragged line as its graphical
                // representation.
                Core.getModelManager().addConnection(graphicHolder.getGraphicalSystem().getProject(), node.getModelNode(), endNode.getModelNode(), line, directed);
            }

            clippingArea.add(new Area(line.getShape()));
            // Both end nodes are included in the clip because the line is drawn against them.
            clippingArea.add(new Area(node.getShape()));
            clippingArea.add(new Area(endNode.getShape()));

            Selection selection = ComponentFactory.getInstance().getComponentSelection();
            // The old selection outline is included because replaceWith moves the selection
            // marking to the new line and the old marking must be erased.
            clippingArea.add(new Area(selection.getShape()));

            selection.replaceWith(line, this);

            graphSystem.setChanged(true);

            painter.setClippingShape(clippingArea);
            painter.repaintSystem();
            painter.updateScreen();
        }
    }

    /**
     * Reason codes passed along with NoSuitableComponentException from finish.
     */
    public static final int NO_END_NODE = 1;
    public static final int NODES_ALREADY_CONNECTED = 2;
    public static final int LINE_IS_LOOP = 3;

    private boolean directed;
    private Node node = null;
    private Line line = null;
    private double lastX;
    private double lastY;
}
