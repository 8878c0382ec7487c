/*
 * Base for graph parts that keep their settings as named properties and notify listeners when
 * properties are added, removed or changed. Each instance creates a "working" property and then
 * registers itself as a listener, so editing that property's value flows back through
 * propertyChanged into setWorking, which updates the cached flag and the graphic. Overrides of
 * propertyChanged must call super for "working" to keep being handled. Properties find their
 * holder through setPropertyHolder and report value changes via firePropertyChanged.
 */
package fdda.model.impl;

import fdda.model.PropertyEvent;
import fdda.model.PropertyHolder;
import fdda.model.PropertyListener;
import fdda.utils.Localization;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

abstract class WorkingPart implements PropertyHolder, PropertyListener, fdda.model.WorkingPart {
	
	/** Texts for the "working" property */
	private static String WORKING_PROP_DESC = null;
	private static String WORKING_PROP_DISPLAY = null;
	
	private HashMap properties;
	private boolean working;
	protected fdda.graphics.WorkingPart graphicalRepresentation;
	private EventListenerList propertyListeners;
	private boolean listening;
	
	public WorkingPart(boolean working, fdda.graphics.WorkingPart graphicalRepresentation) {
		this.working = working;
		this.properties = new HashMap();
		this.graphicalRepresentation = graphicalRepresentation;
		this.propertyListeners = new EventListenerList();
		
		// Static texts are loaded by the first instance of any subclass and then shared.
		if(WORKING_PROP_DESC == null) {
			WORKING_PROP_DESC = Localization.getLocalizedString(getClass(), "working_prop_desc", "Legt fest, ob der Knoten / die Verbindung funktioniert.");
			WORKING_PROP_DISPLAY = Localization.getLocalizedString(getClass(), "working_prop_name", "funktionierend");
		}

		//Schreibe das Working Property
		Property workingProperty = new Property("working", "Boolean", WORKING_PROP_DISPLAY, WORKING_PROP_DESC);
		workingProperty.setVisible(true);
		workingProperty.setModifiable(true);
		workingProperty.setValueAt(0, working == true ? Boolean.TRUE : Boolean.FALSE);
		workingProperty.setFacet("GRAPHIC_RELEVANT", Boolean.TRUE);
		addProperty(workingProperty);
		
		// Registering only after the working property is added means its add event reaches no
		// listener; listening also stays false until here.
		addPropertyListener(this);
		listening = true;
	}
	
	/*
	 * @see fdda.model.WorkingPart#isWorking()
	 */
	public boolean isWorking() {
		return working;
	}
	
	/*
	 * @see fdda.model.WorkingPart#setWorking(boolean)
	 */
	public final void setWorking(boolean working) {
		this.working = working;
		// listening is cleared so that the change event caused by this write does not call
		// setWorking again; it is restored before the graphic is updated.
		listening = false;
		getProperty("working").setValueAt(0, working == true ? Boolean.TRUE : Boolean.FALSE);
		listening = true;
		this.graphicalRepresentation.setWorking(working);
	}
	
	/*
	 * @see fdda.model.PropertyHolder#getProperties()
	 */
	public Iterator getProperties() {
		return properties.values().iterator();
	}
	
	/*
	 * @see fdda.model.PropertyHolder#getProperty(java.lang.String)
	 */
	public fdda.model.Property getProperty(String name) {
		if(properties.containsKey(name))
			return (fdda.model.Property)properties.get(name);
		return null;
	}
	
	/*
	 * @see fdda.model.PropertyHolder#addProperty(fdda.model.Property)
	 */
	public void addProperty(fdda.model.Property property) {
		// Test, if the property already exists.
		if(this.properties.containsKey(property.getName()))
			removeProperty(getProperty(property.getName()));

		// Added a new one - good ..
		this.properties.put(property.getName(), property);
		// Replacing a same-named property yields a removed event, then the added one below; the
		// holder link set here lets later value changes reach firePropertyChanged.
		property.setPropertyHolder(this);
		firePropertyAdded(property);
	}
	
	/*
	 * @see fdda.model.PropertyHolder#removeProperty(fdda.model.Property)
	 */
	public void removeProperty(fdda.model.Property property) {
		// Removal is by name, so any property object with the same name removes the stored one; an
		// absent name fires nothing.
		Object returned = properties.remove(property.getName());
		if(returned != null)
			firePropertyRemoved(property);
	}
	
	/*
	 * @see fdda.model.PropertyHolder#changeProperty(fdda.model.Property)
	 */
	public void changeProperty(fdda.model.Property property) {
		if(properties.containsKey(property.getName())) {
			// Swaps in the new object under the same name and reports a change rather than a
			// remove and add.
			properties.put(property.getName(), property);
			property.setPropertyHolder(this);
			firePropertyChanged(property);
		} else {
			addProperty(property);
		}
	}
	

	/**
	 * Adds a listener.
	 *
	 * @param listener  the listener to add
	 */
	/*
	 * @see fdda.model.PropertyHolder#addPropertyListener(fdda.model.PropertyListener)
	 */
	public void addPropertyListener(PropertyListener listener) {
		propertyListeners.add(PropertyListener.class, listener);
	}

	/**
	 * Removes a listener.
	 *
	 * @param listener  the listener to remove
	 */
	/*
	 * @see fdda.model.PropertyHolder#removePropertyListener(fdda.model.PropertyListener)
	 */
	public void removePropertyListener(PropertyListener listener) {
		propertyListeners.remove(PropertyListener.class, listener);
	}

	/**
	 * Triggers a property changed event.
	 */
	public void firePropertyChanged(fdda.model.Property property) {
		PropertyEvent propertyEvent = null;
		
		Object [] listeners = propertyListeners.getListenerList();
		// EventListenerList stores class and listener pairs, so stepping by two from the end
		// visits listeners in reverse order of registration; with two listeners the length is 4
		// and i takes 2 then 0. One event object is created lazily and shared.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==PropertyListener.class) {
				if (propertyEvent == null) {
					propertyEvent = new PropertyEvent(this, property); 
				}
				((PropertyListener)listeners[i+1]).propertyChanged(propertyEvent);
			}
		}
	}
	
	/**
	 * Triggers a "property added" event.
	 */
	protected void firePropertyAdded(fdda.model.Property property) {
		PropertyEvent propertyEvent = null;
		
		Object [] listeners = propertyListeners.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==PropertyListener.class) {
				if (propertyEvent == null) {
					propertyEvent = new PropertyEvent(this, property);
				}
				((PropertyListener)listeners[i+1]).propertyAdded(propertyEvent);
			}
		}
	}
	
	/**
	 * Gibt ein "property removed"-Event heraus.
	 */
	protected void firePropertyRemoved(fdda.model.Property property) {
		PropertyEvent propertyEvent = null;
		
		Object [] listeners = propertyListeners.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==PropertyListener.class) {
				if (propertyEvent == null) {
					propertyEvent = new PropertyEvent(this, property);
				}
				((PropertyListener)listeners[i+1]).propertyRemoved(propertyEvent);
			}
		}
	}
	
	/*
	 * @see fdda.model.PropertyListener#propertyChanged(fdda.model.PropertyEvent)
	 */
	public void propertyChanged(PropertyEvent pe) {
		// Ignored while setWorking is writing the property itself; the value must be a Boolean for
		// the cast.
		if(listening && pe.getProperty().getName().equals("working"))
			setWorking(((Boolean)pe.getProperty().getValue()).booleanValue());
	}
	
	/*
	 * (non-Javadoc)
	 * @see fdda.model.PropertyListener#propertyAdded(fdda.model.PropertyEvent)
	 */
	public void propertyAdded(PropertyEvent pe) {
	}


	/*
	 * @see fdda.model.PropertyListener#propertyRemoved(fdda.model.PropertyEvent)
	 */
	public void propertyRemoved(PropertyEvent pe) {
	}
}
