/*
 * Holds one named, typed setting as an ordered list of values, index 0 being the usual value, plus
 * a map of named facets such as limits or defaults. Once a holder is set, every value addition or
 * removal and every replacement with an unequal value is reported through the holder's
 * firePropertyChanged; visibility, modifiability and facet changes report nothing. Cloning copies
 * values through the type's generator and gives the copy no holder.
 */
package fdda.model.impl;

import fdda.model.PropertyFactory;
import fdda.model.PropertyHolder;
import fdda.propertyTypes.TypeGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Property implements fdda.model.Property {
	
	private String name, type, description = "n.a.", displayedName;
	private boolean visible = true, modifiable = true;
	private ArrayList valueList;
	private HashMap facetList = new HashMap();
	private PropertyHolder holder = null;
	
	public Property(String name, String type)
	{
		// Leaves the displayed name null and the description empty.
		this(name, type, null, "");
	}
	
	public Property(String name, String type, String displayedName, String description)
	{
		this.name = name;
		this.type = type;
		this.displayedName = displayedName;
		this.description = description;
		this.valueList = new ArrayList(1);
	}
	
	public void setPropertyHolder(PropertyHolder holder)
	{
		this.holder = holder;
	}
	
	public Object clone()
	{
		// Shallow copy is made first.
		Property newProperty = null;
		try {
			newProperty = (Property)super.clone();
		} catch(CloneNotSupportedException cnse) {
			throw new InternalError();
		}
		
		// Values must be copied separately.
		newProperty.valueList = new ArrayList(valueList.size());
		// Values are copied through the type's generator, so with no generator the copy has no
		// values. The copy belongs to no holder until one is set.
		newProperty.holder = null;
		// Clearing the holder first matters: the shallow copy shared the original's holder, so
		// addValue would otherwise report the copy's values to it.
		TypeGenerator generator = PropertyFactory.createPropertyType(this.type).getTypeGenerator();
		if(generator != null)
			for(int i = 0; i < valueList.size(); i++)
				newProperty.addValue(generator.cloneValue(valueList.get(i)));

		// Facets must be copied separately too.
		newProperty.facetList = new HashMap();
		Set keySet = facetList.keySet();
		Iterator it = keySet.iterator();
		String newKey = null;
		Object newValue = null;
		while(it.hasNext()) {
			newKey = it.next().toString();
			newValue = facetList.get(newKey);
			// Facet values themselves are shared with the original; only the map is new.
			newProperty.setFacet(newKey, newValue);
		}
		
		return newProperty;
	}
	
	public String getName()
	{
		return this.name;
	}

	public String getDisplayedName()
	{
		return this.displayedName;
	}
	
	public String getType()
	{
		return this.type;
	}

	public String getDescription()
	{
		return this.description;
	}
	
	public void addValueAt(int nr, Object value)
	{
		// ensureCapacity does not grow the size, so nr must be at most the current count or add
		// throws IndexOutOfBoundsException.
		valueList.ensureCapacity(nr+1);
		valueList.add(nr, value);
		if(holder != null)
			holder.firePropertyChanged(this);
	}
	
	public void addValue(Object value)
	{
		valueList.add(value);
		if(holder != null)
			holder.firePropertyChanged(this);
	}
	
	public void setFacet(String name, Object value)
	{
		facetList.put(name, value);
	}
	
	public Iterator facets()
	{
		return facetList.keySet().iterator();
	}
	
	public Object getFacet(String name)
	{
		Object returned = null;
		if(name != null && facetList.containsKey(name))
			returned = facetList.get(name);
		return returned;
	}
	
	public Object getValue()
	{
		return this.getValue(0);
	}
	
	public Object getValue(int nr)
	{
		// Out-of-range indexes, including any index on an empty list, give null rather than
		// throwing.
		if(nr < 0 || nr > valueList.size()-1)
			return null;
		return valueList.get(nr);
	}
	
	public void deleteValue(int nr)
	{
		// Out-of-range indexes are ignored without an event.
		if(nr < 0 || nr >= this.getCountOfValues())
			return;
		valueList.remove(nr);
		if(holder != null)
			holder.firePropertyChanged(this);
	}
	
	public void setValueAt(int nr, Object value)
	{
		// Negative indexes are ignored; an index equal to the count appends, and a larger one is
		// passed to addValueAt and fails there.
		if(nr < 0)
			return;

		// The array has not enough elements to put it in this place, thus we
		// must add it there instead.
		if(valueList.size()-1 < nr) {
			this.addValueAt(nr, value);
		} else {
			// Replacing fires only when the old value does not equal the new one, e.g. TRUE over
			// TRUE is silent.
			Object oldValue = valueList.get(nr);
			valueList.set(nr, value);
			if(holder != null && !oldValue.equals(value))
				holder.firePropertyChanged(this);
		}
	}
	
	public int getCountOfValues()
	{
		return valueList.size();
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public void setModifiable(boolean modifiable)
	{
		this.modifiable = modifiable;
	}
	
	public boolean isModifiable()
	{
		return this.modifiable;
	}
	
	public boolean isVisible()
	{
		return this.visible;
	}
}
