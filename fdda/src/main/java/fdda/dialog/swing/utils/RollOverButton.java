package fdda.dialog.swing.utils;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat tool bar button whose border shows only while the mouse is over it.
 */
public class RollOverButton extends JButton {

    public RollOverButton(Icon icon, String toolTip) {
        super(icon);
        setToolTipText(toolTip);
        setRolloverEnabled(true);
        setBorderPainted(false);
        setFocusable(false);
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover()));
    }
}
