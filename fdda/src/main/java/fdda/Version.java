/*
 * Holds the program's major and minor version numbers and its build time in epoch milliseconds,
 * which is formatted as a short date and time for the default locale or a given locale.
 */
package fdda;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public final class Version {
  
  public static final int MAJOR_NR=0;
  public static final int MINOR_NR=90;
  public static final long COMPILATION_DATE=1077023301144L;
  
  public final static String formatDate() {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT).format(new Date(COMPILATION_DATE));
  }
  
  public final static String formatDate(Locale l) {
    return DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT,l).format(new Date(COMPILATION_DATE));
  }
  
}
