package fdda.plugins;

/**
 * A simple interface for showing errors and warnings to the user.
 * <p>
 * This interface is used by different classes for reporting problems which user
 * has to know.
 */
public interface ErrorHandler{
    
    /**
     * Handle the errors that are sent.
     *
     * @param type     the type of the errors (Errors or warnings)
     * @param title    the title to show in the dialog.
     * @param message  the message that has to be shown.
     */
    public void handleError(int type, String title, String message);
}
