/*
 * Builds and dismantles a project's model. It creates model nodes and connections, links them to
 * their graphical representations and endpoints, adds them to or removes them from the project,
 * and marks the project changed. Nodes and connections take their numbers from one shared counter.
 */
package fdda.core.impl;

import fdda.core.modelling.ModelManager;
import fdda.graphics.Line;
import fdda.graphics.Node;
import fdda.model.Connection;

public class ModellingManagerImpl implements ModelManager {

	/**
	 * Nodes and connections share this counter, which starts at 1: a first node gets 1 and a
	 * connection made next gets 2. The counter belongs to this instance.
	 */
	private int nextID = 1;
	
	
	public int getNextID() {
		int result = nextID;
		nextID++;
		return result;
	}

	public void addNode(fdda.core.projects.Project proj, Node graphicalRepresentation) {
		fdda.model.Node modelNode;
		modelNode = new fdda.model.impl.Node( getNextID(), proj, graphicalRepresentation );
		modelNode.initialize();
		graphicalRepresentation.setModelNode(modelNode);
		proj.addNode(modelNode);
		proj.setChanged(true);
	}
	
	/**
	 * A node must lose all its connections through removeConnection before it can be removed;
	 * otherwise IllegalArgumentException is thrown and the project is left unchanged.
	 */
	public void removeNode(fdda.core.projects.Project proj, fdda.model.Node node) {
		if ( node.getConnections().isEmpty() == true ) {
			proj.removeNode(node);
			proj.setChanged(true);
		} else
			throw new IllegalArgumentException("Node still has connections!");
	}
	
	public void addConnection(fdda.core.projects.Project proj, fdda.model.Node startNode,
			fdda.model.Node endNode, Line graphicalRepresentation, boolean directed) {
		Connection c;
		c = new fdda.model.impl.Connection( getNextID(), directed, startNode, endNode, graphicalRepresentation );
		graphicalRepresentation.setConnection(c);
		// The connection is registered with both endpoints, which createMessage relies on when it
		// searches the sender's connections.
		startNode.addConnection(c);
		endNode.addConnection(c);
		proj.addConnection(c);
		proj.setChanged(true);
	}

	public void removeConnection(fdda.core.projects.Project proj, Connection connection) {
		connection.getStartNode().removeConnection(connection);
		connection.getEndNode().removeConnection(connection);
		proj.removeConnection(connection);
		proj.setChanged(true);
	}
}
