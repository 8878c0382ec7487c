package fdda.dialog.swing.utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Keeps exactly one of its buttons selected. A button is selected by the program, never
 * deselected by a click on it, and no action events are fired. A sticky selection stays when
 * the group is asked to revert to its default button.
 */
public class ToggleButtonGroup {

    private List<AbstractButton> buttons = new ArrayList<AbstractButton>();

    private AbstractButton defaultButton;

    private boolean sticky;

    public void addButton(AbstractButton button) {
        buttons.add(button);
    }

    public void setDefaultButton(AbstractButton button) {
        defaultButton = button;
    }

    public void selectButton(AbstractButton button) {
        selectButton(button, false);
    }

    public void selectButton(AbstractButton button, boolean sticky) {
        this.sticky = sticky;
        for (AbstractButton b : buttons) {
            b.setSelected(b == button);
        }
    }

    /**
     * @return true if the default button is selected now, false if a sticky choice was kept
     */
    public boolean revertToDefaultButton() {
        if (sticky) {
            return false;
        }
        selectButton(defaultButton);
        return true;
    }
}
