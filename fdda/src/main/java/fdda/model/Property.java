package fdda.model;

import java.util.Iterator;

/**
 * The constants are facet keys for getFacet and setFacet. Values can be read by index, with
 * getCountOfValues giving the count.
 */
public interface Property extends Cloneable {
        
	/**
	 * default values for facets
	 */
	public static final String MIN_VALUE = "MIN_VALUE";    
	public static final String MAX_VALUE = "MAX_VALUE";
	public static final String MIN_COUNT_VALUES = "MIN_COUNT_VALUES";
	public static final String MAX_COUNT_VALUES = "MAX_COUNT_VALUES";
	public static final String LINE_COUNT_LINK = "LINE_COUNT_LINK";
	public static final String DEFAULT_VALUE = "DEFAULT_VALUE";
	public static final String MULTI_VALUED = "MULTI_VALUED"; 
	public static final String GRAPHIC_RELEVANT = "GRAPHIC_RELEVANT"; 
	public static final String FIXED_WHILE_RUNNING = "FIXED_WHILE_RUNNING"; 
	   
    /**
     * Returns the name of the property
     * @return
     */
    public String getName();
    
    public String getDisplayedName();
    
    public Object getValue();    

    public Object getValue(final int index);    

    public void setValueAt(int index, Object value);
    
	public void addValueAt(int index, Object value);
	
	public void addValue(Object value);   
	
	public void deleteValue(int index);

	public int getCountOfValues();
    
    /**
     * Returns the type of the property
     * @return
     */
    public String getType();

    /** 
     * Returns the value of the given facet
     * @param key
     * @return Object
     */
    public Object getFacet(String key);
    
    /**
     * Sets a facet for this property
     * @param key
     * @param value
     */
    public void setFacet(String key, Object value);   
    
    public Iterator facets();
    
    /**
     * Returns the description of the property given by the editor
     * @return
     */
    public String getDescription();
    
    public boolean isVisible();
    
    public void setVisible(boolean b);
    
    public boolean isModifiable();
    
    public void setModifiable(boolean b);
    
    public void setPropertyHolder(PropertyHolder ph);

}
