package fdda.algorithm;

/** Thrown if a <code>Node</code> Object can't be created.

@see Node
*/
public class IllegalNodeException extends Exception {
  /** Creates a new instance of <code>IllegalNodeException</code> with null arguments. */
  public IllegalNodeException() {
  }
  
  /** Constructs an instance of <code>IllegalNodeException</code> with the specified detail message.
  
  @param msg the detail message.
  */
  public IllegalNodeException(String msg) {
    super(msg);
  }
  
  /** Constructs an instance of <code>IllegalNodeException</code> with the given cause and no extra
  message.
	
	@param cause the cause
	*/
	public IllegalNodeException(Throwable cause) {
		// Throwable sets the detail message to cause.toString(), or to null when the cause is
		// null.
		super(cause);
	}
	
	/** Constructs an instance of <code>IllegalNodeException</code> with the given cause and an additional
	message.
	
	@param msg Message text
	@param cause The cause
	*/
	public IllegalNodeException(String msg,Throwable cause) {
		// Used by Algorithm.addNodeType to wrap both exceptions and errors from loading a node
		// class.
		super(msg,cause);
	}
	
}
