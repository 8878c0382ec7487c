/*
 * Plain holder of user settings with no validation: the selected reader, writer and
 * algorithm-reader names beside the sets of possible choices, the start action, grid width,
 * whether to ask at closing, message speed, minimum cycle time and a browser command. Every setter
 * stores the given value or reference as it is.
 */
package fdda.dialog;

import java.util.Set;

/**
 * Stores options of the user.
 */
public class Options
{
  private String systemReader, systemWriter, algReader;
  private int startAction;
  /**
   * Stored as given; zero or negative widths are not rejected here.
   */
  private int gridWidth;
  private boolean askAtClosing;
  /**
   * The offered choices; the selected names in systemReader, systemWriter and algReader are never
   * checked against these sets.
   */
  private Set possibleReaders, possibleWriters, possibleAlgReaders;
  /**
   * Held as unparsed strings; this class never converts them to numbers.
   */
  private String messageSpeed, minCycleTime;
  private String browserCommand;


  public int getGridWidth()
  {
    return gridWidth;
  }

  public int getStartAction()
  {
    return startAction;
  }

  public String getSystemReader()
  {
    return systemReader;
  }

  public String getAlgorithmReader()
  {
    return algReader;
  }

  public String getSystemWriter()
  {
    return systemWriter;
  }

  public void setGridWidth(int g)
  {
    gridWidth = g;
  }
  public void setStartAction(int a)
  {
    startAction = a;
  }

  public void setSystemReader( String r )
  {
    systemReader = r;
  }

  public void setAlgorithmReader(String algR)
  {
    algReader = algR;
  }

  public void setSystemWriter( String w )
  {
    systemWriter = w;
  }

  public boolean shallAskAtClosing()
  {
    return askAtClosing;
  }

  public void setAskAtClosing(boolean ac)
  {
    askAtClosing=ac;
  }

  /**
   * Returns the stored Set reference itself, so changes made through it alter these options.
   */
  public Set getPossibleReaders()
  {
    return possibleReaders;
  }

  public Set getPossibleAlgorithmReaders()
  {
    return possibleAlgReaders;
  }

  public Set getPossibleWriters()
  {
    return possibleWriters;
  }

  /**
   * Keeps the caller's set, not a copy.
   */
  public void setPossibleReaders(Set r)
  {
    possibleReaders = r;
  }

  public void setPossibleAlgorithmReaders(Set r )
  {
    possibleAlgReaders = r;
  }

  public void setPossibleWriters(Set w)
  {
    possibleWriters = w;
  }

  public String getMessageSpeed()
  {
    return messageSpeed;
  }

  public String getMinCycleTime()
  {
    return minCycleTime;
  }

  public void setMessageSpeed(String s)
  {
    messageSpeed = s;
  }

  public void setMinCycleTime(String t)
  {
    minCycleTime = t;
  }

  public String getBrowserCommand()
  {
    return browserCommand;
  }

  public void setBrowserCommand( String s )
  {
    browserCommand = s;
  }
}
