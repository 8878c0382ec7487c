/*
 * Tests the property table in the side bar, which the object inspector singleton holds and which
 * shows the selected node or line. The table is looked up once for the whole class, and every test
 * reaches it through `row`, which finds a property's row by name. Edits go through the table's own
 * cell editors on the event thread, so they follow the same commit path as typing. The tests cover
 * text, check box and combo box edits. They also check that bad or out-of-range numbers lead to
 * messages, and that a multi-valued property opens its own editor dialog, where Add stops at the
 * facet's maximum count.
 */
package fdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fdda.core.Core;
import fdda.dialog.swing.properties.ObjectInspector;
import fdda.model.Connection;
import fdda.model.Node;
import fdda.model.Property;
import fdda.model.PropertyFactory;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Showing and editing the selected node's or line's properties in the side bar. */
public class PropertiesTest extends ProgramCase {


    /**
     * All tests share this table, since the inspector is a single instance.
     */
    private static JTable table;

    @BeforeClass
    public static void findTable() {
        // Passing null as the name makes `find` take the first JTable under the inspector.
        table = App.find(ObjectInspector.getInstance(), JTable.class, null);
    }

    /**
     * Each row holds its Property object in column 1. A missing name throws AssertionError, so the
     * test fails with the name in its message.
     */
    private static int row(String name) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (((Property) table.getValueAt(r, 1)).getName().equals(name)) {
                return r;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Types the text into the value cell of a property and presses Enter. */
    private static void type(String name, String text) throws Exception {
        // Runs as one task on the event thread, so the row lookup and the edit see the same table
        // state. `postActionEvent` fires the field's action, which commits the text the same way
        // Enter does.
        App.onEdt(() -> {
            table.editCellAt(row(name), 1);
            JTextField field = (JTextField) table.getEditorComponent();
            field.setText(text);
            field.postActionEvent();
        });
    }

    @Test(timeout = 60000)
    public void selectedNodeShowsAndEditsItsProperties() throws Exception {
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 } }, new int[0][], false);
        // Clearing the changed flag here lets the check after the label edit show that the edit
        // set it again.
        Core.getProjectManager().getActiveProject().setChanged(false);
        App.click(App.drawingArea(frame), 60, 60, 0, 1);
        // A selected node shows four property rows.
        assertEquals(4, table.getRowCount());
        type("label", "A");
        assertEquals("A", nodes.get(0).getLabel());
        // No cell editor is left after the commit, so editing has ended.
        assertNull(table.getCellEditor());
        assertTrue(Core.getProjectManager().getActiveProject().wasChanged());
        App.onEdt(() -> {
            table.editCellAt(row("working"), 1);
            ((JCheckBox) table.getEditorComponent()).doClick();
        });
        // One click turns `working` off, so it was on before.
        assertFalse(nodes.get(0).isWorking());
        App.onEdt(() -> {
            table.editCellAt(row("type"), 1);
            ((JComboBox) table.getEditorComponent()).setSelectedItem("Repeater");
        });
        assertTrue(nodes.get(0).isRepeater());
        App.click(App.drawingArea(frame), 200, 60, 0, 1);
        // Selecting the second node swaps the table over to that node's properties.
        assertEquals(nodes.get(1).getLabel(), ((Property) table.getValueAt(row("label"), 1)).getValue().toString());
        assertTrue(App.messages.isEmpty());
    }

    @Test(timeout = 60000)
    public void badEntriesAreRefusedAndOutOfRangeValuesCorrected() throws Exception {
        App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 } }, new int[][] { { 0, 1 } }, false);
        Connection line = (Connection) App.nodes().get(0).getConnections().get(0);
        // (130, 60) is midway on the line between the two nodes, so this click selects the line.
        App.click(App.drawingArea(frame), 130, 60, 0, 1);
        // Text that is not a number is refused with one message, and the speed stays at 1.0.
        type("speed", "fast");
        assertEquals(1.0, line.getProperty("speed").getValue());
        assertEquals(1, App.messages.size());
        // 500 is above the allowed range, so the speed is set to 100.0 and a second message
        // mentions the limit.
        type("speed", "500");
        assertEquals(100.0, line.getProperty("speed").getValue());
        assertEquals(2, App.messages.size());
        assertTrue(App.messages.get(1), App.messages.get(1).contains("zu hoch"));
        // A comma as the decimal sign is accepted: `2,5` gives 2.5.
        type("speed", "2,5");
        assertEquals(2.5, line.getProperty("speed").getValue());
    }

    @Test(timeout = 60000)
    public void multiValuedPropertyOpensItsEditor() throws Exception {
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 } }, new int[0][], false);
        // Builds a multi-valued Integer property that already holds one value (5), allows at most
        // two values and uses 1 as the default for added ones.
        Property list = PropertyFactory.createProperty("weights", "Integer", "Weights", "Weights of the node");
        list.setVisible(true);
        list.setModifiable(true);
        list.setFacet(Property.MULTI_VALUED, Boolean.TRUE);
        list.setFacet(Property.DEFAULT_VALUE, 1);
        list.setFacet(Property.MAX_COUNT_VALUES, 2);
        list.addValue(5);
        nodes.get(0).addProperty(list);
        App.click(App.drawingArea(frame), 60, 60, 0, 1);
        JDialog editor = App.openDialog(() -> table.editCellAt(row("weights"), 1));
        App.click(editor, "Add");
        // The first Add reaches the maximum of two values. The second Add is refused with one
        // message and leaves the count at 2.
        App.click(editor, "Add");
        assertEquals(2, list.getCountOfValues());
        assertEquals(1, App.messages.size());
        JTable values = App.find(editor, JTable.class, null);
        App.onEdt(() -> {
            // Row 0, column 1 of the dialog's table is the first value; committing `8` stores it
            // as an Integer.
            values.editCellAt(0, 1);
            JTextField field = (JTextField) values.getEditorComponent();
            field.setText("8");
            field.postActionEvent();
        });
        assertEquals(8, list.getValue(0));
        App.click(editor, "Remove");
        assertEquals(1, list.getCountOfValues());
        App.onEdt(editor::dispose);
        // a copy keeps the facets' types
        Property copy = (Property) ((fdda.model.impl.Property) list).clone();
        assertEquals(2, copy.getFacet(Property.MAX_COUNT_VALUES));
        assertEquals(Boolean.TRUE, copy.getFacet(Property.MULTI_VALUED));
    }
}
