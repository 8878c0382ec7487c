package fdda.dialog.swing.utils;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A flat tool bar toggle whose border shows while the mouse is over it or while it is selected.
 */
public class RollOverToggleButton extends JToggleButton {

    public RollOverToggleButton(Icon icon, String toolTip) {
        super(icon);
        setToolTipText(toolTip);
        setRolloverEnabled(true);
        setBorderPainted(false);
        setFocusable(false);
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover() || isSelected()));
    }
}
