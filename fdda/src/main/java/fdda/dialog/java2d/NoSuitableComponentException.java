package fdda.dialog.java2d;

/**
 * Thrown by a Manipulator that cannot work on the component it was given or found. The reason is
 * one of the codes of the throwing manipulator (see LineCreator), or 0 if none is given.
 */
public class NoSuitableComponentException extends Exception {

    private int reason;

    public NoSuitableComponentException(String message) {
        this(message, 0);
    }

    public NoSuitableComponentException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
