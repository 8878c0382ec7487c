package fdda.algorithm;

/** Will be thrown if someone tries to change the data of a <code>Message</code> object
which already has been sent.

@see Message
*/
public class MessageAlreadySentException extends RuntimeException {
  /** Creates a new instance of <code>MessageAlreadySentException</code> with no extra message and
  no inherited cause. */
  public MessageAlreadySentException() {
  }
  
  /** Constructs an instance of <code>MessageAlreadySentException</code> with the specified detail message.
  
  @param msg the detail message.
  */
  public MessageAlreadySentException(String msg) {
    // Unchecked, so Message setters can throw it without callers such as Node.sendMessage
    // declaring it.
    super(msg);
  }
  
  /** Constructs an instance of <code>MessageAlreadySentException</code> with the given cause and no extra
  message.
	
	@param cause the cause
	*/
	public MessageAlreadySentException(Throwable cause) {
		// The detail message becomes cause.toString(), or null for a null cause.
		super(cause);
	}
	
	/** Constructs an instance of <code>MessageAlreadySentException</code> with the given cause and an additional
	message.
	
	@param msg Message text
	@param cause The cause
	*/
	public MessageAlreadySentException(String msg,Throwable cause) {
		super(msg,cause);
	}
	
}
