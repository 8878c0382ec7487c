package fdda.propertyTypes.implementations;

import fdda.model.Property;
import fdda.propertyTypes.AbstractGenerator;
import fdda.propertyTypes.TypeGenerator;
import fdda.propertyTypes.WrongFacetException;

import java.text.ParseException;

public class DoubleGenerator extends AbstractGenerator {

    private static final Double CLASS_DEFAULT_VALUE = new Double(0);

    /**
     * Creates a Double from the string representation of the given object.
     *
     * @param valueObject the object to clone
     *
     * @return Double created from the given object, never null
     */
    public Object cloneValue(Object valueObject) {
        // A null object throws NullPointerException. Text that is no number throws
        // NumberFormatException.
        return new Double(valueObject.toString());
    }

    /**
     * Parses a String to Double.
     *
     * @param string the string to parse
     *
     * @return a Double
     *
     * @throws ParseException if the string is null or no number
     */
    public Object parseString(String string) throws ParseException {
        Double value = null;
        if (string != null) {
            try {
                // Accepts what Double.valueOf accepts, such as "1e3", "NaN" or surrounding blanks.
                // A comma as decimal point is rejected.
                value = Double.valueOf(string);
            } catch (NumberFormatException e) {
                throw new ParseException(string, 0);
            }
        } else {
            throw new ParseException("null", 0);
        }

        return value;
    }

    /**
     * Checks a value against the facets of the given property and replaces it if not in
     * range.
     *
     * @param inValue the value to correct
     * @param property the property the value has to exist in
     *
     * @return corrected value (or not, if given object is something else than an Double)
     */
    public Object correctValue(Object inValue, Property property) throws WrongFacetException {
        correctValueRetCode = TypeGenerator.WELL_DONE;
        Object retObject = inValue;
        // A null value goes on, so a bound property replaces it with its default.
        if (inValue != null && !(inValue instanceof Double)) {
            correctValueRetCode = TypeGenerator.WRONG_CLASS_OBJECT;
            return retObject;
        }
        Double checkValue = (Double) inValue;

        // Inconsistent facets are corrected and stored on the property before the exception is
        // thrown, so the value is not clamped in that call.
        correctValueRetCode = correctFacets(property);

        if (correctValueRetCode != TypeGenerator.WELL_DONE) {
            throw new WrongFacetException();
        }

        Double inMinValue = (Double) property.getFacet("MIN_VALUE");
        Double inMaxValue = (Double) property.getFacet("MAX_VALUE");
        Double inDefaultValue = (Double) property.getFacet("DEFAULT_VALUE");

        // Values are clamped only when at least one bound is set. A default alone changes nothing.
        if ((inMinValue != null) || (inMaxValue != null)) {
            if (checkValue == null) {
                if (inDefaultValue != null) {
                    checkValue = inDefaultValue;
                    correctValueRetCode = TypeGenerator.VALUE_SET_TO_USER_DEFAULT; // no value: replaced with default value
                } else {
                    checkValue = CLASS_DEFAULT_VALUE;
                    correctValueRetCode = TypeGenerator.VALUE_SET_TO_CLASS_DEFAULT; // no default value: replaced with class default
                }
            } else {
                // Min is applied before max; with consistent facets only one of them applies. With
                // min 0 and max 10, -3 becomes 0 (code 4) and 12 becomes 10 (code 2).
                if (inMinValue != null) {
                    if (checkValue.doubleValue() < inMinValue.doubleValue()) {
                        checkValue = inMinValue;
                        correctValueRetCode = TypeGenerator.VALUE_SET_TO_MIN; // too small
                    }
                }
                if (inMaxValue != null) {
                    if (checkValue.doubleValue() > inMaxValue.doubleValue()) {
                        checkValue = inMaxValue;
                        correctValueRetCode = TypeGenerator.VALUE_SET_TO_MAX; // too big
                    }
                }
            }
        }

        return checkValue;
    }

    /**
     * Corrects the facets of the given property.
     *
     * @param property the property to correct
     *
     * @return a return code describing what has been corrected
     */
    public int correctFacets(Property property) {
        // Later corrections overwrite the return code, so only the last one is reported. With min
        // 10, max 5 and default 2, the bounds are swapped (32), then the default is raised to 5
        // and 128 is returned.
        int retCode = TypeGenerator.WELL_DONE;
        if (property != null) {
            Double inMinValue = (Double) property.getFacet("MIN_VALUE");
            Double inMaxValue = (Double) property.getFacet("MAX_VALUE");
            Double inDefaultValue = (Double) property.getFacet("DEFAULT_VALUE");

            if ((inMinValue != null) && (inMaxValue != null)) {
                if (inMinValue.doubleValue() > inMaxValue.doubleValue()) {
                    Double dummyValue = new Double(inMinValue.doubleValue());
                    inMinValue = inMaxValue;
                    inMaxValue = dummyValue;
                    retCode = TypeGenerator.FACET_MIN_IS_GREATER_THAN_MAX; // min > max: swapped
                }
            }
            if (inDefaultValue != null) {
                if (inMinValue != null) {
                    if (inDefaultValue.doubleValue() < inMinValue.doubleValue()) {
                        inDefaultValue = inMinValue;
                        retCode = TypeGenerator.FACET_DEFAULT_IS_LOWER_THAN_MIN; // default out of bounds [min..]
                    }
                }
                if (inMaxValue != null) {
                    if (inDefaultValue.doubleValue() > inMaxValue.doubleValue()) {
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
        }
        return retCode;
    }
}
