package fdda.dialog.swing.properties;

import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.model.Property;
import fdda.utils.Localization;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Tabelle Modell welches die Objekte aufnimmt.
 */
public class ObjTableModel extends AbstractTableModel {
  /**
   * Spaltennamen.
   */
  protected static final String[] COLUMN_NAME={Localization.getLocalizedString(ObjTableModel.class,"name_header", "Name"),
                                               Localization.getLocalizedString(ObjTableModel.class,"value_header", "Value")};
  /** Hier werden alle Objetce gespeichert */
  private Vector data = new Vector();


  /**
	 * Liefert die Anzahl der Spalten.
	 */
	public int getColumnCount()
	{ return 2; }


  /**
   * Liefert den Wert an der Position.
   */
  public Object getValueAt(int row, int column)
  { return (Property)(data.get(row)); }


  /**
	 * Liefert die Anzahl der Zeilen.
	 */
	public int getRowCount()
	{ return data.size(); }


  /**
   * Öffentliche Methode um alle Objekte in das Tabelle Modell zu bringen.
   */
  public void setAllValues(Iterator properties)
  {
  	// The contents are replaced, not merged. A null iterator leaves the table empty.
  	data.clear();

    if (properties!=null)
    {
      Property myTempProperty = null;
      while(properties.hasNext()) {
        myTempProperty = (Property)properties.next();
        // Invisible properties get no row, so row numbers can differ from iterator positions.
        if (myTempProperty.isVisible()) data.add(myTempProperty);
      }
    }
  	fireTableDataChanged();
  }


	/**
	 * Liefert den Spaltennamen an der Position.
	 */
	public String getColumnName(int column) {
		// Only columns 0 and 1 exist.
		return COLUMN_NAME[column];
	}


	/**
	 * Tabelleneintrag veränderbar?
	 */
	public boolean isCellEditable(int row, int column) {

		// The name column is never editable.
		if (column==0) return false;

		Property cellProp=(Property)(data.get(row));
		// A missing FIXED_WHILE_RUNNING facet counts as not fixed. An active project must exist.
		Boolean isFixed=(Boolean)(cellProp.getFacet("FIXED_WHILE_RUNNING"));

		// state 2: project is running
		if (cellProp.isModifiable() &&
			!(Core.getProjectManager().getActiveProject().getState()==Project.STATE_DEMONSTRATION &&
			  isFixed!=null && isFixed.booleanValue())) return true;

		return false;
	}
}
