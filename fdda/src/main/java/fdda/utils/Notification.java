package fdda.utils;

import java.util.ArrayList;

/**
 * This abstract class controls the communication with the user. This class makes it possible to use a fair number of
 * threads that do not know about the "master" user interface.
 * 
 */
public abstract class Notification {

    /**
     * The object that displays the messages to the user.
     */
    private static Notification notification = null;

    // the different message types that may be sent to the user
    /**
     * denotes a message that requires affirmation before processing continues
     */
    public static final int M_CONFIRM = 1001;
    /**
     * denotes a message that requires an answer before processing continues
     */
    public static final int M_QUESTION = 1002;
    /**
     * denotes a message that the user need to be aware of, but processing may continue
     */
    public static final int M_WARNING = 1003;
    /**
     * denotes a message that there was an error that will make processing impossible, but we can gracefully back off
     */
    public static final int M_ERROR = 1004;

    // the different sources that message can arrive from
    public static final int S_MOD = 1;
    /**
     * The source constants double as indices into sources; index 0 stays empty.
     */
    public static final int S_XML = 2;
    public static final int S_ALGORITHM = 3;
    public static final int S_SYSTEM = 4;
    public static final int S_PROCESSING = 5;
    public static final int S_PLUGIN = 6;

    /**
     * <code> ArrayList </code> of the display names of the message sources, indexed by source number.
     */
    private static ArrayList<String> sources = new ArrayList<String>(10);
    static {
        // Runs when the class first loads, so the locale current then picks the names.
        // setSourceName pads the list up to each index.
        Notification.setSourceName(S_MOD, Localization.getLocalizedString(Notification.class, "modelling",
                "Modellierung"));
        Notification.setSourceName(S_XML, Localization.getLocalizedString(Notification.class, "xml",
                "XML-Verarbeitung"));
        Notification.setSourceName(S_ALGORITHM, Localization.getLocalizedString(Notification.class, "algorithm",
                "Algorithmus"));
        Notification.setSourceName(S_SYSTEM, Localization.getLocalizedString(Notification.class, "os", "Betriebssystem"));
        Notification.setSourceName(S_PROCESSING, Localization.getLocalizedString(Notification.class, "processing",
                "Verarbeitung"));
        Notification.setSourceName(S_PLUGIN, Localization.getLocalizedString(Notification.class, "plugin", "Plug-In"));
    }

    /**
     * Shows a message to the user. The title is the name of the message source.
     * 
     * @param aMsgType The type of the current message, one of these
     *        <ul>
     *        <li> M_CONFIRM it presents the question and gives a more or less complete list of possible answers
     *        <li> M_QUESTION it requires an answer from the user
     *        <li> M_WARNING it is a message that informs the user about something that the user should know
     *        <li> M_ERROR it indicates an error, but processing can continue undamaged
     *        </ul>
     * @param aSource The source of the message, one of the <code>S_</code> constants
     * @param aMessage the message to be displayed to the user
     * @param aOptions an array of options for the user to choose from
     * @return the option chosen by the user, as returned by <code>showMessage</code>
     * @throws ComponentNotInitializedDisaster if no notification object has been set
     */
    public static final synchronized int message(int aMsgType, int aSource, String aMessage, String[] aOptions) {
        // Every entry point fails until setNotification has been called with a non-null object.
        if (notification == null) {
            throw new ComponentNotInitializedDisaster("Notification");
        }

        String lTitle = "";
        // A source beyond the registered names gets an empty title.
        if (aSource >= sources.size()) {
            // avoid an IndexOutOfBoundsException for unknown sources
            lTitle = "";
        }
        else {
            lTitle = "" + sources.get(aSource);
        }

        // The methods are static synchronized, so they share the class lock. Only one message is
        // shown at a time, and other threads calling any of them wait until showMessage returns.
        return notification.showMessage(aMsgType, aSource, lTitle, aMessage, aOptions);
    }

    /**
     * Shows a message with the given title to the user.
     * 
     * @param aMsgType The type of the current message, one of these
     *        <ul>
     *        <li> M_CONFIRM it presents the question and gives a more or less complete list of possible answers
     *        <li> M_QUESTION it requires an answer from the user
     *        <li> M_WARNING it is a message that informs the user about something that the user should know
     *        <li> M_ERROR it indicates an error, but processing can continue undamaged
     *        </ul>
     * @param aSource The source of the message, one of the <code>S_</code> constants
     * @param aTitle the title to be displayed to the user
     * @param aMessage the message to be displayed to the user
     * @param aOptions an array of options for the user to choose from
     * @return the option chosen by the user, as returned by <code>showMessage</code>
     * @throws ComponentNotInitializedDisaster if no notification object has been set
     */
    public static final synchronized int message(int aMsgType, int aSource, String aTitle, String aMessage,
                                                 String[] aOptions) {
        if (notification == null) {
            throw new ComponentNotInitializedDisaster("Notification");
        }

        return notification.showMessage(aMsgType, aSource, aTitle, aMessage, aOptions);
    }

    /**
     * Convenience method for most common case.
     * 
     * @param aMsgType the type of the message to be sent
     * @param aSource the source of this message
     * @param aTitle the title of the message
     * @param aMessage the message to be sent to the user
     */
    public static final synchronized void message(int aMsgType, int aSource, String aTitle, String aMessage) {
        if (notification == null) {
            throw new ComponentNotInitializedDisaster("Notification");
        }

        // There is only one option, so the value returned by showMessage is discarded.
        String[] lOk = { "Ok" };

        notification.showMessage(aMsgType, aSource, aTitle, aMessage, lOk);
    }

    /**
     * Convenience method for most common case
     * 
     * @param aMsgType the type of the message to be sent
     * @param aSource the source of this message
     * @param aMessage the message to be sent to the user
     */
    public static final synchronized void message(int aMsgType, int aSource, String aMessage) {
        if (notification == null) {
            throw new ComponentNotInitializedDisaster("Notification");
        }

        String lTitle = "";
        if (aSource >= sources.size()) {
            // avoid an IndexOutOfBoundsException for unknown sources
            lTitle = "";
        }
        else {
            lTitle = "" + sources.get(aSource);
        }

        String[] lOk = { "Ok" };

        notification.showMessage(aMsgType, aSource, lTitle, aMessage, lOk);
    }

    /**
     * Informs the user that processing has begun and attention from the user is not required for a while.
     */
    public static final synchronized void indicateOccupationState() {
        if (notification == null) {
            throw new ComponentNotInitializedDisaster("Notification");
        }

        // true marks the busy state; indicateNormalState() reverses it.
        notification.indicateState(true);
    }

    /**
     * Informs the user that processing requires his/her attention again.
     */
    public static final synchronized void indicateNormalState() {
        if (notification == null) {
            throw new ComponentNotInitializedDisaster("Notification");
        }

        notification.indicateState(false);
    }

    /**
     * Classes that inherit Notification need to implement this method to display messages and offer one or more
     * responses to the user.
     * 
     * @param aMsgType as with the <code>message( ... )</code> methods
     * @param aSource as with the <code>message( ... )</code> methods
     * @param aTitle as with the <code>message( ... )</code> methods
     * @param aMessage the user must react to
     * @param aOptions an array of labels to label the options through which the user can react
     * @return the number of the option that the user has chosen (starting with 0)
     */
    protected abstract int showMessage(int aMsgType, int aSource, String aTitle, String aMessage, String[] aOptions);

    /**
     * Indicate to the user whether processing is finished or not
     * 
     * @param isBusy if <code>true</code>, the user is not able to intervene interactively
     */
    protected abstract void indicateState(boolean isBusy);

    /**
     * Sets the object that handles all notification needs from GUI elements
     * 
     * @param aNotification an instance inherited from this class to control the notification
     */
    public static final void setNotification(Notification aNotification) {
        // Passing null makes the message methods throw ComponentNotInitializedDisaster again.
        notification = aNotification;
    }

    /**
     * Sets the display name of a message source, used as the default message title.
     * 
     * @param aSource one of the constants from above
     * @param aName the text to be displayed to the user in the message
     */
    public static final void setSourceName(int aSource, String aName) {
        // Pads with empty names so that set() stays in range. For example, an empty list with
        // aSource 3 gains entries 0 to 3. A negative aSource makes set() throw
        // IndexOutOfBoundsException.
        while (sources.size() <= aSource)
            sources.add("");
        sources.set(aSource, aName);
    }
}
