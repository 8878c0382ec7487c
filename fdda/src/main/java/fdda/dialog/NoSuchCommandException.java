package fdda.dialog;

/**
 * Thrown by dialogs and their controls for a command number they do not know.
 */
public class NoSuchCommandException extends Exception {

    public NoSuchCommandException() {
    }
}
