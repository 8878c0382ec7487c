package fdda.model;

import java.util.EventObject;

/**
 * Tells a PropertyListener which property of its source, the PropertyHolder, was changed, added
 * or removed.
 */
public class PropertyEvent extends EventObject {

    private Property property;

    public PropertyEvent(Object source, Property property) {
        super(source);
        this.property = property;
    }

    public Property getProperty() {
        return property;
    }
}
