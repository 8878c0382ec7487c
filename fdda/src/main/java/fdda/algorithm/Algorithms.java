package fdda.algorithm;

import fdda.plugins.AlgorithmLoader;
import fdda.plugins.DefaultErrorHandler;
import fdda.utils.Localization;
import fdda.utils.Notification;
import fdda.utils.ObjectCache;

import java.util.HashMap;
import java.util.Set;
import java.util.prefs.Preferences;

/** Container for available algorithms.

@see Algorithm
@see Node
@see Message
*/
public final class Algorithms {
  
  /** Instance. */
  private static Algorithms instance=null;
  
  /** Algorithms. */
  private HashMap algorithms=null;
  
  /** Returns an instance of this class. */
  public static Algorithms getInstance() {
    // Created lazily on first call; all callers share the one instance.
    if (instance==null)
      instance=new Algorithms();
    return instance;
  }
  
  private Algorithms() {
    algorithms=new HashMap();
  }
  
  /** Returns a set of available algorithms.
  
  @return Set, containing the names (Strings) of available algorithms.
  */
  public Set getAvailableAlgorithms() {
    // Live view of the algorithm names; it changes when the search below runs again.
    return algorithms.keySet();
  }
  
  /** Returns a reference to a named algorithm.
  
  @return An Algorithm object.
  
  @exception IllegalArgumentException if algorithm is not found.
  */
  public Algorithm getAlgorithm(String name) {
    if (!algorithms.containsKey(name))
      throw new IllegalArgumentException("Algorithm "+name+" not known!");
    return (Algorithm) algorithms.get(name);
  }
  
  /** Adds an algorithm to this container.
  
  @param alg Algorithm to add.
  @return false if an algorithm by that name already exists.
  */
  public boolean addAlgorithm(Algorithm alg) {
    String name=alg.getName();
    // The first algorithm registered under a name wins; a later one is rejected, not merged.
    if (algorithms.containsKey(name))
      return false;
    else {
      algorithms.put(name,alg);
      return true;
    }
  }
  
  /** Searches for available algorithms.
  
  Uses the algorithm loader plug-in named in the preferences (default:
  fdda.plugins.xmlreader.AlgorithmReader). An error handler is created to receive error messages.
  */
  public void researchForAlgorithms() {
    // Cleared first: if the reader plug-in cannot be loaded, the list stays empty and not even
    // "Default" is added.
    algorithms.clear();
    
    AlgorithmLoader reader=null;
    
    // The reader class name comes from the user preferences under fdda/plugins, key
    // currentAlgorithmReader.
    String currentAlgorithmReader=Preferences.userRoot().node("fdda/plugins").get("currentAlgorithmReader","fdda.plugins.xmlreader.AlgorithmReader");
    
    try {
      reader=(AlgorithmLoader) ObjectCache.getInstance().getObject(currentAlgorithmReader);
      
      DefaultErrorHandler er=new DefaultErrorHandler(Localization.getLocalizedString(getClass(),"load_of_alg","Laden der Algorithmen"));
      
      reader.searchForAlgorithms(er);
      
      // Warnings and errors are printed only after the whole search. "Default" is put in
      // afterwards, replacing any entry of that name.
      er.printWarnings();
      er.printErrors();
      
      // Add default algorithm
      algorithms.put("Default",Algorithm.getDefaultAlgorithm());
    } catch (ClassNotFoundException e) {
      Notification.message(Notification.M_ERROR,Notification.S_PROCESSING,Localization.formatMessage(Localization.getLocalizedString(getClass(),"plugin_not_found","Plug-in-Klasse {0} wurde nicht gefunden!"),currentAlgorithmReader));
    } catch (InstantiationException e) {
      Notification.message(Notification.M_ERROR,Notification.S_PROCESSING,Localization.formatMessage(Localization.getLocalizedString(getClass(),"plugin_instantiation","Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPr\u00fcfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."),currentAlgorithmReader));
    } catch (IllegalAccessException e) {
      Notification.message(Notification.M_ERROR,Notification.S_PROCESSING,Localization.formatMessage(Localization.getLocalizedString(getClass(),"plugin_instantiation2","Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPr\u00fcfen sie, ob der Konstruktor public ist."),currentAlgorithmReader));
    } catch (ClassCastException e) {
      // Reached when the configured class exists but does not implement AlgorithmLoader.
      Notification.message(Notification.M_ERROR,Notification.S_PROCESSING,Localization.formatMessage(Localization.getLocalizedString(getClass(),"plugin_class_reader","Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.AlgorithmLoader!"),currentAlgorithmReader));
    }
  }
  
}
