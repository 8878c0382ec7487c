package fdda.dialog.swing;

import fdda.dialog.AlgorithmData;
import fdda.dialog.Dialog;
import fdda.dialog.DialogControl;
import fdda.dialog.NoSuchCommandException;
import fdda.utils.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog implementation in swing of the algorithm chooser.
 *
 */
public class AlgorithmDialog extends JDialog implements Dialog {
	/**
	 * Strings are shared by all instances and loaded on first construction.
	 */
	private static String okS = null;
	private static String okM = null;
	private static String cancelS = null;
	private static String cancelM = null;
	private static String titleS = null;
	private JList algorithmList;
	private JTextArea descriptionField;
	private JButton okButton;
	private JButton cancelButton;
	private DialogControl control;
	private AlgorithmData theData;
	static Class cachedClass;	// cache interim result of Class.forName("fdda.dialog.swing.AlgorithmDialog")

	/**
	 * Creates a new instance of the AlgorithmDialog with the given owner.
	 *
	 * @param owner	Owner to use for the dialog.
	 * @throws java.awt.HeadlessException
	 */
	public AlgorithmDialog(Frame owner) throws HeadlessException {
		super(owner);
		if (okS == null) {
			loadLocalizedStrings();
		}
		getContentPane().setLayout(new BorderLayout(0, 15));
		JPanel upperPanel = new JPanel(new BorderLayout(0, 10));
		JPanel lowerPanel = new JPanel(new BorderLayout(0, 0));
		JLabel label = new JLabel("");
		label.setPreferredSize(new Dimension(10, 10));
		getContentPane().add(label, BorderLayout.EAST);
		label = new JLabel("");
		label.setPreferredSize(new Dimension(10, 10));
		getContentPane().add(label, BorderLayout.WEST);
		label = new JLabel("");
		label.setPreferredSize(new Dimension(10, 1));
		getContentPane().add(label, BorderLayout.NORTH);
		algorithmList = new JList();
		algorithmList.addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent lse) {
					// nothing to show while no algorithm is selected
					if (algorithmList.getSelectedIndex() < 0) {
						return;
					}
					// Choosing an entry changes the algorithm in the data at once, before OK or
					// Cancel.
					theData.setCurrentAlgorithm((String) algorithmList.getSelectedValue());
					// Descriptions must run parallel to getKnownAlgorithms(): same order, at least
					// the same length.
					descriptionField.setText(theData.getAlgorithmDescriptions()[algorithmList.getSelectedIndex()]);
				}
			}
		);
		algorithmList.setPreferredSize(new Dimension(150, 90));
		upperPanel.add(algorithmList, BorderLayout.CENTER);
		JPanel textPanel = new JPanel(new BorderLayout());
		descriptionField = new JTextArea("");
		descriptionField.setEditable(false);
		// Not focusable, so Tab moves only between the list and the buttons.
		descriptionField.setFocusable(false);
		descriptionField.setPreferredSize(new Dimension(150, 45));
		descriptionField.setLineWrap(true);
		descriptionField.setWrapStyleWord(true);
		descriptionField.setFont(Font.decode("Dialog-PLAIN-11"));
		textPanel.add(descriptionField, BorderLayout.CENTER);
		JLabel label1 = new JLabel("");
		label1.setPreferredSize(new Dimension(10, 10));
		JLabel label2 = new JLabel("");
		label2.setPreferredSize(new Dimension(10, 10));
		textPanel.add(label1, BorderLayout.EAST);
		textPanel.add(label2, BorderLayout.WEST);
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 50, 20));
		okButton = new JButton(okS);
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// setDialogControl() must have been called before any button is pressed. OK
					// passes true, Cancel false, and the dialog stays open if the control refuses.
					if (control.canClose(true)) {
						dispose();
					}
				}
			}
		);
		okButton.setMnemonic(okM.charAt(0));
		buttonsPanel.add(okButton);
		cancelButton = new JButton(cancelS);
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (control.canClose(false)) {
						dispose();
					}
				}
			}
		);
		cancelButton.setMnemonic(cancelM.charAt(0));
		buttonsPanel.add(cancelButton);
		// Both buttons take the preferred size of Cancel, so they are the same width.
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		// Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
		lowerPanel.add(buttonsPanel, BorderLayout.SOUTH);
		lowerPanel.add(textPanel, BorderLayout.NORTH);
		getContentPane().add(upperPanel, BorderLayout.CENTER);
		getContentPane().add(lowerPanel, BorderLayout.SOUTH);
		setTitle(titleS);
		// pack() must come first so that centering uses the laid-out size, e.g. 1280 wide screen
		// and 300 wide dialog give x = 490.
		pack();
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.getSize().width / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - this.getSize().height / 2);
	}

	/**
	 * Sets the control for this dialog.
	 *
	 * @param dc	The control to use.
	 */
	public void setDialogControl(DialogControl dc) {
		control = dc;
	}

	/**
	 * Sets the data of this dialog. In this case, data is the instance of an
	 * implementation of the AlgorithmData interface.
	 *
	 * @param theData	The data to use.
	 */
	public void updateObject(Object theData) {
		// The argument must be an AlgorithmData; any other type throws ClassCastException.
		this.theData = (AlgorithmData) theData;
		algorithmList.setListData(this.theData.getKnownAlgorithms());
		// Selecting the value also fires the listener, which sets the same algorithm and
		// description.
		algorithmList.setSelectedValue(this.theData.getCurrentAlgorithm(), true);
		// The current algorithm must be among the known ones; otherwise the index stays -1 and
		// this lookup throws.
		descriptionField.setText(this.theData.getAlgorithmDescriptions()[algorithmList.getSelectedIndex()]);
	}

	/**
	 * Gets the data of this dialog. In this case, data is the instance of an
	 * implementation of the AlgorithmData interface.
	 * @return theData	The data which the Dialog contains.
	 */
	public Object getData() {
		return theData;
	}

	/**
	 * Throws the NoSuchCommandException since there are no commands which can be
	 * deactivated in this dialog.
	 *
	 * @param command	the command to be deactivated
	 * @throws fdda.dialog.NoSuchCommandException
	 */
	public void disableCommand(int command) throws NoSuchCommandException {
		// Always throws; this dialog has no commands to switch.
		throw new NoSuchCommandException();
	}

	/**
	 * Throws the NoSuchCommandException since there are no commands which can be
	 * deactivated in this dialog.
	 *
	 * @param command	the command to be reactivated.
	 * @throws fdda.dialog.NoSuchCommandException
	 */
	public void enableCommand(int command) throws NoSuchCommandException {
		// Always throws; this dialog has no commands to switch.
		throw new NoSuchCommandException();
	}

	/**
	 * Loads the localized strings for this dialog.
	 */
	private static void loadLocalizedStrings() {
		// Class lookup is done once and cached; a failed lookup becomes an unchecked
		// NoClassDefFoundError.
		Class cls = cachedClass;
		if (cls == null)  {
			try {
				cls = Class.forName("fdda.dialog.swing.AlgorithmDialog");
			} catch (ClassNotFoundException cnfex) {
				throw new NoClassDefFoundError(cnfex.getMessage());
			}
			cachedClass = cls;
		}
		ResourceBundle rb = Localization.getResourceBundleForPackage(cls);
		okS = Localization.getLocalizedString(rb, "okS", "Ok");
		okM = Localization.getLocalizedString(rb, "okM", "O");
		cancelS = Localization.getLocalizedString(rb, "cancelS", "Cancel");
		cancelM = Localization.getLocalizedString(rb, "cancelM", "C");
		titleS = Localization.getLocalizedString(rb, "algTitleS", "Choose Algorithm");
	}
}
