package fdda.graphics.java2d;

import fdda.core.projects.Project;
import fdda.dialog.java2d.GraphicHolder;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

/**
 * This class represents the graphical system used to create the project. It
 * holds the nodes, lines and messages of the system and also contains the
 * logic for finding elements which are located at a given position.
 */
public class GraphicalSystem implements fdda.graphics.GraphicalSystem {
  /**
   * The nodes (TreeSet of ComponentWrapper) contained in the system.
   */
  protected TreeSet nodes;

  /**
   * The lines (TreeSet of ComponentWrapper) contained in the system.
   */
  protected TreeSet lines;

  /**
   * The node map (HashMap of Integer --> ComponentWrapper). The hash codes of
   * nodes are mapped to the ComponentWrapper objects.
   */
  protected HashMap nodeMap;

  /**
   * The line map (HashMap of Integer --> ComponentWrapper). The hash codes of
   * lines are mapped to the ComponentWrapper objects.
   */
  protected HashMap lineMap;

  /** The messages to be displayed in the system */
  protected LinkedList messages;

  /**
   * whether the system has been marked as changed
   */
  protected boolean changed;

  /**
   * Next ID for a node wrapper. It starts at 0 and clear() resets it. Node and line IDs count
   * separately because they sit in separate sets.
   */
  protected int nodeID;

  /**
   * Next ID for a line wrapper, following the same rules as nodeID.
   */
  protected int lineID;

  /**
   * The comparator used to compare the wrapper objects
   */
  protected Comparator comparator;

  /**
   * Creates a new empty system.
   */
  public GraphicalSystem() {
    // Ordering by ID makes each set iterate in insertion order, which draw() and getElementAt()
    // rely on for stacking.
    comparator = new WrapperComparator();
    nodes = new TreeSet(comparator);
    lines = new TreeSet(comparator);
    nodeMap = new HashMap();
    lineMap = new HashMap();
    messages = new LinkedList();
    nodeID = 0;
    lineID = 0;
    // Passing false here avoids calling into the project, which is still null at this point.
    setChanged(false);
  }

  private Project project = null;

  public void setProject(Project project) {
    this.project = project;
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.java2d.GraphicalSystem#getProject()
   */
  public Project getProject() {
    return project;
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#addNode(fdda.graphics.Node)
   */
  public void addNode(fdda.graphics.Node node) {
    // IDs only grow until clear(), so a later node always sorts after an earlier one.
    Integer newID = new Integer(nodeID++);
    ComponentWrapper cw = new ComponentWrapper(node, newID);
    nodes.add(cw);
    // The key is the node's hash code at insertion. removeNode can find the wrapper only if that
    // hash code has not changed since.
    nodeMap.put(new Integer(node.hashCode()), cw);
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#addLine(fdda.graphics.Line)
   */
  public void addLine(fdda.graphics.Line line) {
    Integer newID = new Integer(lineID++);
    ComponentWrapper cw = new ComponentWrapper(line, newID);
    lines.add(cw);
    lineMap.put(new Integer(line.hashCode()), cw);
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#removeNode(fdda.graphics.Node)
   */
  public void removeNode(fdda.graphics.Node node) {
    // The lookup is by hash code, so this must be the same hash code the node had when it was
    // added.
    Integer code = new Integer(node.hashCode());
    ComponentWrapper cw = (ComponentWrapper) nodeMap.get(code);
    nodes.remove(cw);
    nodeMap.remove(code);
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#removeLine(fdda.graphics.Line)
   */
  public void removeLine(fdda.graphics.Line line) {
    Integer code = new Integer(line.hashCode());
    ComponentWrapper cw = (ComponentWrapper) lineMap.get(code);
    lines.remove(cw);
    lineMap.remove(code);
  }

  /**
   * Returns the element currently located at the given location. If there is
   * more than one element at the location, it is not defined, which one of them
   * is returned. Note, that contrary to
   * {@link #getMovableComponentsInArea(Area)}, only non-containter components
   * may be returned.
   * 
   * @param x
   *          the x coordinate.
   * @param y
   *          the y coordinate.
   * @return the selected element or null if there is none.
   */
  public fdda.graphics.Component getElementAt(double x, double y) {
    fdda.graphics.Component element = null;
    // The walk starts at the end, with the most recently added node, which draw() paints last and
    // so on top. Nodes are tested before lines because they are drawn over them.
    Object[] nodesArray = nodes.toArray();
    for (int i = nodesArray.length; element == null && i > 0; i--) {
      ComponentWrapper cw = (ComponentWrapper) nodesArray[i - 1];
      fdda.graphics.Node node = (fdda.graphics.Node) cw.getComponent();
      if (node.getShape().contains(x, y))
        element = node;
    }

    Object[] linesArray = lines.toArray();
    for (int i = linesArray.length; element == null && i > 0; i--) {
      ComponentWrapper cw = (ComponentWrapper) linesArray[i - 1];
      Line line = (Line) cw.getComponent();
      // A line's points are tested before the line itself, so a point lying on the line can still
      // be picked.
      Iterator it = line.getIterator();
      while (it.hasNext()) {
        Component c = (Component) it.next();
        if ((c instanceof Point) && (c.getShape().contains(x, y))) {
          element = c;
          break;
        }
      }
      if (element != null) {
        break;
      }
      if (line.getShape().contains(x, y)) {
        element = line;
        break;
      }
    }
    // Null when no node, point or line contains the position.
    return element;
  }

  /**
   * Returns a container of movable elements that are contained in the given
   * area. The containers have been flattened before by the
   * {@link fdda.graphics.Container#flatten()} method.
   * 
   * @param area
   *          the area to look in.
   * @return The elements.
   */
  public fdda.graphics.Component getMovableComponentsInArea(Area area) {
    fdda.graphics.Component movables = getMovableComponents();
    if (movables == null)
      return null;
    // A single movable component is returned only if its shape overlaps the area at all.
    if (!(movables instanceof fdda.graphics.Container)) {
      Area componentShape = new Area(movables.getShape());
      componentShape.intersect(area);
      return componentShape.isEmpty() ? null : movables;
    } else {
      // The elements are copied out first because removeElement is called below while going over
      // them, which would disturb a live iterator.
      fdda.graphics.Component[] movablesArray = new Component[((fdda.graphics.Container) movables)
          .getSize()];
      Iterator it = ((fdda.graphics.Container) movables).getIterator();
      for (int i = 0; i < movablesArray.length; i++) {
        assert it.hasNext();
        movablesArray[i] = (fdda.graphics.Component) it.next();
      }
      // Only elements whose shape overlaps the area are kept. If none overlap, the container comes
      // back empty rather than null.
      for (int i = 0; i < movablesArray.length; i++) {
        fdda.graphics.Component component = movablesArray[i];
        Area componentShape = new Area(component.getShape());
        componentShape.intersect(area);
        if (componentShape.isEmpty())
          ((fdda.graphics.Container) movables).removeElement(component);
      }
    }
    return movables;
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#draw(java.awt.Graphics2D)
   */
  public void draw(Graphics2D graphContext) {
    // The paint order is lines, then nodes, then messages, so nodes cover line ends and messages
    // stay on top.
    Iterator it = lines.iterator();
    while (it.hasNext()) {
      fdda.graphics.Component c = ((ComponentWrapper) it.next()).getComponent();
      if (c instanceof Component) {
        ((Component) c).draw(graphContext);
      }
    }

    it = nodes.iterator();
    while (it.hasNext()) {
      fdda.graphics.Component c = ((ComponentWrapper) it.next()).getComponent();
      if (c instanceof Component) {
        ((Component) c).draw(graphContext);
      }
    }

    // Messages are only touched under this lock, matching the synchronized add, remove and clear
    // methods.
    synchronized (this) {
      // messages
      it = messages.iterator();
      while (it.hasNext()) {
        fdda.graphics.Message message = (fdda.graphics.Message) it.next();
        if (message instanceof Component) {
          ((Component) message).draw(graphContext);
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#getEnclosingRectangle()
   */
  public Rectangle2D getEnclosingRectangle() {
    // This is the union of all node, line and message shapes, so the bounds cover everything
    // draw() paints.
    Area area = new Area();
    Iterator it = nodes.iterator();
    while (it.hasNext()) {
      Shape componentShape = ((ComponentWrapper) it.next()).getComponent()
          .getShape();
      area.add(new Area(componentShape));
    }
    it = lines.iterator();
    while (it.hasNext()) {
      Shape componentShape = ((ComponentWrapper) it.next()).getComponent()
          .getShape();
      area.add(new Area(componentShape));
    }
    synchronized (this) {
      // messages
      it = messages.iterator();
      while (it.hasNext()) {
        Shape componentShape = ((fdda.graphics.Message) it.next()).getShape();
        area.add(new Area(componentShape));
      }
    }
    return area.getBounds2D();
  }

  private GraphicHolder graphicHolder;

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.java2d.GraphicalSystem#getGraphicHolder()
   */
  public GraphicHolder getGraphicHolder() {
    return graphicHolder;
  }

  public void setGraphicHolder(GraphicHolder holder) {
    graphicHolder = holder;
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#recalculateShapes()
   */
  public void recalculateShapes() {
    Iterator it = nodes.iterator();
    while (it.hasNext()) {
      ((ComponentWrapper) it.next()).getComponent().recalculateShape();
    }
    it = lines.iterator();
    while (it.hasNext()) {
      ((ComponentWrapper) it.next()).getComponent().recalculateShape();
    }
    synchronized (this) {
      // messages
      it = messages.iterator();
      while (it.hasNext()) {
        ((fdda.graphics.Message) it.next()).recalculateShape();
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#clear()
   */
  public void clear() {
    nodes.clear();
    lines.clear();
    nodeMap.clear();
    lineMap.clear();
    // Resetting the counters is only sound because both sets are emptied in the same call.
    nodeID = 0;
    lineID = 0;
    clearMessages();
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#getMovableComponents()
   */
  public fdda.graphics.Component getMovableComponents() {
    // Collects every node and point, plus any other component that reports itself movable. Lines,
    // line segments and messages are skipped, and containers are searched recursively.
    final Container everything = new Container();
    Java2DComponentVisitor visitor = new Java2DComponentVisitor() {
      public Object visitComponent(fdda.graphics.Component c) {
        if (c.isMovable())
          everything.addElement(c);
        return null;
      }

      public Object visitNode(fdda.graphics.Node node) {
        everything.addElement(node);
        return null;
      }

      public Object visitLine(fdda.graphics.Line line) {
        return null;
      }

      public Object visitPoint(Point point) {
        everything.addElement(point);
        return null;
      }

      public Object visitLineSegment(LineSegment lineSegment) {
        return null;
      }

      public Object visitContainer(fdda.graphics.Container c) {
        Iterator it = c.getIterator();
        while (it.hasNext())
          ((Component) it.next()).visit(this);
        return null;
      }

      public Object visitMessage(fdda.graphics.Message message) {
        return null;
      }
    };

    Iterator it = nodes.iterator();
    while (it.hasNext()) {
      ((ComponentWrapper) it.next()).getComponent().visit(visitor);
    }
    it = lines.iterator();
    while (it.hasNext()) {
      ((ComponentWrapper) it.next()).getComponent().visit(visitor);
    }
    // Null when nothing movable exists, so callers need not test for an empty container.
    return everything.getSize() > 0 ? everything.flatten() : null;
  }

  /**
   * The Comparator implementation that orders <code>ComponentWrapper</code>
   * objects by their IDs. Returns <code>0</code> for equal objects,
   * <code>-1</code> if the ID of the first is smaller than the ID of the
   * second, and <code>1</code> if it is greater.
   */
  static class WrapperComparator implements Comparator {
    public int compare(Object o1, Object o2) {
      // Wrappers are only equal to themselves, and their IDs are unique. Two distinct wrappers
      // with the same ID trip the assertion and otherwise compare as equal, so the TreeSet would
      // drop the second one.
      if (o1.equals(o2)) {
        return 0;
      } else if (((ComponentWrapper) o1).getID().intValue() < ((ComponentWrapper) o2)
          .getID().intValue()) {
        return -1;
      } else if (((ComponentWrapper) o1).getID().intValue() > ((ComponentWrapper) o2)
          .getID().intValue()) {
        return 1;
      } else {
        assert false;
        return 0;
      }
    }
  }

  /**
   * The class used to wrap the components in g2d system.
   */
  static class ComponentWrapper {

    /**
     * Creates a new wrapper object around a given component.
     * 
     * @param component
     *          the component.
     * @param id
     *          the id.
     */
    public ComponentWrapper(fdda.graphics.Component component, Integer id) {
      this.component = component;
      this.id = id;
    }

    /**
     * Holds value of property component.
     */
    private fdda.graphics.Component component;

    /**
     * Getter for property component.
     * 
     * @return Value of property component.
     */
    public fdda.graphics.Component getComponent() {

      return this.component;
    }

    /**
     * Setter for property component.
     * 
     * @param component
     *          New value of property component.
     */
    public void setComponent(fdda.graphics.Component component) {

      this.component = component;
    }

    /**
     * Holds value of property id.
     */
    private Integer id;

    /**
     * Getter for property id.
     * 
     * @return Value of property id.
     */
    public Integer getID() {

      return this.id;
    }

    /**
     * Setter for property id.
     * 
     * @param id
     *          New value of property id.
     */
    public void setID(Integer id) {

      this.id = id;
    }

  }

  public boolean wasChanged() {
    return changed;
  }

  public void setChanged(boolean changed) {
    this.changed = changed;
    // Only a change is forwarded. The project must be set before setChanged(true) is called,
    // because getProject() is used as is.
    if (changed) {
      getProject().setChanged(true);
    }
  }

  public synchronized void addMessage(fdda.graphics.Message message) {
    messages.addLast(message);
    // The back-reference is set after adding, so the message can reach this system.
    message.setGraphicalSystem(this);
  }

  public synchronized void removeMessage(fdda.graphics.Message message) {
    messages.remove(message);
  }

  public synchronized void clearMessages() {
    messages.clear();
  }

  /*
   * (non-Javadoc)
   * 
   * @see fdda.graphics.GraphicalSystem#getAllMessages()
   */
  public Collection getAllMessages() {
    // This is a read-only view of the live list, not a copy, so later adds and removes show
    // through it.
    return Collections.unmodifiableCollection(messages);
  }

}
