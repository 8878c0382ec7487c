/*
 * Backs the algorithm-choice dialog. The constructor records the active project's algorithm name,
 * collects every available algorithm with its description into an AlgorithmData, and hands that
 * object to the dialog. On an OK close with a different selection, canClose asks the user to
 * confirm and only then sets the new algorithm on the active project. canClose reads the choice
 * from the AlgorithmData given to the dialog, so the dialog must write its selection into that
 * object.
 */
package fdda.dialog;

import fdda.algorithm.Algorithms;
import fdda.core.Core;
import fdda.utils.Notification;

import java.util.Iterator;
import java.util.Set;

/**
 * Controls the "Choose algorithm" dialog.
 */
public class AlgorithmDialogControl implements DialogControl
{
  private AlgorithmData data;
  private Dialog dialog;
  /**
   * Name at construction time, compared in canClose to detect a change.
   */
  private String oldAlgorithm;

  public AlgorithmDialogControl( Dialog d )
  {
    // fill algorithm list
    dialog = d;
    // Assumes an active project whose algorithm is not null.
    oldAlgorithm =  Core.getProjectManager().getActiveProject().getAlgorithm().getName();

    data = new AlgorithmData();
    data.setCurrentAlgorithm(oldAlgorithm);

    Set knownAlgorithms = Algorithms.getInstance().getAvailableAlgorithms();
    String[] names = new String[knownAlgorithms.size()];
    String[] descriptions = new String[names.length];

    // The single counter i fills both arrays in the set's iteration order, keeping names[i] and
    // descriptions[i] paired.
    int i = 0;
    Iterator it = knownAlgorithms.iterator();
    while (it.hasNext())
    {
      names[i] = (String) it.next();
      descriptions[i] = Algorithms.getInstance().getAlgorithm(names[i]).getDescription();
      i++;
    }

    data.setAlgorithmDescriptions(descriptions);
    data.setKnownAlgorithms(names);

    d.updateObject(data);
  }

  /**
   * This dialog has no commands, so every command code is rejected.
   */
  public void executeCommand( int command )
  throws NoSuchCommandException
  {
    throw new NoSuchCommandException();
  }

  public boolean canClose( boolean closedByOK )
  {
    // if OK: change algorithm. Otherwise, do nothing...
    if ( closedByOK )
    {
      String newAlgorithm = data.getCurrentAlgorithm();
      // An unchanged selection closes without asking.
      if ( !newAlgorithm.equals(oldAlgorithm) )
      {
        // 0 is returned for "Ja"
        int retCode =
          Notification.message(Notification.M_CONFIRM,
                               Notification.S_MOD,
                               "Algorithmus",
                               "Hiermit \u00e4ndern alle Knoten ihren Typ. Sind Sie sicher?",
                               new String[]{"Ja", "Nein"}
                               );

        // Any other answer keeps the dialog open and leaves the algorithm unchanged.
        if ( retCode != 0 )
          return false;

        // ok, change algorithm:
        Core.getProjectManager().getActiveProject().setAlgorithm(Algorithms.getInstance().getAlgorithm(newAlgorithm));
      }
    }
    // Cancel, or OK with no change, always allows the dialog to close.
    return true;
  }

  public String getErrors()
  {
    return null;
  }
};
