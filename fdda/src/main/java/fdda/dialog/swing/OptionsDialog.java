package fdda.dialog.swing;

import fdda.core.Core;
import fdda.dialog.Dialog;
import fdda.dialog.DialogControl;
import fdda.dialog.NoSuchCommandException;
import fdda.dialog.Options;
import fdda.dialog.OptionsCommands;
import fdda.utils.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
* This is a Dialog to configure and present all the options FDDA has.
* <BR> Command ids are those of OptionsCommands.
*/
public class OptionsDialog extends JDialog implements Dialog
{
	/**
	* The localized strings used in this class.
	* They are only null as long as no Dialog is created, normally only once
	* during the runtime!
	*/
	private static String titleS = null, actionTitleS = null, noProjectS = null
		, lastProjectS = null, newProjectS = null, diverseS = null,
		quitQuestionS = null, gridWidthS = null, demoTitleS = null,
		minCycleTimeS = null, msgSpeedS = null, pluginTitleS = null, configureS = null,
		configure1M = null, configure2M = null, configure3M = null,
		projectLoaderS = null, projectSaverS = null, algLoaderS = null, lastProjectM =
		null, noProjectM = null, newProjectM = null, quitQuestionM = null, okS =
		null, okM = null, cancelS = null, cancelM = null, errorsTitleS = null,
		browserS = null, browserT = null;
	/**
	* The reference to DialogControlListener, required here to inform actions.
	*/
	private DialogControl control;
	/**
	* The JComboBox used for selecting the project writer.
	*/
	private JComboBox systemWriterBox;
	/**
	* The JComboBox used for selecting the system pane reader.
	*/
	private JComboBox systemReaderBox;
	/**
	* The JComboBox used for selecting the algorithm reader.
	*/
	private JComboBox algReaderBox;
	/**
	* The JSpinner used for selecting the width of spacing when rastering.
	*/
	private JSpinner gridWidthBox;
	/**
	* The SpinnerModel for gridWidthBox
	*/
	private SpinnerNumberModel gridWidthModel;
	/**
	* A JCheckbox at the warning the user at closing the program.
	*/
	private JCheckBox askAtEndBox;
	/**
	* The ButtonGroup containing %newActionButton, %openActionButton and
	* %noActionButton.
	*/
	private ButtonGroup actionGroup;
	/**
	* A JRadioButton to select that nothing shall happen on startup.
	*/
	private JRadioButton noActionButton;
	/**
	* A JRadioButton to select that a new pane shall be opened.
	*/
	private JRadioButton newActionButton;
	/**
	* A JRadioButton to select that the last opened pane shall be opened.
	*/
	private JRadioButton openActionButton;
	/**
	* A JTextField containing the minimum cycle time.
	*/
	private JTextField cycleTimeBox;
	/**
	* A JTextField containing the factor of the zooming for the message
	* animation.
	*/
	private JTextField messageSpeedBox;
	/**
	* A JTextField containing the command for web-browser, where %u represents
	* a hyperlink.
	*/
	private JTextField browserField;
	/**
	* A JButton used to configure the project writer.
	*/
	private JButton configureWriterButton;
	/**
	* A JButton used to configure the project reader.
	*/
	private JButton configureReaderButton;
	/**
	* A JButton used to configure the algorithm reader.
	*/
	private JButton configureAlgReaderButton;
	/**
	* A JButton used to confirm the changes
	*/
	private JButton okButton;
	/**
	* A JButton used to reject the changes
	*/
	private JButton cancelButton;
	/**
	 * Null until updateObject receives a non-null object; getData returns this same reference.
	 */
	private Options options;

	/**
	* Creates and arranges all visual components.
	*/
	public OptionsDialog(java.awt.Frame owner) throws HeadlessException
	{
		super(owner);
		// The strings are static and are loaded on the first construction; every later dialog
		// reuses them.
		if (titleS == null)
			this.loadLocalizedStrings();

		JPanel optionsPanel = new JPanel(new BorderLayout());

		JPanel upperPanel =
			new JPanel(new BorderLayout(7, 7));
		JPanel startActionPanel =
			new JPanel(new GridLayout(0, 1, 7, 7));
		startActionPanel.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				actionTitleS
			)
		);

		actionGroup = new ButtonGroup();

		this.noActionButton = new JRadioButton(noProjectS);
		// Only the first character of each localized mnemonic string is used, so none of them may
		// be empty.
		noActionButton.setMnemonic(noProjectM.charAt(0));
		actionGroup.add(noActionButton);
		startActionPanel.add(noActionButton);
		this.newActionButton = new JRadioButton(newProjectS);
		newActionButton.setMnemonic(newProjectM.charAt(0));
		actionGroup.add(newActionButton);
		startActionPanel.add(newActionButton);
		this.openActionButton = new JRadioButton(lastProjectS);
		openActionButton.setMnemonic(lastProjectM.charAt(0));
		actionGroup.add(openActionButton);
		startActionPanel.add(openActionButton);

		upperPanel.add(startActionPanel,BorderLayout.WEST);
		JPanel gridPanel =
			new JPanel(new BorderLayout(3, 7));
		gridPanel.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				diverseS
			)
		);
		JLabel askAtEndLabel = new JLabel(quitQuestionS);
		this.askAtEndBox = new JCheckBox();
		askAtEndLabel.setLabelFor(askAtEndBox);
		askAtEndBox.setMnemonic(quitQuestionM.charAt(0));
		JLabel gridLabel = new JLabel(gridWidthS);
		// Default 10, range 1 to 30, step 1.
		this.gridWidthModel = new SpinnerNumberModel(10, 1, 30, 1);
		this.gridWidthBox = new JSpinner(gridWidthModel);
		// Widened by 4 pixels beyond the spinner's own preferred width, keeping its height.
		gridWidthBox.setPreferredSize(new Dimension(gridWidthBox.getPreferredSize().width + 4,gridWidthBox.getPreferredSize().height));

		JLabel browserLabel = new JLabel(browserS);
		browserField = new JTextField();
		browserLabel.setLabelFor(browserField);
		browserField.setToolTipText(browserT);
		JButton browserButton = new JButton("...");
		browserButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The chooser starts in the user's home directory. The chosen path replaces
					// the whole field, so a %u parameter has to be typed afterwards.
					File file =
						new File(System.getProperty("user.home"));
					JFileChooser chooser =
						new JFileChooser(file);
					chooser.setAcceptAllFileFilterUsed(true);
					int retCode = chooser.showOpenDialog(OptionsDialog.this);
					if (retCode == JFileChooser.APPROVE_OPTION)
					{
						File selectedFile = chooser.getSelectedFile();
						browserField.setText(selectedFile.getAbsolutePath());
					}
				}
			});


		JPanel askAtEndPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 7));
		askAtEndPanel.add(askAtEndBox);
		askAtEndPanel.add(askAtEndLabel);

		JPanel gridAlignPanel1 = new JPanel(new BorderLayout(7, 7));

		gridAlignPanel1.add(askAtEndPanel, BorderLayout.NORTH);

		JPanel gridWidthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 7));

		gridWidthPanel.add(gridLabel);
		gridWidthPanel.add(gridWidthBox);
		gridAlignPanel1.add(gridWidthPanel, BorderLayout.SOUTH);


		JPanel browserPanel = new JPanel(new BorderLayout(7, 7));
		browserPanel.add(browserLabel, BorderLayout.WEST);
		browserPanel.add(browserField, BorderLayout.CENTER);
		browserPanel.add(browserButton, BorderLayout.EAST);
		gridPanel.add(browserPanel, BorderLayout.SOUTH);


		gridPanel.add(gridAlignPanel1, BorderLayout.NORTH);

		upperPanel.add(gridPanel, BorderLayout.CENTER);
		optionsPanel.add(upperPanel, BorderLayout.NORTH);



		JPanel pluginsPanel =
			new JPanel(new BorderLayout(10, 5));
		pluginsPanel.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				pluginTitleS
			)
		);

		// Each panel has three rows. Labels, combo boxes and buttons must be added in the same
		// order (reader, writer, algorithm reader) so that row i of each panel belongs together.
		// This holds even though the algorithm row is added after the panels are placed.
		JPanel pluginLabelsPanel = new JPanel(new GridLayout(3, 0, 15, 7));
		JPanel pluginBoxesPanel = new JPanel(new GridLayout(3, 0, 15, 7));
		JPanel pluginButtonsPanel = new JPanel(new GridLayout(3, 0, 15, 7));

		JLabel loadLabel = new JLabel(projectLoaderS);
		pluginLabelsPanel.add(loadLabel);
		this.systemReaderBox = new JComboBox();
		systemReaderBox.setEditable(false);
		systemReaderBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Adding, removing and selecting items all fire item events, both from the
					// constructor's addItem and from updateObject, so this guard keeps events that
					// come before setDialogControl, or while updateObject rebuilds the lists, from
					// reaching the controller. Of the two events of one choice, only the one for
					// the selected item runs CHANGE_SYSTEM_READER.
					if ((control != null) && (e.getStateChange() == ItemEvent.SELECTED))
					{
						try
						{
							control.executeCommand(OptionsCommands.CHANGE_SYSTEM_READER);
						}
						catch (NoSuchCommandException e2)
						{
							// The command ids are fixed here, so this exception means the
							// controller doesn't know the id. With assertions disabled the event
							// is ignored silently.
							assert(false);
						}
					}
				}
			});
		// This item gives the box a width from its content before it is widened by 20 pixels;
		// updateObject replaces the list.
		systemReaderBox.addItem("XML-Dateien");
		systemReaderBox.setPreferredSize(new Dimension(systemReaderBox.getPreferredSize().width + 20,systemReaderBox.getPreferredSize().height));
		pluginBoxesPanel.add(systemReaderBox);
		this.configureReaderButton = new JButton(configureS);
		configureReaderButton.setMnemonic(configure1M.charAt(0));
		configureReaderButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Unlike the combo box listeners, the button handlers don't check control,
						// so setDialogControl must run before the dialog is shown.
						control.executeCommand(OptionsCommands.SHOW_SYSTEM_READER_CONFIG);
					}
					catch (NoSuchCommandException e2)
					{
						assert(false);
					}
				}
			});
		pluginButtonsPanel.add(configureReaderButton);

		JLabel writeLabel = new JLabel(projectSaverS);
		pluginLabelsPanel.add(writeLabel);
		systemWriterBox = new JComboBox();
		systemWriterBox.setEditable(false);
		systemWriterBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					if ((control != null) && (e.getStateChange() == ItemEvent.SELECTED))
					{
						try
						{
							control.executeCommand(OptionsCommands.CHANGE_SYSTEM_WRITER);
						}
						catch (NoSuchCommandException e2)
						{
							assert(false);
						}
					}
				}
			});

		pluginBoxesPanel.add(systemWriterBox);
		configureWriterButton = new JButton(configureS);
		configureWriterButton.setMnemonic(configure2M.charAt(0));
		configureWriterButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						control.executeCommand(OptionsCommands.SHOW_SYSTEM_WRITER_CONFIG);
					}
					catch (NoSuchCommandException e2)
					{
						assert(false);
					}
				}
			});
		pluginButtonsPanel.add(configureWriterButton);


		pluginsPanel.add(pluginLabelsPanel, BorderLayout.WEST);
		pluginsPanel.add(pluginBoxesPanel, BorderLayout.CENTER);
		pluginsPanel.add(pluginButtonsPanel, BorderLayout.EAST);

		JLabel loadAlgLabel = new JLabel(algLoaderS);
		pluginLabelsPanel.add(loadAlgLabel);
		this.algReaderBox = new JComboBox();
		algReaderBox.setEditable(false);
		algReaderBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					if ((control != null) && (e.getStateChange() == ItemEvent.SELECTED))
					{
						try
						{
							control.executeCommand(OptionsCommands.CHANGE_ALGORITHM_READER);
						}
						catch (NoSuchCommandException e2)
						{
							assert(false);
						}
					}
				}
			});
		// Same as the reader box: the item sets a content width before widening, and updateObject
		// replaces the list.
		algReaderBox.addItem("XML-Dateien");
		algReaderBox.setPreferredSize(new Dimension(algReaderBox.getPreferredSize().width + 20,algReaderBox.getPreferredSize().height));
		pluginBoxesPanel.add(algReaderBox);
		this.configureAlgReaderButton = new JButton(configureS);
		configureAlgReaderButton.setMnemonic(configure3M.charAt(0));
		configureAlgReaderButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						control.executeCommand(OptionsCommands.SHOW_ALG_READER_CONFIG);
					}
					catch (NoSuchCommandException e2)
					{
						assert(false);
					}
				}
			});
		pluginButtonsPanel.add(configureAlgReaderButton);
		JPanel demoPanel = new JPanel(new BorderLayout());
		demoPanel.setBorder(BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), demoTitleS));

		JPanel cycleTimePanel = new JPanel(new FlowLayout());
		cycleTimePanel.add(new JLabel(minCycleTimeS));
		this.cycleTimeBox = new JTextField();
		cycleTimeBox.setHorizontalAlignment(JTextField.RIGHT);
		// A JTextField without columns has almost no preferred width, so a fixed width is set. The
		// message speed field reuses this height so both fields line up.
		cycleTimeBox.setPreferredSize(new Dimension(33, (int)this.cycleTimeBox.getPreferredSize().getHeight()));
		cycleTimePanel.add(cycleTimeBox);
		// In demo state the minimum cycle time can't be changed
		if (Core.getProjectManager().isInDemoState())
			cycleTimeBox.setEnabled(false);
		demoPanel.add(cycleTimePanel, BorderLayout.WEST);
		JPanel messageSpeedPanel = new JPanel(new FlowLayout());

		messageSpeedPanel.add(new JLabel(msgSpeedS));
		this.messageSpeedBox = new JTextField();
		this.messageSpeedBox.setPreferredSize(new Dimension(35,(int)this.cycleTimeBox.getPreferredSize().getHeight()));
		this.messageSpeedBox.setHorizontalAlignment(JTextField.RIGHT);
		messageSpeedPanel.add(this.messageSpeedBox);
		// In demo state the message speed can't be changed
		if (Core.getProjectManager().isInDemoState())
			messageSpeedBox.setEnabled(false);
		demoPanel.add(messageSpeedPanel, BorderLayout.EAST);
		JPanel southPanel = new JPanel(new BorderLayout());

		southPanel.add(pluginsPanel,BorderLayout.SOUTH);
		southPanel.add(demoPanel,BorderLayout.NORTH);
		optionsPanel.add(southPanel, BorderLayout.SOUTH);

		// filler label
		JLabel fillerLabel = new JLabel("");
		fillerLabel.setSize(10,20);
		optionsPanel.add(fillerLabel,BorderLayout.CENTER);
		JPanel buttonsPanel2 =
			new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 10));
		JPanel buttonsPanel =
			new JPanel(new GridLayout(0, 2, 15, 10));

		this.okButton = new JButton(okS);
		okButton.setMnemonic(okM.charAt(0));
		okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// canClose(true) decides whether the changes are accepted. On refusal the
					// dialog stays open and shows the controller's errors. Cancel with a refusal
					// also stays open, but without a message.
					if (control.canClose(true))
						OptionsDialog.this.dispose();
					else
					{
						String errors = control.getErrors();
						JOptionPane.showMessageDialog
							(
								OptionsDialog.this, errors, errorsTitleS,
								JOptionPane.ERROR_MESSAGE
							);
					}
				}
			});
		buttonsPanel.add(this.okButton);
		this.cancelButton = new JButton(cancelS);
		cancelButton.setMnemonic(cancelM.charAt(0));
		cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// canClose(false) lets the controller refuse closing; the dialog then stays
					// open.
					if (control.canClose(false))
						OptionsDialog.this.dispose();
				}
			});
		// Enter anywhere in the dialog triggers OK.
		this.getRootPane().setDefaultButton(okButton);
		buttonsPanel.add(this.cancelButton);

		buttonsPanel2.add(buttonsPanel);
		super.getContentPane().setLayout(new BorderLayout());
		super.getContentPane().add(optionsPanel, BorderLayout.CENTER);
		super.getContentPane().add(buttonsPanel2, BorderLayout.SOUTH);
		super.setTitle(titleS);
		// pack must come first, since the centering below uses the packed size. Example: a
		// 1920x1080 screen and a 600x400 dialog give location (660, 340).
		super.pack();
		// Set position of the window in the middle of the screen
		super.setLocation(
			(int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2) -
			(int)(this.getSize().getWidth()/2),
			(int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2) -
			(int)(this.getSize().getHeight()/2)
		);
	}

	/**
	* Sets the controller.
	*/
	public void setDialogControl(DialogControl control)
	{
		this.control = control;
	}

	/**
	* Implements Dialog, disables one of the commands.
	*/
	public void disableCommand(int commandInt) throws NoSuchCommandException
	{
		// Ids as in the class comment; any other id throws NoSuchCommandException and changes
		// nothing.
		if (commandInt == OptionsCommands.SHOW_SYSTEM_READER_CONFIG)
			this.configureReaderButton.setEnabled(false);
		else if (commandInt == OptionsCommands.SHOW_SYSTEM_WRITER_CONFIG)
			this.configureWriterButton.setEnabled(false);
		else if (commandInt == OptionsCommands.CHANGE_SYSTEM_READER)
			this.systemReaderBox.setEnabled(false);
		else if (commandInt == OptionsCommands.CHANGE_SYSTEM_WRITER)
			this.systemWriterBox.setEnabled(false);
		else if (commandInt == OptionsCommands.CHANGE_ALGORITHM_READER)
			this.algReaderBox.setEnabled(false);
		else if (commandInt == OptionsCommands.SHOW_ALG_READER_CONFIG)
			this.configureAlgReaderButton.setEnabled(false);
		else
			throw new NoSuchCommandException();
	}

	/**
	* Implements Dialog, enables one of the commands.
	*/
	public void enableCommand(int commandInt) throws NoSuchCommandException
	{
		// Same id mapping as disableCommand.
		if (commandInt == OptionsCommands.SHOW_SYSTEM_READER_CONFIG)
			this.configureReaderButton.setEnabled(true);
		else if (commandInt == OptionsCommands.SHOW_SYSTEM_WRITER_CONFIG)
			this.configureWriterButton.setEnabled(true);
		else if (commandInt == OptionsCommands.CHANGE_SYSTEM_READER)
			this.systemReaderBox.setEnabled(true);
		else if (commandInt == OptionsCommands.CHANGE_SYSTEM_WRITER)
			this.systemWriterBox.setEnabled(true);
		else if (commandInt == OptionsCommands.CHANGE_ALGORITHM_READER)
			this.algReaderBox.setEnabled(true);
		else if (commandInt == OptionsCommands.SHOW_ALG_READER_CONFIG)
			this.configureAlgReaderButton.setEnabled(true);
		else
			throw new NoSuchCommandException();
	}

	/**
	* Implements Dialog, returns the changed options.
	* Start actions: 0 = no project, 1 = last project, 2 = new project.
	*/
	public Object getData()
	{
		// Returns null until updateObject has received an Options. The widget state is written
		// into that same object, so the caller's instance is changed in place.
		if (options != null)
		{
			options.setGridWidth(gridWidthModel.getNumber().intValue());
			// The ids don't follow the button order: no action is 0, last project 1, new project
			// 2. If no button is selected, the start action already in options is kept.
			if (noActionButton.isSelected())
				options.setStartAction(MainFrame.NOTHING);
			else if (newActionButton.isSelected())
				options.setStartAction(MainFrame.NEW_PROJECT);
			else if (openActionButton.isSelected())
				options.setStartAction(MainFrame.LAST_PROJECT);
			options.setAskAtClosing(this.askAtEndBox.isSelected());
			// The items are the plugin names; a box with nothing selected gives null.
			options.setSystemReader((String)systemReaderBox.getSelectedItem());
			options.setSystemWriter((String)systemWriterBox.getSelectedItem());
			options.setAlgorithmReader((String)algReaderBox.getSelectedItem());
			// Both values go in as the entered text; nothing is parsed or checked here.
			options.setMinCycleTime(this.cycleTimeBox.getText());
			options.setMessageSpeed(this.messageSpeedBox.getText());
			options.setBrowserCommand(this.browserField.getText());
		}
		return options;
	}

	/**
	* Implements Dialog, updates the options.
	*/
	public void updateObject(Object newObject)
	{
		// A null argument leaves the dialog and the stored options unchanged.
		if (newObject != null)
		{
			options = (Options)newObject;

			this.askAtEndBox.setSelected(options.shallAskAtClosing());
			this.gridWidthModel.setValue(new Integer(options.getGridWidth()));
			// removeAllItems, addItem and setSelectedItem each fire item events; the controller is
			// held back meanwhile, so the CHANGE_ commands don't run on half-built lists. The stored
			// choice is selected only after the list is filled. A name that is not in the list
			// leaves the first added item selected, and getData then writes that item back.
			DialogControl listening = control;
			control = null;
			this.systemReaderBox.removeAllItems();
			Iterator it = options.getPossibleReaders().iterator();
			while (it.hasNext())
				this.systemReaderBox.addItem(it.next());
			systemReaderBox.setPreferredSize(null);
			systemReaderBox.setPreferredSize(new Dimension(systemReaderBox.getPreferredSize().width + 20,systemReaderBox.getPreferredSize().height));
			this.systemReaderBox.setSelectedItem(options.getSystemReader());
			this.algReaderBox.removeAllItems();
			it = options.getPossibleAlgorithmReaders().iterator();
			while (it.hasNext())
				this.algReaderBox.addItem(it.next());
			algReaderBox.setPreferredSize(null);
			algReaderBox.setPreferredSize(new Dimension(algReaderBox.getPreferredSize().width + 20,algReaderBox.getPreferredSize().height));
			this.algReaderBox.setSelectedItem(options.getAlgorithmReader());
			this.systemWriterBox.removeAllItems();
			it = options.getPossibleWriters().iterator();
			while (it.hasNext())
				this.systemWriterBox.addItem(it.next());
			systemWriterBox.setPreferredSize(null);
			systemWriterBox.setPreferredSize(new Dimension(systemWriterBox.getPreferredSize().width + 20,systemWriterBox.getPreferredSize().height));
			this.systemWriterBox.setSelectedItem(options.getSystemWriter());
			control = listening;
			// Any other value leaves the radio buttons as they were.
			if (options.getStartAction() == MainFrame.NOTHING)
				noActionButton.setSelected(true);
			else if (options.getStartAction() == MainFrame.NEW_PROJECT)
				newActionButton.setSelected(true);
			else if (options.getStartAction() == MainFrame.LAST_PROJECT)
				openActionButton.setSelected(true);

			// Concatenating with an empty string turns the getter's value into text for the field.
			this.cycleTimeBox.setText(""+options.getMinCycleTime());
			this.messageSpeedBox.setText(""+options.getMessageSpeed());
			this.browserField.setText(options.getBrowserCommand());
		}
	}

	/**
	* Loads the localized strings from the resource bundle of this package.
	* Where a string can't be found, the given default is used.
	*/
	private static void loadLocalizedStrings()
	{
		ResourceBundle bundle =
			Localization.getResourceBundleForPackage(OptionsDialog.class);
		titleS =
			Localization.getLocalizedString(bundle, "optionsTitleS", "Settings");
		actionTitleS =
			Localization.getLocalizedString(bundle, "actionTitleS", "When FDDA starts...");
		noProjectS =
			Localization.getLocalizedString(bundle, "noProjectS", "open no project");
		lastProjectS =
			Localization.getLocalizedString(bundle, "lastProjectS", "re-open the last project");
		newProjectS =
			Localization.getLocalizedString(bundle, "newProjectS", "open a new project");
		diverseS =
			Localization.getLocalizedString(bundle, "diverseS", "Miscellaneous");
		quitQuestionS =
			Localization.getLocalizedString(bundle, "quitQuestionS", "Warn before closing FDDA? ");
		gridWidthS =
			Localization.getLocalizedString(bundle, "gridWidthS", "Spacing of grid: ");
		demoTitleS =
			Localization.getLocalizedString(bundle, "demoTitleS", "Demonstration");
		minCycleTimeS =
			Localization.getLocalizedString(bundle, "minCycleTimeS", "Minimum cycle time (ms): ");
		msgSpeedS =
			Localization.getLocalizedString(bundle, "msgSpeedS", "Message speed: ");
		pluginTitleS =
			Localization.getLocalizedString(bundle, "pluginTitleS", "Plug-ins");
		configureS =
			Localization.getLocalizedString(bundle, "configureS", "Configure...");
		configure1M =
			Localization.getLocalizedString(bundle, "configure1M", "F");
		configure2M =
			Localization.getLocalizedString(bundle, "configure2M", "G");
		configure3M =
			Localization.getLocalizedString(bundle, "configure3M", "U");
		projectLoaderS =
			Localization.getLocalizedString(bundle, "projectLoaderS", "Plug-in to load projects: ");
		projectSaverS =
			Localization.getLocalizedString(bundle, "projectSaverS", "Plug-in to save projects: ");
		algLoaderS =
			Localization.getLocalizedString(bundle, "algLoaderS", "Plug-in to load algorithms: ");
		lastProjectM =
			Localization.getLocalizedString(bundle, "lastProjectM", "L");
		noProjectM =
			Localization.getLocalizedString(bundle, "noProjectM", "N");
		newProjectM =
			Localization.getLocalizedString(bundle, "newProjectM", "E");
		quitQuestionM =
			Localization.getLocalizedString(bundle, "quitQuestionM", "W");
		okS =
			Localization.getLocalizedString(bundle, "okS", "Ok");
		okM =
			Localization.getLocalizedString(bundle, "okM", "O");
		cancelS =
			Localization.getLocalizedString(bundle, "cancelS", "Cancel");
		cancelM =
			Localization.getLocalizedString(bundle, "cancelM", "C");
		errorsTitleS =
			Localization.getLocalizedString(bundle, "errorsTitleS", "Errors");
		browserS =
			Localization.getLocalizedString(bundle, "browserS", "Web Browser: ");
		browserT =
			Localization.getLocalizedString(bundle, "browserT", "Insert %u for the URL parameter");
	}

}
