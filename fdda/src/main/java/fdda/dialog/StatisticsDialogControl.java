package fdda.dialog;

import fdda.core.demonstration.Statistics;

/**
 * A controler for statistics dialogs
 */
public class StatisticsDialogControl implements DialogControl {
	
  /**
   * The only command this control accepts.
   */
  public static final int COMMAND_REFRESH=37;
  
	/**
	 * the statistics shown in the dialog
	 */
	private Statistics statistics;
        private Dialog dialog;
	
  /******************************************************************
   * Konstruktor-Methoden
   ******************************************************************/
  /**
    * Construct new control for a statistics dialog
	 */
	public StatisticsDialogControl(Dialog dialog, Statistics statistics) {
            this.statistics = statistics;
            this.dialog = dialog;
            // The statistics are shown as soon as the control exists.
            dialog.updateObject( statistics );
        }
	
	/**
	 *	Execute a dialog command.
    */
   public void executeCommand(int command) throws NoSuchCommandException {
       switch ( command ) {
           case COMMAND_REFRESH:
               // Sends the same Statistics object again, so the dialog shows values changed since
               // the last update.
               dialog.updateObject( statistics );
               break;
           default:
               throw new NoSuchCommandException();
       }
   }	// method

  /**	Check if statistics dialog can be closed.
    *
    *	@return always true
    */
   public boolean canClose(boolean closedByOK) {

      // Nothing is edited here, so there is nothing to save or check.
      return true;
   }	// method

   public String getErrors() {
       return null;
   }
   
	
}	// class StatisticsDialogControl
