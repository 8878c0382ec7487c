package fdda.propertyTypes.implementations;

import fdda.model.Property;
import fdda.propertyTypes.AbstractGenerator;
import fdda.propertyTypes.TypeGenerator;
import fdda.propertyTypes.WrongFacetException;

import java.text.ParseException;

public class BooleanGenerator extends AbstractGenerator {

    /**
     * Creates a Boolean from the string representation of the given object.
     *
     * @param valueObject the object to clone
     *
     * @return Boolean created from the given string, never null
     */
    public Object cloneValue(Object valueObject) {
        // Any text other than "true", in any case, gives FALSE rather than an error, unlike
        // parseString. A null object throws NullPointerException.
        return Boolean.valueOf(valueObject.toString());
    }

    /**
     * Parses "true" or "false" to a Boolean value. Case does not matter.
     *
     * @param string the string to parse
     *
     * @return a Boolean
     *
     * @throws ParseException if the string is null or neither "true" nor "false"
     */
    public Object parseString(String string) throws ParseException {
        // Surrounding blanks are not trimmed, so " true" fails. The error offset is always 0.
        if (string != null) {
            if (string.toLowerCase().equals("true")) {
                return Boolean.TRUE;
            } else if (string.toLowerCase().equals("false")) {
                return Boolean.FALSE;
            } else {
                throw new ParseException(string, 0);
            }
        } else {
            throw new ParseException("null", 0);
        }
    }

    /**
     * Returns the given object unchanged; only the return code tells whether it is a
     * Boolean.
     *
     * @param inValue the value to correct
     * @param property the property the value has to exist in
     *
     * @return the given value
     */
    public Object correctValue(Object inValue, Property property) throws WrongFacetException {
        // Return code 1 marks a non-Boolean, including null. The value passes through unchanged
        // either way.
        if (inValue instanceof Boolean) {
            correctValueRetCode = TypeGenerator.WELL_DONE;
        } else {
            correctValueRetCode = TypeGenerator.WRONG_CLASS_OBJECT;
        }
        return inValue;
    }

    /**
     * Does nothing.
     *
     * @param property the property to correct
     *
     * @return always 0
     */
    public int correctFacets(Property property) {
        // Booleans carry no facets, so nothing is corrected.
        return TypeGenerator.WELL_DONE;
    }
}
