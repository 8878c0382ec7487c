package norvoria;

import fdda.algorithm.Message;
import fdda.algorithm.Node;
import fdda.algorithm.WrongStateException;

import java.util.Iterator;
import java.util.List;

/**
 * Extends the {@link fdda.algorithm.Node} class with some methods necessary 
 * for writing token ring based algorithms.
 */
public abstract class NorvoRiaNode extends Node {

    /**
     * Retrieves the next node in the ring.  
     * @return The next node in the ring.
     */
    protected final Node getFollowingNode() {
       // Picks the first neighbour that canSendMessageTo accepts. With more than one such
       // neighbour, list order decides which one is used.
       List neighbours = getNeighbours();

       // Search for the next node in the ring.
       for (Iterator it = neighbours.iterator(); it.hasNext();) {
           Node curNode = (Node) it.next();
           if (canSendMessageTo(curNode)) {
               return curNode;
           }
       }

       // No neighbour accepts messages, so callers get null.
       return null;
    }

    /**
     * Creates a message for the next node in the ring.
     * @param payload The content of the message.
     * @param label The label of the message.
     * @return A message for the next node in the ring.
     * @see #createMessage( Node, Object ).
     */
    protected final Message createMessageToNextNode(Object payload, String label)
    throws WrongStateException {
        Node curNode = getFollowingNode();
        if (curNode != null) {
            Message m = createMessage(curNode, payload);
            m.setLabel(label);
            return m;
        }
        // Null when there is no next node, so callers must check before sending.
        return null;
    }

    /**
     * Sends a message to next node in the ring.
     * @param payload The content of the message.
     * @param label The label of the message.
     * @see #sendMessage(Node, Object, String).
     */
    protected final void sendMessageToNextNode(Object payload, String label)
    throws WrongStateException {
        // Without a next node the message is dropped silently and no exception is raised.
        Node curNode = getFollowingNode();
        if (curNode != null) {
            sendMessage(curNode, payload, label);
        }
    }
}
