package fdda.propertyTypes;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;
import fdda.propertyTypes.implementations.BooleanEditor;
import fdda.propertyTypes.implementations.BooleanGenerator;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * This class represents a Boolean <i>PropertyType</i>.
 * @see fdda.propertyTypes.PropertyType
 * @see fdda.propertyTypes.implementations.BooleanGenerator
 */
public class BooleanType extends AbstractPropertyType {
    /**
     * Retrieves the (only) BooleanGenerator for this type from the super-class
     * or generates one if none is instantiated yet.
     * @return The BooleanGenerator of this class
     */
    public TypeGenerator getTypeGenerator() {
        // Created on first use and then reused, so every editor of this type shares one generator.
        if(this.generator == null) {
            this.generator = new BooleanGenerator();
        }
        return this.generator;
    }
    
    /**
     * retrieves a cellRenderer for the given cell that contains a checkbox
     * @return The rendered checkbox-cell to be displayed in the table-view
     */
    public Component getCellRenderer(Property property, int column) {
        if(column == 0) {
            return super.getCellRenderer(property, column);
        } else {
            int coV = property.getCountOfValues();
            if(coV > 1) {
                return new JLabel("...");
            } else {
                if(coV == 1 && property.getValue(0) != null) {
                    // The single value must be a Boolean. Any other class throws
                    // ClassCastException here.
                    boolean value = (Boolean) property.getValue(0);
                    // A new checkbox is built for every render call. It only displays the value;
                    // changes go through getCellEditor.
                    JCheckBox retCheckBox = new JCheckBox("", value);
                    // Hides the checkbox border inside the table cell.
                    retCheckBox.setBorderPainted(false);
                    return retCheckBox;
                } else {
                    return new JLabel("");
                }
            }
        }
    }
    /**
     * retrieves a swing-editor-component for the given value
     * @return The editor-component to manipulate the given value
     */
    public OiCellEditor getCellEditor(Property property, Object value) {
        // The cast holds only while the generator field holds a BooleanGenerator, as
        // getTypeGenerator sets it.
        return new BooleanEditor(property, value, 
          (BooleanGenerator)this.getTypeGenerator());
    }
}
