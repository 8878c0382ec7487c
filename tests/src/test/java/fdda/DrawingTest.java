/*
 * Drives the shared program window through App helpers, which run tool choices and mouse input on
 * the Swing event thread, and then checks the active project's model and the component selection.
 * Each test first draws its nodes and lines with App.draw at fixed pixel coordinates, so later
 * clicks and drags aim at those same points. The two counting helpers walk the project's
 * connection iterator and the selection iterator to the end because neither gives a size. The
 * projects drawn here are closed after every test by the inherited hook.
 */
package fdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fdda.core.Core;
import fdda.dialog.swing.properties.ObjectInspector;
import fdda.graphics.ComponentFactory;
import fdda.model.Connection;
import fdda.model.Node;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Test;

/** The drawing tools of the Edit menu and the tool bar, and the View menu. */
public class DrawingTest extends ProgramCase {


    /**
     * Counts the active project's connections by stepping the iterator to its end. It needs an
     * active project, which each test opens through App.draw.
     */
    private static int lines() {
        int n = 0;
        for (Iterator it = Core.getProjectManager().getActiveProject().connections(); it.hasNext(); it.next()) {
            n++;
        }
        return n;
    }

    /**
     * Counts the selected graphical components by the same walk over the selection iterator. The
     * result is zero when nothing is selected.
     */
    private static int selected() {
        int n = 0;
        for (Iterator it = ComponentFactory.getInstance().getComponentSelection().getSelectionIterator(); it.hasNext(); it.next()) {
            n++;
        }
        return n;
    }

    @Test(timeout = 60000)
    public void lineToolsConnectNodesAndRefuseLoopsAndSecondLines() throws Exception {
        // Draws four nodes at the corners of a square with no lines. The returned list follows the
        // order of the coordinate rows, so index 0 is the node at (60, 60) and index 1 the one at
        // (200, 60).
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 }, { 60, 200 }, { 200, 200 } },
                new int[0][], false);
        JComponent area = App.drawingArea(frame);
        // The pointer button is found by its text so that its selected state shows whether the
        // line tool is still in use.
        AbstractButton pointer = App.find(frame.getContentPane(), AbstractButton.class, "Select / Move");
        App.onEdt(() -> frame.useTool(3, false));
        // A drag from node 0 to node 1 draws one line between them. With false passed to useTool,
        // the tool is then given up.
        App.drag(area, 60, 60, 200, 60, 0);
        assertEquals(1, lines());
        assertTrue(nodes.get(0).isConnectedTo(nodes.get(1)));
        // without Shift the tool goes back to the pointer
        assertTrue(pointer.isSelected());

        // With true the tool stays chosen, so both of the next drags reach it and the pointer
        // stays unselected.
        App.onEdt(() -> frame.useTool(3, true));
        // The first drag goes from node 1 back to node 0, a pair already joined, and the second
        // starts and ends inside node 0. Each is refused with one message, in that order, and the
        // line count stays 1.
        App.drag(area, 200, 60, 60, 60, 0);
        App.drag(area, 60, 60, 65, 65, 0);
        assertEquals(1, lines());
        assertEquals(2, App.messages.size());
        assertTrue(App.messages.get(0).contains("bereits eine Verbindung"));
        assertTrue(App.messages.get(1).contains("mit sich selbst"));
        assertFalse(pointer.isSelected());

        // Draws a directed line from node 2 to node 3. Node 2 had no line before, so its first
        // connection is the new one.
        App.onEdt(() -> frame.useTool(5, true));
        App.drag(area, 60, 200, 200, 200, 0);
        Connection directed = (Connection) nodes.get(2).getConnections().get(0);
        assertTrue(directed.isDirected());
        // as after a save, with the new line no longer selected in the side bar
        App.onEdt(() -> frame.useTool(1, true));
        // The point (300, 300) holds no node, so this click only clears the selection.
        App.click(area, 300, 300, 0, 1);
        App.onEdt(() -> frame.useTool(5, true));
        // The changed flag is cleared first, so the assertion below proves that the reverse drag
        // itself marks the project changed.
        Core.getProjectManager().getActiveProject().setChanged(false);
        // Dragging back along the directed line, from node 3 to node 2, adds no second line. The
        // count stays 2 and the existing line turns undirected.
        App.drag(area, 200, 200, 60, 200, 0);
        assertEquals(2, lines());
        assertFalse(directed.isDirected());
        assertTrue(Core.getProjectManager().getActiveProject().wasChanged());
    }

    @Test(timeout = 60000)
    public void pointerSelectsAndMovesAndEraserDeletes() throws Exception {
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 }, { 130, 200 } },
                new int[][] { { 0, 1 }, { 1, 2 } }, false);
        JComponent area = App.drawingArea(frame);
        // A plain click selects one node, a Ctrl click adds a second one, and a click on empty
        // space clears both.
        App.click(area, 60, 60, 0, 1);
        assertEquals(1, selected());
        App.click(area, 200, 60, InputEvent.CTRL_DOWN_MASK, 1);
        assertEquals(2, selected());
        App.click(area, 300, 300, 0, 1);
        assertEquals(0, selected());
        // A rubber-band drag from (20, 20) to (250, 120) encloses nodes 0 and 1 but not node 2 at
        // y 200.
        App.drag(area, 20, 20, 250, 120, 0);
        assertEquals(2, selected());
        App.onEdt(frame::selectAll);
        assertEquals(3, selected());

        // This is node 2's only line, to node 1, and its end must follow the node when the node
        // moves.
        Connection line = (Connection) nodes.get(2).getConnections().get(0);
        App.click(area, 130, 200, 0, 1);
        // The node is selected first and then dragged by (20, 40) from its drawn point. The node's
        // asserted position equals the drag's end point.
        App.drag(area, 130, 200, 150, 240, 0);
        // the move starts where the button was pressed
        fdda.graphics.Node moved = nodes.get(2).getGraphicalRepresentation();
        assertEquals(150, moved.getX(), 0);
        assertEquals(240, moved.getY(), 0);
        // The line's end x must match the node's line start x within half a pixel, which shows the
        // line was updated for the moved node.
        assertEquals(moved.getLineStartX(), ((fdda.graphics.java2d.Line) line.getGraphicalRepresentation()).getEndX(), 0.5);

        // The tool chosen with 4 deletes what it is clicked on. Clicking node 1 removes that node
        // and both lines attached to it.
        App.onEdt(() -> frame.useTool(4, false));
        App.click(area, 200, 60, 0, 1);
        assertEquals(2, App.nodes().size());
        assertEquals(0, lines());
        // Node 0 is selected with a click and removed through deleteSelection, which leaves only
        // node 2.
        App.click(area, 60, 60, 0, 1);
        App.onEdt(frame::deleteSelection);
        assertEquals(1, App.nodes().size());
        assertTrue(Core.getProjectManager().getActiveProject().wasChanged());
    }

    @Test(timeout = 60000)
    public void viewZoomsAndShowsTheSideBar() throws Exception {
        App.draw(frame, new int[][] { { 100, 100 } }, new int[0][], false);
        JComponent area = App.drawingArea(frame);
        App.onEdt(frame::zoomIn);
        // Clears any selection before the zoomed hit test.
        App.click(area, 300, 300, 0, 1);
        // After zooming in, the node's spot on screen has moved. A click at its drawn point (100,
        // 100) selects nothing, while a click at (125, 125) selects it.
        App.click(area, 100, 100, 0, 1);
        assertEquals(0, selected());
        App.click(area, 125, 125, 0, 1);
        assertEquals(1, selected());
        App.onEdt(frame::zoomOut);
        // After zooming back out, a click at the drawn point still leaves exactly one component
        // selected.
        App.click(area, 100, 100, 0, 1);
        assertEquals(1, selected());

        // Hiding the side bar also unselects its toggle button, which is found by its text in the
        // content pane.
        App.onEdt(() -> frame.showObjectInspector(false));
        assertFalse(ObjectInspector.getInstance().isShowing());
        assertFalse(App.find(frame.getContentPane(), AbstractButton.class, "Show property editor").isSelected());
        App.onEdt(() -> frame.showObjectInspector(true));
        assertTrue(ObjectInspector.getInstance().isShowing());
    }

    @Test(timeout = 60000)
    public void doubleClickAddsABendPointThatDragsMove() throws Exception {
        // Draws two nodes 200 pixels apart on y 60, joined by one line whose graphical form is
        // cast to Line.
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 260, 60 } }, new int[][] { { 0, 1 } }, false);
        fdda.graphics.java2d.Line line = (fdda.graphics.java2d.Line) ((Connection) nodes.get(0).getConnections().get(0))
                .getGraphicalRepresentation();
        JComponent area = App.drawingArea(frame);
        // A double click at the line's midpoint (160, 60) inserts a bend point. The loop keeps the
        // last Point element the line's iterator yields.
        App.click(area, 160, 60, 0, 2);
        Iterator points = line.getIterator();
        fdda.graphics.Component point = null;
        while (points.hasNext()) {
            Object next = points.next();
            if (next instanceof fdda.graphics.java2d.Point) {
                point = (fdda.graphics.Component) next;
            }
        }
        assertEquals(160, point.getX(), 0.5);
        // A single click selects the point, and the drag then moves it down by 60 to y 120.
        App.click(area, 160, 60, 0, 1);
        App.drag(area, 160, 60, 160, 120, 0);
        assertEquals(120, point.getY(), 0.5);
        // a drag whose first event is reported far from the press still moves the point
        App.onEdt(() -> {
            // The events are dispatched by hand so that the only drag event is at (200, 160), 40
            // pixels off the press at (160, 120) on each axis.
            int held = InputEvent.BUTTON1_DOWN_MASK;
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, held, 160, 120, 1, false,
                    MouseEvent.BUTTON1));
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_DRAGGED, 0, held, 200, 160, 0, false,
                    MouseEvent.NOBUTTON));
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, 0, 200, 160, 1, false,
                    MouseEvent.BUTTON1));
        });
        assertEquals(200, point.getX(), 0.5);
        assertEquals(160, point.getY(), 0.5);
        // moving the whole line keeps its shape
        double length = line.getLength();
        double x = line.getX();
        // The line is moved directly by (10, 5). Its length must stay the same within 1e-9 and its
        // x must shift by exactly 10.
        line.move(10, 5);
        assertEquals(length, line.getLength(), 1e-9);
        assertEquals(x + 10, line.getX(), 0);
    }

    @Test(timeout = 60000)
    public void directedLinesBothWaysConnectAndANodeDrawsBeforeItsModelNode() throws Exception {
        // Draws two nodes and one line given by the pair {1, 0}, so the line runs from node 1 to
        // node 0.
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 } }, new int[][] { { 1, 0 } }, true);
        fdda.graphics.Node from = nodes.get(0).getGraphicalRepresentation();
        fdda.graphics.Node to = nodes.get(1).getGraphicalRepresentation();
        // Adds the opposite line, from node 0 to node 1, straight through the model manager on the
        // event thread. Node 0 then holds the incoming line before the outgoing one.
        App.onEdt(() -> Core.getModelManager().addConnection(Core.getProjectManager().getActiveProject(), nodes.get(0),
                nodes.get(1), ComponentFactory.getInstance().createLine(from, to, true, true), true));
        // the incoming line comes first in the list of node 0
        assertTrue(nodes.get(0).isConnectedTo(nodes.get(1)));
        // canSendMessageDirectlyTo must find the outgoing line even though it is not first in node
        // 0's list.
        assertTrue(nodes.get(0).canSendMessageDirectlyTo(nodes.get(1)));

        // A node made by the factory and never added to a model is drawn on a 50-by-50 off-screen
        // image. The check is only that draw returns without throwing.
        java.awt.Graphics2D g = new java.awt.image.BufferedImage(50, 50, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics();
        ((fdda.graphics.java2d.Node) ComponentFactory.getInstance().createNode(20, 20, true)).draw(g);
    }
}
