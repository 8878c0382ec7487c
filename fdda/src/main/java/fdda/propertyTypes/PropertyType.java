package fdda.propertyTypes;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;

import java.awt.Component;

/**
 * The PropertyType-Interface provides information on the various implemented classes for
 * values of <code>fdda.model.Property</code> and their behaviour inside the interface.<br>
 * This Interface is mainly needed for implementing <i>FlamingDragonDataAnalyzer</i> in a way
 * that enables all components to have an interface to the available classes and
 * various specific variants of them without the necessity to alter the involved
 * components code.<br>
 * <br>
 * Also an implementation of a PropertyType interface and all it's components are used by
 * @see fdda.dialog.swing.properties.ObjTableModel
 * for accessing an internal structure that shows
 * the objects of the class <code>fdda.model.Property</code>.
 */
public interface PropertyType {
    /**
     * Retrieves the TypeGenerator for this PropertyType (if not yet generated
     * then construct one of the according class).<br>
     * <br>
     * It is recomended to store a generator in your implementation and
     * set it to a specific TypeGenerator implementation
     * on the first call of the TypeGenerator.
     */
    TypeGenerator getTypeGenerator();
    
    /**
     * The cell renderer prints the correct value or <i>...</i>
     * for a list of values.
     * @param property the internal representation of the model's property
     * @param column the column for which to retrieve the content
     * @return the graphical component that has to be used for the cell at column
     * @see fdda.dialog.swing.properties.ObjTableModel#getValueAt(int, int)
     */
    Component getCellRenderer(Property property, int column);
    
    /**
     * Retrieves the CellEditor to display the editor within a <i>JTable</i>.
     * @param property a reference to the model's element that needs to be edited
     * @return the editor element to be used in stead of the display JTable-element
     * @see fdda.dialog.swing.properties.ObjTableModel#getValueAt(int, int)
     */
    OiCellEditor getCellEditor(Property property, Object value);
}
