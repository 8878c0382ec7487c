package fdda.algorithm;

/** Wrong simulation state.
This Exception is thrown if an action at a <code>fdda.algorithm.Node</code> performs an unallowed
action, for example when the demonstrator already has been stopped.

@see Node#sleep()
*/
public class WrongStateException extends Exception {
	/** Creates a new instance of <code>WrongStateException</code> with no extra message and no
  inherited cause. */
	public WrongStateException() {
	}
	
	/** Constructs an instance of <code>WrongStateException</code> with the specified detail message.
	
	@param msg the detail message.
	*/
	public WrongStateException(String msg) {
		// Checked; Node's FW methods turn it into a RuntimeException instead of passing it on.
		super(msg);
	}
	
	/** Constructs an instance of <code>WrongStateException</code> with the given cause and no extra 
	message.
	
  @param cause the cause
	*/
	public WrongStateException(Throwable cause) {
		// The detail message becomes cause.toString(), or null for a null cause.
		super(cause);
	}
	
	/** Constructs an instance of <code>WrongStateException</code> with the given cause and an additional
	message.
	
	@param msg Message text
	@param cause The cause
	*/
	public WrongStateException(String msg,Throwable cause) {
		super(msg,cause);
	}
	
}
