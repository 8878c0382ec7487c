package fdda.propertyTypes;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;
import fdda.propertyTypes.implementations.IntegerEditor;
import fdda.propertyTypes.implementations.IntegerGenerator;

/**
 * This class represents a Integer <i>PropertyType</i>.
 * @see fdda.propertyTypes.PropertyType
 * @see fdda.propertyTypes.implementations.IntegerGenerator
 */
public class IntegerType extends AbstractPropertyType {
    /**
     * Retrieves the (only) IntegerGenerator for this PropertyType from the super-class
     * or generates one if none is instantiated yet.
     * @return The IntegerGenerator of this class
     */
    public TypeGenerator getTypeGenerator() {
        // Created lazily and then reused, so all editors of this type share one generator.
        if(this.generator == null) {
            this.generator = new IntegerGenerator();
        }
        return this.generator;
    }
    
    /**
     * retrieves a swing-editor-component for the given value
     * @return The editor-component to manipulate the given value
     */
    public OiCellEditor getCellEditor(Property property, Object value) {
        // The cast holds only while the generator field holds an IntegerGenerator. Any other class
        // there throws ClassCastException.
        return new IntegerEditor(property, value, 
          (IntegerGenerator)this.getTypeGenerator());
    }
}
