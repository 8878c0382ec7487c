package fdda.propertyTypes.implementations;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class StringEditor extends OiCellEditor {

    private JTextField textField = null;

    /**
     * Creates a new string editor for the given property with the given default value.
     *
     * @param property the model property this editor is responsible for
     * @param value the default value
     * @param generator the string generator for this editor
     */
    public StringEditor(Property property, Object value, StringGenerator generator) {
        super(property, value, generator);

        // Without a value, the DEFAULT_VALUE facet is used, which must be a String, or the empty
        // string if it is absent.
        if (value == null) {
            String defValue = (String) myProperty.getFacet("DEFAULT_VALUE");
            if (defValue == null) {
                defValue = "";
            }
            this.value = defValue;
        }

        textField = new JTextField(this.value.toString());
        // Pressing Enter in the field ends editing.
        textField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
            }
        });
    }

    /**
     * The text is returned as typed, without trimming.
     */
    protected String getValueAsString() {
        return textField.getText();
    }

    @Override
    public Component getTableCellEditorComponent() {
        return textField;
    }
}
