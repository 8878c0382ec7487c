package fdda.propertyTypes;

import fdda.core.Core;
import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;
import fdda.propertyTypes.implementations.NodeTypeEditor;
import fdda.propertyTypes.implementations.NodeTypeGenerator;

import java.awt.Component;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComboBox;

/**
 * This class represents a NodeType <i>PropertyType</i>.
 * @see fdda.propertyTypes.PropertyType
 * @see fdda.propertyTypes.implementations.NodeTypeGenerator
 */
public class NodeTypeType extends AbstractPropertyType {
    /**
     * Retrieves the (only) NodeTypeGenerator for this PropertyType
     * from the super-class or generates one
     * if none is instantiated yet.
     * @return The NodeTypeGenerator of this class
     */
    public TypeGenerator getTypeGenerator() {
        if(this.generator == null) {
            this.generator = new NodeTypeGenerator();
        }
        return this.generator;
    }
    
    /**
     * retrieves a swing-renderer-component for the given value
     * @return The renderer-component to display the given value
     */
    public Component getCellRenderer(Property property, int column) {
        if(column == 0) {
            return super.getCellRenderer(property, column);
        } else {
            // Unlike the base renderer, the value count is ignored here: lists are not shown as
            // "...", only the first value is used. The box is rebuilt on every call, so it lists
            // the node types known at render time.
            JComboBox box = new JComboBox();
            box.setEditable(false);
            // offer all node types known to the active project's algorithm
            Set nodeTypes = 
              Core.getProjectManager().getActiveProject().getAlgorithm().
              getKnownNodeTypes();
            // Item order follows the iteration order of the returned set.
            Iterator it = nodeTypes.iterator();
            while(it.hasNext()) {
                box.addItem(it.next());
            }
            // select the property's current value
            box.setSelectedItem(property.getValue(0));
            // On a non-editable box, a value not among the items leaves the selection unchanged.
            return box;
        }
    }
    /**
     * retrieves a swing-editor-component for the given value
     * @return The editor-component to manipulate the given value
     */
    public OiCellEditor getCellEditor(Property property, Object value) {
        return new NodeTypeEditor(property, value, 
          (NodeTypeGenerator)this.getTypeGenerator());
    }
}
