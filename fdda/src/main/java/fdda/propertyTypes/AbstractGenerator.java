/*
 * Turns the bit-encoded correction codes of the TypeGenerator interface into readable text for
 * every generator subclass. Subclasses record their last code in correctValueRetCode, which
 * getlastCorrectAction hands out. describeAction lazily calls loadDescriptions on first use, then
 * maps each set flag to one of nine localized strings. loadDescriptions fetches the package
 * resource bundle through a class object cached in a static field, and falls back to built-in
 * German texts if a resource is missing.
 */
package fdda.propertyTypes;

import fdda.utils.Localization;
import fdda.utils.Logging;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This abstract class provides some functions that are the same within all implemented
 * generators for the different property types.
 */
public abstract class AbstractGenerator implements TypeGenerator {
    /** holds the description of the last correction operation */
    protected int correctValueRetCode = TypeGenerator.WELL_DONE;
    /**
     * the description-string to the correction operation after beeing localized
     */
    private String[] descriptions = null;
    /** stores class object for loading of locale strings */
    static Class abstractGeneratorClass = null;
    
    /**
     * Retrieves the correctoin code of the last call to correctValue
     * @see fdda.propertyTypes.TypeGenerator#correctValue(Object, Property)
     * @see fdda.propertyTypes.TypeGenerator#correctFacets(Property)
     * @return the bit-encoded actions performed on the last value that was modified
     */
    public int getlastCorrectAction() {
        // Holds whatever code the subclass last stored; it starts as WELL_DONE (0) until a
        // correction is recorded.
        return this.correctValueRetCode;
    }
    
    /**
     * returns the detailed description of the given correction action code
     * @return the detailed description of the given correction action code
     */
    public String describeAction(int actionCode) {
    	// Descriptions are loaded once per instance on the first request and reused afterwards.
    	if(this.descriptions == null) {
    		this.loadDescriptions();
    	}
    	// An action code of 0 passes no check below and yields this empty string.
    	String clearText = "";
    	// Flags are checked from the highest to the lowest and subtracted when found. Each flag is
    	// a power of two larger than the sum of all lower ones, so the greedy test decodes the
    	// bits exactly. For example, 6 matches VALUE_SET_TO_MIN (4) and leaves 2, then matches
    	// VALUE_SET_TO_MAX (2) and leaves 0. The text therefore lists descriptions[2] before
    	// descriptions[1], each followed by a newline.
    	if(actionCode >= TypeGenerator.FACET_OF_WRONG_TYPE) {
    		clearText = clearText + this.descriptions[8] + "\n";
    		actionCode -= TypeGenerator.FACET_OF_WRONG_TYPE;
    	}
    	if(actionCode >= TypeGenerator.FACET_DEFAULT_IS_LOWER_THAN_MIN) {
    		clearText = clearText + this.descriptions[7] + "\n";
    		actionCode -= TypeGenerator.FACET_DEFAULT_IS_LOWER_THAN_MIN;
    	}
    	if(actionCode >= TypeGenerator.FACET_DEFAULT_IS_GREATER_THAN_MAX) {
    		clearText = clearText + this.descriptions[6] + "\n";
    		actionCode -= TypeGenerator.FACET_DEFAULT_IS_GREATER_THAN_MAX;
    	}
    	if(actionCode >= TypeGenerator.FACET_MIN_IS_GREATER_THAN_MAX) {
    		clearText = clearText + this.descriptions[5] + "\n";
    		actionCode -= TypeGenerator.FACET_MIN_IS_GREATER_THAN_MAX;
    	}
    	if(actionCode >= TypeGenerator.VALUE_SET_TO_USER_DEFAULT) {
    		clearText = clearText + this.descriptions[4] + "\n";
    		actionCode -= TypeGenerator.VALUE_SET_TO_USER_DEFAULT;
    	}
    	if(actionCode >= TypeGenerator.VALUE_SET_TO_CLASS_DEFAULT) {
    		clearText = clearText + this.descriptions[3] + "\n";
    		actionCode -= TypeGenerator.VALUE_SET_TO_CLASS_DEFAULT;
    	}
    	if(actionCode >= TypeGenerator.VALUE_SET_TO_MIN) {
    		clearText = clearText + this.descriptions[2] + "\n";
    		actionCode -= TypeGenerator.VALUE_SET_TO_MIN;
    	}
    	if(actionCode >= TypeGenerator.VALUE_SET_TO_MAX) {
    		clearText = clearText + this.descriptions[1] + "\n";
    		actionCode -= TypeGenerator.VALUE_SET_TO_MAX;
    	}
    	if(actionCode >= TypeGenerator.WRONG_CLASS_OBJECT) {
    		clearText = clearText + this.descriptions[0] + "\n";
    		// Subtracts WRONG_CLASS_OBJECT, whose value is 1.
    		actionCode--;
    	}
    	return clearText;
    }
    
    /**
     * loads the localized correction action descriptions from the resources
     */
    private void loadDescriptions() {
        // Array index i matches resource key "error" + i and the flag value 2^i, which is the
        // order describeAction relies on.
        this.descriptions = new String[9];
        try {
            // The class object is cached in the static field so the lookup by name runs at most
            // until it first succeeds, after which all instances reuse it.
            Class c = abstractGeneratorClass;
            if (c == null) {
                try {
                  c = Class.forName("fdda.propertyTypes.AbstractGenerator");
                } catch (ClassNotFoundException e) {
                    // A failed lookup of this class's own name is rethrown as an Error, which this
                    // catch block does not handle.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                abstractGeneratorClass = c;
            }
        	// The bundle is looked up for the package of the cached class.
        	ResourceBundle rb = Localization.getResourceBundleForPackage(c);
            // Each lookup passes the German text that is also used below as the fallback argument.
            this.descriptions[0] = Localization.getLocalizedString(
            	rb, "error0", "Das Objekt war nicht vom erwarteten " +
            	  "Typ.");
            this.descriptions[1] = Localization.getLocalizedString(
                    rb, "error1", "Der Wert des Objektes war zu hoch. " +
                      "Er wurde auf das erlaubte Maximum gesetzt.");
            this.descriptions[2] = Localization.getLocalizedString(
                    rb, "error2", "Der Wert des Objects war zu niedrig. " +
                      "Er wurde auf das erlaubte Minimum gesetzt.");
            this.descriptions[3] = Localization.getLocalizedString(
                    rb, "error3", "Der Wert des Objektes war falsch. " +
                      "Er wurde auf den Standardwert des Typs gesetzt.");
            this.descriptions[4] = Localization.getLocalizedString(
                    rb, "error4", "Der Wert des Objektes war falsch. " +
                      "Er wurde auf den Standardwert der Eigenschaft " +
                      "gesetzt.");
            this.descriptions[5] = Localization.getLocalizedString(
                    rb, "error5", "Das erlaubte Minimum war größer als " +
                      "das erlaubte Maximum.");
            this.descriptions[6] = Localization.getLocalizedString(
                    rb, "error6", "Der Default-Wert war größer als das " +
                      "erlaubte Maximum.");
            this.descriptions[7] = Localization.getLocalizedString(
                    rb, "error7", "Der Default-Wert war kleiner als das " +
                      "erlaubte Minimum.");
            this.descriptions[8] = Localization.getLocalizedString(
                    rb, "error8", "Die Facette war nicht vom erwarteten " +
                      "Typ.");
        } catch(MissingResourceException e) {
        	// Any MissingResourceException from the bundle lookup or a key lookup is logged, and
        	// then all nine entries are overwritten with the German defaults, including entries
        	// that had already loaded.
        	Logging.exceptionCaught(e);
	        this.descriptions[0] = "Das Objekt war nicht vom erwarteten " + 
	        	"Typ.";
	        this.descriptions[1] = "Der Wert des Objektes war zu hoch. " +
	          "Er wurde auf das erlaubte Maximum gesetzt.";
	        this.descriptions[2] = "Der Wert des Objects war zu niedrig. " +
	          "Er wurde auf das erlaubte Minimum gesetzt.";
	        this.descriptions[3] = "Der Wert des Objektes war falsch. " +
	          "Er wurde auf den Standardwert des Typs gesetzt.";
	        this.descriptions[4] = "Der Wert des Objektes war falsch. " +
	          "Er wurde auf den Standardwert der Eigenschaft gesetzt.";
	        this.descriptions[5] = "Das erlaubte Minimum war größer als " +
	          "das erlaubte Maximum.";
	        this.descriptions[6] = "Der Default-Wert war größer als das " +
	          "erlaubte Maximum.";
	        this.descriptions[7] = "Der Default-Wert war kleiner als das " +
	          "erlaubte Minimum.";
	        this.descriptions[8] = "Die Facette war nicht vom erwarteten " +
	          "Typ.";
        }
    	
    }
}
