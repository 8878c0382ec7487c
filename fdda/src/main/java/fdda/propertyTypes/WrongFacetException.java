package fdda.propertyTypes;

/**
 * exception class to repport wrong usages of facetted list properties<br>
 */
public class WrongFacetException extends Exception {

    /**
     * constructor to generate basic facet Exception
     */
    public WrongFacetException () {
        // A checked exception, so callers of correctValue must handle or declare it.
        super ();
    }

    /**
     * constructor to generate basic special facet Exception
     */
    public WrongFacetException (String inErrorString) {
        super (inErrorString);
    }
}
