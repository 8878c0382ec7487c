/*
 * Holds a project's nodes, connections, algorithm, location, state and changed flag. Nodes are
 * kept by their number and connections in a set, and both iterators return the current contents in
 * no fixed order. The model manager changes the contents, and the changed flag is handed on to the
 * graphical system only when it is cleared.
 */
package fdda.core.impl;

import fdda.algorithm.Algorithm;
import fdda.graphics.GraphicalSystem;
import fdda.model.Connection;
import fdda.model.Node;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class Project implements fdda.core.projects.Project {
	
	
	private String name = "";
	private GraphicalSystem graphicalSystem = null;
	/**
	 * Nodes are keyed by their number, so adding a node whose number is already present replaces
	 * the earlier node.
	 */
	private HashMap nodes;
	private HashSet connections;
	private Algorithm algorithm;
	private boolean changed;
	private String location = null;
	private int projectState;
	
	/**
	 * A new project has no location, the state STATE_MOD and the default algorithm, and it is marked
	 * unchanged. setAlgorithm finds no nodes here to update.
	 */
	public Project() {
		nodes = new HashMap(30);
		connections = new HashSet(90);
		setLocation(null);
		setState(STATE_MOD);
		setAlgorithm(Algorithm.getDefaultAlgorithm());
		setChanged(false);
	}

	public void setGraphicalSystem(GraphicalSystem system) {
		graphicalSystem = system;
		system.setProject(this);
	}

	public GraphicalSystem getGraphicalSystem() {
		return graphicalSystem;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * The location counts as known only after setLocation has been given a non-null string.
	 */
	public boolean isLocationKnown() {
		if ( location != null )
			return true;
		return false;
	}

	public int getState() {
		return projectState;
	}

	public void setState(int projectState) {
		this.projectState = projectState;
	}

	public void addNode(Node node) {
		nodes.put(new Integer(node.getNr()), node);
	}

	public void removeNode(Node node) {
		nodes.remove(new Integer(node.getNr()));
	}
	
	public Iterator nodes() {
		return nodes.values().iterator();
	}

	public void addConnection(Connection connection) {
		connections.add(connection);
	}

	
	public void removeConnection(Connection connection) {
		connections.remove(connection);
	}
	
	
	public Iterator connections() {
		return connections.iterator();
	}	

	/**
	 * Clearing marks the project changed, while a new project starts out unchanged.
	 */
	public void clear() {
		nodes.clear();
		connections.clear();
		changed = true;
	}

	public boolean wasChanged() {
		return changed;
	}
	
	/**
	 * Only clearing the flag is passed on to the graphical system; setting it to true leaves the
	 * graphical system's flag as it is.
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
		if (!changed && graphicalSystem != null)
			graphicalSystem.setChanged(false);
	}

	public Algorithm getAlgorithm() {
		return algorithm;
	}

	/**
	 * Switching algorithms overwrites the first value of the "type" property of every non-repeater
	 * node with the algorithm's default type; repeaters keep their types.
	 */
	public void setAlgorithm(Algorithm algorithm) {
		this.algorithm = algorithm;
		String defaultType = algorithm.getDefaultType();
		Iterator it = nodes();
		Node node;
		while ( it.hasNext() ) {
			node = (Node)it.next();
			if ( node.isRepeater() == false )
				node.getProperty("type").setValueAt(0, defaultType);
		}
	}
}
