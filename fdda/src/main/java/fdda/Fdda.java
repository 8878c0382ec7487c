/*
 * Starts the application. It takes the locale from a leading "--locale X" argument, or else the
 * platform default. It then installs the notification, core, component and dialog implementations
 * into their static registries and loads the algorithms. Next it imports saved preferences from
 * the user's home directory, applies the system look and feel, and finally shows the main window.
 * The algorithm scan reads its plug-in preference before the preferences file is imported, so that
 * scan sees only preferences that were already stored.
 */
package fdda;

import fdda.algorithm.Algorithms;
import fdda.core.Core;
import fdda.core.impl.CoreImplementation;
import fdda.dialog.DialogFactory;
import fdda.dialog.java2d.Java2DFactory;
import fdda.dialog.swing.MainFrame;
import fdda.dialog.swing.utils.Notification;
import fdda.graphics.ComponentFactory;
import fdda.graphics.java2d.Java2dFactory;
import fdda.utils.Localization;
import fdda.utils.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

public final class Fdda {
  
  private Fdda() {
  }
  
  public static void main(String argv[]) {
    Locale locale=null;
    // Both arguments must be present: "--locale en" gives new Locale("en"), while a lone
    // "--locale" with no value falls back to the default locale.
    if ((argv.length>1) && (argv[0].equals("--locale"))) {
      locale=new Locale(argv[1]);
    }
    if (locale==null)
      locale=Locale.getDefault();
    Localization.setLocale(locale);
    
    Logging.initialize();
    
    Logging.getPackageLogger(Fdda.class).fine("fdda_start");
    
    fdda.utils.Notification.setNotification(new Notification());
    
    Core.setCoreImplementation(new CoreImplementation());
    
    ComponentFactory.setFactory(new Java2dFactory());
    
    DialogFactory.setFactory(new Java2DFactory());
    
    Algorithms.getInstance().researchForAlgorithms();
    
    // load preferences
    String msg=Localization.getLocalizedString(Fdda.class,"preferences_load_error","Konnte Einstellungen nicht laden: {0}");
    // Reads <user.home>/fdda/fdda_options.xml, and try-with-resources closes the stream. A
    // missing, unreadable or malformed file only logs a localized warning, and startup goes on
    // with the current preferences.
    try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.home")+File.separator+"fdda"+File.separator+"fdda_options.xml"))) {
      Preferences.importPreferences(in);
    } catch (FileNotFoundException fnfex) {
      Logging.exceptionCaught(fnfex);
      Logging.getPackageLogger(Fdda.class).warning(Localization.formatMessage(msg,fnfex.getLocalizedMessage()));
    } catch (IOException ioex) {
      Logging.exceptionCaught(ioex);
      Logging.getPackageLogger(Fdda.class).warning(Localization.formatMessage(msg,ioex.getLocalizedMessage()));
    } catch (InvalidPreferencesFormatException e) {
      Logging.exceptionCaught(e);
      Logging.getPackageLogger(Fdda.class).warning(Localization.formatMessage(msg,e.getLocalizedMessage()));
    }
    
    // If the system look and feel cannot be set, Swing keeps its default look.
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      // No special look and feel - just use default
      e.printStackTrace();
    }
    
    MainFrame w=new fdda.dialog.swing.MainFrame();
    w.setVisible(true);
    w.performStartAction();
  }
  
}
