package fdda.algorithm;

import fdda.core.Core;
import fdda.core.demonstration.Demonstrator;
import fdda.model.Property;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Abstract algorithmic node class.

All nodes derived from this class are expected to implement algorithms for the
distributed system. The implementation must guarantee that the subclass of this
class and its prototype are equivalent, which means that message size and
contents, used memory, etc. is not changed (regarding prototype and clones).

A <code>Node</code> has a clone method, that performs a shallow copy of
the <code>Node</code> object.

The only way that <code>Node</code>s communicate is, that they send messages to
each other. These messages are expected to contain data, for example informations
about connectivity, routing and so on. There are some restrictions about messages:

<ul>
 <li>Two nodes can only communicate, if there is a direct link between the two
     nodes.
 </li>
 <li>There are no special limitations on memory usage of nodes.
 </li>
</ul>

The derived class must be consistent! This means, it is the responsibility of the
subclass, that there are no threading problems, no class casting problems and
other errors. Also minor errors such as array index out of bounds are expected
to be caught by the algorithmic node object. Throwing of exceptions is not
discouraged (allows much cleaner code), but the Java classes used by the package
<code>fdda.algorithm</code> are either caught or declared
to be thrown. Also <code>NullPointerException</code>, <code>ArrayIndexOutOfBounds</code>,
<code>ClassCastException</code> and some more are expected to be avoided by the
code, and not only by the compiler.

*/
public abstract class Node implements Cloneable {
  
  /// Node object from the model.
  private fdda.model.Node modelNode;
  
  /// Node type name.
  private String type;
  
  /** Clone the current instance.
	
	This method returns no deep copy!
  */
  public Object clone() {
    // Cannot fail, as Node implements Cloneable. The copy shares every referenced object with the
    // prototype.
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // Renew exception - this is a protected implementation
      throw new InternalError();
    }
  }
  
  /** Initialize node.
  This method is called to initialize the newly created node.
  */
  public abstract void initialize();
  
  /** Message receiving handler.
  
  This method has to implement the behaviour of the node when it receives a 
  message from another node.
  
  @param sender Other node that sent the message.
  @param msg Received message.
  */
  protected abstract void messageReceived(Node sender,Message msg) throws WrongStateException; 
  
  /** Prepare for start.
  */
  protected abstract void prepareForStart();
  
  /** Simulation start.
  
  This method is called when simulation starts.
  */
  protected abstract void start() throws WrongStateException;
  
  /** Called in each simulation cycle.
  
  The order of cycles and messages is not clear.
  */
  protected abstract void run() throws WrongStateException;
  
  /** Returns node type.
  
  @return Node type identifier.
  */
  public String getType() { return type; }
  
  /** Sets node type.
  
  @param typ Node type identifier.
  */
  public final void setType(String typ) { type=typ; }
  
  /* Protected methods (available for subclasses): */
  
  /** Creates a new message.
  
  Sets receiver and sender. This method does not send new message.
  
  @param receiver the node that should receive the message
  @return A new message. Never <code>null</code>.
  */
  protected final Message createMessage(Node receiver) throws WrongStateException {
    // Fails with WrongStateException once the simulation has stopped, since the demonstrator
    // lookup does.
    return createMessage(receiver,null);
  }
  
  /** Creates new message.
  
  Sets receiver, sender and payload. This method does not send new message.
  
  @param receiver The node which should receive the message
  @param payload The contents of the message
  */
  protected final Message createMessage(Node receiver,Object payload) throws WrongStateException {
    // Create message
    return getDemonstrator().createMessage(this,receiver,payload);
  }
  
  /** Sends a message without payload and with an empty label.
  
  @param receiver The node, that should receive the message.
  @return Whether the message was sent successfully.
  */
  protected final boolean sendMessage(Node receiver) throws WrongStateException {
    // Returns false, without sending, when there is no direct link to the receiver.
    return sendMessage(receiver,null,"");
  }
  
  /** Sends a message with an empty label.
  
  @param receiver The node, that should receive the message.
  @param payload The contents of the message.
  @return Whether the message was sent successfully.
  */
  protected final boolean sendMessage(Node receiver,Object payload) throws WrongStateException {
    return sendMessage(receiver,payload,"");
  }
  
  /** Sends a message.
  
  Creates the message, sets its label and sends it.
  
  @param receiver The node, that should receive the message.
  @param payload The contents of the message.
  @param label The messages label.
  @return Whether the message was sent successfully.
  */
  protected final boolean sendMessage(Node receiver,Object payload,String label) throws WrongStateException {
    // The label is set before send(); setting it afterwards would throw
    // MessageAlreadySentException.
    Message m=createMessage(receiver,payload);
    m.setLabel(label);
    return m.send();
  }
  
  /** Sets this nodes new color.
  
  @param c New color.
  */
  protected final void setPrimaryColor(Color c) {
    // Needs a model node that has a graphical representation.
    getModelNode().getGraphicalRepresentation().setPrimaryColor(c);
  }
  
  /** Sets the nodes secondary color.
  
  @param c New color.
  */
  protected final void setSecondaryColor(Color c) {
    getModelNode().getGraphicalRepresentation().setSecondaryColor(c);
  }
  
  /** Sets this nodes new label.
  
  @param l New label.
  */
  protected final void setLabel(String l) {
    getModelNode().setLabel(l);
  }
  
  /** Sleeps next time until a message arrives at that node.

	This method hands control over to the simulation. Therefore the simulation must still be
	running.
	
	@throws WrongStateException if simulation already is stopped.
  */
  protected final void sleep() throws WrongStateException {
    // Only removes the node from the active list; per the contract above, it runs again when a
    // message arrives.
    getDemonstrator().removeActiveNode(this);
  }
  
	/** Sleep only a fixed time.

	This method tells the demonstrator to pause this node for the specified time.

	@param timeInMillis Time to sleep.
	@throws WrongStateException If simulation already was stopped.
	*/
	protected final void sleepTime(long timeInMillis) throws WrongStateException {
		getDemonstrator().pauseActiveNode(this,timeInMillis);
	}
	
  /** Activates a node.
	
	Is only used to add a node to simulation's active list.
	
	@throws WrongStateException If simulation is not running.
  */
  protected final void activate() throws WrongStateException {
    getDemonstrator().addActiveNode(this);
  }
	
  /** Gets a property's contents.

  @param name Name of desired property.
  @return An object of the desired property or <code>null</code>.
  */
  protected final Property getProperty(String name) {
    // Uses the field directly, so the model node must be set; unknown names give null.
    return modelNode.getProperty(name);
  }
	
  /** Gets a properties value.

	Returns the first value of the named property.
	
	@param name Name of the property.
	@return Displayed object.
  */
  protected final Object getPropertyValue(String name) {
    // Takes the value at index 0. The named property must exist.
    return modelNode.getProperty(name).getValue(0);
  }
	
  /** Returns all neighours of this node.
  
  Returns a collection of all nodes, connected through edges to this Node.
  
  @return The collection of that objects.
  */
  protected final List getNeighbours() {
    // A new list on each call, in the model's neighbour order; changing it does not change the
    // graph.
    List modelNeighbours=getModelNode().getNeighbours();
    
    LinkedList li=new LinkedList();
    
    Iterator it=modelNeighbours.iterator();
    while (it.hasNext())
      li.addLast(((fdda.model.Node) it.next()).getAlgorithmicNode());
    
    return li;
  }
  
  /** Can send message to a different node.

  @param neighbour Node to send message to.
  @return true, if it is possible to send a message to the node specified, false otherwise.
  
  @see fdda.model.Node#canSendMessageDirectlyTo
  */
  protected final boolean canSendMessageTo(Node neighbour) {
    // The neighbour must have its model node set.
    return getModelNode().canSendMessageDirectlyTo(neighbour.getModelNode());
  }
  
  /** Sets the corresponding model node.
  
  @param node Corresponding model node.
  */
  public final void setModelNode(fdda.model.Node node) { modelNode=node; }
  
  /** Gets the model node.
  
  @return The model node.
  */
  public final fdda.model.Node getModelNode() { return modelNode; }
  
  /** FW Method: Called when a message arrives at this node.
  */
  public final void FWMessageArrived(Node sender,Message msg) {
    try {
    	// The checked WrongStateException becomes an unchecked RuntimeException, so framework
    	// callers need not declare it; FWStart and FWRun do the same.
    	messageReceived(sender,msg);
    } catch (WrongStateException e) {
    	throw new RuntimeException("WrongStateException? Did you do that on purpose?");
    }
  }
  
  /** FW Method: Called by framework to prepare this node for simulation start.
  */
  public final void FWPrepareForStart() {
  	prepareForStart();
  }
  
  /** FW Method: Called as simulation starts for this node.
  */
  public final void FWStart() {
    try {
    	start();
    } catch (WrongStateException e) {
    	throw new RuntimeException("WrongStateException? Did you do that on purpose?");
    }
  }
  
  /** FW method: Called in each simulation cycle for this node.
  */
  public final void FWRun() {
  	try {
    	run();
    } catch (WrongStateException e) {
    	throw new RuntimeException("WrongStateException? Did you do that on purpose?");
    }
  }
	
	/** Get my demonstrator.
	
	This method returns the demonstrator managing this node.
	
	@throws WrongStateException If simulation already has stopped.
	*/
	private Demonstrator getDemonstrator() throws WrongStateException {
		// Looked up by the model node's project, so setModelNode must have been called first. This
		// lookup raises WrongStateException once the simulation has stopped.
		return Core.getDemonstration().getDemonstrator(modelNode.getProject());
	}
}
