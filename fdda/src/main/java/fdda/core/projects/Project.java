package fdda.core.projects;

import fdda.algorithm.Algorithm;
import fdda.graphics.GraphicalSystem;
import fdda.model.Connection;
import fdda.model.Node;

import java.util.Iterator;

/**
 * A project stores all information about a modelling.
 * These may be:
 * <ul>
 * <li> the location
 * <li> the name
 * <li> the modelling itself (a set of nodes, and a set of connections;
 *      all modelling objects are stored in a GraphicalSystem)
 * <li> the algorithm used for this modelling
 * </ul>
 */
public interface Project
{
  /**
   * The two values returned by getState(); a switch between them is reported to listeners through
   * projectStateChanged.
   */
  public static final int STATE_MOD = 1;
  public static final int STATE_DEMONSTRATION = 2;

  public void setLocation(String location);
  public String getLocation();
  public boolean isLocationKnown();

  public int getState();

  public GraphicalSystem getGraphicalSystem();
  public void setGraphicalSystem(GraphicalSystem gs);

  public String getName();

  public void addNode(Node n);
  public void removeNode(Node n);
  public void addConnection(Connection c);
  public void removeConnection(Connection c);
  public void clear();

  public Iterator nodes();
  public Iterator connections();

  public boolean wasChanged();
  public void setChanged(boolean changed);

  /**
   * AlgorithmDialogControl replaces the algorithm only after the user confirms that all nodes will
   * change their type.
   */
  public Algorithm getAlgorithm();
  public void setAlgorithm(Algorithm a);
};
