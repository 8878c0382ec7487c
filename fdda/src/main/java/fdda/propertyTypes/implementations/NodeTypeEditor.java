package fdda.propertyTypes.implementations;

import fdda.core.Core;
import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComboBox;

public class NodeTypeEditor extends OiCellEditor {

    private JComboBox theBox = null;

    /**
     * Creates a new node type editor for the given property with the given default value.
     *
     * @param property the model property this editor is responsible for
     * @param value the default value
     * @param generator the node type generator for this editor
     */
    public NodeTypeEditor(Property property, Object value, NodeTypeGenerator generator) {
        super(property, value, generator);

        theBox = new JComboBox();
        theBox.setEditable(false);

        // The choices are the known node types of the active project's algorithm.
        Set nodeTypes = Core.getProjectManager().getActiveProject().getAlgorithm().getKnownNodeTypes();
        for (Iterator it = nodeTypes.iterator(); it.hasNext(); ) {
            theBox.addItem(it.next());
        }

        // The box is not editable, so a value missing from the list leaves the first node type
        // selected.
        theBox.setSelectedItem(property.getValue(0));

        // The listener is added only after the initial selection, so filling the box does not end
        // editing.
        theBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                NodeTypeEditor.this.value = theBox.getSelectedItem();
                fireEditingStopped();
            }
        });
    }

    /**
     * Returns the combo box listing the known node types of the active project.
     */
    public Component getTableCellEditorComponent() {
        return theBox;
    }

    protected String getValueAsString() {
        return theBox.getSelectedItem().toString();
    }
}
