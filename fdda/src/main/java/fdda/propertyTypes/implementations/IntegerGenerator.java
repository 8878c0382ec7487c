package fdda.propertyTypes.implementations;

import fdda.model.Property;
import fdda.propertyTypes.AbstractGenerator;
import fdda.propertyTypes.TypeGenerator;
import fdda.propertyTypes.WrongFacetException;

import java.text.ParseException;

public class IntegerGenerator extends AbstractGenerator {

    private static final Integer classDefaultValue = new Integer(0);

    /**
     * Clones the given object to Integer if possible by its string representation.
     *
     * @param valueObject the object to make a clone from
     *
     * @return a new Integer object
     */
    public Object cloneValue(Object valueObject) {
        // Text that is no whole number, such as "3.0", throws NumberFormatException. A null object
        // throws NullPointerException.
        return new Integer(valueObject.toString());
    }

    /**
     * Parses a String to Integer.
     *
     * @param string the string to parse
     *
     * @return an Integer
     *
     * @throws ParseException on error
     */
    public Object parseString(String string) throws ParseException {
        Integer value = null;
        if (string != null) {
            try {
                // Values outside the int range, such as "2147483648", and surrounding blanks fail
                // here and become a ParseException.
                value = Integer.valueOf(string);
            } catch (NumberFormatException e) {
                throw new ParseException(string, 0);
            }
        } else {
            throw new ParseException("null", 0);
        }

        return value;
    }

    /**
     * Checks a value against the given property (if not null) and replace it if not in
     * range.
     */
    public Object correctValue(Object inValue, Property property) throws WrongFacetException {
        correctValueRetCode = TypeGenerator.WELL_DONE;
        // A null value goes on, so a bound property replaces it with its default.
        if (inValue != null && !(inValue instanceof Integer)) {
            correctValueRetCode = TypeGenerator.WRONG_CLASS_OBJECT;
            return inValue;
        }
        Integer checkValue = (Integer) inValue;

        // The facets are corrected and stored on the property before the exception is thrown. The
        // value is not clamped in that call.
        correctValueRetCode = correctFacets(property);

        if (correctValueRetCode != TypeGenerator.WELL_DONE) {
            throw new WrongFacetException();
        }

        if (property != null) {
            Integer inMinValue = (Integer) property.getFacet("MIN_VALUE");
            Integer inMaxValue = (Integer) property.getFacet("MAX_VALUE");
            Integer inDefaultValue = (Integer) property.getFacet("DEFAULT_VALUE");

            // Clamping needs at least one bound. With min 1 and max 9, 0 becomes 1 (code 4) and 12
            // becomes 9 (code 2).
            if ((inMinValue != null) || (inMaxValue != null)) {
                if (checkValue == null) {
                    if (inDefaultValue != null) {
                        checkValue = inDefaultValue;
                        correctValueRetCode = TypeGenerator.VALUE_SET_TO_USER_DEFAULT; // no value: replaced with default value
                    } else {
                        checkValue = classDefaultValue;
                        correctValueRetCode = TypeGenerator.VALUE_SET_TO_CLASS_DEFAULT; // no default value: replaced with class default
                    }
                } else {
                    // Min is checked before max. Because correctFacets has ensured min <= max, a
                    // raised value never exceeds max.
                    if (inMinValue != null) {
                        if (checkValue.intValue() < inMinValue.intValue()) {
                            checkValue = inMinValue;
                            correctValueRetCode = TypeGenerator.VALUE_SET_TO_MIN; // too small
                        }
                    }
                    if (inMaxValue != null) {
                        if (checkValue.intValue() > inMaxValue.intValue()) {
                            checkValue = inMaxValue;
                            correctValueRetCode = TypeGenerator.VALUE_SET_TO_MAX; // too big
                        }
                    }
                }
            }
        }
        return checkValue;
    }

    /**
     * correct facets of the given property.
     *
     * @param property the property to correct
     *
     * @return a return code describing what has been corrected<br/> 32 min>max<br/> 64
     *         default > max<br/> 128 default < min<br/>
     */
    public int correctFacets(Property property) {
        // A null property has no facets to correct.
        int retCode = TypeGenerator.WELL_DONE;
        if (property == null) {
            return retCode;
        }
        Integer inMinValue = (Integer) property.getFacet("MIN_VALUE");
        Integer inMaxValue = (Integer) property.getFacet("MAX_VALUE");
        Integer inDefaultValue = (Integer) property.getFacet("DEFAULT_VALUE");

        // Only the last correction is reported. Min 8, max 2 and default 9 are swapped to 2 and 8
        // (32), then the default drops to 8 and 64 is returned.
        if ((inMinValue != null) && (inMaxValue != null)) {
            if (inMinValue.intValue() > inMaxValue.intValue()) {
                Integer dummyValue = new Integer(inMinValue.intValue());
                inMinValue = inMaxValue;
                inMaxValue = dummyValue;
                retCode = TypeGenerator.FACET_MIN_IS_GREATER_THAN_MAX; // min > max: swapped
            }
        }
        if (inDefaultValue != null) {
            if (inMinValue != null) {
                if (inDefaultValue.intValue() < inMinValue.intValue()) {
                    inDefaultValue = inMinValue;
                    retCode = TypeGenerator.FACET_DEFAULT_IS_LOWER_THAN_MIN; // default out of bounds [min..]
                }
            }
            if (inMaxValue != null) {
                if (inDefaultValue.intValue() > inMaxValue.intValue()) {
                    inDefaultValue = inMaxValue;
                    retCode = TypeGenerator.FACET_DEFAULT_IS_GREATER_THAN_MAX; // default out of bounds [..max]
                }
            }
        }

        // Every present facet is written back, changed or not.
        if (inMinValue != null) {
            property.setFacet("MIN_VALUE", inMinValue);
        }
        if (inMaxValue != null) {
            property.setFacet("MAX_VALUE", inMaxValue);
        }
        if (inDefaultValue != null) {
            property.setFacet("DEFAULT_VALUE", inDefaultValue);
        }
        return retCode;
    }
}
