package fdda.dialog.swing.properties;

import fdda.model.Property;
import fdda.propertyTypes.TypeGenerator;
import fdda.propertyTypes.WrongFacetException;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;

/**
 * Base of the editors of one property value in the property side bar. When a subclass fires
 * editing stopped, the entry is parsed and corrected by the type's generator and written into
 * the property as its first value; the user is told of corrections and of entries that could not
 * be read, which keep the old value.
 */
public abstract class OiCellEditor extends AbstractCellEditor {

    /** The value being edited; the DEFAULT_VALUE facet if the property has none. */
    protected Object value;

    protected Property myProperty;

    private TypeGenerator generator;

    public OiCellEditor(Property property, Object value, TypeGenerator generator) {
        this.myProperty = property;
        this.generator = generator;
        this.value = (value != null) ? value : property.getFacet(Property.DEFAULT_VALUE);
    }

    public abstract Component getTableCellEditorComponent();

    /**
     * @return the entry as text, in the form the generator parses
     */
    protected abstract String getValueAsString();

    public Object getCellEditorValue() {
        return value;
    }

    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    /**
     * Commits the entry to the property, then tells the listeners; an unreadable entry cancels
     * the editing instead.
     */
    protected void fireEditingStopped() {
        String entry = getValueAsString();
        Object newValue;
        try {
            newValue = generator.parseString(entry);
        } catch (ParseException e) {
            Logging.exceptionCaught(e);
            Notification.message(Notification.M_ERROR, Notification.S_MOD, Localization.formatMessage(
                    Localization.getLocalizedString(getClass(), "parse_error",
                            "\"{0}\" is no valid value for {1}."), entry, myProperty.getType()));
            super.fireEditingCanceled();
            return;
        }
        int action = generator.correctFacets(myProperty);
        try {
            newValue = generator.correctValue(newValue, myProperty);
            action |= generator.getlastCorrectAction();
        } catch (WrongFacetException e) {
            Logging.exceptionCaught(e);
            action |= generator.getlastCorrectAction();
        }
        if (action != TypeGenerator.WELL_DONE) {
            Notification.message(Notification.M_WARNING, Notification.S_MOD, generator.describeAction(action));
        }
        value = newValue;
        myProperty.setValueAt(0, newValue);
        super.fireEditingStopped();
    }
}
