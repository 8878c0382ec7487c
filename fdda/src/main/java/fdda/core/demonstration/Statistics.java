package fdda.core.demonstration;

/**
 *  Instance of this class provide information about
 *  the statistics of one demonstration.<br>
 *  The information is collected during the Demonstration
 *  and is available even during it.
 */
public interface Statistics {

	/**
	 *  Returns the number of messages sent.
	 */
	public int getSentMessages();
	
	/**
	 *  Returns the number of messages received.
	 */
	public int getReceivedMessages();
	
	/**
	 *  Returns the number of nodes that were started
	 */
	public int getStartedNodes();
	
	/**
	 *  This method returns the number of times that algorithmic
	 *  nodes broke their demonstration (sent messages until the
	 *  next cycle started etc.).
	 */
	public int getActiveNodes();
	
	/**
	 *  Returns the current number of waiting nodes.
	 */
	public int getCurrentlyActiveNodes();
	
	/**
	 *  Returns the current number of sleeping nodes.
	 */
	public int getCurrentlyPausedNodes();
	
	/**
	 *  Returns the current number of messages that
	 *  are on the way to another node.
	 */
	public int getCurrentlyActiveMessages();

	/**
	 *  Returns the number of algorithmic nodes with different
	 *  identifiers (not the same node!) that were used for the
	 *  algorithm
	 */
	public int getUsedNodes();
	
	/**
	 *  Returns the total number of algorithmic nodes that 
	 *  are in the project
	 */
	public int getPresentNodes();
	
	/**
	 *  Returns the number of connections that carried at least
	 *  one message
	 */
	public int getUsedConnections();
	
	/**
	 *  Returns the total number of connections that 
	 *  are in the project
	 */
	public int getPresentConnections();
		
	/**
	 *  Returns the number of broken nodes
	 */
	public int getNodeFailures();

	/**
	 *  Returns the number of broken connections
	 */
	public int getConnectionFailures();
	
	/**
	 *  Returns the number of repaired nodes
	 */
	public int getNodeRecoveries();
	
	/**
	 *  Returns the number of repaired connections
	 */
	public int getConnectionRecoveries();
}
