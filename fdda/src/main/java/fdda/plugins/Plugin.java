package fdda.plugins;

/**
 * Common interface for plugins.
 * <p>
 * All instances of classes used as a plugin have to implement this interface.
 * You find out which type a plugin has by calling <code>getType()</code>.
 * </p><p>
 * A <code>Plugin</code> implements a specific plugin interface, depending on the type.
 * <ul><li>
 *   Algorithm loaders load algorithms into the system.
 *   @see AlgorithmLoader
 * </li><li>
 *   System writers write a project.
 *   @see SystemWriter
 * </li><li>
 *   System readers load a project.
 *   @see SystemReader
 *   @see fdda.plugins.xmlreader.AlgorithmReader
 * </li></ul>
 * </p>
 */
public interface Plugin{
    
    /**
     * The plugin is a system reader. The interface <code>SystemReader</code> is implemented.
     */
    public static final int SYSTEM_READER = 1;
    
    /**
     * The plugin is a system writer. The interface <code>SystemWriter</code> is implemented.
     */
    public static final int SYSTEM_WRITER = 2;
    
    /**
     * The plugin is an algorithm reader. The interface <code>AlgorithmLoader</code> is implemented.
     */
    public static final int ALGORITHM_READER = 3;
    
    /**
     * The plugins name for identifying different plugins of the same type.
     *
     * @return  the name of this plugin.
     */
    public String getName();
    
    /**
     * A number that determines the type of the plugin.
     *
     * @return  the type of this <code>Plugin</code>.
     */
    public int getType();
    
    /**
     * Does this plugin specify any user configurable options?
     *
     * @return  true, if this plugin has any user configurable options.
     */
    public boolean hasOptions();
    
    /**
     * Set the graphical interface to be used when a dialog is needed.
     *
     * @param gui  the GUI to use for dialogs.
     *
     * @throws ComponentNotSupportedException
     *      if the gui isn't supported by the Plugin.
     */
    public void useDialog(String gui) throws ComponentNotSupportedException;
    
    /**
     * Configure the plugin.
     * <p>
     * This method is called if the user wants to configure the plugin. A dialog
     * is usually shown by implementing classes that allows the user to configure
     * the plugin.
     * </p>
     */
    public void configure();
}
