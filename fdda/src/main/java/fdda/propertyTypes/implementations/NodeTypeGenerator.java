package fdda.propertyTypes.implementations;

import fdda.algorithm.Algorithm;
import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.model.Property;
import fdda.propertyTypes.AbstractGenerator;
import fdda.propertyTypes.TypeGenerator;
import fdda.propertyTypes.WrongFacetException;

import java.text.ParseException;
import java.util.Set;

public class NodeTypeGenerator extends AbstractGenerator {

    /**
     * Read once when the class loads, from the default algorithm rather than from the active
     * project.
     */
    private static final String CLASS_DEFAULT_VALUE = Algorithm.getDefaultAlgorithm().getDefaultType();

    /**
     * Returns the string representation of the given object.
     *
     * @param valueObject the object to clone
     *
     * @return String created from the given object, never null
     */
    public Object cloneValue(Object valueObject) {
        return valueObject.toString();
    }

    /**
     * Does nothing.
     *
     * @param string the string to parse
     *
     * @return a String
     *
     * @throws ParseException never
     */
    public Object parseString(String string) throws ParseException {
        // Returns the string unchanged, including null, so it never throws.
        return string;
    }

    /**
     * Only for String objects it does something. For any other type it does nothing but
     * return the input.
     *
     * @param inValue the value to correct
     * @param property the property the value has to exist in
     *
     * @return a valid node type String
     */
    public Object correctValue(Object inValue, Property property) throws WrongFacetException {
        if (inValue instanceof String) {
            // Runs first so that the DEFAULT_VALUE read below is already a known node type or the
            // class default.
            correctValueRetCode = correctFacets(property);

            //  do we have a project at the moment?
            Project project = Core.getProjectManager().getActiveProject();
            // Without an active project nothing can be checked, so the value is returned as given.
            if (project == null) {
                return inValue;
            }
            Set nodeTypes = project.getAlgorithm().getKnownNodeTypes();

            // A known type resets the code to 0, hiding a 512 from correctFacets. No exception is
            // thrown for corrected facets here.
            if (nodeTypes.contains(inValue)) {
                correctValueRetCode = TypeGenerator.WELL_DONE; // value OK
            } else {
                Object defaultValue = property.getFacet("DEFAULT_VALUE");
                if (defaultValue == null) {
                    inValue = CLASS_DEFAULT_VALUE;
                    correctValueRetCode = TypeGenerator.VALUE_SET_TO_CLASS_DEFAULT; // no default value: replaced with class default
                } else {
                    inValue = defaultValue;
                    correctValueRetCode = TypeGenerator.VALUE_SET_TO_USER_DEFAULT; // unknown node type: replaced with default value
                }
            }

        } else {
            // Null also counts as not a String.
            correctValueRetCode = TypeGenerator.WRONG_CLASS_OBJECT; // it's not a String
        }
        return inValue;
    }

    /**
     * Replaces the <CODE>DEFAULT_VALUE</CODE> facet with the class default if it is no
     * known node type of the active project.
     *
     * @param property the property to correct
     *
     * @return a return code describing what has been corrected
     */
    public int correctFacets(Property property) {
        Object defaultValue= property.getFacet("DEFAULT_VALUE");
        if (defaultValue != null) {
            Project project = Core.getProjectManager().getActiveProject();
            if (project == null) {
                return TypeGenerator.WELL_DONE;
            }
            Set nodeTypes = project.getAlgorithm().getKnownNodeTypes();
            if (!nodeTypes.contains(defaultValue)) {
                // An unknown default is replaced rather than reported by an exception.
                property.setFacet("DEFAULT_VALUE", CLASS_DEFAULT_VALUE);
                return TypeGenerator.FACET_DEFAULT_NOT_ALLOWED; // default value is no known node type
            }
        }
        return TypeGenerator.WELL_DONE;
    }
}
