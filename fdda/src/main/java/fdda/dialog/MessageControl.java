/*
 * Interface for adding, moving and removing displayed Message objects, with calls marking the
 * start and end of each cycle.
 */
package fdda.dialog;

import fdda.graphics.Message;

import java.util.Set;

public interface MessageControl
{
  public void startCycle();

  public void moveMessages(Set s);

  public void addMessage(Message m);

  public void removeMessage(Message m);

  public void removeAllMessages();

  public void cycleDone();
};
