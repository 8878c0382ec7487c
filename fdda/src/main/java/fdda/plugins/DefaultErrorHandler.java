package fdda.plugins;

import fdda.utils.Localization;
import fdda.utils.Notification;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A default implementation of the <code>ErrorHandler</code> interface.
 * <p>
 * After handling the errors, you can print the conclusion by calling
 * <code>printWarnings()</code> and <code>printErrors()</code>.
 */
public class DefaultErrorHandler implements ErrorHandler{
    /**
     * These templates are shared by all instances and filled by the first constructor call. Each
     * holds a {0} placeholder for the action.
     */
    private static String WARNING_MESSAGE = null;
    private static String ERROR_MESSAGE = null;
    
    private LinkedList warnings, errors;
    private String action;
    
    /**
     * Constructor which creates an instance of this class.
     *
     * @param action  the action that is performed (e.g. "Loading"). This string
     *                is used for the conclusion messages.
     */
    public DefaultErrorHandler(String action){
        this.action = action;
        warnings = new LinkedList();
        errors = new LinkedList();
        // The templates are looked up only once, and later instances reuse them. A locale change
        // after the first instance is therefore not picked up.
        if (WARNING_MESSAGE == null){
            WARNING_MESSAGE = Localization.getLocalizedString(getClass(),
                "warning_message", "Beim {0} gab es folgende Warnungen:\n");
            ERROR_MESSAGE = Localization.getLocalizedString(getClass(),
                "error_message", "Beim {0} sind folgende Fehler aufgetreten:\n");
        }
    }
    
    /**
     * Handle the errors that are sent. Errors (M_ERROR) and warnings (M_WARNING) are
     * collected, all other types are passed on directly.
     *
     * @param type     the type of the errors.
     * @param title    the title to show in the dialog.
     * @param message  the message that has to be shown.
     */
    public void handleError(int type, String title, String message){
        // The title is ignored. Errors and warnings are held until printed. Every other type is
        // shown at once and never counted by hadError().
        if (type == Notification.M_ERROR){
            errors.addLast(message);
        } else if (type == Notification.M_WARNING){
            warnings.addLast(message);
        } else {
            Notification.message(type, Notification.S_PLUGIN, message);
        }
    }
    
    /**
     * Print the conclusion of the warnings.
     */
    public void printWarnings(){
        Iterator it = warnings.iterator();
        // Nothing is shown when no warnings were collected. Printing does not empty the list, so a
        // second call repeats the same messages.
        if (it.hasNext()){
            String message = Localization.formatMessage(WARNING_MESSAGE, action);
            while (it.hasNext()){
                message += "- " + (String)it.next();
                // A newline goes only between entries. Warnings "a" and "b" give the header
                // followed by "- a\n- b".
                if (it.hasNext()){
                    message += "\n";
                }
            }
            Notification.message(Notification.M_WARNING, Notification.S_PLUGIN,
                message);
        }
    }
    
    /**
     * Print the conclusion of the errors.
     */
    public void printErrors(){
        Iterator it = errors.iterator();
        if (it.hasNext()){
            String message = Localization.formatMessage(ERROR_MESSAGE, action);
            while (it.hasNext()){
                message += "- " + (String)it.next();
                if (it.hasNext()){
                    message += "\n";
                }
            }
            Notification.message(Notification.M_ERROR, Notification.S_PLUGIN,
                message);
        }
    }
    
    /**
     * Returns true if there were one or more errors.
     *
     * @return true if there were one or more errors.
     */
    public boolean hadError(){
        // Only messages of type M_ERROR count here; warnings do not.
        if (errors.size() > 0){
            return true;
        }
        return false;
    }
}
