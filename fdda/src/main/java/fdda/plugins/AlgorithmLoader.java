package fdda.plugins;

/**
 * Plugins of this type load existing algorithms into the system.
 */
public interface AlgorithmLoader extends Plugin {
    
    /**
     * Search for algorithms to load.
     * @param errorHandler  the error handler used for reporting possible errors.
     */
    public void searchForAlgorithms(ErrorHandler errorHandler);
}
