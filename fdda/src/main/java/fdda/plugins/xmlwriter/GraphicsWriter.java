package fdda.plugins.xmlwriter;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Class to write graphical information into plain XML.
 *
 * <br/><br/>This version does understand Java2d types only.
 */

final class GraphicsWriter {

    /**
     * Writes xml for a node and append it to the given PrintWriter.<br/>
     * The node could not be <code>null</code>. The current version can handle
     * only java2d Node objects !!
     *
     * @param node        the node object to write.
     * @param writer      the buffer to append the result to.
     */
    public static void writeNode(fdda.graphics.Node node, PrintWriter writer) {
        // The cast fails with ClassCastException for any Node that is not a java2d Node, and a
        // null node fails on getX.
        fdda.graphics.java2d.Node n = (fdda.graphics.java2d.Node)node;
        writer.println(
            "    <graphNode x=\"" + n.getX() + "\" y=\"" + n.getY() + "\" />"
        );
    }

    /**
     * Writes xml for a line and append it to the given PrintWriter.<br/>
     * The line could not be <code>null</code>. The current version can handle
     * only java2d Line objects !!
     *
     * @param line        the line object to write.
     * @param writer      the buffer to append the result to.
     */
    public static void writeLine(fdda.graphics.Line line, PrintWriter writer) {
        fdda.graphics.java2d.Line l = (fdda.graphics.java2d.Line)line;
        writer.println(
            "    <line x=\"" + l.getX() + "\" " +
            "y=\"" + l.getY() + "\" " +
            "endx=\"" + l.getEndX() + "\" " +
            "endy=\"" + l.getEndY() + "\" >"
        );

        // Only java2d Point elements become point tags; any other object from the iterator is
        // skipped without notice.
        Iterator points = l.getIterator();
        while (points.hasNext()) {
            Object next = points.next();
            if (next instanceof fdda.graphics.java2d.Point) {
                fdda.graphics.java2d.Point point =
                    (fdda.graphics.java2d.Point)next;
                writer.println(
                    "      <point x=\"" + point.getX() + "\" " +
                    "y=\"" + point.getY() + "\" />"
                );
            }
        }
        // The closing tag is written even when the line has no points, so the element is always
        // closed.
        writer.println("    </line>");
    }

    /**
     * Prevents instantiation of this class.
     */
    private GraphicsWriter() {
        // Nothing to do.
    }
}
