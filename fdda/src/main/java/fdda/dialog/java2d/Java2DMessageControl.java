/*
 * Animates messages on the Java2D drawing in repaint cycles. startCycle resets the painter's clip
 * to an empty area; during the cycle, moveMessages, removeMessage and removeAllMessages add the
 * regions they change to that clip; cycleDone repaints the system within the collected clip and
 * pushes it to the screen. The methods are synchronized, so clip updates from several threads do
 * not interleave within a cycle.
 */
package fdda.dialog.java2d;

import fdda.dialog.MessageControl;
import fdda.graphics.GraphicalSystem;
import fdda.graphics.Message;
import fdda.graphics.java2d.Painter;

import java.awt.Shape;
import java.awt.geom.Area;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class Java2DMessageControl
    implements MessageControl {

    public Java2DMessageControl(GraphicHolder graphicHolder) {
        system = graphicHolder.getGraphicalSystem();
        painter = new Painter(graphicHolder);
    }

    public synchronized void startCycle() {
        painter.setClippingShape(new Area());
    }

    public synchronized void moveMessages(Set messages) {
        Area clippingShape = new Area();

        for(Iterator it = messages.iterator(); it.hasNext();) {
            fdda.algorithm.Message message = (fdda.algorithm.Message)it.next();
            Message java2Dmessage = message.getGraphicalRepresentation();

            // The shape is taken before and after the step forward, so the clip covers both where
            // the message was and where it is now.
            clippingShape.add(new Area(java2Dmessage.getShape()));
            java2Dmessage.moveForward();
            clippingShape.add(new Area(java2Dmessage.getShape()));
        }

        painter.addClippingShape(clippingShape);
    }

    public synchronized void addMessage(Message message) {
        // Adding a message adds nothing to the clip, so it appears only when a later change
        // repaints its area.
        system.addMessage(message);
    }

    public synchronized void removeMessage(Message message) {
        // The shape is captured before removal, while the message still reports where it was
        // drawn.
        Shape clippingShape = message.getShape();
        system.removeMessage(message);
        painter.addClippingShape(clippingShape);
    }

    public synchronized void removeAllMessages() {
        // All shapes are collected before clearMessages, since after clearing they can no longer
        // be read from the system.
        Collection messages = system.getAllMessages();
        Area clippingShape = new Area();

        for(Iterator it = messages.iterator(); it.hasNext();)
            clippingShape.add(new Area(((Message)it.next()).getShape()));

        system.clearMessages();
        painter.addClippingShape(clippingShape);
    }

    public synchronized void cycleDone() {
        painter.repaintSystem();
        painter.updateScreen();
    }

    private GraphicalSystem system;
    private Painter painter;
}
