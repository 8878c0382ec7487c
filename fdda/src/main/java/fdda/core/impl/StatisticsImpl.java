package fdda.core.impl;

import fdda.algorithm.Node;
import fdda.core.demonstration.Statistics;
import fdda.model.Connection;

import java.util.HashSet;

/**
 * Representation of the demonstration statistics.
 */
class StatisticsImpl implements Statistics {

  /** The number of sent messages. */
  private int sentMessages;

  /** The number of received messages. */
  private int receivedMessages;

  /** The number of started nodes. */
  private int startedNodes;

  /** The active nodes. */
  private HashSet activeNodes = new HashSet ();

  /** The currently active nodes. */
  private int currentlyActiveNodes;

  /** The currently paused nodes. */
  private int currentlyPausedNodes;

  /** The currently active messages. */
  private int currentlyActiveMessages;

  /** The used nodes. */
  private HashSet usedNodes = new HashSet ();

  /** The number of present nodes. */
  private int presentNodes;

  /** The used connections. */
  private HashSet usedConnections = new HashSet ();

  /** The number of present connections. */
  private int presentConnections;

  /** The number of node failures. */
  private int nodeFailures;

  /** The number of connection failures. */
  private int connectionFailures;

  /** The number of node recoveries. */
  private int nodeRecoveries;

  /** The number of connection recoveries. */
  private int connectionRecoveries;


  /**
   * Constructor for a statisitcs object.
   */
  public StatisticsImpl () {
    // Starts from the same all-zero, empty-set state that reset produces.
    reset ();
  }


  /**
   * Resets all statistic values to 0.
   */
  public synchronized void reset () {
    this.sentMessages = 0;
    this.receivedMessages = 0;
    this.startedNodes = 0;
    // The node and connection sets are emptied as well as the counters, so the size-based getters
    // also return 0 after a reset.
    this.activeNodes.clear ();
    this.currentlyActiveNodes = 0;
    this.currentlyPausedNodes = 0;
    this.currentlyActiveMessages = 0;
    this.usedNodes.clear ();
    this.presentNodes = 0;
    this.usedConnections.clear ();
    this.presentConnections = 0;
    this.nodeFailures = 0;
    this.connectionFailures = 0;
    this.nodeRecoveries = 0;
    this.connectionRecoveries = 0;
  }


  /**
   * Gets the number of sent messages.
   */
  public synchronized int getSentMessages () {
    return this.sentMessages;
  }


  /**
   * Adds to the number of sent messages.
   */
  public synchronized void addSentMessage () {
    // All access is synchronized on this object, so increments from several demonstration threads
    // are not lost. Past Integer.MAX_VALUE the counter wraps to a negative value.
    this.sentMessages++;
  }


  /**
   * Gets the number of received messages.
   */
  public synchronized int getReceivedMessages () {
    return this.receivedMessages;
  }


  /**
   * Adds to the number of received messages.
   */
  public synchronized void addReceivedMessage () {
    this.receivedMessages++;
  }


  /**
   * Gets the number of started nodes.
   */
  public synchronized int getStartedNodes () {
    return this.startedNodes;
  }


  /**
   * Adds to the number of started nodes.
   */
  public synchronized void addStartedNode () {
    this.startedNodes++;
  }


  /**
   * Gets the number of active nodes.
   */
  public synchronized int getActiveNodes () {
    return this.activeNodes.size ();
  }


  /**
   * Adds a newly activated node to the statistics.
   */
  public synchronized void addActiveNode (Node node) {
    // A set is used so that a node added repeatedly is counted once. For example, adding nodes A,
    // B and A gives getActiveNodes() == 2. This differs from the startedNodes counter, which
    // counts every call.
    this.activeNodes.add (node);
  }


  /**
   * Gets the number of currently active nodes.
   */
  public synchronized int getCurrentlyActiveNodes () {
    return this.currentlyActiveNodes;
  }


  /**
   * Sets the number of currently active nodes.
   */
  public synchronized void setCurrentlyActiveNodes (int number) {
    // Overwrites rather than adds, so the caller supplies the full current count each time. The
    // same holds for the other setCurrently… and setPresent… methods.
    this.currentlyActiveNodes = number;
  }


  /**
   * Gets the number of currently paused nodes.
   */
  public synchronized int getCurrentlyPausedNodes () {
    return this.currentlyPausedNodes;
  }


  /**
   * Sets the number of currently paused nodes.
   */
  public synchronized void setCurrentlyPausedNodes (int number) {
    this.currentlyPausedNodes = number;
  }


  /**
   * Gets the number of currently active messages.
   */
  public synchronized int getCurrentlyActiveMessages () {
    return this.currentlyActiveMessages;
  }


  /**
   * Sets the number of currently active messages.
   */
  public synchronized void setCurrentlyActiveMessages (int number) {
    this.currentlyActiveMessages = number;
  }


  /**
   * Gets the number of used nodes.
   */
  public synchronized int getUsedNodes () {
    return this.usedNodes.size ();
  }


  /**
   * Adds a newly used node to the statistics.
   */
  public synchronized void addUsedNode (Node node) {
    // As with active nodes, duplicates count once, so this is the number of distinct nodes used,
    // not the number of uses.
    this.usedNodes.add (node);
  }


  /**
   * Gets the number of present nodes.
   */
  public synchronized int getPresentNodes () {
    return this.presentNodes;
  }


  /**
   * Sets the number of present nodes.
   */
  public synchronized void setPresentNodes (int number) {
    this.presentNodes = number;
  }


  /**
   * Gets the number of used connections.
   */
  public synchronized int getUsedConnections () {
    return this.usedConnections.size ();
  }


  /**
   * Adds a newly used connection to the statistics.
   */
  public synchronized void addUsedConnection (Connection connection) {
    // Distinct connections only. Adding the same connection again leaves getUsedConnections()
    // unchanged.
    this.usedConnections.add (connection);
  }


  /**
   * Gets the number of present connections.
   */
  public synchronized int getPresentConnections () {
    return this.presentConnections;
  }


  /**
   * Sets the number of present connections.
   */
  public synchronized void setPresentConnections (int number) {
    this.presentConnections = number;
  }


  /**
   * Gets the number of node failures.
   */
  public synchronized int getNodeFailures () {
    return this.nodeFailures;
  }


  /**
   * Adds to the number of node failures.
   */
  public synchronized void addNodeFailure () {
    this.nodeFailures++;
  }


  /**
   * Sets the number of node failures.
   */
  public synchronized void setNodeFailures (int number) {
    // Unlike addNodeFailure, this replaces the running total, and later increments continue from
    // the given number.
    this.nodeFailures = number;
  }


  /**
   * Gets the number of connection failures.
   */
  public synchronized int getConnectionFailures () {
    return this.connectionFailures;
  }


  /**
   * Adds to the number of connection failures.
   */
  public synchronized void addConnectionFailure () {
    this.connectionFailures++;
  }


  /**
   * Sets the number of connection failures.
   */
  public synchronized void setConnectionFailures (int number) {
    // Replaces the running total. Later addConnectionFailure calls continue from this value.
    this.connectionFailures = number;
  }


  /**
   * Gets the number of node recoveries.
   */
  public synchronized int getNodeRecoveries () {
    return this.nodeRecoveries;
  }


  /**
   * Adds to the number of node recoveries.
   */
  public synchronized void addNodeRecovery () {
    this.nodeRecoveries++;
  }


  /**
   * Gets the number of connection recoveries.
   */
  public synchronized int getConnectionRecoveries () {
    return this.connectionRecoveries;
  }


  /**
   * Adds to the number of connection recoveries.
   */
  public synchronized void addConnectionRecovery () {
    this.connectionRecoveries++;
  }

}
