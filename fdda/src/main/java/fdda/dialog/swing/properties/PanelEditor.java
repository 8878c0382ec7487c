package fdda.dialog.swing.properties;

import fdda.model.Property;
import fdda.model.PropertyFactory;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * The editor of the property tables. Each cell holds its row's Property; a multi-valued property
 * opens the MultiValueEditor, any other gets the cell editor of its property type. Editing
 * stopped by that editor is passed on with this editor as its source.
 */
public class PanelEditor extends AbstractCellEditor implements TableCellEditor {

    private Property property;

    private CellEditor currentEditor;

    private CellEditorListener relay = new CellEditorListener() {
        public void editingStopped(ChangeEvent e) {
            fireEditingStopped();
        }

        public void editingCanceled(ChangeEvent e) {
            fireEditingCanceled();
        }
    };

    public Component getTableCellEditorComponent(JTable table, Object cellValue, boolean isSelected, int row,
                                                 int column) {
        property = (Property) cellValue;
        if (property.getFacet(Property.MULTI_VALUED) != null || property.getCountOfValues() > 1) {
            MultiValueEditor multiEditor = new MultiValueEditor(property, property.getDisplayedName());
            currentEditor = multiEditor;
            return multiEditor.getTableCellEditorComponent();
        }
        OiCellEditor editor = PropertyFactory.createPropertyType(property.getType()).getCellEditor(property,
                property.getValue(0));
        editor.addCellEditorListener(relay);
        currentEditor = editor;
        return editor.getTableCellEditorComponent();
    }

    /**
     * @return the property being edited
     */
    public Property getProperty() {
        return property;
    }

    public Object getCellEditorValue() {
        return currentEditor == null ? null : currentEditor.getCellEditorValue();
    }

    public boolean stopCellEditing() {
        return currentEditor instanceof OiCellEditor ? currentEditor.stopCellEditing() : super.stopCellEditing();
    }
}
