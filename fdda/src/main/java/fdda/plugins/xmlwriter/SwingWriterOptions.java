package fdda.plugins.xmlwriter;

import fdda.dialog.swing.WindowManager;
import fdda.utils.Localization;
import fdda.utils.Notification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Handles and describes methods of the dialog to choose
 * options for this XML writer method.<br/><br/>
 *
 * This is a very simple implementation. It shows a file dialog
 * with one file filter and simple file handling
 * (no control of writing permission etc.).
 */
class SwingWriterOptions extends JDialog {
    
    //////////////////////////////////////////////////////////////////////
    // Translatable strings.

	private static String fileFilterDesc    = null;
	/**
	 * These strings are static and filled once by loadLocalizedStrings; a null fileFilterDesc
	 * means they are not loaded yet.
	 */
	private static String overwriteQuestion = null;
    private static String titleS            = null;
    private static String chooserTitleS     = null;
    private static String chooserButtonS    = null;
    private static String chooserMnemonicS  = null;
    private static String chooserToolTipS   = null;
    private static String okS               = null;
    private static String okCharS           = null;
    private static String cancelS           = null;
    private static String cancelCharS       = null;
    private static String dirS              = null;
    private static String yesS              = null;    
    private static String noS               = null;
        
    //////////////////////////////////////////////////////////////////////
    // GUI components
    
    /**
     * Enclosing panel for all elements of the dialog.
     */
    private JPanel pnlEnclosing = new JPanel();
    
    /**
     * Button to go out of dialog and set values.
     */
    private JButton btnOk = new JButton();
    
    /**
     * Button to cancel dialog.
     */
    private JButton btnCancel = new JButton();
    
    /**
     * Prompt for default project directory.
     */
    private JLabel lblProjDir = new JLabel();
    
    /**
     * Text field to show / enter default project path.
     */
    private JTextField txtProjDir = new JTextField();
    
    /**
     * Button to choose default project path from file dialog.
     */
    private JButton btnSelectProjectDir = new JButton();
    
    ////////////////////////////////////////////////////////////////////////////
    // Dialogs results
    
    /**
     * Indicates whether OK button (<tt>true</tt>) was clicked
     * or the dialog was closed (eg. with Cancel button, red
     * X, ...). This helps to determine whether the
     * options should be accepted or not.<br/>
     */
    private boolean closedByOK;
    
    /**
     * The default project path as selected by user.<br/>
     */
    private String defaultProjDir;
    
    ////////////////////////////////////////////////////////////////////
    // Class methods
    
    /**
     * Shows a file chooser and lets the user choose an file with
     * extension <code>.xml</code>. The selected file is returned.<br/>
     * 
     * @return                  the opened file, or <code>null</code>
     *                          if no file selected.
     */
    public static File chooseFile() {
        // Static, so no dialog instance is needed; the strings are loaded on first use.
        File file = null;
        // Read strings to translate only once.
        if (fileFilterDesc == null) {
            loadLocalizedStrings();
        }
    
        // Set up file filter.
        FileFilter ff = new FileFilter() {
            public String getDescription() {
                return fileFilterDesc;
            }
    
            // Directories are shown, and the extension test ignores case.
            public boolean accept(File f) {
                if (
                      (f != null)  && (f.isDirectory() ||
                      f.getName().toLowerCase().endsWith(".xml"))
                ) {
                    return true;
                }
                return false;
            }
        };
    
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(ff);
        // The all-files filter stays available, so names without ".xml" can be chosen; the
        // extension is appended below.
        fileChooser.setAcceptAllFileFilterUsed(true);
        // The class object is cached in a static field; the first caller loads it by name, and a
        // missing class becomes NoClassDefFoundError.
        Class c = optionsClass;
        if (c == null) {
         try {
           c = optionsClass = Class.forName("fdda.plugins.xmlwriter.SwingWriterOptions");
         } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
         }
        }
        // The chooser starts in the configured project directory, or in PROJECT_DEFAULT_PATH under
        // the user's home if none is stored.
        fileChooser.setCurrentDirectory(new File(
            Preferences.userNodeForPackage(
                c
            ).get(
                ProjectWriter.PROJECT_PATH_OPTION,
                ProjectWriter.PROJECT_DEFAULT_PATH
            ))
        );
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    
        // Open dialog and dispose values.
        int retVal = 0;
        int retVal2 = 0;
        JFrame parent = WindowManager.getInstance().getMainFrame();
        // The chooser reopens only when the overwrite question is answered 1 (no).
        do {
            // This is reset on every pass, so an earlier "no" cannot repeat the loop after a new
            // choice.
            retVal2 = 0;
            retVal = fileChooser.showSaveDialog(parent);
    
            if (retVal == JFileChooser.APPROVE_OPTION) {
                file = fileChooser.getSelectedFile();
    
                // Set filter extention, if not done.
                if (file != null) {
                    // The test ignores case like the filter, so "plan.XML" stays "plan.XML".
                    if ( ! file.getName().toLowerCase().endsWith(".xml")) {
						file = new File(file.getPath() + ".xml");
					}
                
                    // Overwrite question if file does already exist.
                    // Answers: 0 = yes, 1 = no (choose again), 2 = cancel.
                    if ( file.exists() ) {
					    // The question is asked only for an existing file; otherwise retVal2 stays
					    // 0 and the file is accepted.
					    retVal2 = Notification.message(
					        Notification.M_QUESTION,
					        Notification.S_XML,
					        Localization.formatMessage(overwriteQuestion, file.getName()),
                            new String[] {yesS, noS, cancelS}
					    );
                    }
				}
            }
        } while (retVal2 == 1);
			
		// A file is returned only if the chooser was approved and any overwrite question was
		// answered 0; every other outcome gives null.
		if (
			(retVal != JFileChooser.APPROVE_OPTION) ||
			(retVal2 != 0)
		) {
            file = null;
		}
        return file;
    }
	

    ////////////////////////////////////////////////////////////////////////
    // Constructor, initialization, releasing
    
    /**
     * Creates a modal instance of this dialog for the main frame
     * and loads the default configuration.
     */
    public SwingWriterOptions() {
        // The dialog is modal with the main frame as owner, so showDialog blocks until the dialog
        // is disposed.
        super(WindowManager.getInstance().getMainFrame(), true);
        if (fileFilterDesc == null) {
            loadLocalizedStrings();
        }
        
        setTitle(titleS);
        initLayout();
        pack();
        // The stored path is read once here; showDialog copies it into the text field every time
        // it opens.
        defaultProjDir = Preferences.userNodeForPackage(getClass()).get(
            ProjectWriter.PROJECT_PATH_OPTION,
            ProjectWriter.PROJECT_DEFAULT_PATH
        );
    }
    
    /**
     * Shows the dialog and returns the status of the run through as boolean
     * value.
     * @return the status of successfully ending dialog. (<code>true</code>: OK pressed,
     *         <code>false</code>: otherwise.
     */
    public boolean showDialog() {
        // This is reset before showing, so closing the window without a button reports false.
        closedByOK = false;
        txtProjDir.setText(defaultProjDir);
       
        // Place the dialog near the center of the screen.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The offsets center an area of 520 by 220 pixels; the packed size of the dialog is not
        // used.
        this.setLocation(
            (screenSize.width / 2) - 260,
            (screenSize.height / 2) - 110
        );
        
        // For this modal dialog the call returns only after the dialog is closed or disposed.
        super.show();
        
        return closedByOK;
    }
    
    /**
     * Returns the file or directory as choosen by user.<br/>
     * 
     * @return                  the selected file or directory.
     */
    public String getDefaultProjDir() {
        return defaultProjDir;
    }
    
    /**
     * Loads internationalization of all dialog components.
     */
    private static void loadLocalizedStrings() {
        // Read translatable strings
        Class c = optionsClass;
        // The class object is cached in a static field and shared with chooseFile.
        if (c == null) {
         try {
           c = optionsClass = Class.forName("fdda.plugins.xmlwriter.SwingWriterOptions");
         } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
         }
        }
        ResourceBundle bundle = Localization.getResourceBundleForPackage(c);
		// Each string falls back to the English default given here when the bundle lacks the key.
		fileFilterDesc   = Localization.getLocalizedString(bundle, "fileFilterDesc",   "XML files");
		overwriteQuestion=Localization.getLocalizedString(bundle, "overwriteQuestion","File {0} does exist. Overwrite it?");
        titleS           = Localization.getLocalizedString(bundle, "titleS",           "Options of simple XML output");
        chooserTitleS    = Localization.getLocalizedString(bundle, "chooserTitleS",    "Choose directory");
        chooserButtonS   = Localization.getLocalizedString(bundle, "chooserButtonS",   "Choose");
        chooserMnemonicS = Localization.getLocalizedString(bundle, "chooserMnemonicS", "C");
        chooserToolTipS  = Localization.getLocalizedString(bundle, "chooserToolTipS",  "Chooses the selected directory");
        okS              = Localization.getLocalizedString(bundle, "okS",              "Ok");
        cancelS          = Localization.getLocalizedString(bundle, "cancelS",          "Cancel");
        okCharS          = Localization.getLocalizedString(bundle, "okCharS",          "O");
        cancelCharS      = Localization.getLocalizedString(bundle, "cancelCharS",      "C");
        dirS             = Localization.getLocalizedString(bundle, "dirS",             "Default directory for saved projects: ");
        yesS             = Localization.getLocalizedString(bundle, "yesS",             "Yes");
        noS              = Localization.getLocalizedString(bundle, "noS",              "No");
    }
    
    /**
     * Does initialize layout and all components of
     * the dialog object.
     */
    private void initLayout() {
        // Layout: Projekt dir prompt, above text field and button.
        getContentPane().setLayout(new BorderLayout(10, 10));
        
        //
        // User interface for PROJECT directory.
        //
        pnlEnclosing.setLayout(new GridLayout(0, 1, 5, 5));
        //Ok and Cancel Buttons.
        btnOk.setSelected(true);
        btnOk.setText(okS);
        btnOk.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeDialog(e);
                }
            }
        );
        // charAt(0) needs a non-empty mnemonic; an empty translation throws
        // StringIndexOutOfBoundsException.
        btnOk.setMnemonic(okCharS.charAt(0));
        btnCancel.setText(cancelS);
        btnCancel.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelDialog(e);
                }
            }
        );
        // charAt(0) needs a non-empty mnemonic; an empty translation throws
        // StringIndexOutOfBoundsException.
        btnCancel.setMnemonic(cancelCharS.charAt(0));
        
        // Add a simple border around the ok / cancel buttons.
        JPanel buttonsTopPanel = new JPanel(
            new FlowLayout(
                FlowLayout.CENTER,
                15, 10
            )
        );
        
        JPanel buttonsPanel = new JPanel(
            new GridLayout(
                0, 2,
                15, 10
            )
        );
        
        buttonsPanel.add(btnOk);
        buttonsPanel.add(btnCancel);
        
        buttonsTopPanel.add(buttonsPanel);
        // Buttons at bottom center.
        getContentPane().add(
            buttonsTopPanel,
            BorderLayout.SOUTH
        );
        
        // Fill up with padding space.
        // Padding at the top.
        JLabel paddingLabel1 = new JLabel("");
        paddingLabel1.setSize(5, 5);
        getContentPane().add(paddingLabel1, BorderLayout.NORTH);
        // 20 pixel left and right.
        JLabel paddingLabel2 = new JLabel("");
        paddingLabel2.setSize(20, 20);
        getContentPane().add(paddingLabel2, BorderLayout.WEST);
        JLabel paddingLabel3 = new JLabel("");
        paddingLabel3.setSize(20, 20);
        getContentPane().add(paddingLabel3, BorderLayout.EAST);
        
        //
        // Label to prompt for default project directory.
        //
        lblProjDir.setText(dirS);
        pnlEnclosing.add(lblProjDir);
        
        //
        // Text field with directory. Choose button due to BorderLayout
        // in east of this panel.
        //
        JPanel selectionPanel = new JPanel(
            new BorderLayout(10, 10)
        );
        selectionPanel.add(txtProjDir, BorderLayout.CENTER);
        
        btnSelectProjectDir.setText("...");
        btnSelectProjectDir.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectProjDir(e);
                }
            }
        );
        selectionPanel.add(btnSelectProjectDir, BorderLayout.EAST);
        pnlEnclosing.add(selectionPanel);
        
        //
        // Add grid to enclosing panel and enclosing panel to
        // own dialog's panel.
        //
        // Give the entries an etched border with a simple layout
        // of a prompt above the text field and an button in the
        // east of the panel.
        JPanel controlPanel = new JPanel(
            new BorderLayout(5, 5)
        );
        // Add a border around the labels and controls.
        controlPanel.setBorder(BorderFactory.createEtchedBorder());
        // Text fields and labels have grid layout.
        controlPanel.add(pnlEnclosing, BorderLayout.CENTER);
        // Fill up with padding space.
        // 2 pixel at the top.
        JLabel paddingLabel4 = new JLabel("");
        paddingLabel4.setSize(2, 2);
        controlPanel.add(paddingLabel4, BorderLayout.NORTH);
        // 2 pixel left and right.
        JLabel paddingLabel5 = new JLabel("");
        paddingLabel5.setSize(2, 2);
        controlPanel.add(paddingLabel5, BorderLayout.EAST);
        JLabel paddingLabel6 = new JLabel("");
        paddingLabel6.setSize(2, 2);
        controlPanel.add(paddingLabel6, BorderLayout.WEST);
        // Padding at the bottom.
        JLabel paddingLabel7 = new JLabel("");
        paddingLabel7.setSize(2, 6);
        controlPanel.add(paddingLabel7, BorderLayout.SOUTH);
        
        // Controls in the center of the dialog's panel.
        getContentPane().add(
            controlPanel,
            BorderLayout.CENTER
        );
    }

    //////////////////////////////////////////////////////////////////////////
    // Callback methods for action listeners
    
    /**
     * Accepts the entered directory and closes the dialog.
     * @param e - the occurred event object.
     *
     */
    private void closeDialog(ActionEvent e) {
        // Set return values for calling thread.
        closedByOK = true;
        // The text is taken as typed, with no check that the directory exists; an empty field is
        // stored as an empty path.
        defaultProjDir = txtProjDir.getText();
        
        // Close this dialog
        dispose();
    }
    
    /**
     * Simple dismisses the dialog.
     *
     * @param e - the event object.
     */
    private void cancelDialog(ActionEvent e) {
        // Disposing ends the modal show in showDialog, which then returns false.
        closedByOK = false;
        dispose();
    }
    
    /**
     * Selects a directory using {@link #selectDir} and puts the
     * return <code>String</code> into the directory text field.
     * 
     * @param e             the action event.
     * @see             #selectDir
     */
    private void selectProjDir(ActionEvent e) {
        String dir = txtProjDir.getText();
        // On cancel selectDir returns the given text unchanged, so the field keeps its content.
        dir = selectDir(dir);
        txtProjDir.setText(dir);
    }
    
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Simple external helper functions
    
    /**
     * Shows a directory chooser with current directory set
     * to the specified one and returns the choosen one.
     *
     * @param dir   the current initial directory.
     * @return      the selected directory.
     */
    private String selectDir (String dir) {
        JFileChooser fileChooser = new JFileChooser(dir);
        // charAt(0) needs a non-empty mnemonic string from the resources.
        fileChooser.setApproveButtonMnemonic(chooserMnemonicS.charAt(0));
        fileChooser.setApproveButtonToolTipText(chooserToolTipS);
        fileChooser.setDialogTitle(chooserTitleS);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        // The given text replaces the approve button label; because of DIRECTORIES_ONLY the result
        // is always a directory.
        int retCode = fileChooser.showDialog(this, chooserButtonS);
        
        if (retCode == JFileChooser.APPROVE_OPTION) {
            dir = fileChooser.getSelectedFile().getPath();
        }
        return dir;
    }

  // Cached class object of this dialog, used for preferences and resources.
  static Class optionsClass;
}
