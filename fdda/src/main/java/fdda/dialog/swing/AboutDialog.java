/*
 * Builds an About window showing the program title, an icon, the version and thanks text, and the
 * author and licence text, then centres it on the screen. The texts live in static fields that
 * loadLocalizedStrings fills from the package's resource bundle. The constructor runs that load
 * only while closeS is still null, so later dialogs reuse the strings. The only action is a Close
 * button that disposes the dialog.
 */
package fdda.dialog.swing;

import fdda.Version;
import fdda.utils.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog showing author, version and copyright data.
 *
 */
public class AboutDialog extends JDialog {
	private static String titleS = null;
	private static String authorS = null;
	private static String licenceS = null;
	private static String versionS = null;
	private static String thanksS = null;
	private static String closeS = null;
	private static String closeM = null;
	/**
	 * Set by the first loadLocalizedStrings call and reused afterwards, so Class.forName runs only
	 * while this is null.
	 */
	static Class cachedClass;	// cache interim result of Class.forName("fdda.dialog.swing.AboutDialog")

	/**
	 * Creates a new AboutDialog containing the about informations.
	 *
	 * @param owner The owner of this dialog.
	 * @throws java.awt.HeadlessException Thrown when run in headless environment.
	 */
	public AboutDialog(JFrame owner) throws HeadlessException {
		super(owner);
		// closeS serves as the marker for all seven strings, since loadLocalizedStrings assigns
		// them together.
		if (closeS == null) {
			loadLocalizedStrings();
		}
		getContentPane().setLayout(new BorderLayout(10, 4));
		// These empty labels only reserve blank margins on the north, west and east sides of the
		// centre panel.
		JLabel label = new JLabel("");
		label.setPreferredSize(new Dimension(6, 6));
		getContentPane().add(label, BorderLayout.NORTH);
		label = new JLabel("");
		label.setPreferredSize(new Dimension(3, 6));
		getContentPane().add(label, BorderLayout.WEST);
		label = new JLabel("");
		label.setPreferredSize(new Dimension(3, 6));
		getContentPane().add(label, BorderLayout.EAST);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton button = new JButton(closeS);
		button.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					dispose();
				}
			}
		);
		// The mnemonic is the first character of closeM, so an empty localized closeM would make
		// charAt throw here.
		button.setMnemonic(closeM.charAt(0));
		buttonPanel.add(button);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// As default button, Close is triggered by Enter anywhere in the dialog.
		getRootPane().setDefaultButton(button);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEtchedBorder());
		JTextArea textArea = new JTextArea("FDDA - Framework for the Demonstration of Distributed Algorithms");
		textArea.setEditable(false);
		textArea.setFont(Font.decode("Arial-BOLD-14"));
		textArea.setBackground(this.getContentPane().getBackground());
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		panel.add(textArea, BorderLayout.NORTH);
		// The leading slash resolves icon.gif from the classpath root rather than relative to this
		// package.
		JLabel iconLabel = new JLabel(new ImageIcon(this.getClass().getResource("/icon.gif")));
		panel.add(iconLabel, BorderLayout.WEST);
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setFont(Font.decode("Arial-PLAIN-12"));
		textArea.setBackground(this.getContentPane().getBackground());
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// The two integers fill placeholders {0} and {1} of versionS, and {2} takes the build date
		// from Version.formatDate for the current locale.
		String text = Localization.formatMessage(versionS, new Object[] {
			new Integer(0),
			new Integer(90),
			Version.formatDate(Localization.getLocale())
		});
		text += "\n" + thanksS;
		textArea.setText(text);
		panel.add(textArea, BorderLayout.CENTER);
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setBackground(this.getContentPane().getBackground());
		textArea.setFont(Font.decode("Arial-PLAIN-10"));
		textArea.setText(authorS + " " + licenceS);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		panel.add(textArea, BorderLayout.SOUTH);
		getContentPane().add(panel, BorderLayout.CENTER);
		setTitle(titleS);
		pack();
		// pack lays out the components first, then this fixed 340 by 184 size replaces the packed
		// size, so long localized texts wrap inside the text areas instead of widening the window.
		this.setSize(new Dimension(340, 184));
		// Centres the window, e.g. on a 1280 by 1024 screen the top-left corner lands at
		// 640-170=470, 512-92=420.
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.getSize().width / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - this.getSize().height / 2);
	}

	/**
	 * Loads the localized strings for this dialog.
	 */
	private static void loadLocalizedStrings() {
		Class cls = cachedClass;
		if (cls == null)  {
			try {
				cls = Class.forName("fdda.dialog.swing.AboutDialog");
			} catch (ClassNotFoundException cnfex) {
				// The checked exception is rethrown as an Error, so callers need not handle it.
				throw new NoClassDefFoundError(cnfex.getMessage());
			}
			cachedClass = cls;
		}
		ResourceBundle rb = Localization.getResourceBundleForPackage(cls);
		// Each third argument is the default text passed for its key.
		titleS = Localization.getLocalizedString(rb, "aboutTitleS", "About FDDA");
		authorS = Localization.getLocalizedString(rb, "authorS", "Copyright \u00a9 Anton Beispiel 2004.");
		licenceS = Localization.getLocalizedString(rb, "licenceS", "This is free software.");
		versionS = Localization.getLocalizedString(rb, "versionS", "Version {0}.{1}, compilation time {2}.");
		thanksS = Localization.getLocalizedString(rb, "thanksS", "Many thanks to the team of BERLin.");
		closeS = Localization.getLocalizedString(rb, "closeS", "Close");
		closeM = Localization.getLocalizedString(rb, "closeM", "C");
	}

}
