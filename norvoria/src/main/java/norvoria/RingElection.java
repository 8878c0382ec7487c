/*
 * Runs a ring leader election: each node holds an editable ID, mirrors it into its label and a
 * read-only highestID property, and after a random delay sends its highest known ID to the
 * following node. On receipt, a node adopts and forwards any larger ID, or forwards its own value
 * once if it has not sent yet. It turns green when a message carrying its own ID arrives.
 * prepareForStart resets highestID and the sent flag so a new run starts from the node's own ID.
 */
package norvoria;

import fdda.algorithm.Message;
import fdda.algorithm.WrongStateException;
import fdda.model.Node;
import fdda.model.Property;
import fdda.model.PropertyAdapter;
import fdda.model.PropertyEvent;
import fdda.model.PropertyFactory;
import fdda.model.PropertyHolder;

import java.awt.Color;
import java.util.Random;

/**
 * An RingElection object is a node of the Ring Election algorithm. 
 */

public class RingElection 
extends NorvoRiaNode
{
    /**
     * Shared by all nodes and seeded once from the clock, so start delays differ between nodes
     * within a run.
     */
    private static Random random = new Random(System.currentTimeMillis());

    private int ID;
    private int highestID;
    /**
     * True once this node has put an ID on the ring; it keeps run and the lower-ID branch from
     * sending a second time.
     */
    private boolean messageSent = false;

    public void initialize() {
        Node modelNode = getModelNode();

        Property idProperty = PropertyFactory.createProperty("RingID", "Integer",
        "ID","The ID of the node. The node with the highest ID gets elected.");
        idProperty.setModifiable(true);
        idProperty.setVisible(true);
        idProperty.setFacet("FIXED_WHILE_RUNNING", Boolean.TRUE);
        idProperty.setFacet("DEFAULT_VALUE", new Integer(1));
        idProperty.setFacet("MAX_VALUE", new Integer(9999));
        idProperty.setFacet("MIN_VALUE", new Integer(1));
        idProperty.addValue(new Integer(1));
        modelNode.addProperty(idProperty);

        Property highestIDProperty = PropertyFactory.createProperty("highestID", "Integer",
        "Highest ID","The highest known ID to the node.");
        highestIDProperty.setModifiable(false);
        highestIDProperty.setVisible(true);
        highestIDProperty.addValue(new Integer(1));
        modelNode.addProperty(highestIDProperty);
            
        highestID = 1;
        ID = 1;

        // Keeps ID, label and highestID in step whenever RingID is added or edited, but highestID
        // only grows here. For example, editing ID from 5 to 3 leaves highestID at 5 until
        // prepareForStart.
        modelNode.addPropertyListener(new PropertyAdapter() {
            public void propertyChanged(PropertyEvent e) {
                if(e.getProperty().getName().equals("RingID")) {
                    // Set own label to ID
                    ID = ((Integer) (e.getProperty().getValue())).intValue();
                    Property labelProperty = ((PropertyHolder) (e.getSource())).getProperty("label");
                    labelProperty.setValueAt(0, ""+ID);  
                    if (ID > highestID){
                        highestID = ID;
                        Property highestIDProperty = ((PropertyHolder) (e.getSource())).getProperty("highestID");
                        highestIDProperty.setValueAt(0, new Integer(ID));
                    }
                }
            }

            public void propertyAdded(PropertyEvent e) {
                if(e.getProperty().getName().equals("RingID")) {
                   // Set own label to ID
                    ID = ((Integer) (e.getProperty().getValue())).intValue();
                    Property labelProperty = ((PropertyHolder) (e.getSource())).getProperty("label");
                    labelProperty.setValueAt(0, ""+ID);
                    if (ID > highestID){
                        highestID = ID;
                        Property highestIDProperty = ((PropertyHolder) (e.getSource())).getProperty("highestID");
                        highestIDProperty.setValueAt(0, new Integer(ID));
                    }
                }
            }
        });

        // Set own label to ID
        Property labelProperty = modelNode.getProperty("label");
        labelProperty.setModifiable(false);
        labelProperty.setValueAt(0, ""+ID);

        modelNode.getProperty("active").setValueAt(0, Boolean.TRUE); // all nodes are active
    }

    public void prepareForStart(){
        setPrimaryColor(Color.WHITE);
        // Drops any ID learned in an earlier run, so each run starts again from this node's own
        // ID.
        highestID = ID;
        getModelNode().getProperty("highestID").setValueAt(0, new Integer(highestID));
        messageSent = false;
    }

    public void start()
    throws WrongStateException
    {
        // nextInt(3500) yields 0 to 3499, so the wait is 500 to 3999 ms, which spreads out when
        // the nodes first send.
        int time = random.nextInt(3500);
        time += 500; // at least 500ms are always waited
        sleepTime(time);
    }
    public void run()
    throws WrongStateException
    {
        // If an incoming message already made this node send, its initial send is skipped.
        if (!messageSent){
            sendMessageToNextNode(new Integer(highestID), "" + highestID);
            messageSent = true;
        }
        sleep(); // sleep (and only react to messages) from now on
    }
    
    /**
     * A message was received
     */
    public void messageReceived(fdda.algorithm.Node sender, Message message)
    throws WrongStateException
    {
        int messageID = ((Integer) message.getPayload()).intValue();

        // A larger ID replaces the known maximum and is passed on even if this node sent before,
        // so the largest ID travels the whole ring. For example, 7 arriving at a node holding 4 is
        // stored and forwarded.
        if (highestID < messageID){ // new highest ID, update own highest ID and forward message to next node
            highestID = messageID;
            getModelNode().getProperty("highestID").setValueAt(0, new Integer(highestID));
            sendMessageToNextNode(new Integer(highestID), "" + highestID);
            messageSent = true;
        }
        else if (highestID > messageID && !messageSent){ // some highest ID transmitted, forward message without update own highest ID
            sendMessageToNextNode(new Integer(highestID), "" + highestID);
            messageSent = true;
        }

        // Checked after the forwarding branches. An equal ID falls through both branches above and
        // is not forwarded, so the message stops at a node holding that ID.
        if (messageID == ID){ // received own Message, turn green
            setPrimaryColor(Color.GREEN);
        }
    }
}
