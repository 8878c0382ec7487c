package fdda.plugins.xmlreader;

import fdda.algorithm.Algorithm;
import fdda.algorithm.Algorithms;
import fdda.algorithm.IllegalNodeException;
import fdda.plugins.AlgorithmLoader;
import fdda.plugins.ComponentNotSupportedException;
import fdda.plugins.ErrorHandler;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This reader loads all algorithms that are defined below the algorithms
 * directory in the user's home.
 */
public class AlgorithmReader implements AlgorithmLoader {
    
    /**
     * The option that saves the path to the algorithms directory.
     */
    public static final String ALGORITHM_PATH_OPTION =
            "berlin.plugins.xmlreader.AlgorithmPath";
    
    /**
     * The default value of the option for the algorithm path.
     */
    public static final String ALGORITHM_DEFAULT_PATH =
            System.getProperty("user.home") + File.separator +"fdda"+
            File.separator + "algorithms";
    
    /**
     * The error handler for printing error messages.
     */
    private ErrorHandler handler;
    
    /**
     * The plugin's name for identifying different plugins of the same type.
     *
     * @return  the name of this plugin.
     */
    public String getName(){
        return Localization.getLocalizedString(getClass(), "alg_loader_name",
            "Simple XML input");
    }
    
    /**
     * A number that determines the type of the plugin.
     *
     * @return  the type of this <code>Plugin</code>.
     */
    public int getType(){
        return ALGORITHM_READER;
    }
    
    /**
     * Does this plugin specify any user configurable options? This is true.
     *
     * @return  true
     */
    public boolean hasOptions(){
        return true;
    }
    
    /**
     * Set the graphical interface to be used when a dialog is needed.
     *
     * @param gui  the GUI to use for dialogs.
     *
     * @throws ComponentNotSupportedException
     *      If the gui isn't supported by the Plugin. Only "swing" is supported.
     */
    public void useDialog(String gui) throws ComponentNotSupportedException{
        // Comparing from the literal rejects a null gui with this exception rather than a
        // NullPointerException. The gui name becomes the detail message.
        if (!"swing".equals(gui)){
            throw new ComponentNotSupportedException(gui);
        }
    }
    
    /**
     * Configure the plugin.
     * <p>
     * A dialog is used to set the path.
     * </p>
     */
    public void configure(){
        SwingAlgReaderOptions optionsDialog = new SwingAlgReaderOptions();
        // The path is stored only when the dialog is confirmed. It goes into the user preferences
        // node of this class's package.
        if (optionsDialog.showDialog()){
            Preferences.userNodeForPackage(getClass()).put(ALGORITHM_PATH_OPTION,
                optionsDialog.getDefaultProjDir());
        }
    }
    
    /**
     * Search for algorithms to load. This method reads all the xml files which
     * are found below the algorithms directory chosen in the options. The
     * method <code>Algorithms.getInstance().addAlgorithm()</code> is called
     * after an algorithm was read successfully.
     *
     * @param errorHandler  the error handler used for reporting possible errors.
     */
    public void searchForAlgorithms(ErrorHandler errorHandler){
        // The handler is kept in a field because recursiveSearch() and loadAlgorithm() report
        // through it. It must be set before the search starts.
        handler = errorHandler;
        // The folder chosen in configure(), else ALGORITHM_DEFAULT_PATH.
        String topDirPath = Preferences.userNodeForPackage(getClass()).get(ALGORITHM_PATH_OPTION,
            ALGORITHM_DEFAULT_PATH);
        
        File topDir = new File(topDirPath);
        recursiveSearch(topDir);
    }
    
    /**
     * Search in the given file for other files (if it is a directory) or load it.
     * Files are only loaded if they have the extension "xml" or are "jar"
     * archives, in which case the contained "xml" entries are loaded.
     *
     * @param file  the file to search or load.
     */
    private void recursiveSearch(File file){
        // A missing directory is not reported; the search then simply loads nothing.
        if (file == null || !file.exists()){
            return;
        }
        if (file.isDirectory()){
            File[] files = file.listFiles();
            // listFiles() returns null when the directory cannot be read. Such a directory is
            // skipped without a message.
            if (files == null){
                return;
            }
            // The order of listFiles() is unspecified. When two files declare the same algorithm
            // name, it is not fixed which one is added and which is reported as taken.
            for (int i = 0; i < files.length; i++){
                recursiveSearch(files[i]);
            }
            return;
        }
        String fileName = file.getName();
        String extension = "";
        // The extension is the text after the last dot and is case-sensitive. "sort.xml" and
        // "a.b.xml" are loaded; "sort.XML" and "README" are not.
        if (fileName.indexOf('.') != -1){
            extension = fileName.substring(fileName.lastIndexOf('.') + 1,
                fileName.length());
        }
        if (extension.equals("xml")){
            try{
                // The file name is cut off but the trailing separator is kept, so the base URL
                // points at the containing directory. For example ".../algorithms/sort/a.xml"
                // gives ".../algorithms/sort/".
                String path = file.getCanonicalPath();
                if (path.indexOf(File.separator) != -1){
                    path = path.substring(0, path.lastIndexOf(File.separator) + 1);
                }
                loadAlgorithm(new FileInputStream(file), new File(path).toURL(),
                    file.getName());
            } catch (IOException e){
                Logging.exceptionCaught(e);
                // A loose XML file that cannot be read is shown through Notification directly. It
                // is not passed to the handler.
                Notification.message(Notification.M_ERROR, Notification.S_SYSTEM,
                    Localization.formatMessage(Localization.getLocalizedString(
                    getClass(), "file_load_error", "Beim Laden der Algorithmus-Datei " +
                    "{0} ist ein Fehler aufgetreten:\n {1})"),
                    new Object[]{file.toString(), e.getLocalizedMessage()}));
            }
        } else if (extension.equals("jar")){
            try{
                // For an archive, the base URL is the jar file itself rather than a directory.
                JarFile jarFile = new JarFile(file);
                Enumeration entries = jarFile.entries();
                while (entries.hasMoreElements()){
                    ZipEntry entry = (ZipEntry)entries.nextElement();
                    String name = entry.getName();
                    // The extension is reset for each entry, since the variable still holds the
                    // archive's own extension "jar".
                    extension = "";
                    if (name.lastIndexOf('.') != -1){
                        extension = name.substring(name.lastIndexOf('.') + 1, name.length());
                    }
                    if (extension.equals("xml")){
                        // A failure in one entry is reported and the remaining entries are still
                        // read. The outer catch covers opening the archive and walking its
                        // entries.
                        try{
                            loadAlgorithm(jarFile.getInputStream(entry), file.toURL(),
                                entry.getName());
                        } catch (IOException e){
                            Logging.exceptionCaught(e);
                            handler.handleError(Notification.M_ERROR, "System",
                                Localization.formatMessage(Localization.getLocalizedString(
                                getClass(), "jar_file_alg_error", "Beim Laden der Datei " +
                                "{0} im Archiv {1} ist ein Fehler aufgetreten:\n {2})"),
                                new Object[]{name, file.toString(), e.getLocalizedMessage()}));
                        }
                    }
                }
                jarFile.close();
            } catch (IOException e){
                Logging.exceptionCaught(e);
                handler.handleError(Notification.M_ERROR, "System",
                    Localization.formatMessage(Localization.getLocalizedString(
                    getClass(), "jar_file_load_error", "Beim Laden der Archivdatei" +
                    "{0} ist ein Fehler aufgetreten:\n {1})"),
                    new Object[]{file.toString(), e.getLocalizedMessage()}));
            }
        }
    }
    
    /**
     * Read the algorithm from the specified stream.
     *
     * @param is       the algorithm stream to load.
     * @param path     the place where that stream is placed.
     * @param fileName the name of the stream.
     *
     * @throws IOException  if reading from the stream had errors.
     */
    private void loadAlgorithm(InputStream is, URL path, String fileName) throws IOException{
        // Parse problems are reported through the same handler. A null document means nothing is
        // added.
        XMLParser parser = new XMLParser(handler);
        // The DTD is taken from the "system.home" system property, not from the algorithm's
        // location.
        String dtd = System.getProperty("system.home") + File.separator +
            "DTDs"+ File.separator +"algorithm.dtd";
        Document doc = parser.parse(
            new BufferedInputStream(is), dtd, "algorithm", fileName);
        if (doc != null){
            Node algorithmNode = doc.getDocumentElement();
            NamedNodeMap algorithmAtts = algorithmNode.getAttributes();
            // A root element without attributes, or without a name, is skipped without any
            // message.
            if (algorithmAtts == null){
                return;
            }
            Node nameNode = algorithmAtts.getNamedItem("name");
            if (nameNode == null){
                return;
            }
            String algorithmName = nameNode.getNodeValue();
            Node descNode = algorithmAtts.getNamedItem("description");
            // A missing description becomes the empty string.
            String algDescription = (descNode != null ? descNode.getNodeValue() : "");
            Algorithm newAlgorithm = new Algorithm(path);
            newAlgorithm.setDescription(algDescription);
            newAlgorithm.setName(algorithmName);
            
            boolean hasDefault = false;
            NodeList nodeTypeNodes = algorithmNode.getChildNodes();
            // Children without attributes, such as text and comment nodes, are skipped. So are
            // elements lacking name or className.
            for (int i = 0; i < nodeTypeNodes.getLength(); ++i){
                Node nodeTypeNode = nodeTypeNodes.item(i);
                NamedNodeMap nodeTypeAtts = nodeTypeNode.getAttributes();
                if (nodeTypeAtts != null){
                    Node typeNameNode = nodeTypeAtts.getNamedItem("name");
                    Node typeClassNode = nodeTypeAtts.getNamedItem("className");
                    if (typeNameNode != null && typeClassNode != null){
                        String nodeTypeName = typeNameNode.getNodeValue();
                        String nodeTypeClass = typeClassNode.getNodeValue();
                        try{
                            newAlgorithm.addNodeType(nodeTypeName, nodeTypeClass);
                            Node defaultNode = nodeTypeAtts.getNamedItem("default");
                            // Boolean.valueOf accepts only "true", in any case. The default is set
                            // only after addNodeType succeeds, so a failing class never becomes
                            // the default. If several are marked, setDefaultType is called for
                            // each in document order.
                            if (defaultNode != null && Boolean.valueOf(defaultNode.getNodeValue()).booleanValue()){
                                hasDefault = true;
                                newAlgorithm.setDefaultType(nodeTypeName);
                            }
                        } catch (IllegalNodeException e){
                            Logging.exceptionCaught(e);
                            // The cause picks the message. A failing node type is reported, but
                            // the other node types and the algorithm itself are still loaded.
                            Throwable t = e.getCause();
                            if (t instanceof NoClassDefFoundError){
                                handler.handleError(Notification.M_ERROR, "System",
                                    Localization.formatMessage(Localization.getLocalizedString(
                                    getClass(), "noclassdeffound",
                                    "Die KnotenTyp-Klasse {0} konnte nicht instantiiert werden," +
                                    " da keine Klassendefinition gefunden wurde."), nodeTypeClass));
                            } else if (t instanceof ClassNotFoundException){
                                handler.handleError(Notification.M_ERROR, "System",
                                    Localization.formatMessage(Localization.getLocalizedString(
                                    getClass(), "classnotfound",
                                    "Die KnotenTyp-Klasse {0} konnte nicht instantiiert werden," +
                                    " da sie nicht gefunden wurde."), nodeTypeClass));
                            } else if (t instanceof InstantiationException){
                                handler.handleError(Notification.M_ERROR, "System",
                                    Localization.formatMessage(Localization.getLocalizedString(
                                    getClass(), "instantiation",
                                    "Die KnotenTyp-Klasse {0} konnte nicht instantiiert werden," +
                                    " da kein parameterloser Konstruktor gefunden wurde."), nodeTypeClass));
                            } else if (t instanceof IllegalAccessException){
                                handler.handleError(Notification.M_ERROR, "System",
                                    Localization.formatMessage(Localization.getLocalizedString(
                                    getClass(), "illegalaccess",
                                    "Die KnotenTyp-Klasse {0} konnte nicht instantiiert werden," +
                                    " da der Konstruktor nicht public ist."), nodeTypeClass));
                            } else if (t instanceof ClassCastException){
                                handler.handleError(Notification.M_ERROR, "System",
                                    Localization.formatMessage(Localization.getLocalizedString(
                                    getClass(), "classcast",
                                    "Die KnotenTyp-Klasse {0} konnte nicht instantiiert werden," +
                                    " da sie keine Unterklasse von fdda.algorithm.Node ist."), nodeTypeClass));
                            } else{
                                // if anything went wrong, show the
                                // message of the causing exception
                                String message = t != null ? t.getLocalizedMessage() :
                                    e.getLocalizedMessage();
                                handler.handleError(Notification.M_ERROR, "System",
                                    Localization.formatMessage(Localization.getLocalizedString(getClass(),
                                    "illegal_node", "Der KnotenTyp-Klasse {0} konnte nicht " +
                                    "instantiiert werden. Fehlermeldung:\n{1}"),
                                    nodeTypeClass, message));
                            }
                        }
                    }
                }
            }
            // "Passive" is used when no loaded node type is marked default. Whether a type of that
            // name was added is not checked here.
            if (!hasDefault){
                newAlgorithm.setDefaultType("Passive");
            }
            
            // A false result is reported as the name being taken, and the new algorithm is
            // discarded.
            boolean success = Algorithms.getInstance().addAlgorithm(newAlgorithm);
            if (!success){
                handler.handleError(Notification.M_ERROR, "System",
                    Localization.formatMessage(Localization.getLocalizedString(
                    getClass(), "algorithm_name_error", "Algorithmus {0} konnte nicht " +
                    "hinzugef\u00fcgt werden, da der Name schon belegt ist."),
                    algorithmName));
                return;
            }
            Logging.getPackageLogger(getClass()).fine(Localization.formatMessage(
                Localization.getLocalizedString(getClass(), "algorithm_added", "Algorithmus" +
                " {0} geladen."), algorithmName));
        }
    }
}
