package fdda.dialog;

/**
 * Is an interface to a Dialog.
 */
public interface Dialog
{
  /**
   * Tells the Dialog, that the object to represent has changed.
   * @param o the new object.
   */
  public void updateObject( Object o );

  /**
   * Return the object represented by the Dialog.
   */
  public Object getData();

  /**
   * Disables some command of the dialog (e.g. a button)
   * @throws NoSuchCommandException if no such command exist
   */
  public void disableCommand(int command)
    throws NoSuchCommandException;

  /**
   * Enables some command of the dialog (e.g. a button)
   * @throws NoSuchCommandException if no such command exist
   */
  public void enableCommand( int command)
    throws NoSuchCommandException;
};
