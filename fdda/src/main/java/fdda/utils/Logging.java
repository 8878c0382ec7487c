package fdda.utils;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A logging facility for the integrated user interface. It contains a logging handler for file or console logging and
 * several convenience methods.
 */
public final class Logging {

    /**
     * Assigned only by initialize(). exceptionCaught and errorCaught need it to be set.
     */
    private static Logger errorLogger;

    /**
     * No instance is allowed.
     */
    private Logging() {}

    /**
     * Gets a logger instance for the package of the given class. All log levels are enabled on the returned logger.
     * 
     * @param aPackageClass the class that identifies the package name and resource bundle to use while
     *        initialising the logger.
     * @return an instance of <code>Logger</code> for the package in which the given class is declared
     */
    public static Logger getPackageLogger(Class aPackageClass) {

        // Named after the package, so for classes under fdda it is a child of the "fdda" logger
        // and its records reach the handlers added in initialize().
        Logger lLogger = Logger.getLogger(aPackageClass.getPackage().getName(), aPackageClass.getPackage().getName()
                + ".LocaleResources");
        // Only the logger is opened to every level; the handlers filter output (INFO for the
        // console, ALL for the file).
        lLogger.setLevel(Level.ALL);
        return lLogger;
    }

    /**
     * Prepares the application for logging during initialization. It creates the handlers for the package logger and
     * configures them. Log output goes to a file if it can be opened, otherwise to the console. The class-specific
     * logger is created on request in the appropriate class.
     */
    public static void initialize() {

        // Handlers go on "fdda", the common parent of the package loggers and of "fdda.errors".
        Logger lLogger = Logger.getLogger("fdda", "fdda.LocaleResources");

        // we do not want Java's standard logger to send output to file or console, but log to these handlers instead
        Handler lParentHandlers[] = lLogger.getHandlers();
        // Clears and closes handlers from an earlier call, so repeating initialization does not
        // duplicate output or keep the old log file open.
        for (int i = 0; i < lParentHandlers.length; i++) {
            lLogger.removeHandler(lParentHandlers[i]);
            lParentHandlers[i].close();
        }

        Handler lConHandler = new ConsoleHandler();
        lConHandler.setLevel(Level.INFO); // we don't need to see FINE messages in our console
        lConHandler.setFormatter(new LogFormatter());

        Handler lFileHandler = null;
        boolean lHasFile = true;
        try {
            // %h is the user's home directory. If the file cannot be opened, output goes to the
            // console handler instead; only one of the two is ever attached.
            lFileHandler = new FileHandler("%h/fdda/fdda.log", true); // log is appended to
            lFileHandler.setLevel(Level.ALL);
            lFileHandler.setFormatter(new LogFormatter());
        } catch (IOException e) {
            lHasFile = false;
        }

        lLogger.setLevel(Level.ALL);
        if (lHasFile)
            lLogger.addHandler(lFileHandler);
        else
            lLogger.addHandler(lConHandler);

        // set up the error tracker
        errorLogger = Logger.getLogger("fdda.errors", "fdda.utils.LocaleResources");
        // The bundle must contain the keys exception_caught and error_caught. Records reach the
        // "fdda" handlers through the parent logger.
        errorLogger.setLevel(Level.ALL);
    }

    /**
     * Writes information about the exception that was passed in into the log, together with the location of the
     * caller.
     * 
     * @param e the exception that should be logged
     */
    public static void exceptionCaught(Exception e) {

        // Index 0 of a fresh stack trace is this method and index 1 is its caller, so the log
        // shows where the exception was caught. Moving this code into a helper would shift that
        // index.
        Exception ie = new Exception("");
        ie.fillInStackTrace();
        StackTraceElement se = ie.getStackTrace()[1];

        String className = e.getClass().getName();
        // Keeps only the simple name, e.g. java.io.IOException becomes IOException.
        if (className.indexOf('.') != -1) {
            className = className.substring(className.lastIndexOf('.') + 1, className.length());
        }

        // Pattern parameters are {0} file, {1} method, {2} line, {3} message and {4} simple class
        // name.
        errorLogger.log(Level.WARNING, "exception_caught", new Object[] { se.getFileName(), se.getMethodName(),
                new Integer(se.getLineNumber()), e.getLocalizedMessage(), className });
    }

    /**
     * Writes information about the error that was passed in into the log, together with the location of the caller.
     * 
     * @param e the error that should be logged
     */
    public static void errorCaught(Error e) {

        // Same as exceptionCaught, but logged at SEVERE under the key error_caught.
        Exception ie = new Exception("");
        ie.fillInStackTrace();
        StackTraceElement se = ie.getStackTrace()[1];

        String className = e.getClass().getName();
        if (className.indexOf('.') != -1) {
            className = className.substring(className.lastIndexOf('.') + 1, className.length());
        }

        errorLogger.log(Level.SEVERE, "error_caught", new Object[] { se.getFileName(), se.getMethodName(),
                new Integer(se.getLineNumber()), e.getLocalizedMessage(), className });
    }

    /**
     * A simple log formatter. This is instantiated by the FDDA application to provide default logging.
     */
    private static class LogFormatter extends Formatter {

        /**
         * Created once when the class loads, using the locale current at that moment; later
         * setLocale calls do not change it.
         */
        private static java.text.DateFormat sFormatter = java.text.DateFormat.getDateTimeInstance(
                java.text.DateFormat.SHORT, java.text.DateFormat.MEDIUM, Localization.getLocale());
        private static String sLineSep = System.getProperty("line.separator");

        /**
         * Level prefixes are looked up on first use and then kept for the lifetime of the class.
         */
        private static String sDebug = null;
        private static String sConfig = null;
        private static String sInfo = null;
        private static String sWarning = null;
        private static String sError = null;

        private static String getLevelString(Level aLevel) {
           
        	// FINE, FINER, FINEST and ALL share the debug prefix. The other levels are matched by
        	// identity, so a custom level above FINE gets an empty prefix.
        	if (aLevel.intValue() <= Level.FINE.intValue()) {
                if (sDebug == null) {
                    sDebug = Localization.getLocalizedString(Logging.class, "debug", "Debug: ");
                }
                return sDebug;
            }
            else if (aLevel == Level.CONFIG) {
                if (sConfig == null) {
                    sConfig = Localization.getLocalizedString(Logging.class, "config", "Konfiguration:");
                }
                return sConfig;
            }
            else if (aLevel == Level.INFO) {
                if (sInfo == null) {
                    sInfo = Localization.getLocalizedString(Logging.class, "info", "Info: ");
                }
                return sInfo;
            }
            else if (aLevel == Level.WARNING) {
                if (sWarning == null) {
                    sWarning = Localization.getLocalizedString(Logging.class, "warning", "Warnung: ");
                }
                return sWarning;
            }
            else if (aLevel == Level.SEVERE) {
                if (sError == null) {
                    sError = Localization.getLocalizedString(Logging.class, "error", "Fehler: ");
                }
                return sError;
            }
            else
                return "";
        }
        
        /**
         * Formats a record. Adds a timestamp and the level to the log message
         * 
         * @param aLogRecord the log record.
         * @return the formatted log message including a readable timestamp
         */
        public String format(LogRecord aLogRecord) {
            // The output has the timestamp and level prefix on one line and the message on the
            // next.
            String lMessage = formatMessage(aLogRecord);
            String lOutputLine = sFormatter.format(new Date()) + " ";
            lOutputLine = lOutputLine + getLevelString(aLogRecord.getLevel()) + sLineSep;
            lOutputLine = lOutputLine + lMessage + sLineSep;
            return lOutputLine;
        }
    }
}
