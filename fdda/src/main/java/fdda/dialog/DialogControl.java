package fdda.dialog;

/**
 * Controls a dialog and reacts on user actions.
 */
public interface DialogControl
{
  /**
   * The user has pressed a button on the dialog.
   * @throws NoSuchCommandException if command is unknown
   */
  public void executeCommand(int command)
    throws NoSuchCommandException;

  /**
   * Check the validity of the user input.
   * @return true: the user input can be used for initializing.
   * if back=true, then the DialogControl shall initalize the model
   * with the user input
   */
  public boolean canClose(boolean back);

  /**
   * Gets a list of error messages produced from canClose().
   */
  public String getErrors();
};
