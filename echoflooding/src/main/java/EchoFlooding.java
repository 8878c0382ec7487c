import fdda.algorithm.Message;
import fdda.algorithm.Node;
import fdda.algorithm.NodeAdapter;
import fdda.algorithm.WrongStateException;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

public class EchoFlooding extends NodeAdapter{
	private int messageCount;
	private Node explorerSender;
	private boolean starter;

        /**
         * This method is called before every simulation run. Use it to
         * initialise your variables that contain state information, such as
         * reception of specific messages
         */
        protected void prepareForStart () {
		setPrimaryColor(Color.WHITE);
		messageCount = 0;
		explorerSender = null;
		starter = false;
        }

        /**
         * This method is called if this node is the start node of the current
         * simulation
         */
        protected void start () throws WrongStateException{
		setPrimaryColor(Color.RED);
		List neighbours = getNeighbours();
		for (Iterator it = neighbours.iterator(); it.hasNext(); ) {
			Node neighbour = (Node)it.next();
			Message explorer = createMessage(neighbour);
			explorer.setColor(Color.RED);
			explorer.setLabel("Info");
			explorer.send();
		}
		starter = true;
        }

        /**
         * This method is called if this node has received a message.
         *
         * @param sender
         *            the sender node
         * @param message
         *            the received message
         */
        protected void messageReceived (Node sender, Message message) 
		throws WrongStateException{
		// Only the first message floods onward; the starter already flooded in start and keeps no
		// parent.
		if(!starter && messageCount == 0) { 
		
			setPrimaryColor(Color.RED);

			// remember the node the first explorer came from; the echo goes back to it
			explorerSender = sender;
			
			List neighbours = getNeighbours();
			for (Iterator it = neighbours.iterator(); it.hasNext(); ) {
				Node neighbour = (Node)it.next();
				// The parent's explorer already counts, so the parent gets no explorer back.
				if(neighbour == sender)
					continue;
				Message explorer = createMessage(neighbour);
				explorer.setColor(Color.RED);
				explorer.setLabel("Info");
				explorer.send();
			}
		}
		messageCount++;
		// Each neighbour sends this node exactly one message, explorer or echo, so reaching the
		// neighbour count means all have answered; with three neighbours, the parent's explorer
		// plus two more messages finish it.
		if(messageCount == getNeighbours().size()) {
			setPrimaryColor(Color.GREEN);
			if (explorerSender != null) {
				Message echo = createMessage(explorerSender);
				echo.setColor(Color.GREEN);
				echo.setLabel("Echo");
				echo.send();
			} else {
				// Only the starter has no parent; reaching here means the echo wave is complete.
				assert(starter);
			}
		}
	}
}
