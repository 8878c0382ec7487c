package fdda.propertyTypes.implementations;

import fdda.dialog.swing.properties.OiCellEditor;
import fdda.model.Property;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class DoubleEditor extends OiCellEditor {

    private JTextField textField = null;

    /**
     * Creates a new double editor for the given property with the given default value.
     *
     * @param property the model property this editor is responsible for
     * @param value the default value
     * @param generator the double generator for this editor
     */
    public DoubleEditor(Property property, Object value, DoubleGenerator generator) {
        super(property, value, generator);

        // Without a value, the DEFAULT_VALUE facet is used, which must be a Double, or 0.0 if that
        // is absent too.
        if (value == null) {
            this.value = (Double) myProperty.getFacet("DEFAULT_VALUE");
            if (this.value == null) {
                this.value = new Double(0);
            }
        } else {
            this.value = value;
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
     * Double.valueOf only reads '.' as the decimal point, so "3,5" is turned into "3.5" first.
     */
    protected String getValueAsString() {
        return textField.getText().replace(',', '.');
    }

    @Override
    public Component getTableCellEditorComponent() {
        return textField;
    }
}
