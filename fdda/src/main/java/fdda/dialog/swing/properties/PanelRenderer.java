package fdda.dialog.swing.properties;

import fdda.model.Property;
import fdda.model.PropertyFactory;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the property tables through the cell renderer of each row's property type and shows
 * the description of the selected row in the short help area, if one is given.
 */
public class PanelRenderer implements TableCellRenderer {

    private JTextArea shortHelp;

    public PanelRenderer(JTextArea shortHelp) {
        this.shortHelp = shortHelp;
    }

    public Component getTableCellRendererComponent(JTable table, Object cellValue, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        Property property = (Property) cellValue;
        Component renderer = PropertyFactory.createPropertyType(property.getType()).getCellRenderer(property, column);
        if (renderer instanceof JComponent) {
            ((JComponent) renderer).setOpaque(true);
        }
        renderer.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        renderer.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        renderer.setFont(table.getFont());
        String description = property.getDescription() == null ? "" : property.getDescription();
        if (isSelected && shortHelp != null && !description.equals(shortHelp.getText())) {
            shortHelp.setText(description);
        }
        return renderer;
    }
}
