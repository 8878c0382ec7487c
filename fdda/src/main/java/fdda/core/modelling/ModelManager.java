package fdda.core.modelling;

import fdda.core.projects.Project;
import fdda.graphics.Line;
import fdda.graphics.Node;
import fdda.model.Connection;

/**
 * This interface defines all methods needed for modifying the model.<p>
 * The functionality isn't implemented in the Projects themselves but
 * in the ModelManager.
 */
public interface ModelManager
{
  /**
   * Returns an ID for the next node that will be created.
   */
  public int getNextID();

  /**
   * Adds a node to a specific Project.
   * @param o the Project
   * @param n the node
   */
  public void addNode(Project o, Node n);

  /**
   * Removes a node from a specific Project.
   * @param o the Project
   * @param n the node
   */
  public void removeNode(Project o, fdda.model.Node n);

  /**
   * Adds a new Connection into the model.
   * @param o the Project
   * @param f the start-node
   * @param t the target-node
   * @param l the graphical representation
   * @param bidi whether the Connection is bidirectional
   */
  public void addConnection( Project o, fdda.model.Node f,
                             fdda.model.Node t, Line l,
                             boolean bidi );

  /**
   * Removes a Connection from the Project
   * @param o the Project
   * @param c the Connection
   */
  public void removeConnection(Project o, Connection c);
}
