/*
 * Models a graph vertex that owns a list of its connections, a cached label and the algorithm-side
 * node it stands for. The constructor only stores numbers and loads texts; initialize must run
 * afterwards to add the "active", "label" and "type" properties and create the algorithm node from
 * the project's algorithm. Property events then keep the cached label and algorithm node in step:
 * changing "type" replaces the algorithm node, and changes to properties with the GRAPHIC_RELEVANT
 * facet repaint the graphic. The query methods derive neighbours and reachability from the
 * connection list, and the direction-aware ones treat undirected connections as usable both ways.
 */
package fdda.model.impl;

import fdda.core.projects.Project;
import fdda.model.PropertyEvent;
import fdda.utils.Localization;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Node extends WorkingPart implements fdda.model.Node {
	private static String NODETYPE_PROP_DESC = null;
	private static String NODETYPE_PROP_DISPLAY = null;
	private static String ACTIVE_PROP_DESC = null;
	private static String ACTIVE_PROP_DISPLAY = null;
	private static String LABEL_PROP_DESC = null;
	private static String LABEL_PROP_DISPLAY = null;

	private fdda.algorithm.Node algorithmNode;
	private List connections;
	private int nr;
	private String label;
	private Project project;
	
	public Node(int nr, Project project, fdda.graphics.Node graphicalRepresentation) {
		super(true, graphicalRepresentation);
		this.project = project;
		this.nr = nr;
		// The label starts as the decimal number, e.g. nr 7 gives "7", until the label property is
		// added.
		this.label = new StringBuffer("").append(nr).toString();
		this.connections = new LinkedList();

		if(NODETYPE_PROP_DESC == null) {
			NODETYPE_PROP_DESC = Localization.getLocalizedString(getClass(), "nodetype_prop_desc", "Die Art oder Funktion des Knotens im Algorithmus");
			NODETYPE_PROP_DISPLAY = Localization.getLocalizedString(getClass(), "nodetype_prop_name", "Knotentyp");
			ACTIVE_PROP_DESC = Localization.getLocalizedString(getClass(), "active_prop_desc", "Soll am Anfang der Demonstration die Methode start() des Knotens aufgerufen werden?");
			ACTIVE_PROP_DISPLAY = Localization.getLocalizedString(getClass(), "active_prop_name", "Aktiv");
			LABEL_PROP_DESC = Localization.getLocalizedString(getClass(), "label_prop_desc", "Ein (kurzer) Label f\u00fcr den Knoten");
			LABEL_PROP_DISPLAY = Localization.getLocalizedString(getClass(), "label_prop_name", "Label");
		}
	}

	public void initialize() {
		/////////////////////////
		// Add "active" Property
		///////////////////////
		Property activeProperty = new Property("active", "Boolean", ACTIVE_PROP_DISPLAY, ACTIVE_PROP_DESC);
		activeProperty.setModifiable(true);
		activeProperty.setVisible(true);
		activeProperty.setFacet("DEFAULT_VALUE", Boolean.FALSE);
		activeProperty.setFacet("FIXED_WHILE_RUNNING", Boolean.TRUE);
		activeProperty.addValue(Boolean.FALSE);
		addProperty(activeProperty);

		/////////////////////
		// Add "label" property
		////////////////////
		Property labelProperty = new Property("label", "String", LABEL_PROP_DISPLAY, LABEL_PROP_DESC);
		labelProperty.setModifiable(true);
		labelProperty.setVisible(true);
		// The initial value is an Integer; propertyAdded turns it into the cached label with
		// toString, so nr 7 yields "7".
		labelProperty.addValue(new Integer(nr));
		labelProperty.setFacet("GRAPHIC_RELEVANT", Boolean.TRUE);
		labelProperty.setFacet("MAX_VALUE", new Integer(5));
		addProperty(labelProperty);
		
		// The algorithm node must exist before the type property because its type becomes the
		// property's default and initial value.
		algorithmNode = project.getAlgorithm().createNode(project.getAlgorithm().getDefaultType(), this);
		/////////////////////////
		// Add "type" Property
		////////////////////////
		Property nodeTypeProperty = new Property("type", "NodeType", NODETYPE_PROP_DISPLAY , NODETYPE_PROP_DESC);
		nodeTypeProperty.setModifiable(true);
		nodeTypeProperty.setVisible(true);
		nodeTypeProperty.setFacet("GRAPHIC_RELEVANT", Boolean.TRUE);
		nodeTypeProperty.setFacet("FIXED_WHILE_RUNNING", Boolean.TRUE);
		nodeTypeProperty.setFacet("DEFAULT_VALUE", algorithmNode.getType());
		nodeTypeProperty.addValue(algorithmNode.getType());
		// Adding this property fires propertyAdded on this node, which creates the algorithm node
		// again from the property value, replacing the one made above.
		addProperty(nodeTypeProperty);
	}
	
	/*
	 * @see fdda.model.Node#getGraphicalRepresentation()
	 */
	public fdda.graphics.Node getGraphicalRepresentation() {
		return (fdda.graphics.Node)graphicalRepresentation;
	}
	
	/*
	 * @see fdda.model.Node#getAlgorithmicNode()
	 */
	public fdda.algorithm.Node getAlgorithmicNode() {
		return algorithmNode;
	}

	/*
	 * @see fdda.model.Node#setAlgorithmicNode(fdda.algorithm.Node)
	 */
	public void setAlgorithmicNode(fdda.algorithm.Node algorithmicNode) {
		this.algorithmNode = algorithmicNode;
	}

	/*
	 * @see fdda.model.Node#getNr()
	 */
	public int getNr() {
		return nr;
	}

	/*
	 * @see fdda.model.Node#getLabel()
	 */
	public String getLabel() {
		return label;
	}

	/*
	 * @see fdda.model.Node#setLabel(java.lang.String)
	 */
	public void setLabel(String label) {
		fdda.model.Property labelProperty = getProperty("label");
		labelProperty.setValueAt(0, label);
	}

	/*
	 * @see fdda.model.Node#getConnections()
	 */
	public List getConnections() {
		// Returns the live list itself, so changes made by the caller alter this node's
		// connections.
		return connections;
	}

	/*
	 * @see fdda.model.Node#getOutgoingConnections()
	 */
	public List getOutgoingConnections() {
		List outgoings = new LinkedList();
		Iterator it = connections.iterator();
		while(it.hasNext()) {
			fdda.model.Connection connection = (fdda.model.Connection) it.next();
			// Undirected connections count in both directions; a directed one counts only when it
			// starts here. E.g. for a directed A to B, A lists it as outgoing and B does not.
			if(connection.isDirected() == true && connection.getStartNode() != this)
				continue;
			outgoings.add(connection);
		}
		return outgoings;
	}
	
	/*
	 * @see fdda.model.Node#getIncomingConnections()
	 */
	public List getIncomingConnections() {
		List incomings = new LinkedList();
		Iterator it = connections.iterator();
		while(it.hasNext()) {
			fdda.model.Connection connection = (fdda.model.Connection) it.next();
			// Mirror of the outgoing rule: a directed connection is kept only when it ends here.
			if(connection.isDirected() == true && connection.getEndNode() != this)
				continue;
			incomings.add(connection);
		}
		return incomings;
	}
	
	/*
	 * @see fdda.model.Node#getNeighbours()
	 */
	public List getNeighbours() {
		List neighbours = new LinkedList();
		fdda.model.Connection connection = null;
		Iterator it = connections.iterator();
		while(it.hasNext()) {
			connection = (fdda.model.Connection) it.next();
			// Direction is ignored and each connection adds one entry, so two connections to the
			// same node list that node twice.
			neighbours.add((connection.getStartNode() == this) ? connection.getEndNode() : connection.getStartNode());
		}
		return neighbours;
	}

	/*
	 * @see fdda.model.Node#isNeighbouredTo(fdda.model.Node)
	 */
	public boolean isNeighbouredTo(fdda.model.Node node) {
		fdda.model.Connection connection = null;
		Iterator it = connections.iterator();
		while(it.hasNext()) {
			connection = (fdda.model.Connection) it.next();
			// Direction and working state are ignored; any connection touching node counts.
			if(connection.getStartNode() == node || connection.getEndNode() == node)
				return true;
		}
		return false;
	}

	/*
	 * @see fdda.model.Node#canSendMessageDirectlyTo(fdda.model.Node)
	 */
	public boolean canSendMessageDirectlyTo(fdda.model.Node node) {
		// The result reflects only the connection's working state; whether this node or the target
		// node works is not checked here.
		fdda.model.Connection connection = null;
		Iterator it = connections.iterator();
		while(it.hasNext()) {
			connection = (fdda.model.Connection) it.next();
			// The first connection that leads to node decides the result; a directed connection
			// coming from node is passed over.
			if(connection.getEndNode() == node)
				return connection.isWorking();
			else if(connection.getStartNode() == node && connection.isDirected() == false)
				return connection.isWorking();
			else if(connection.getStartNode() == node && connection.isDirected() == true)
				continue;
		}
		// No connection leads to node, e.g. the list is empty or holds only directed connections
		// starting at node.
		return false;
	}

	/*
	 * @see fdda.model.Node#isConnectedTo(fdda.model.Node)
	 */
	public boolean isConnectedTo(fdda.model.Node node) {
		fdda.model.Connection connection = null;
		Iterator it = connections.iterator();
		while(it.hasNext()) {
			connection = (fdda.model.Connection) it.next();
			// Same reachability rule as canSendMessageDirectlyTo but ignoring working state: with
			// a directed B to A, B is connected to A while A is not connected to B.
			if(connection.getEndNode() == node)
				return true;
			else if(connection.getStartNode() == node && connection.isDirected() == false)
				return true;
			else if(connection.getStartNode() == node && connection.isDirected() == true)
				continue;
		}
		return false;
	}

	/*
	 * @see fdda.model.Node#addConnection(fdda.model.Connection)
	 */
	public void addConnection(fdda.model.Connection connection) {
		// No duplicate check: adding the same connection twice lists it twice, and
		// removeConnection removes one occurrence.
		connections.add(connection);
	}

	/*
	 * @see fdda.model.Node#removeConnection(fdda.model.Connection)
	 */
	public void removeConnection(fdda.model.Connection connection) {
		connections.remove(connection);
	}
	
	/*
	 * (non-Javadoc)
	 * @see fdda.model.PropertyListener#propertyChanged(fdda.model.PropertyEvent)
	 */
	public void propertyChanged(PropertyEvent pe) {
		super.propertyChanged(pe);
		// Every type event creates a fresh algorithm node from the value's string form; the
		// previous one is dropped.
		if(pe.getProperty().getName().equals("label")) {
			label = pe.getProperty().getValue().toString();
		} else if(pe.getProperty().getName().equals("type")) {
			algorithmNode = project.getAlgorithm().createNode(pe.getProperty().getValue().toString(), this);
		}
		// Only the presence of the facet matters; label, type and working carry it, active does
		// not, so toggling active does not repaint.
		if(pe.getProperty().getFacet("GRAPHIC_RELEVANT") != null) {
			getGraphicalRepresentation().repaint();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see fdda.model.PropertyListener#propertyAdded(fdda.model.PropertyEvent)
	 */
	public void propertyAdded(PropertyEvent pe) {
		// Runs for every property added after this node registered itself, so initialize's label
		// and type additions fill the cached label and algorithm node here; no repaint is done on
		// add.
		super.propertyAdded(pe);
		if(pe.getProperty().getName().equals("label")) {
			label = pe.getProperty().getValue().toString();
		} else if(pe.getProperty().getName().equals("type")) {
			algorithmNode = project.getAlgorithm().createNode(pe.getProperty().getValue().toString(), this);
		}
	}
	
	
	/*
	 * @see fdda.model.Node#getProject()
	 */
	public Project getProject() {
		return project;
	}

	/*
	 * @see fdda.model.Node#isRepeater()
	 */
	public boolean isRepeater() {
		// Needs an algorithm node, which only initialize or setAlgorithmicNode provide.
		return algorithmNode.getType().equals("Repeater");
	}
}
