package fdda.graphics;

import java.util.EventListener;

/**
 *    Listener for selections.
 *    Will be informed, if the selection changed.
 *
 */
public interface SelectionListener extends EventListener {
   /**
    *    Is called, if the selection has changed.
    *    @param event The SelectionEvent.
    */
    public void selectionChanged(SelectionEvent event);
}
