package fdda.algorithm;

import fdda.core.demonstration.Demonstrator;

import java.awt.Color;

/** A message in the node network.

This class is the common model of a message which is sent between two nodes (or more precise,
the model counterpart of a <code>Node</code> object).

There are several methods to change the visible and invisible data of the message. The implementation
does not restrict that functionality besides that these values can only be changed before the
message is sent and not afterwards.

@see fdda.algorithm.Node
*/
public class Message implements Cloneable {
  
  /** Data payload.
  Technically, the data this message represents is not visible to the user (only to the sending node).
  */
  private Object payload;
  
  /** Node that sent the message. */
  private Node sender;
  
  /** Receiving node. */
  private Node receiver;
  
  /** Message label. */
  private String label;
  
  /** Demonstrator that created this message. */
  private Demonstrator demonstrator;
  
  /** Graphical representation.
  This field is null until a representation is set.
  */
  private fdda.graphics.Message graphicalRepresentation;
  
  /** Was this message sent yet? */
  private boolean sent;
  
  /** How many cycles did this message exist */
  private int cycles;
  
  /** Creates a new message.
  
  @param nsender Sender of message.
  @param nreceiver Receiver of message.
  @param npayload Initial data payload.
  @param demo Reference to demonstrator, that created the message.
  */
  public Message(Node nsender,Node nreceiver,Object npayload,Demonstrator demo) {
    // The label stays null until set. sent starts false, so all setters stay open until send().
    payload=npayload;
    sender=nsender;
    receiver=nreceiver;
    demonstrator=demo;
    sent=false;
    graphicalRepresentation=null;
  }
  
  /** Clones this message.
  
  This method (i.e. <code>{@link java.lang.Cloneable Cloneable}.clone()</code>)
  returns a <code>Object</code>, but actually it returns a <code>Message</code>.
  (That is, <code>instanceof {@link Message}</code> returns <code>true</code>).
  
  @return Shallow copy.
  */
  public Object clone() throws CloneNotSupportedException {
    // The sent flag and cycle count are copied too, so a clone of a sent message is already
    // locked.
    Message a2=(Message) super.clone();
    
    // NO deep copier used because contents should not be changed (immutable).
    
    return a2;
  }
  
  /** Copies the contents of another message to this one.
  
  Previous contents are unrecoverably changed!
  
  @param other Message to get copied.
  @exception MessageAlreadySentException If the message already has been sent.
  */
  public final void copyContents(Message other) throws MessageAlreadySentException {
    if (sent)
      throw new MessageAlreadySentException();
    
    // Sender and receiver stay this message's own; only the contents move over.
    payload=other.payload; // payload is immutable - so no deep copy necessary
    label=other.label;
    // The color is copied only when both messages have a graphical representation.
    if (graphicalRepresentation!=null) {
      fdda.graphics.Message ngr=other.getGraphicalRepresentation();
      if (ngr!=null)
        setColor(ngr.getColor());
    }
  }
  
  /** Returns a reference to the payload. */
  public final Object getPayload() { return payload; }
  
  /** Sets new data payload
  @param npayload The new data payload.
  */
  public final void setPayload(Object npayload) throws MessageAlreadySentException {
    if (sent)
      throw new MessageAlreadySentException();
    
    payload=npayload;
  }
  
  /** Returns a reference to the sender.
  @return A Node model object.
  */
  public final Node getSender() {
    return sender; }
  
  /** Returns a reference to the receiver.
  @return A Node model object.
  */
  public final Node getReceiver() { return receiver; }
  
  /** Sets a new graphical representation.
  
  @param g The new representation.
  */
  public final void setGraphicalRepresentation(fdda.graphics.Message g) { graphicalRepresentation=g; }
  
  /** Gets the graphical represenation.
  
  @return A graphical representation.
  */
  public final fdda.graphics.Message getGraphicalRepresentation() { return graphicalRepresentation; }
  
  /** Returns the graphical representation's color.
  
  This call is forwarded to the underlying graphical representation.
  
  @return A java.awt.Color object, representing the message color.
  */
  public final Color getColor() {
    // Needs a graphical representation; the field is null until setGraphicalRepresentation is
    // called.
    return graphicalRepresentation.getColor();
  }
  
  /** Sets the graphical representation's color.
  
  This call is forwarded to the underlying graphical representation.
  
  @param c Desired color.
  */
  public final void setColor(Color c) throws MessageAlreadySentException {
    if (sent)
      throw new MessageAlreadySentException();
    
    graphicalRepresentation.setColor(c);
  }
  
  /** Gets the message's label.
  
  @return The label of this message.
  */
  public final String getLabel() {
    return label;
  }
  
  /** Sets a new label.
  
  @param l The label to set.
  */
  public final void setLabel(String l) throws MessageAlreadySentException {
    if (sent)
      throw new MessageAlreadySentException();
    
    label=l;
  }
  
  /** Sends this message.
  
  @return false if the sender cannot send messages to the receiver.
  */
  public final boolean send() {
    // Only a direct link counts. On failure the message stays unsent and editable.
    if (sender.canSendMessageTo(receiver)) {
      sent=true;
      // Reset here, so the counter measures cycles since sending, not since creation.
      cycles=0;

      demonstrator.addActiveMessage(this);
      return true;
    }
    
    return false;
  }
  
  /** Increments the cycle counter.
  */
  public final void addCycle() {
    cycles++;
  }
  
  /** Retrieves the cycle counter.
  
  @return Number of cycles agone
  */
  public final int getCyclesSinceSending() {
    return cycles;
  }
}
