/*
 * Holds the algorithm dialog's state: the selected algorithm name and two arrays of known
 * algorithm names and their descriptions, which AlgorithmDialogControl fills pairwise.
 */
package fdda.dialog;

public class AlgorithmData
{
  private String currentAlgorithm;
  /**
   * Same length and order as algorithmDescriptions, so entry i describes name i; the setters keep
   * the caller's arrays rather than copies.
   */
  private String knownAlgorithms[];
  private String algorithmDescriptions[];

  public String getCurrentAlgorithm()
  {
    return currentAlgorithm;
  }

  public void setCurrentAlgorithm( String s )
  {
    currentAlgorithm = s;
  }

  public String[] getAlgorithmDescriptions()
  {
    return algorithmDescriptions;
  }

  public String[] getKnownAlgorithms()
  {
    return knownAlgorithms;
  }

  public void setAlgorithmDescriptions( String s[] )
  {
    algorithmDescriptions = s;
  }

  public void setKnownAlgorithms( String s[] )
  {
    knownAlgorithms = s;
  }
};
