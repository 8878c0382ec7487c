/*
 * Shows the properties of the currently selected component in a two-column table, with a wrapping
 * short-help area below it. The single instance registers itself with the component selection when
 * it is built. On each selection change it moves its property listener from the old PropertyHolder
 * to the new one and reloads the table. Every property added, changed or removed reloads the whole
 * table and marks the active project as changed.
 */
package fdda.dialog.swing.properties;

import fdda.core.Core;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Selection;
import fdda.graphics.SelectionEvent;
import fdda.graphics.SelectionListener;
import fdda.model.PropertyEvent;
import fdda.model.PropertyHolder;
import fdda.model.PropertyListener;
import fdda.utils.Localization;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Der Object-Inspector
 */
public class ObjectInspector extends JPanel implements SelectionListener,PropertyListener
{
  /**
   * Built lazily by getInstance, so the selection listener exists only once something has asked
   * for the inspector.
   */
  private static ObjectInspector instance=null;
  private PropertyHolder propertyHolder;
  private Selection theSelection=null;

  // Table
  private JTable myAttributeTable = null;
  private ObjTableModel myTableModel = null;

  private JTextArea shortHelp = null;


  protected ObjectInspector()
  {
    // Kurztext
    theSelection =
        ComponentFactory.getInstance().getComponentSelection();
    // Registering during construction means selection changes are tracked from the moment the
    // instance exists.
    theSelection.add(this);
    shortHelp = new JTextArea("");
    shortHelp.setLineWrap(true);
    shortHelp.setWrapStyleWord(true);
    shortHelp.setAlignmentX(0);
    // Sized by rows and columns, so a longer help text grows the area and scrolls.
    shortHelp.setRows(1);
    shortHelp.setColumns(10);
    Font helpFont=Font.decode("Dialog-PLAIN-11");
    shortHelp.setFont(helpFont);


    // Tabelle
    myTableModel = new ObjTableModel();
    myAttributeTable = new JTable(myTableModel);

    myAttributeTable.setRowHeight(22);

    // The renderer is given the help area; the editor is created without it.
    myAttributeTable.setDefaultRenderer(Object.class, new PanelRenderer(shortHelp));
    PanelEditor editor = new PanelEditor();
    myAttributeTable.setDefaultEditor(Object.class, editor);


    // Layout
    setLayout(new BorderLayout());
    add(new JLabel(Localization.getLocalizedString(getClass(),"properties","Properties")),
        BorderLayout.NORTH);

    JSplitPane centerSplit=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    centerSplit.setDividerLocation(0.8);
    // The table keeps 80 percent of any extra height and the help area gets the rest.
    centerSplit.setResizeWeight(0.8);
    centerSplit.setTopComponent(new JScrollPane(myAttributeTable));
    centerSplit.setBottomComponent(new JScrollPane(shortHelp));
    add(centerSplit, BorderLayout.CENTER);

  }

  public void selectionChanged(SelectionEvent e)
  {
    // Detaching first stops a holder that is no longer selected from refreshing the table.
    if (propertyHolder!=null) propertyHolder.removePropertyListener(this);

    // Tabelle alles wech
    if(myAttributeTable != null)
      myAttributeTable.removeEditor();

    // Clearing the help area stops the text from the old selection from staying visible.
    if(shortHelp != null)
      shortHelp.setText("");

    // neue Daten in die Tabelle
    Object currentComponent=theSelection.getSelectedComponent();

    if (currentComponent instanceof PropertyHolder)
    {
      propertyHolder=(PropertyHolder)currentComponent;
      propertyHolder.addPropertyListener(this);

      myTableModel.setAllValues(propertyHolder.getProperties());
    }
    else
    {
      propertyHolder=null;
      // Any selection that is not a PropertyHolder, including none, leaves an empty table.
      myTableModel.setAllValues(new LinkedList().iterator());
    }
  }

  public static ObjectInspector getInstance()
  {
    if (instance==null)
      instance=new ObjectInspector();

    return instance;
  }

  /**
   * Holds only while a PropertyHolder is selected, because propertyHolder is dereferenced and an
   * active project must exist.
   */
  public void propertyChanged(PropertyEvent pe)
  {
    myTableModel.setAllValues(propertyHolder.getProperties());
    Core.getProjectManager().getActiveProject().setChanged(true);
  }

  public void propertyAdded(PropertyEvent pe)
  {
    myTableModel.setAllValues(propertyHolder.getProperties());
    Core.getProjectManager().getActiveProject().setChanged(true);
  }

  public void propertyRemoved(PropertyEvent pe)
  {
    myTableModel.setAllValues(propertyHolder.getProperties());
    Core.getProjectManager().getActiveProject().setChanged(true);
  }
}
