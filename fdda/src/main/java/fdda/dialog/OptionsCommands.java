/*
 * Integer codes for options-dialog commands; each value from 1 to 6 is used once, so no two
 * commands share a code.
 */
package fdda.dialog;

/**
 * Describes all possible Commands for the Options Dialog.
 */
public interface OptionsCommands
{
  public static final int CHANGE_SYSTEM_WRITER = 1;
  public static final int CHANGE_SYSTEM_READER = 2;
  /**
   * The algorithm-reader pair uses 5 and 6, so declaration order does not follow value order.
   */
  public static final int CHANGE_ALGORITHM_READER = 5;
  public static final int SHOW_SYSTEM_READER_CONFIG = 3;
  public static final int SHOW_SYSTEM_WRITER_CONFIG = 4;
  public static final int SHOW_ALG_READER_CONFIG = 6;
};
