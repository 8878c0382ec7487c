package fdda.algorithm;

/** A <code>Node</code> that does nothing.

PassiveNode also is the base class for nodes with the same behaviour.

@see Node
*/
public class PassiveNode extends NodeAdapter {
  
  /* Nothing to do, because this class does nothing. */
  
  /** Returns <code>"Passive"</code> as the node type identifier.
  
  @return node type identifier.
  */
  public final String getType() {
    // Fixed, so a type name given through setType does not change what this returns.
    return "Passive";
  }
}
