/*
 * Provides a text-field cell editor for integer properties, seeded with the given value or, when
 * none is given, the DEFAULT_VALUE facet or 0; pressing Enter ends editing.
 */
package fdda.propertyTypes.implementations;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class IntegerEditor extends OiCellEditor {

    private JTextField textField = null;

    /**
     * Create new IntegerEditor.
     *
     * @param property Property
     * @param value Object
     * @param generator IntegerGenerator
     */
    public IntegerEditor(Property property, Object value, IntegerGenerator generator) {
        super(property, value, generator);

        // Falling back to 0 when no value is given means the text field always has a number to
        // show.
        if (value == null) {
            this.value = (Integer) myProperty.getFacet("DEFAULT_VALUE");
            if (this.value == null) {
                this.value = new Integer(0);
            }
        }

        textField = new JTextField(this.value.toString());
        textField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
            }
        });
    }

    /**
     * Returns the text as typed, with no trimming or separator replacement.
     */
    protected String getValueAsString() {
        return textField.getText();
    }

    @Override
    public Component getTableCellEditorComponent() {
        return textField;
    }
}
