package fdda.propertyTypes.implementations;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Edits a Boolean property with a check box. Each click commits the new state at once.
 */
public class BooleanEditor extends OiCellEditor {

    private JCheckBox checkBox = null;

    /**
     * Creates a new boolean editor for the given property with the given default value.
     *
     * @param property the model property this editor is responsible for
     * @param value the default value
     * @param generator the boolean generator for this editor
     */
    public BooleanEditor(Property property, Object value, BooleanGenerator generator) {
        super(property, value, generator);

        // The superclass must have set value to a Boolean. Any other type throws
        // ClassCastException here.
        checkBox = new JCheckBox("", ((Boolean) this.value).booleanValue());

        // Every toggle stores the new state and ends editing at once, so there is no separate
        // confirm step.
        checkBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                BooleanEditor.this.value = new Boolean(e.getStateChange() == ItemEvent.SELECTED);
                fireEditingStopped();
            }
        });

    }

    /**
     * Yields "true" or "false", the two words BooleanGenerator.parseString accepts.
     */
    protected String getValueAsString() {
        return value.toString();
    }

    @Override
    public Component getTableCellEditorComponent() {
        return checkBox;
    }
}
