package fdda.model;

import fdda.core.projects.Project;

import java.util.List;

/**
 * Links one model node to its graphical node and its algorithmic node.
 */
public interface Node extends	PropertyHolder, WorkingPart {
	
	// properties
    public final static String NODE_TYPE_PROPERTY_NAME = "type";    
    public final static String LABEL_PROPERTY_NAME = "label";
    public final static String ACTIVE_PROPERTY_NAME = "active";
    
	/**
	 * Initializes the {@link #getAlgorithmicNode() <code> algorithmicNode </code>} upon loading the project and shouldn't be called before loading the project, because the project will give itself to the corresponding algorithm-node. 
	 */
	public void initialize();
	
	/**
	 * The graphical node's size and its red cross depend on isRepeater and isWorking here.
	 */
	public fdda.graphics.Node getGraphicalRepresentation();
	
	public fdda.algorithm.Node getAlgorithmicNode();
	
	public void setAlgorithmicNode(fdda.algorithm.Node n);
	
	public int getNr();
	
	/**
	 * The java2d node centres this label on itself and reads it every time a non-repeater is
	 * drawn.
	 */
	public String getLabel();
	
	public void setLabel(String label);
	

	/**
	 * Allows to check wether a Node is a device that 
	 * only serves to amplify message traffic, rather
	 * than started and ended by the network user.
	 * @return
	 */
	public boolean isRepeater();
	
	/** Returns a list of all the connections    
	 * @return List <code> connections </code> of connections connected to this node
	 */
	public List getConnections();

	/**
	 * Get the list of connections, which allow message transmission FROM this node.
	 * @return all connections that allow message transmission FROM this node.
	 */
	public List getOutgoingConnections();
	
	/**
	 * Get the list of connections, which allow message transmission TO this node.
	 * @return all connections that allow message transmission TO this node
	 */
	public List getIncomingConnections();
	
	/**
	 * Returns a list of all the nodes connected to this node                   
	 * 
	 * 
	 * @return
	 */
	public List getNeighbours();

	public boolean isNeighbouredTo(Node node);
	/**
	 * allows to ckeck if a Node will in principle be able to transport a
	 * message until its destination.
	 * This is a check over the graph structure which does not include
	 * information like temporarily unemployed or not exisiting nodes/connections
	 * 
	 * @param node (destination)
	 * @return
	 */
	public boolean canSendMessageDirectlyTo(Node node);
	
	public boolean isConnectedTo(Node node);
	
	public void addConnection(fdda.model.Connection connection);
	
	public void removeConnection(fdda.model.Connection connection);
	
	/**
	 * PROBLEM: breaks cross-model-dependencies!!!
	 * @return
	 */
	public Project getProject();
}
