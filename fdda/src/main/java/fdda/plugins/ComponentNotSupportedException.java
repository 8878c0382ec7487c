package fdda.plugins;

/**
 * An exception thrown if an instance of a <code>Plugin</code> doesn't support
 * the specified component.
 */
public class ComponentNotSupportedException extends Exception{
    
    /**
     * Default constructor that creates an instance of this class with no detail message.
     */
    public ComponentNotSupportedException(){}
    
    /**
     * Constructor that create an instance of this class with the specified
     * detail message.
     *
     * @param message  the detail message.
     */
    public ComponentNotSupportedException(String message){
        // The message is kept as the detail message returned by getMessage().
        super(message);
    }
    
    /**
     * Constructor that create an instance of this class with the specified
     * detail message and cause.
     *
     * @param message  the detail message.
     * @param cause    the particular cause of the exception.
     */
    public ComponentNotSupportedException(String message, Throwable cause){
        // The cause is returned by getCause(), and the message is used unchanged.
        super(message, cause);
    }
    
    /**
     * Constructor that create an instance of this class with the specified cause.
     *
     * @param cause  the particular cause of the exception.
     */
    public ComponentNotSupportedException(Throwable cause){
        // With a non-null cause, the detail message becomes cause.toString().
        super(cause);
    }
}
