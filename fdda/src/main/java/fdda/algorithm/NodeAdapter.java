package fdda.algorithm;

/** Adapter class for Nodes.

Adapter methods have an empty implementation (do nothing).

@see Node
*/
public abstract class NodeAdapter extends Node {
  
  /** Initialization (no action). */
  public void initialize() { }
  
  /** Prepare for start (no action). */
  protected void prepareForStart() { }
  
  /** Called at simulation start (no action). */
  protected void start() throws WrongStateException { }
  
  /** Called if node is active and executed (no action). */
  protected void run() throws WrongStateException { }
  
  /** Message received (no action). */
  protected void messageReceived(Node sender,Message msg) throws WrongStateException { }
}
