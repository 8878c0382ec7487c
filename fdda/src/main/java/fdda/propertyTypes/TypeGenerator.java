package fdda.propertyTypes;

import fdda.model.Property;

import java.text.ParseException;

/**
 * A TypeGenerator performs the necessary steps to convert submitted objects of a non specific class to
 * convert the object to the best matching class for the given facets.<br>
 * <br>
 * This class also normalizes the objects that are entered into the elements of a <i>FacettedList</i>.
 */
public interface TypeGenerator {
    /** message that everything was done as expected - no action necessary */
    public static final int WELL_DONE = 0;
    /** message that the object didn't match the needed class - correctValue converted it*/
	public static final int WRONG_CLASS_OBJECT = 1;
    /** message, that the value was greater than the allowed maximum*/
	public static final int VALUE_SET_TO_MAX = 2;
    /** message, that the value was lower than the allowed minimum*/
	public static final int VALUE_SET_TO_MIN = 4;
    /** message that classDefault was set instead of an undefined value */
	public static final int VALUE_SET_TO_CLASS_DEFAULT = 8;
    /** message that propertyDefault was set instead of an undefined value */
	public static final int VALUE_SET_TO_USER_DEFAULT = 16;
    /** stored minimum of the facetList was greater than maximum */
	public static final int FACET_MIN_IS_GREATER_THAN_MAX = 32;
    /** classDefault was greater than the stored maximum of the facetList */
	public static final int FACET_DEFAULT_IS_GREATER_THAN_MAX = 64;
    /** classDefault was lower than the stored minimum of the facetList */
	public static final int FACET_DEFAULT_IS_LOWER_THAN_MIN = 128;
    /** message when the minimum maximum or default-val was of a class not applicable to the facettedList */
	public static final int FACET_OF_WRONG_TYPE = 256;
    /** message when the default was not allowed by the minimum or maximum */
	public static final int FACET_DEFAULT_NOT_ALLOWED = 512;
    
	/**
     * clone the given value
     * @return a clone of the submitted object
     */
    public Object cloneValue(Object value);
    
	/**
     * tries to parse a string and retrieve the internal representation of it
     * @return the internal representation of the submitted object
     */
    public Object parseString(String value) throws ParseException;
    
    /**
     * Retrieves the action code of the last call to correctValue
     * @see fdda.propertyTypes.TypeGenerator#correctValue(Object, Property)
     * @see fdda.propertyTypes.TypeGenerator#correctFacets(Property)
     * @return the bit-encoded actions performed on the last value that was modified
     */
    public int getlastCorrectAction();
    
    /**
     * returns the detailed description of the given correction action code
     * @return the detailed description of the given correction action code
     */
    public String describeAction(int actionCode);
    /**
	 * corrects the submitted Object in a way, that the best fitting result is returned.
     * @param value the raw input value that was entered by the user
     * @param property the internal structure to normalize the value to
	 * @return the internal representation matching the facet and type constraints that could be performed
     */
    public Object correctValue(Object value, Property property)
      throws WrongFacetException;
    
	/**
     * normalizes the facets of the given Property if it's type matches the
     * specified (through inheritance) one from the TypeGenerator. If the Property has no
     * facets yet, they get instantiated. If the facets don't match the class they are 
     * replaced by new, reasoned facets of the specified class.
     * @return an int representing the actions that were performed to normalize
     * the facets
     */
    public int correctFacets(Property property);
}
