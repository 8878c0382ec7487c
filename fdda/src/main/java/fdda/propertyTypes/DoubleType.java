package fdda.propertyTypes;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;
import fdda.propertyTypes.implementations.DoubleEditor;
import fdda.propertyTypes.implementations.DoubleGenerator;

/**
 * This class represents a double <i>PropertyType</i>.
 * @see fdda.propertyTypes.PropertyType
 * @see fdda.propertyTypes.implementations.DoubleGenerator
 */
public class DoubleType extends AbstractPropertyType {
    /**
     * Retrieves the (only) DoubleGenerator for this PropertyType from the super-class
     * or generates one if none is instantiated yet.
     * @return The DoubleGenerator of this class
     */
    public TypeGenerator getTypeGenerator() {
        // Created lazily and then reused, so all editors of this type share one generator.
        if(this.generator == null) {
            this.generator = new DoubleGenerator();
        }
        return this.generator;
    }
    
    /**
     * retrieves a swing-editor-component for the given value
     * @return The editor-component to manipulate the given value
     */
    public OiCellEditor getCellEditor(Property property, Object value) {
        // The cast holds only while the generator field holds a DoubleGenerator. Any other class
        // there throws ClassCastException.
        return new DoubleEditor(property, value, 
          (DoubleGenerator)this.getTypeGenerator());
    }
}
