package fdda.graphics;

/**
 *    The visitor for the visitor design pattern
 *
 */

public interface ComponentVisitor {

    /**
     *    Is called with classes that are not Node, Line or Container (Component)
     *    @param component The Component that visits
     *    @return The return of the visitor
     */
    public Object visitComponent(Component component);

    /**
     *    Is called with Node classes
     *    @param node The Node object that visits
     *    @return The return of the visitor
     */
    public Object visitNode(Node node);

    /**
     *    Is called with Line classes
     *    @param line The Line that visits
     *    @return The return of the visitor
     */
    public Object visitLine(Line line);

    /**
     *    Is called with Container classes
     *    @param container The Container that visits
     *    @return The return of the visitor
     */
    public Object visitContainer(Container container);

    /**
     *    Is called with Message classes
     *    @param message The Message that visits
     *    @return The return of the visitor
     */
    public Object visitMessage(Message message);
}
