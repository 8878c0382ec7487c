/*
 * Models an edge between two nodes as a property-backed working part: the constructor adds
 * "directed" and "speed" properties on top of the inherited "working" one, and the object listens
 * to its own property events. A change of direction goes through the property: setDirected writes
 * the value, the holder fires propertyChanged, and only then are the cached flag and the Line
 * updated. Speed is never cached and is read from its property on each call.
 */
package fdda.model.impl;

import fdda.graphics.Line;
import fdda.model.PropertyEvent;
import fdda.model.PropertyListener;
import fdda.utils.Localization;

public class Connection extends WorkingPart implements fdda.model.Connection, PropertyListener {
	private static String DIRECTED_PROP_DESC = null;
	private static String DIRECTED_PROP_DISPLAY = null;
	private static String SPEED_PROP_DESC = null;
	private static String SPEED_PROP_DISPLAY = null;

	private fdda.model.Node startNode, endNode;
	private boolean directed;
	private int id;
	
	public Connection(int nr, boolean directed, fdda.model.Node startNode, fdda.model.Node endNode, Line graphicalRepresentation) {
		super(true, graphicalRepresentation);
		this.id = nr;
		this.startNode = startNode;
		this.endNode = endNode;
		this.directed = directed;
		
		// The localized texts are static and loaded by the first instance only; later instances
		// reuse them.
		if(DIRECTED_PROP_DESC == null) {
			DIRECTED_PROP_DESC = Localization.getLocalizedString(getClass(), "directed_prop_desc", "Soll die Verbindungen Nachrichten nur in eine Richtung transportieren k\u00f6nnen?");
			DIRECTED_PROP_DISPLAY = Localization.getLocalizedString(getClass(), "directed_prop_name", "gerichtet");
			SPEED_PROP_DESC = Localization.getLocalizedString(getClass(), "speed_prop_desc", "Geschwindigkeit der Verbindung. 1,0 ist normale Geschwindigkeit, 2.0 die doppelte, usw.");
			SPEED_PROP_DISPLAY = Localization.getLocalizedString(getClass(), "speed_prop_name", "Geschwindigkeit");
		}
		
		Property directedProperty = new Property("directed", "Boolean", DIRECTED_PROP_DISPLAY, DIRECTED_PROP_DESC);
		// Values set before addProperty fire no event, because the property has no holder yet.
		directedProperty.setValueAt(0, directed == true ? Boolean.TRUE : Boolean.FALSE);
		directedProperty.setVisible(true);
		directedProperty.setModifiable(true);
		directedProperty.setFacet("FIXED_WHILE_RUNNING", Boolean.TRUE);
		addProperty(directedProperty);
		
		Property speedProperty = new Property("speed", "Double", SPEED_PROP_DISPLAY, SPEED_PROP_DESC);
		speedProperty.setValueAt(0, new Double(1));
		speedProperty.setVisible(true);
		speedProperty.setModifiable(true);
		// Speed defaults to 1.0 and is bounded by the MIN_VALUE and MAX_VALUE facets, from 0.01 to
		// 100.
		speedProperty.setFacet("DEFAULT_VALUE", new Double(1));
		speedProperty.setFacet("MAX_VALUE", new Double(100));
		speedProperty.setFacet("MIN_VALUE", new Double(0.01));
		speedProperty.setFacet("FIXED_WHILE_RUNNING", Boolean.TRUE);
		addProperty(speedProperty);
	}
	

	/*
	 * @see fdda.model.Connection#getNr()
	 */
	public int getNr() {
		return id;
	}

	public fdda.model.Node getStartNode() {
		return startNode;
	}

	public fdda.model.Node getEndNode() {
		return endNode;
	}

	public Line getGraphicalRepresentation() {
		return (Line) graphicalRepresentation;
	}

	/*
	 * @see fdda.model.Connection#isDirected()
	 */
	public boolean isDirected() {
		return directed;
	}

	/**
	 * @param directed the directed to set
	 */
	public void setDirected(boolean directed) {
		// "internalSetDirected" is done by "propertyChanged".
		fdda.model.Property directedProperty = getProperty("directed");
		// setValueAt fires only when the value differs, so setting the current direction again
		// changes nothing.
		directedProperty.setValueAt(0, directed == true ? Boolean.TRUE : Boolean.FALSE);
		
	}
	
	public double getSpeed() {
		fdda.model.Property speedProperty = getProperty("speed");
		// Fails with a ClassCastException if anything other than a Double is stored at index 0.
		return ((Double)speedProperty.getValue()).doubleValue();
	}
	
	public void propertyChanged(PropertyEvent pe) {
		// The super call comes first so that changes to the "working" property are still handled
		// by WorkingPart.
		super.propertyChanged(pe);
		fdda.model.Property property = pe.getProperty();
		if(property.getName().equals("directed"))
			internalSetDirected(((Boolean)property.getValue()).booleanValue());
	}
		
	private void internalSetDirected(boolean directed) {
		this.directed = directed;
		((Line)graphicalRepresentation).setDirected(directed);
	}
}
