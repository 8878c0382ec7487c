/*
 * Shows a Swing dialog whose grid of labels displays counts and ratios taken from a Statistics
 * object. The constructor builds the layout once from localized captions, and updateObject
 * rewrites the value labels each time new data arrives. The Close and Refresh buttons pass their
 * work to a StatisticsDialogControl, which must be set before either button is pressed.
 * disableCommand and enableCommand let that control switch the Refresh button off and on. The
 * caption strings are static, so they are loaded on the first construction and shared by every
 * later instance.
 */
package fdda.dialog.swing;

import fdda.core.demonstration.Statistics;
import fdda.dialog.Dialog;
import fdda.dialog.NoSuchCommandException;
import fdda.dialog.StatisticsDialogControl;
import fdda.utils.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StatisticsDialog extends JDialog implements fdda.dialog.Dialog {
    
    /**
     * The Statistics last passed to updateObject, which getData returns. It stays null until the
     * first update.
     */
    private Statistics stats;
    /**
     * Both button listeners dereference this field, so setStatisticsDialogControl has to run
     * before the user can click Close or Refresh.
     */
    private StatisticsDialogControl control;
    private JButton okButton;
    private JButton refreshButton;
    /**
     * Value labels: those added to column2 hold counts or per-node and per-connection averages,
     * and the *Percent labels in column3 hold ratios. Only updateObject writes their text.
     */
    private JLabel msgSentLabel;
    private JLabel msgSentNLabel;
    private JLabel msgReceivedLabel;
    private JLabel msgReceivedPercentLabel;
    private JLabel msgSentELabel;
    private JLabel activeNodesLabel;
    private JLabel pausedNodesLabel;
    private JLabel activeMsgLabel;
    private JLabel startedNodesLabel;
    private JLabel activeNodes2Label;
    private JLabel activeNodesPercentLabel;
    private JLabel usedNodesLabel;
    private JLabel usedNodesPercentLabel;
    private JLabel usedMsgLabel;
    private JLabel failedNodesLabel;
    private JLabel failedConnsLabel;
    private JLabel usedMsgPercentLabel;
    
    /**
     * Captions shared by all dialogs. They stay null until loadLocalizedStrings runs, and msgSentS
     * doubles as the marker that loading has already happened.
     */
    private static String msgSentS = null;
    private static String msgSentNS = null;
    private static String msgReceivedS = null;
    private static String msgSentES = null;
    private static String activeNodesS = null;
    private static String pausedNodesS = null;
    private static String activeMsgS = null;
    private static String startedNodesS = null;
    private static String activeNodes2S = null;
    private static String usedNodesS = null;
    private static String usedMsgS = null;
    private static String failedNodesS = null;
    private static String failedConnsS = null;
    private static String closeS = null;
    private static String refreshS = null;
    private static String closeM = null;
    private static String refreshM = null;
    private static String titleS = null;

    public StatisticsDialog(Frame owner) throws HeadlessException {
        super(owner);
        
        // loadLocalizedStrings assigns every caption in one call, so testing this one field is
        // enough to know whether all of them are loaded.
        if( msgSentS==null ) {
            loadLocalizedStrings();
        }
        
        // Layout initialisieren
        getContentPane().setLayout(new BorderLayout());
        
        // Paddings außenrum
        JLabel leftLabel = new JLabel("");
        // The empty labels carry no text. Their preferred sizes make them act as a 12-pixel margin
        // on the left and right and an 8-pixel margin at the top in the BorderLayout.
        leftLabel.setPreferredSize(new Dimension(12, 12));
        getContentPane().add(leftLabel, BorderLayout.WEST);
        JLabel rightLabel = new JLabel("");
        rightLabel.setPreferredSize(new Dimension(12, 12));
        getContentPane().add(rightLabel, BorderLayout.EAST);
        JLabel topLabel = new JLabel("");
        topLabel.setPreferredSize(new Dimension(8, 8));
        getContentPane().add(topLabel, BorderLayout.NORTH);
        
        // Panels
        JPanel statisticsPanel = new JPanel(new BorderLayout(10, 10));
        // Four more spacer labels give an 8-pixel gap on each side inside the etched border set
        // below.
        JLabel leftLabel1 = new JLabel("");
        leftLabel1.setPreferredSize(new Dimension(8, 8));
        statisticsPanel.add(leftLabel1, BorderLayout.WEST);
        JLabel leftLabel2 = new JLabel("");
        leftLabel2.setPreferredSize(new Dimension(8, 8));
        statisticsPanel.add(leftLabel2, BorderLayout.EAST);
        JLabel leftLabel3 = new JLabel("");
        leftLabel3.setPreferredSize(new Dimension(8, 8));
        statisticsPanel.add(leftLabel3, BorderLayout.NORTH);
        JLabel leftLabel4 = new JLabel("");
        leftLabel4.setPreferredSize(new Dimension(8, 8));
        statisticsPanel.add(leftLabel4, BorderLayout.SOUTH);
        JPanel dataPanel = new JPanel(new BorderLayout(5, 5));
        statisticsPanel.add(dataPanel, BorderLayout.CENTER);
        statisticsPanel.setBorder(BorderFactory.createEtchedBorder());
        
        // All three grids have 16 rows and must each receive exactly one component per row, in the
        // same order, so that a caption, its value and its percentage line up. Adding a row means
        // raising 16 in all three grids and adding a component to each column.
        JPanel column1 = new JPanel(new GridLayout(16, 1, 5, 5));
        JPanel column2and3 =  new JPanel(new BorderLayout(5, 5));
        JPanel column2 = new JPanel(new GridLayout(16, 1, 5, 5));
        JPanel column3 = new JPanel(new GridLayout(16, 1, 5, 5));
        // column1 sits in CENTER and takes any extra width, while columns 2 and 3 sit in EAST and
        // keep their preferred widths.
        dataPanel.add(column1, BorderLayout.CENTER);
        dataPanel.add(column2and3, BorderLayout.EAST);
        column2and3.add(column2, BorderLayout.WEST);
        column2and3.add(column3, BorderLayout.EAST);

        // Komponenten
        column1.add(new JLabel(msgSentS));
        // setOpaque(true) is needed for the background colour to be painted, because JLabel is
        // transparent by default.
        msgSentLabel = new JLabel();
        msgSentLabel.setHorizontalAlignment(JLabel.RIGHT);
        msgSentLabel.setOpaque(true);
        // The colours group the rows into bands: cyan for message totals and per-run node and
        // connection use, yellow for current activity, orange for failures and received messages.
        msgSentLabel.setBackground(Color.CYAN);
        column2.add(msgSentLabel);
        column3.add(new JLabel());
        
        column1.add(new JLabel(msgSentNS));
        msgSentNLabel = new JLabel();
        msgSentNLabel.setBackground(Color.CYAN);
        msgSentNLabel.setOpaque(true);
        msgSentNLabel.setHorizontalAlignment(JLabel.RIGHT);
        column2.add(msgSentNLabel);
        column3.add(new JLabel());
        
        column1.add(new JLabel(msgSentES));
        msgSentELabel = new JLabel();
        msgSentELabel.setBackground(Color.CYAN);
        msgSentELabel.setHorizontalAlignment(JLabel.RIGHT);
        msgSentELabel.setOpaque(true);
        column2.add(msgSentELabel);
        column3.add(new JLabel());
        
        // A row of three empty labels acts as a visual separator between bands.
        column1.add(new JLabel());
        column2.add(new JLabel());
        column3.add(new JLabel());
        
        column1.add(new JLabel(activeNodesS));
        activeNodesLabel = new JLabel();
        activeNodesLabel.setHorizontalAlignment(JLabel.RIGHT);
        activeNodesLabel.setBackground(Color.YELLOW);
        activeNodesLabel.setOpaque(true);
        column2.add(activeNodesLabel);
        column3.add(new JLabel());
        
        column1.add(new JLabel(pausedNodesS));
        pausedNodesLabel = new JLabel();
        pausedNodesLabel.setHorizontalAlignment(JLabel.RIGHT);
        pausedNodesLabel.setBackground(Color.YELLOW);
        pausedNodesLabel.setOpaque(true);
        column2.add(pausedNodesLabel);
        column3.add(new JLabel());
        
        column1.add(new JLabel(activeMsgS));
        activeMsgLabel = new JLabel();
        activeMsgLabel.setHorizontalAlignment(JLabel.RIGHT);
        activeMsgLabel.setBackground(Color.YELLOW);
        activeMsgLabel.setOpaque(true);
        column2.add(activeMsgLabel);
        column3.add(new JLabel());
        
        column1.add(new JLabel());
        // GridLayout sizes every cell in a grid to its largest preferred size. These fillers
        // therefore give every cell in column2 a width of at least 35 pixels and every cell in
        // column3 at least 45 pixels, even when the numbers are narrower.
        JLabel fillLabel1 = new JLabel();
        fillLabel1.setPreferredSize(new Dimension(35, 10));
        column2.add(fillLabel1);
        JLabel fillLabel2 = new JLabel();
        fillLabel2.setPreferredSize(new Dimension(45, 10));
        column3.add(fillLabel2);
        
        column1.add(new JLabel(startedNodesS));
        startedNodesLabel = new JLabel();
        startedNodesLabel.setHorizontalAlignment(JLabel.RIGHT);
        startedNodesLabel.setBackground(Color.CYAN);
        startedNodesLabel.setOpaque(true);
        column2.add(startedNodesLabel);
        column3.add(new JLabel());
        
        column1.add(new JLabel(activeNodes2S));
        activeNodes2Label = new JLabel();
        activeNodes2Label.setHorizontalAlignment(JLabel.RIGHT);
        activeNodes2Label.setBackground(Color.CYAN);
        activeNodes2Label.setOpaque(true);
        column2.add(activeNodes2Label);
        // Only rows that have a meaningful denominator get a percentage label in column3. The
        // other rows get an empty filler there.
        activeNodesPercentLabel = new JLabel();
        activeNodesPercentLabel.setHorizontalAlignment(JLabel.RIGHT);
        activeNodesPercentLabel.setBackground(Color.CYAN);
        activeNodesPercentLabel.setOpaque(true);
        column3.add(activeNodesPercentLabel);
        
        column1.add(new JLabel(usedNodesS));
        usedNodesLabel = new JLabel();
        usedNodesLabel.setHorizontalAlignment(JLabel.RIGHT);
        usedNodesLabel.setBackground(Color.CYAN);
        usedNodesLabel.setOpaque(true);
        column2.add(usedNodesLabel);
        usedNodesPercentLabel = new JLabel();
        usedNodesPercentLabel.setHorizontalAlignment(JLabel.RIGHT);
        usedNodesPercentLabel.setBackground(Color.CYAN);
        usedNodesPercentLabel.setOpaque(true);
        column3.add(usedNodesPercentLabel);
        
        column1.add(new JLabel(usedMsgS));
        usedMsgLabel = new JLabel();
        usedMsgLabel.setHorizontalAlignment(JLabel.RIGHT);
        usedMsgLabel.setBackground(Color.CYAN);
        usedMsgLabel.setOpaque(true);
        column2.add(usedMsgLabel);
        usedMsgPercentLabel = new JLabel();
        usedMsgPercentLabel.setHorizontalAlignment(JLabel.RIGHT);
        usedMsgPercentLabel.setBackground(Color.CYAN);
        usedMsgPercentLabel.setOpaque(true);
        column3.add(usedMsgPercentLabel);
        
        column1.add(new JLabel());
        column2.add(new JLabel());
        column3.add(new JLabel());
        
        column1.add(new JLabel(failedNodesS));
        failedNodesLabel = new JLabel();
        failedNodesLabel.setHorizontalAlignment(JLabel.RIGHT);
        failedNodesLabel.setBackground(Color.ORANGE);
        failedNodesLabel.setOpaque(true);
        column2.add(failedNodesLabel);
        column3.add(new JLabel());
        
        column1.add(new JLabel(failedConnsS));
        failedConnsLabel = new JLabel();
        failedConnsLabel.setHorizontalAlignment(JLabel.RIGHT);
        failedConnsLabel.setBackground(Color.ORANGE);
        failedConnsLabel.setOpaque(true);
        column2.add(failedConnsLabel);
        column3.add(new JLabel());
        
        column1.add(new JLabel(msgReceivedS));
        msgReceivedLabel = new JLabel();
        msgReceivedLabel.setHorizontalAlignment(JLabel.RIGHT);
        msgReceivedLabel.setBackground(Color.ORANGE);
        msgReceivedLabel.setOpaque(true);
        column2.add(msgReceivedLabel);
        msgReceivedPercentLabel = new JLabel();
        msgReceivedPercentLabel.setBackground(Color.ORANGE);
        msgReceivedPercentLabel.setHorizontalAlignment(JLabel.RIGHT);
        msgReceivedPercentLabel.setOpaque(true);
        column3.add(msgReceivedPercentLabel);
        
        // Anordnung der Panels
        getContentPane().add(statisticsPanel, BorderLayout.CENTER);
        
        // Buttons-Panel
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 50, 20));
        // Close-Button
        okButton = new JButton(closeS);
        // When the control, asked with true, allows closing, the dialog is disposed. Otherwise the
        // control's getErrors text appears in a modal error box and the dialog stays open.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (control.canClose(true)) {
                    dispose();
                } else {
                    String errors = control.getErrors();
                    
                    JOptionPane.showMessageDialog(StatisticsDialog.this, errors, "Errors",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        // The mnemonic is the first character of the localized string, so an empty translation
        // would make charAt(0) throw StringIndexOutOfBoundsException during construction.
        okButton.setMnemonic(closeM.charAt(0));
        buttonsPanel.add(okButton);
        // Making Close the default button means pressing Enter triggers the Close listener.
        getRootPane().setDefaultButton(okButton);
        
        // Refresh-Button
        refreshButton = new JButton(refreshS);
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // COMMAND_REFRESH is the only command this dialog accepts. disableCommand and
                    // enableCommand use the same id to toggle this button.
                    control.executeCommand(StatisticsDialogControl.COMMAND_REFRESH);
                } catch( NoSuchCommandException ex ) {
                    // The control is expected to know COMMAND_REFRESH. With assertions disabled, the
                    // exception is silently dropped.
                    assert false;
                }
            }
        });
        // The same first-character rule applies as for the Close mnemonic.
        refreshButton.setMnemonic(refreshM.charAt(0));
        buttonsPanel.add(refreshButton);
        
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        
        // Titel
        setTitle(titleS);
        
        // GrÃ¶ÃŸe
        pack();
        
        // Centres the dialog on the screen. pack() has to run first so that getSize() returns the
        // real size. For example, a 400x600 dialog on a 1920x1080 screen is placed at (760, 240).
        setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (getSize().width / 2), (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (getSize().height / 2));
    }
    
    
    
    public void setStatisticsDialogControl(StatisticsDialogControl control) {
        this.control = control;
    }
    
    /**
     * The argument is cast to Statistics, so any other type throws ClassCastException and null
     * fails at the first getter. Each ratio is computed in float and shown as "-" when its
     * denominator is not positive. For example, 150 sent messages over 40 nodes show 3.75, and 120
     * received out of 150 sent show 80%.
     */
    public void updateObject(Object data) {
        stats = (Statistics)data;
        
        int msgTotal = stats.getSentMessages();
        int msgReceived = stats.getReceivedMessages();
        int nodesTotal = stats.getPresentNodes();
        int connsTotal = stats.getPresentConnections();
        // The formatters are created on every call, so they follow whatever locale Localization
        // reports at the time of each update.
        NumberFormat nf = NumberFormat.getNumberInstance(Localization.getLocale());
        NumberFormat nfp = NumberFormat.getPercentInstance(Localization.getLocale());
        // Both formatters are capped at two fraction digits, so a ratio of 1/3 shows as 0.33 and
        // as 33.33%.
        nf.setMaximumFractionDigits(2);
        nfp.setMaximumFractionDigits(2);
        
        msgSentLabel.setText(nf.format(msgTotal));
        msgSentNLabel.setText((nodesTotal > 0) ? nf.format((float)msgTotal / nodesTotal) : "-");
        msgSentELabel.setText((connsTotal > 0) ? nf.format((float)msgTotal / connsTotal) : "-");
        // Unlike the other counts, this value is concatenated rather than formatted. It therefore
        // shows no grouping separators: 12345 appears as is, where nf would give "12,345" in an
        // English locale.
        msgReceivedLabel.setText("" + msgReceived);
        // The received share is measured against sent messages. The percent formatter multiplies
        // by 100, so a ratio of 0.8 displays as 80%.
        msgReceivedPercentLabel.setText(((msgTotal > 0) ?  nfp.format((float)msgReceived / msgTotal) : "-"));
        activeNodesLabel.setText(nf.format(stats.getCurrentlyActiveNodes()));
        pausedNodesLabel.setText(nf.format(stats.getCurrentlyPausedNodes()));
        activeMsgLabel.setText(nf.format(stats.getCurrentlyActiveMessages()));
        startedNodesLabel.setText(nf.format(stats.getStartedNodes()));
        int activeNodes = stats.getActiveNodes();
        activeNodes2Label.setText(nf.format(activeNodes));
        // Overall active nodes and used nodes are both measured against the present node count
        // from getPresentNodes.
        activeNodesPercentLabel.setText((nodesTotal > 0) ? nfp.format((float)activeNodes / nodesTotal) : "-");
        int usedNodes = stats.getUsedNodes();
        usedNodesLabel.setText(nf.format(usedNodes));
        usedNodesPercentLabel.setText((nodesTotal > 0) ? nfp.format((float)usedNodes / nodesTotal) : "-");
        int usedConns = stats.getUsedConnections();
        // Despite its name, usedMsgLabel shows used connections, and its percentage divides by the
        // present connection count.
        usedMsgLabel.setText(nf.format(usedConns));
        usedMsgPercentLabel.setText((connsTotal > 0) ? nfp.format((float)usedConns / connsTotal) : "-");
        failedNodesLabel.setText(nf.format(stats.getNodeFailures()));
        failedConnsLabel.setText(nf.format(stats.getConnectionFailures()));
    }
    
    public Object getData() {
        return stats;
    }
    
    /**
     * Only COMMAND_REFRESH is known here; every other id throws NoSuchCommandException.
     */
    public void disableCommand(int command) throws NoSuchCommandException {
        // Refresh is the only command this dialog knows, so only that id changes the button.
        if (command == StatisticsDialogControl.COMMAND_REFRESH) {
            refreshButton.setEnabled(false);
        } else {
            throw new NoSuchCommandException();
        }
    }
    
    /**
     * This mirrors disableCommand: it re-enables the Refresh button for COMMAND_REFRESH and throws
     * for any other id.
     */
    public void enableCommand(int command) throws NoSuchCommandException {
        if (command == StatisticsDialogControl.COMMAND_REFRESH) {
            refreshButton.setEnabled(true);
        } else {
            throw new NoSuchCommandException();
        }
    }
    
    /**
     * Each lookup passes an English default along with its key. The title uses the key
     * "statsTitleS", which differs from the field name titleS.
     */
    private static void loadLocalizedStrings() {
        ResourceBundle bundle = Localization.getResourceBundleForPackage(StatisticsDialog.class);
        
        msgSentS = Localization.getLocalizedString(bundle, "msgSentS", "Messages sent: ");
        msgSentNS = Localization.getLocalizedString(bundle, "msgSentNS", "Messages per node: ");
        msgReceivedS = Localization.getLocalizedString(bundle, "msgReceivedS", "Messages received: ");
        msgSentES = Localization.getLocalizedString(bundle, "msgSentES", "Messages per connection: ");
        activeNodesS = Localization.getLocalizedString(bundle, "activeNodesS", "Currently active nodes: ");
        pausedNodesS = Localization.getLocalizedString(bundle, "pausedNodesS", "Currently paused nodes: ");
        activeMsgS = Localization.getLocalizedString(bundle, "activeMsgS", "Currently active messages: ");
        startedNodesS = Localization.getLocalizedString(bundle, "startedNodesS", "Started nodes: ");
        activeNodes2S = Localization.getLocalizedString(bundle, "activeNodes2S", "Overall active nodes: ");
        usedNodesS = Localization.getLocalizedString(bundle, "usedNodesS", "Used nodes: ");
        usedMsgS = Localization.getLocalizedString(bundle, "usedMsgS", "Used connections: ");
        failedNodesS = Localization.getLocalizedString(bundle, "failedNodesS", "Failed nodes: ");
        failedConnsS = Localization.getLocalizedString(bundle, "failedConnsS", "Failed connections: ");
        
        closeS = Localization.getLocalizedString(bundle, "closeS", "Close");
        refreshS = Localization.getLocalizedString(bundle, "refreshS", "Refresh");
        closeM = Localization.getLocalizedString(bundle, "closeM", "C");
        refreshM = Localization.getLocalizedString(bundle, "refreshM", "R");
        
        titleS = Localization.getLocalizedString(bundle, "statsTitleS", "Statistics");
    }
}
