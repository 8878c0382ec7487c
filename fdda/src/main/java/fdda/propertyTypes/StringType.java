package fdda.propertyTypes;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;
import fdda.propertyTypes.implementations.StringEditor;
import fdda.propertyTypes.implementations.StringGenerator;

/**
 * This class represents a String <i>PropertyType</i>.
 * @see fdda.propertyTypes.PropertyType
 * @see fdda.propertyTypes.implementations.StringGenerator
 */
public class StringType extends AbstractPropertyType {
    /**returns a cellEditor for the property type
     * @see fdda.propertyTypes.PropertyType#getCellEditor(Property, Object)
     */
    public OiCellEditor getCellEditor(Property inProperty, Object value) {
        // Goes through getTypeGenerator rather than the field, because the generator may not exist
        // yet. The cast holds only while the field holds a StringGenerator.
        return new StringEditor(inProperty, value, 
          (StringGenerator)this.getTypeGenerator());
    }
    
    /**
     * Retrieves the (only) StringGenerator for this PropertyType from the super-class
     * or generates one if none is instantiated yet.
     * @return The StringGenerator of this class
     */
    public TypeGenerator getTypeGenerator() {
        // Created lazily and then reused, so all editors of this type share one generator.
        if(this.generator == null) {
            this.generator = new StringGenerator();
        }
        return this.generator;
    }
}
