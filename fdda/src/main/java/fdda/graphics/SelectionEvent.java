/*
 * Event carrying only its source, the selection that changed.
 */
package fdda.graphics;

import java.util.EventObject;

/**
 *    Events for selections
 *
 */
public class SelectionEvent extends EventObject {
	
    public SelectionEvent(Object source) {
        super(source);
    }
}
