package fdda.propertyTypes;

import fdda.model.Property;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * A PropertyType provides information on the various implemented classes for
 * values of <code>fdda.model.Property</code> and their behaviour within the interface.<br>
 * This class is mainly needed for implementing <i>FlamingDragonDataAnalyzer</i> in a way
 * that enables all it's component to have an interface to the available classes and
 * various specific variants of them without the necessity to alter the involved
 * components' code.<br>
 * <br>
 * Also a PropertyType covers all requirements and methods that are important for the
 * <i>swing.properties.ObjTableModel</i> to perform it's actions on a table, that shows
 * the internal representation of <code>fdda.model.Property</code>-objects.<br>
 * <br>
 * This abstract class provides just the imortant methods that aren't varying within
 * specific types of PropertyType. You have to implement the missing methods for your
 * derived type if you use this class as a baseclass.
 */
public abstract class AbstractPropertyType implements PropertyType {
    /** holds the generator for this type */
    protected TypeGenerator generator = null;
    
    /**
     * Provides a cell-renderer for a property with this type<br>
     * The cell renderer prints "..." for a list of values in one cell.
     * @param inProperty the internal representation of the model's property
     * @param column the column for which to retrieve the content
     * @return a renderer for the requested column for the object inProperty
     */
    public Component getCellRenderer(Property inProperty, int column) {
        // Column 0 shows the property's name. Every other column shows its value.
        if(column == 0) {
            String displayName = inProperty.getDisplayedName();
            // Falls back to the internal name when no display name is set.
            if(displayName == null) {
                displayName = inProperty.getName();
            }
            // The value count is appended only for lists, e.g. "Width (3)".
            if(inProperty.getCountOfValues() < 2) {
                return new JLabel(displayName);
            } else {
            	return new JLabel(displayName + " (" + 
            	  inProperty.getCountOfValues() + ")");
            }
        } else {
            int coV = inProperty.getCountOfValues();
            // More than one value is shown as "...". No values or a null first value gives an
            // empty label.
            if(coV > 1) {
                return new JLabel("...");
            } else {
                // getValue(0) is read only when exactly one value exists.
                if(coV == 1 && inProperty.getValue(0) != null) {
                    return new JLabel(inProperty.getValue(0).toString());
                } else {
                    return new JLabel("");
                }
            }
        }
    }
}
