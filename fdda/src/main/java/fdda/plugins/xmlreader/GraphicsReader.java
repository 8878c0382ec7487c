package fdda.plugins.xmlreader;

import fdda.graphics.ComponentFactory;
import fdda.graphics.Line;
import fdda.graphics.Node;
import fdda.plugins.ErrorHandler;
import fdda.utils.Localization;
import fdda.utils.Notification;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * This class creates graphical components from an xml description.
 * Errors that occur while loading are reported to an <code>ErrorHandler</code>.
 */
final class GraphicsReader {
    /**
     * This class is not instantiable; all methods are static.
     */
    private GraphicsReader(){}
    
    /**
     * Read a node from an xml-node.
     *
     * @param xmlNode  the xml node to read from.
     * @param handler  the error handler used for reporting possible
     *                 errors while reading.
     * @param id       the id of the node.
     *
     * @return  the graphical node.
     */
    public static Node readNode(Element xmlNode, ErrorHandler handler, String id){
        // create an abstract graphics-node
        org.w3c.dom.Node xmlGraphicsNode = xmlNode.getElementsByTagName("graphNode").item(0);
        // Only the first graphNode element is read. Only NumberFormatException is handled: if x
        // parses and y does not, x keeps its value and y stays 0.
        double x = 0, y = 0;
        NamedNodeMap attributes = xmlGraphicsNode.getAttributes();
        // read x and y; if one of the attributes can't be parsed, an error is
        // reported and the node is created at position (0/0)
        try{
            x = Double.parseDouble(attributes.getNamedItem("x").getNodeValue());
            y = Double.parseDouble(attributes.getNamedItem("y").getNodeValue());
        } catch (NumberFormatException e){
            writeError(Localization.formatMessage(Localization.getLocalizedString(GraphicsReader.class,
                    "node_illegal_attribute", "Illegal attribute value for node {0}!"), id), handler);
        }
        return ComponentFactory.getInstance().createNode(x, y, false);
    }
    
    /**
     * Read a line from an xml-node.
     *
     * @param xmlDocument  the element to read from.
     * @param handler      the error handler used for reporting possible
     *                     errors while reading.
     * @param connID       the id of the connection to read.
     * @param source       the node that is the source of the line.
     * @param target       the node that is the target of the line.
     * @param directed     is the line directed?
     *
     * @return  the graphical line.
     */
    public static Line readLine(Element xmlDocument, ErrorHandler handler, String connID,
                                Node source, Node target, boolean directed){
        // Only the first line element is used.
        Element xmlLine = (Element)xmlDocument.getElementsByTagName("line").item(0);
        
        NamedNodeMap lineAttributes = xmlLine.getAttributes();
        double startX = 0, startY = 0, endX = 0, endY = 0;
        
        // Values parsed before a failure are kept and the rest stay 0. Unlike a node position, bad
        // line coordinates raise only a warning.
        try{
            startX = Double.parseDouble(lineAttributes.getNamedItem("x").getNodeValue());
            startY = Double.parseDouble(lineAttributes.getNamedItem("y").getNodeValue());
            endX = Double.parseDouble(lineAttributes.getNamedItem("endx").getNodeValue());
            endY = Double.parseDouble(lineAttributes.getNamedItem("endy").getNodeValue());
        } catch (NumberFormatException e){
            writeWarning(Localization.formatMessage(Localization.getLocalizedString(GraphicsReader.class,
                    "illegal_line_coordinates", "Illegal coordinates for line of connection {0}."), connID),
                    handler);
        }
        
        // This is a tolerance in coordinate units. A stored start x of 101.5 against a source line
        // start of 100 differs by 1.5, which counts as matching.
        double EPSILON = 2.1;
        double expectedStartX = source.getLineStartX();
        double expectedStartY = source.getLineStartY();
        boolean isReversed = false;
        
        // the stored line may run from target to source
        if ((Math.abs(startX - source.getLineStartX()) > EPSILON) && (Math.abs(startX - target.getLineStartX()) <= EPSILON)
                || (Math.abs(startY - source.getLineStartY()) > EPSILON) && (Math.abs(startY - target.getLineStartY()) <= EPSILON)){
            // Either axis alone can mark the line as reversed. Take source start (0,0), target
            // start (50,50) and stored start (50.5,49). Here x is 50.5 from the source but 0.5
            // from the target, so the expected end becomes the source's (0,0).
            isReversed = true;
        }
        if (isReversed){
            expectedStartX = target.getLineStartX();
            expectedStartY = target.getLineStartY();
        }
        
        double expectedEndX = (isReversed ? source.getLineStartX() : target.getLineStartX());
        double expectedEndY = (isReversed ? source.getLineStartY() : target.getLineStartY());
        
        // The line below is built from source and target. The stored start and end only drive
        // these warnings and are not applied.
        if (Math.abs(startX - expectedStartX) > EPSILON){
            writeWarning(Localization.formatMessage(Localization.getLocalizedString(GraphicsReader.class,
                    "line_start_x_corrected", "Corrected line start x coordinate for line {0}"), connID),
                    handler);
        }
        if (Math.abs(startY - expectedStartY) > EPSILON){
            writeWarning(Localization.formatMessage(Localization.getLocalizedString(GraphicsReader.class,
                    "line_start_y_corrected", "Corrected line start y coordinate for line {0}"), connID),
                    handler);
        }
        if (Math.abs(endX - expectedEndX) > EPSILON){
            writeWarning(Localization.formatMessage(Localization.getLocalizedString(GraphicsReader.class,
                    "line_end_x_corrected", "Corrected line end x coordinate for line {0}"), connID),
                    handler);
        }
        if (Math.abs(endY - expectedEndY) > EPSILON){
            writeWarning(Localization.formatMessage(Localization.getLocalizedString(GraphicsReader.class,
                    "line_end_y_corrected", "Corrected line end y coordinate for line {0}"), connID),
                    handler);
        }
        
        // The cast requires the factory to produce fdda.graphics.java2d.Line.
        fdda.graphics.java2d.Line line = (fdda.graphics.java2d.Line)ComponentFactory.getInstance().createLine(source, target, false, directed);
        
        // This searches all descendants of the line element, and points are added in document
        // order. A point with an unparsable coordinate is skipped while the others are kept.
        NodeList points = xmlLine.getElementsByTagName("point");
        for (int index = 0; index < points.getLength(); ++index){
            org.w3c.dom.Node point = points.item(index);
            NamedNodeMap pointAttributes = point.getAttributes();
            try{
                double pointX = Double.parseDouble(pointAttributes.getNamedItem("x").getNodeValue());
                double pointY = Double.parseDouble(pointAttributes.getNamedItem("y").getNodeValue());
                line.addPoint(pointX, pointY);
            } catch (NumberFormatException e){
                writeError(Localization.formatMessage(Localization.getLocalizedString(
                        GraphicsReader.class, "illegal_point_coordinates", "Illegal coordinates in point" +
                        " for line {0}. Point was ignored."), connID), handler);
            }
        }
        return line;
    }
    
    /**
     * M_ERROR marks an error and M_WARNING below marks a warning, matching the codes DefaultErrorHandler
     * collects.
     */
    private static void writeError(String error, ErrorHandler handler){
        handler.handleError(Notification.M_ERROR, "XML", error);
    }
    
    private static void writeWarning(String warning, ErrorHandler handler){
        handler.handleError(Notification.M_WARNING, "XML", warning);
    }
}
