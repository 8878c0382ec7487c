package fdda.core.demonstration;

import fdda.algorithm.Message;
import fdda.algorithm.Node;

/**
 *  Instances of this class control an algorithm execution in a
 *  special project.
 */
public interface Demonstrator {

	/**
	 *  Returns whether the demonstration is
	 *  stopped.
	 */
	public boolean isStopped();
	
	/**
	 *  Returns whether the demonstration is
	 *  paused.
	 */
	public boolean isPaused();
	
	/**
	 *  Returns whether the demonstration is
	 *  running.
	 */
	public boolean isRunning();
	
	/**
	 *  This method adds a node to the list of nodes that has
	 *  have to be executed in the next cycle.
	 *  
	 *  @param n the node to add to the demonstrate nodes
	 */	
	public void addActiveNode(Node n);

	
	/**
	 *  This method pauses a node for a given time.
	 *  That means that the node will be removed from
	 *  the set of active nodes and be added to the
	 *  paused nodes. After the time is up, it will
	 *  be added to the active nodes again and be removed
	 *  from the paused ones.<br>
	 *  The higher the timeInMillis parameter is, the
	 *  later the node will be taken to the active
	 *  nodes.
	 *  
	 *  @param n the node to pause
	 *  @param timeInMillis the time in milliseconds
	 */
	public void pauseActiveNode(Node n, long timeInMillis);
	
	
	/**
	 *  This method removes a node to the list of nodes that has
	 *  have to be executed in the next cycle.
	 *  
	 *  @param n the node to remove for the demonstrate nodes
	 */
	public void removeActiveNode(Node n);
	
	/**
	 *  This method adds a message to the list of
	 *  messages whose receiving nodes are active
	 *  in the next cycle.
	 *  
	 *  @param message the message that shall
	 *  	   be transported in the next cycle
	 */
	public void addActiveMessage(Message message);
	
	/**
	 *  Creates a message for communication between the two
	 *  given nodes.
	 *  
	 *  @param sender the sender of the message
	 *  @param receiver the receiver of the message
	 *  @param payload the payload of the messages
	 *  
	 *  @return the created Message
	 */
	public Message createMessage(Node sender, Node receiver, Object payload);
	
	/**
	 *  Returns a Statistics object in which the current statistical
	 *  values are accessible.
	 */
	public Statistics getCurrentStatistics();
}
