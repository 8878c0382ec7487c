package fdda.plugins;

/**
 * An exception thrown if a <code>Plugin</code> didn't get all necessary options
 * to perform its action.
 */
public class MissingOptionsException extends Exception{
    
    /**
     * Default constructor that creates an instance of this class with no detail message.
     */
    public MissingOptionsException(){}
    
    /**
     * Constructor that create an instance of this class with the specified
     * detail message.
     *
     * @param message  the detail message.
     */
    public MissingOptionsException(String message){
        // The message is kept as the detail message returned by getMessage().
        super(message);
    }
}
