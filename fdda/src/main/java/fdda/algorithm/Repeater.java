package fdda.algorithm;

import java.util.Iterator;
import java.util.List;

/** Repeats all messages it receives to all other neighbours.

@see Node
@see Message
*/
public class Repeater extends NodeAdapter {
  
  /** Type name for repeater. */
  public static final String TYPE_NAME="Repeater";
  
  /* Method implementations */
  
  /** Repeat message.

	Forwards message to all neighbours except the one that sent the message.
	It doesn't record, if loops might occur!
	*/
  protected final void messageReceived(Node sender,Message msg) throws WrongStateException {
    // Forward message
    List l=getNeighbours();
    Iterator it=l.iterator();
    while (it.hasNext()) {
      Node n=(Node) it.next();
      // The sender is skipped by reference. Nodes without a direct link are skipped before a
      // message is created for them.
      if ((n!=sender) && (canSendMessageTo(n))) {
        Message m=createMessage(n);
        // Copies payload, label and color; the new message keeps this node as its sender.
        m.copyContents(msg);
        m.send();
      }
    }
  }
  
  /** Returns <code>"Repeater"</code> as the node type.
  
  @see Repeater#TYPE_NAME
  */
  public final String getType() {
    return TYPE_NAME;
  }
}
