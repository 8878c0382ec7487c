/*
 * Edits a multi-valued Property in a modal dialog. Each value gets its own temporary one-value
 * Property, shown as a row in an ObjTableModel table. Edits to a row are written back to the real
 * property through the row's stored index, and the Add and Remove buttons change both the real
 * property and the row list. The property's count and default facets limit how many values it may
 * hold, and a LINE_COUNT_LINK facet turns both buttons off. Calling getTableCellEditorComponent
 * opens the dialog.
 */
package fdda.dialog.swing.properties;

import fdda.dialog.swing.WindowManager;
import fdda.model.Property;
import fdda.model.PropertyFactory;
import fdda.utils.Localization;
import fdda.utils.Notification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class MultiValueEditor extends AbstractCellEditor
{
	private Property theProperty  = null;
	private JDialog multiValueDialog = null;
	private JScrollPane myScrollPane = null;
	private ObjTableModel otm;
	/**
	 * One row property per value, keyed by its generated name. Insertion order keeps the rows in
	 * index order, and putting the same name again replaces that row in place.
	 */
	private LinkedHashMap fakeProps = new LinkedHashMap();

	/**
	 * Constructor for MultiValueEditor.
	 */
	public MultiValueEditor(Property aProperty, String title) {
		super();
		theProperty = aProperty;

		// The dialog is owned by the main frame and placed relative to the ObjectInspector
		// singleton; both are created if they do not exist yet.
		multiValueDialog = new JDialog(WindowManager.getInstance().getMainFrame());
		multiValueDialog.setModal(true);
		multiValueDialog.setSize(200,250);
		multiValueDialog.setLocationRelativeTo(ObjectInspector.getInstance());
		multiValueDialog.setResizable(true);
		multiValueDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		multiValueDialog.setTitle(title +
								  "  (" + theProperty.getType() +
								  ")");

		Container contentPane=multiValueDialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(getScrollPane(),BorderLayout.CENTER);
		contentPane.add(createButtonPanel(),BorderLayout.SOUTH);
	}

	private JScrollPane getScrollPane() {
		// otm must be created here before addAllValues runs, because addValue refreshes it.
		otm = new ObjTableModel();
		JTable myAttributeTable = new JTable(otm);
		myAttributeTable.setDefaultRenderer(Object.class,new PanelRenderer(null));
		PanelEditor editor = new PanelEditor();
		editor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e)
			{
				Property changedProp=((PanelEditor)e.getSource()).getProperty();

				// the index facet is stored as text
				int nr=Integer.parseInt(String.valueOf(changedProp.getFacet("__NR__")));
				// The row's __NR__ facet gives its index, so editing the row "Size (2)" writes its
				// single value to index 2 of the real property.
				theProperty.setValueAt(nr,changedProp.getValue(0));

				fireEditingStopped();
			}

			public void editingCanceled(ChangeEvent e)
			{}
		});

		myAttributeTable.setDefaultEditor(Object.class, editor);
		addAllValues();
		myScrollPane = new JScrollPane(myAttributeTable);
		return myScrollPane;
	}

	/**
	 * Always null; edits go straight into theProperty instead of being read back through this
	 * method.
	 */
	public Object getCellEditorValue()
	{
		return null;
	}

  /**
   * show() on a modal dialog blocks until the dialog is closed, so every edit has already been
   * applied when this returns null.
   */
  public Component getTableCellEditorComponent()
  {
    multiValueDialog.show();
    return null;
  }

	public Property getProperty()
	{
		return theProperty;
	}

	/**
	 * Both fire methods are overridden to do nothing, so their calls in this class reach no
	 * CellEditorListener.
	 */
	protected void fireEditingStopped()
	{}

	protected void fireEditingCanceled()
	{}

	private JPanel createButtonPanel()
	{
		JPanel buttonPanel=new JPanel(new GridLayout());
		// When the property has a LINE_COUNT_LINK facet, both buttons are disabled and get no
		// listeners.
		boolean buttonsEnabled= theProperty.getFacet("LINE_COUNT_LINK")==null;
		// add button
		JButton addButton=new JButton(Localization.getLocalizedString(getClass(),"add_button_text","Add"));
		addButton.setEnabled(buttonsEnabled);
		if (buttonsEnabled)
		{
			ActionListener addListener=new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// don't allow more than MAX_COUNT_VALUES
					Integer maxCount=(Integer)theProperty.getFacet("MAX_COUNT_VALUES");
					// A missing MAX_COUNT_VALUES facet means no upper limit.
					if (maxCount==null) maxCount=new Integer(Integer.MAX_VALUE);

					if (theProperty.getCountOfValues()<maxCount.intValue())
					{
						// If there is no DEFAULT_VALUE facet, nothing is added. The row index is
						// the count before adding: with values 0 to 2, the new row is "(3)" and
						// the property then holds four values.
						Object defaultValue=defaultValue();
						if (defaultValue!=null)
						{
							addValue(defaultValue,theProperty.getCountOfValues());
							addToProperty(defaultValue);
						}
						fireEditingStopped();
					}
					else
					{
						Notification.message(Notification.M_ERROR,Notification.S_MOD,
											 Localization.formatMessage(Localization.
																		getLocalizedString(getClass(),"max_value_count","You can''t have more than {0} values for this property."),
																		maxCount));
					}
				}
			};
			addButton.addActionListener(addListener);
		}

		addButton.setMnemonic(Localization.getLocalizedString(getClass(),"add_button_mnemonic","A").charAt(0));

		JButton remButton=new JButton(Localization.getLocalizedString(getClass(),"delete_button_text","Remove"));
		remButton.setEnabled(buttonsEnabled);
		if (buttonsEnabled)
		{
			ActionListener remListener=new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// don't allow less than MIN_COUNT_VALUES
					Integer minCount=(Integer)theProperty.getFacet("MIN_COUNT_VALUES");
					// A missing MIN_COUNT_VALUES facet lets values be removed down to zero.
					if (minCount==null) minCount=new Integer(0);

					if (theProperty.getCountOfValues()>minCount.intValue())
					{
						// The property must shrink first: removeValue builds its row name from the
						// count after deletion, which is the index of the value just removed.
						removeFromProperty();
						removeValue();
						fireEditingStopped();
					}
					else
					{
						Notification.message(Notification.M_ERROR,Notification.S_MOD,
											 Localization.formatMessage(Localization.getLocalizedString(getClass(),"min_value_count","You can''t have less than {0} values for this property."),
																		minCount));
					}
				}
			};

			remButton.addActionListener(remListener);
			remButton.setMnemonic(Localization.getLocalizedString(getClass(),"delete_button_mnemonic","D").charAt(0));
		}

		// format panel
		buttonPanel.add(addButton);
		buttonPanel.add(remButton);

		return buttonPanel;
	}

	private void addAllValues()
	{
		for (int i=0;i<theProperty.getCountOfValues();i++)
		{
			addValue(theProperty.getValue(i),i);
		}
	}

	private Object defaultValue()
	{
		if (theProperty!=null)
			return theProperty.getFacet("DEFAULT_VALUE");

		return null;
	}

	private void addValue(Object value,int nr)
	{
		// The row is named after the real property and the value's index, for example "Size (0)",
		// and this name is also the key in fakeProps.
		Property newProp=PropertyFactory.createProperty(theProperty.getName()+" ("+nr+")",theProperty.getType(),theProperty.getName()+" ("+nr+")",
														Localization.formatMessage(Localization.getLocalizedString(getClass(),"valueDesc","The {0}. value of the property"),
																				   new Integer(nr)));
		newProp.addValue(value);
		newProp.setModifiable(true);
		// Must stay visible, because ObjTableModel.setAllValues leaves out invisible properties.
		newProp.setVisible(true);

		// Copying the range and default facets makes the row editor apply the same limits as the
		// real property.
		Object facet=theProperty.getFacet("MAX_VALUE");
		if (facet!=null) newProp.setFacet("MAX_VALUE",facet);
		facet=theProperty.getFacet("MIN_VALUE");
		if (facet!=null) newProp.setFacet("MIN_VALUE",facet);

		facet=theProperty.getFacet("DEFAULT_VALUE");
		if (facet!=null) newProp.setFacet("DEFAULT_VALUE",facet);

		// The index is stored as a String, and the edit listener parses it back.
		newProp.setFacet("__NR__",""+nr);

		fakeProps.put(newProp.getName(),newProp);

		// The whole table model is reloaded from fakeProps on every change.
		otm.setAllValues(fakeProps.values().iterator());
	}

	private void removeValue()
	{
		// With 4 values before Remove, the count is now 3, so the row "Name (3)" is dropped.
		String name=theProperty.getName()+" ("+theProperty.getCountOfValues()+")";
		fakeProps.remove(name);
		otm.setAllValues(fakeProps.values().iterator());
	}

	private void addToProperty(Object value)
	{ theProperty.addValue(value); }

	private void removeFromProperty()
	{
		if (theProperty.getCountOfValues()>0)
			theProperty.deleteValue(theProperty.getCountOfValues()-1);
	}
}
