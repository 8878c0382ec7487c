package fdda.plugins.xmlreader;

import fdda.dialog.swing.WindowManager;
import fdda.utils.Localization;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class provides a Swing-based dialog which must be queried to read user information for 
 * the algorithm XML reader.<br>
 * Whenever any kind of user information is requested, the <code>showDialog()</code> method should
 * be called. Depending on the return values of the method, the actually requested information may
 * then be read out from the appropriate <code>get...()</code> methods.
 */
class SwingAlgReaderOptions extends JDialog {
    /**
     * The class keeps these strings in static fields, so they are loaded once and shared by all
     * instances. A null titleS means they have not been loaded yet.
     */
    private static String titleS               = null;
    private static String chooserTitleS        = null;
    private static String chooserButtonS       = null;
    private static String chooserMnemonicS     = null;
    private static String chooserToolTipS      = null;
    private static String okS                  = null;
    private static String okCharS              = null;
    private static String cancelS              = null;
    private static String cancelCharS          = null;
    private static String dirS                 = null;
    
    private String         defaulAlgDir;
    private boolean        closedByOK;

    private JPanel  pnlEnclosing        = new JPanel();
    private JButton btnOk               = new JButton();
    private JButton btnCancel           = new JButton();
    private JLabel  lblProjDir          = new JLabel();
    private JTextField txtProjDir       = new JTextField();
    private JButton btnSelectProjectDir = new JButton();
    
    /**
     * This is the cached Class used to locate the resource bundle. It is filled on first use by
     * loadLocalizedStrings.
     */
    static         Class            optionsClass;
    
    /**
     * Creates a new instance of <code>SwingAlgReaderOptions</code>.
     */
    public SwingAlgReaderOptions() {
        // The dialog is modal and owned by the main frame, so showDialog blocks until the dialog
        // is disposed.
        super(WindowManager.getInstance().getMainFrame(), true);
        // The strings must be loaded before initLayout runs, because initLayout calls charAt(0) on
        // okCharS and cancelCharS.
        if (titleS == null){
            loadLocalizedStrings();
        }
        initLayout();
        setTitle(titleS);
        pack();
        
        // The preference is only read here. Pressing OK updates the field, not the stored
        // preference.
        defaulAlgDir = Preferences.userNodeForPackage(getClass()).get(
                "berlin.plugins.xmlreader.AlgorithmPath", AlgorithmReader.ALGORITHM_DEFAULT_PATH);
    }
    
    /**
     * Shows the modal dialog.<br>
     * This method returns when the user has selected "OK" or "Cancel".
     * @return true, if the user pressed "OK"; false, if "Cancel" was pressed instead.
     */
    public boolean showDialog(){
        // This is reset on every call. Closing the window by its frame instead of a button then
        // reports false.
        closedByOK = false;
        // The field is refilled from the last accepted value, so text edited before a Cancel is
        // discarded.
        txtProjDir.setText(defaulAlgDir);
            
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // This centres a dialog of about 520x220. For example, on a 1920x1080 screen the corner
        // lands at (700, 430).
        setLocation(screenSize.width/2 - 260, screenSize.height/2 - 110);
        
        // This blocks until closeDialog or cancelDialog calls dispose.
        super.show();
        return closedByOK;
    }
    
    /**
     * Returns the location of the dicrectory for loads of algorithms.
     * @return String with loads of algorithms information.
     */
    public String getDefaultProjDir() {
        return defaulAlgDir;
    }
    
    /**
     * Loads the localized strings from the resource bundle belonging to this package
     */
    private static void loadLocalizedStrings(){
        // The Class is looked up by its literal name only once and then cached. A failed lookup is
        // rethrown as an unchecked Error.
        Class c = optionsClass;
        if (c == null){
            try {
                c = Class.forName("fdda.plugins.xmlreader.SwingAlgReaderOptions");
            } catch (ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
            optionsClass = c;
        }
        ResourceBundle bundle = Localization.getResourceBundleForPackage(c);
        titleS          = Localization.getLocalizedString(bundle,"algReaderTitleS"      ,"Options of simple XML input");
        chooserTitleS   = Localization.getLocalizedString(bundle,"chooserTitleS"       ,"Choose directory");
        chooserButtonS  = Localization.getLocalizedString(bundle,"chooserButtonS"      ,"Choose");
        // Only the first character of each mnemonic string is used. An empty localized value makes
        // charAt(0) throw.
        chooserMnemonicS= Localization.getLocalizedString(bundle,"chooserMnemonicS"    ,"C");
        chooserToolTipS = Localization.getLocalizedString(bundle,"chooserToolTipS"     ,"Chooses the selected directory");
        okS             = Localization.getLocalizedString(bundle,"okS"                 ,"Ok");
        cancelS         = Localization.getLocalizedString(bundle,"cancelS"             ,"Cancel");
        okCharS         = Localization.getLocalizedString(bundle,"okCharS"             ,"O");
        cancelCharS     = Localization.getLocalizedString(bundle,"cancelCharS"         ,"C");
        dirS            = Localization.getLocalizedString(bundle,"algReaderDirS"       ,"Default directory for stored algorithms: ");
    }
    
    /**
     * Initializes the components of the enclosing layout panel
     */
    private void initLayout(){
        getContentPane().setLayout(new BorderLayout(10, 10));
        
        // This gives one column with as many rows as are added: the label first, then the field
        // row.
        pnlEnclosing.setLayout(new GridLayout(0, 1, 5, 5));
        
        btnOk.setSelected(true);
        btnOk.setText(okS);
        btnOk.setMnemonic(okCharS.charAt(0));
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog(e);
            }
        });
      
        btnCancel.setText(cancelS);
        btnCancel.setMnemonic(cancelCharS.charAt(0));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelDialog(e);
            }
        });
        
        // The FlowLayout keeps the button pair at its preferred size and centred. The inner
        // two-column grid gives OK and Cancel equal widths.
        JPanel buttonsTopPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 10)) ;
        JPanel buttonsPanel = new JPanel(new GridLayout(0, 2, 15, 10));
        buttonsPanel.add(btnOk);
        buttonsPanel.add(btnCancel);
        buttonsTopPanel.add(buttonsPanel);
            getContentPane().add(buttonsTopPanel, BorderLayout.SOUTH);
            
        // Empty labels fill the border regions, so the layout's 10-pixel gaps inset the centre
        // panel from the dialog edges.
        JLabel paddingLabel = new JLabel("");
        paddingLabel.setSize(5,5);
        getContentPane().add(paddingLabel, BorderLayout.NORTH);
        paddingLabel = new JLabel("");
        paddingLabel.setSize(20,20);
        getContentPane().add(paddingLabel, BorderLayout.WEST);
        paddingLabel = new JLabel("");
        paddingLabel.setSize(20,20);
        getContentPane().add(paddingLabel, BorderLayout.EAST);
        
        lblProjDir.setText(dirS);
        pnlEnclosing.add(lblProjDir);
        
        JPanel selectionPanel = new JPanel(new BorderLayout(10,10));
        selectionPanel.add(txtProjDir, BorderLayout.CENTER);
        
        btnSelectProjectDir.setText("...");
        btnSelectProjectDir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectProjDir(e);
            }
        });
        selectionPanel.add(btnSelectProjectDir, BorderLayout.EAST);
        
        pnlEnclosing.add(selectionPanel);
            
        JPanel controlPanel = new JPanel(new BorderLayout(5,5));
        controlPanel.setBorder(BorderFactory.createEtchedBorder());
        controlPanel.add(pnlEnclosing, BorderLayout.CENTER);
        
        paddingLabel = new JLabel("");
        paddingLabel.setSize(2,2);
        controlPanel.add(paddingLabel, BorderLayout.NORTH);
        paddingLabel = new JLabel("");
        paddingLabel.setSize(2,2);
        controlPanel.add(paddingLabel, BorderLayout.EAST);
        paddingLabel = new JLabel("");
        paddingLabel.setSize(2,2);
        controlPanel.add(paddingLabel, BorderLayout.WEST);
        paddingLabel = new JLabel("");
        paddingLabel.setSize(2,6);
        controlPanel.add(paddingLabel, BorderLayout.SOUTH);
        
        getContentPane().add(controlPanel, BorderLayout.CENTER);
    }
    
    /**
     * Is called when the user presses "OK".<br>
     * It reads out the data from the controls and then closes the dialog
     * @param e the reference to the event responsible
     */
    private void closeDialog(ActionEvent e){
        // The flag must be set before dispose, because dispose releases the blocked showDialog,
        // which then returns it.
        closedByOK = true;
        // The text is accepted as typed, without any check. It may be empty or name a directory
        // that does not exist.
        defaulAlgDir = txtProjDir.getText();
        dispose();
    }
    
    /**
     * Is called when the user presses "Cancel".<br>
     * It closes the dialog without taking over any data
     * @param e the reference to the event responsible
     */
    private void cancelDialog(ActionEvent e){
        closedByOK = false;
        // defaulAlgDir stays unchanged, so getDefaultProjDir keeps returning the previous value.
        dispose();
    }
    
    /**
     * Is called when the user presses the button to select the default algorithm directory.
     * @param e the reference to the event responsible
     */
    private void selectProjDir(ActionEvent e){
        // The current text seeds the chooser, so it opens at the directory typed so far.
        String dir = txtProjDir.getText();
        
        dir = selectDir(dir);
        txtProjDir.setText(dir);
    }
    
    /**
     * Presents the user a directory chooser dialog and returns his answer.
     * @param dir the initial default selection
     * @return the new user selection, or the <code>dir</code> argument if the user chooses to cancel the dialog.
     */
    private String selectDir(String dir){
        JFileChooser fileChooser = new JFileChooser(dir);
        fileChooser.setApproveButtonMnemonic(chooserMnemonicS.charAt(0));
        fileChooser.setApproveButtonToolTipText(chooserToolTipS);
        fileChooser.setDialogTitle(chooserTitleS);
        // Only directories can be approved, so getSelectedFile returns a directory path.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        // Any result other than APPROVE_OPTION (cancel or error) leaves dir as it was passed in.
        int retCode = fileChooser.showDialog(this, chooserButtonS);
        if (retCode == JFileChooser.APPROVE_OPTION){
            dir = fileChooser.getSelectedFile().getPath();
        }
        return dir;
    }
    
}
