package fdda.utils;

/**
 * Unchecked, so callers need not declare it; Notification throws it with "Notification" as the
 * message when no notification object is set.
 */
public class ComponentNotInitializedDisaster extends RuntimeException {

    /**
     * Creates a new exception that indicates a fatal error condition.
     */
    public ComponentNotInitializedDisaster() {}

    /**
     * Creates a new exception that indicates a fatal error situation and provides further information for the log file.
     * 
     * @param message a text to be added to the log message
     */
    public ComponentNotInitializedDisaster(String message) {
        super(message);
    }
}
