package fdda.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;

/**
 * A class that handles localization of messages
 */
public final class Localization {

    /**
     * Read when a bundle is looked up and once when the log formatter class loads, so set the
     * locale before logging starts.
     */
    private static Locale locale = Locale.getDefault();

    /**
     * No instance is required, even none is created
     */
    private Localization() {}

    /**
     * Sets the current locale and sets the Swing default locale accordingly
     * 
     * @param aLocale the new locale to use
     */
    public static void setLocale(Locale aLocale) {
        // A null locale is ignored, leaving both the stored locale and the Swing default locale
        // unchanged.
        if (aLocale != null) {
            locale = aLocale;
            JComponent.setDefaultLocale(aLocale);
        }
    }

    /**
     * Gets the current locale
     * 
     * @return the current locale
     */
    public static Locale getLocale() {
        return locale;
    }

    /**
     * Formats the string with parameters
     * 
     * @param message the message string to format using the MessageFormat rules
     * @param params the message parameters
     * @return the formatted localized String or the original message if it's not possible to format the string
     */
    public static String formatMessage(String message, Object[] params) {

        String formattedMessage = message;

        // MessageFormat throws IllegalArgumentException on a malformed pattern such as an unclosed
        // brace, and the unformatted message is then returned. It also treats a single quote as an
        // escape character.
        try {
            // message format rules with parameters substitution
            formattedMessage = MessageFormat.format(message, params);

        } catch (IllegalArgumentException e) {
            // Logging.initialize() must have run first, because errorLogger is only assigned
            // there.
            Logging.exceptionCaught(e);
        }

        return formattedMessage;
    }

    /**
     * Formats the string with one parameter
     * 
     * @param message the message string to format using the MessageFormat rules
     * @param o1 the message parameter
     * @return the formatted localized String or the original message if it's not possible to format the string
     */
    public static String formatMessage(String message, Object o1) {
        return formatMessage(message, new Object[] { o1 });
    }

    /**
     * Formats the string with two parameters
     * 
     * @param message the message string to format using the MessageFormat rules
     * @param o1 the first message parameter
     * @param o2 the second message parameter
     * @return the formatted localized String or the original message if it's not possible to format the string
     */
    public static String formatMessage(String message, Object o1, Object o2) {
        return formatMessage(message, new Object[] { o1, o2 });
    }

    /**
     * Formats the string with three parameters
     * 
     * @param message the message string to format using the MessageFormat rules
     * @param o1 the first message parameter
     * @param o2 the second message parameter
     * @param o3 the third message parameter
     * @return the formatted localized String or the original message if it's not possible to format the string
     */
    public static String formatMessage(String message, Object o1, Object o2, Object o3) {
        return formatMessage(message, new Object[] { o1, o2, o3 });
    }

    /**
     * Extracts the resource bundle from the specified class
     * 
     * @param aPackageClass the package. By convention, the resource bundle is always in the same package as the class
     * @return the resource bundle for the class
     */
    public static ResourceBundle getResourceBundleForPackage(Class aPackageClass) {
        // The base name is the package name plus ".LocaleResources", e.g.
        // fdda.utils.LocaleResources for any class in fdda.utils. A missing bundle throws
        // MissingResourceException, which this method does not catch.
        ResourceBundle lResBundle =
                ResourceBundle.getBundle(aPackageClass.getPackage().getName() + ".LocaleResources", locale);
        return lResBundle;
    }

    /**
     * Extracts string associated to the specified key from the specified bundle
     * 
     * @param aResBundle the resource bundle from which to extract the string
     * @param aKey the key of string to extract
     * @param aDefault the string to return if no string is found
     * @return the specified string
     */
    public static String getLocalizedString(ResourceBundle aResBundle, String aKey, String aDefault) {
        // A null bundle or key, a missing key and a non-string value are each logged, and aDefault
        // is returned instead.
        String lString = aDefault;

        try {
            lString = aResBundle.getString(aKey);
        } catch (NullPointerException e) {
            Logging.exceptionCaught(e);
        } catch (MissingResourceException e) {
            Logging.exceptionCaught(e);
        } catch (ClassCastException e) {
            Logging.exceptionCaught(e);
        }

        return lString;
    }

    /**
     * Extracts string associated to the specified key from bundle associated to the specified class
     * 
     * @param aPackageClass the package. By convention, the resource bundle is always in the same package as the class
     * @param aKey the key of string to extract
     * @param aDefault the string to return if no string is found
     * @return the specified string or the default string if there's no resource available for the specified class
     */
    public static String getLocalizedString(Class aPackageClass, String aKey, String aDefault) {
        String lString = aDefault;

        // This also covers a package without a bundle: the MissingResourceException from getBundle
        // falls back to aDefault.
        try {
            ResourceBundle lResBundle = getResourceBundleForPackage(aPackageClass);
            lString = getLocalizedString(lResBundle, aKey, aDefault);
        } catch (NullPointerException e) {
            Logging.exceptionCaught(e);
        } catch (MissingResourceException e) {
            Logging.exceptionCaught(e);
        }

        return lString;
    }
}
