package fdda.propertyTypes.implementations;

import fdda.model.Property;
import fdda.propertyTypes.AbstractGenerator;
import fdda.propertyTypes.TypeGenerator;
import fdda.propertyTypes.WrongFacetException;
import fdda.utils.Logging;

import java.util.Arrays;

public class StringGenerator extends AbstractGenerator {

    private static final String CLASS_DEFAULT_VALUE = "";

    /**
     * Returns the given object as String.
     *
     * @param valueObject the object to clone
     *
     * @return String created from the given object, null if the object is null
     */
    public Object cloneValue(Object valueObject) {
        // Null stays null here, whereas the other generators throw on a null object.
        if (valueObject == null) {
            return null;
        } else if (valueObject instanceof String) {
            return valueObject;
        } else {
            return valueObject.toString();
        }
    }

    /**
     * Does nothing.
     *
     * @param string the string to parse
     *
     * @return a String
     */
    public Object parseString(String string) {
        return string;
    }

    /**
     * Only for String objects it does something. For any other type it does nothing but
     * return the input.
     *
     * @param inValue the value to correct
     * @param property the property the value has to exist in
     *
     * @return an valid String object
     */
    public Object correctValue(Object inValue, Property property) throws WrongFacetException {
        correctValueRetCode = TypeGenerator.WELL_DONE;
        // A null value goes on, so a bound property replaces it with its default.
        if (inValue != null && !(inValue instanceof String)) {
            correctValueRetCode = TypeGenerator.WRONG_CLASS_OBJECT;
            return inValue;
        }

        // Corrected facets are stored on the property before the exception is thrown. After
        // correctFacets, both bounds are Integers.
        correctValueRetCode = correctFacets(property);

        if (correctValueRetCode != TypeGenerator.WELL_DONE) {
            throw new WrongFacetException();
        }

        // MIN_VALUE and MAX_VALUE are lengths, given as an Integer or a numeric String. Text that
        // is no number is logged and counts as no bound. If MIN_VALUE fails, MAX_VALUE is not read
        // either.
        Integer inMinValue = null;
        Integer inMaxValue = null;
        try {
            Object temp = property.getFacet("MIN_VALUE");
            if (temp instanceof Integer) {
                inMinValue = (Integer) temp;
            } else if (temp instanceof String) {
                inMinValue = new Integer(Integer.parseInt((String) temp));
            }
            temp = property.getFacet("MAX_VALUE");
            if (temp instanceof Integer) {
                inMaxValue = (Integer) temp;
            } else if (temp instanceof String) {
                inMaxValue = new Integer(Integer.parseInt((String) temp));
            }
        } catch (NumberFormatException e) {
            Logging.exceptionCaught(e);
        }
        String inDefaultValue = (String) property.getFacet("DEFAULT_VALUE");
        String checkValue = (String) inValue;

        // Length limits apply only when at least one bound is known. A default alone changes
        // nothing.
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
                if (inMinValue != null) {
                    // With min 5, "ab" becomes "ab" plus three blanks (code 4). With max 3,
                    // "abcdef" becomes "abc" (code 2).
                    if (checkValue.length() < inMinValue.intValue()) {
                        // pad with blanks up to the minimum length
                        while (checkValue.length() < inMinValue.intValue()) {
                            checkValue += " ";
                        }
                        correctValueRetCode = TypeGenerator.VALUE_SET_TO_MIN; // too small
                    }
                }
                if (inMaxValue != null) {
                    if (checkValue.length() > inMaxValue.intValue()) {
                        // Padding happens before truncation. With min <= max, a padded string is
                        // never cut again.
                        checkValue = checkValue.substring(0, inMaxValue.intValue());
                        correctValueRetCode = TypeGenerator.VALUE_SET_TO_MAX; // too big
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
     * @return a return code describing what has been corrected<br/> 32 min > max<br/> 64
     *         default > max<br/> 128 default < min<br/>
     */
    public int correctFacets(Property property) {
        Integer inMinValue = null;
        Integer inMaxValue = null;
        try {
            Object temp = property.getFacet("MIN_VALUE");
            if (temp instanceof Integer) {
                inMinValue = (Integer) temp;
            } else if (temp instanceof String) {
                inMinValue = new Integer(Integer.parseInt((String) temp));
            }
            temp = property.getFacet("MAX_VALUE");
            if (temp instanceof Integer) {
                inMaxValue = (Integer) temp;
            } else if (temp instanceof String) {
                inMaxValue = new Integer(Integer.parseInt((String) temp));
            }
        } catch (NumberFormatException e) {
            Logging.exceptionCaught(e);
        }
        String inDefaultValue = (String) property.getFacet("DEFAULT_VALUE");
        int retCode = TypeGenerator.WELL_DONE;

        if ((inMinValue != null) && (inMaxValue != null)) {
            if (inMinValue.intValue() > inMaxValue.intValue()) {
                Integer dummyValue = new Integer(inMinValue.intValue());
                inMinValue = inMaxValue;
                inMaxValue = dummyValue;
                // The last correction wins: after a swap, a fix to the default replaces 32 with
                // 128 or 64.
                retCode = TypeGenerator.FACET_MIN_IS_GREATER_THAN_MAX; // min > max: swapped
            }
        }
        // The default is adjusted only when both bounds are known. With min 4, max 6 and default
        // "x", three blanks are appended and 128 is returned. "abcdefgh" is cut to "abcdef" and
        // gives 64.
        if ((inDefaultValue != null) && (inMaxValue != null) && (inMinValue != null)) {
            if (inDefaultValue.length() < inMinValue.intValue()) {
                char[] dummyCharArray = new char[inMinValue.intValue() - inDefaultValue.length()];
                Arrays.fill(dummyCharArray, ' ');
                inDefaultValue += new String(dummyCharArray);
                retCode = TypeGenerator.FACET_DEFAULT_IS_LOWER_THAN_MIN; // default out of bounds [min..]
            }
            if (inDefaultValue.length() > inMaxValue.intValue()) {
                inDefaultValue = inDefaultValue.substring(0, inMaxValue.intValue());
                retCode = TypeGenerator.FACET_DEFAULT_IS_GREATER_THAN_MAX; // default out of bounds [..max]
            }
        }

        // Bounds given as text are stored back as Integers, so later calls find Integers.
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
