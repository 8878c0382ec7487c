package fdda.algorithm;

import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;
import fdda.utils.ObjectCache;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Set;

/** An Algorithm.

This class represents an algorithm. It consists of a set
of prototypes for <code>Node</code>s. The node prototypes are objects
derived from {@link Node} that represent a common model
of nodes that run this algorithm.

For node creation, it has a factory-like instance method called {@link Algorithm#createNode(String, fdda.model.Node)}.
This method takes a type name as an argument and clones the node
prototype with the specified name to give a running instance.

@see Node

*/
public final class Algorithm {
  /// default algorithm, that does nothing.
  private static Algorithm defaultAlgorithm=null;
  
  /// name of this algorithm
  private String name;
  
  /// description of this algorithm
  private String description;
  
  /// HashMap of prototypes. HashMap maps names of node types (Strings) to node objects.
  private HashMap nodePrototypes=new HashMap();
  
  /// name of the default type
  private String defaultType;
  
  /// ClassLoader
  private URLClassLoader classLoader;
  
  /**
   * Created on first call and shared afterwards. It has no library, so it knows only the Passive
   * and Repeater prototypes.
   */
  public static Algorithm getDefaultAlgorithm() {
    if (defaultAlgorithm==null) {
      defaultAlgorithm=new Algorithm(null /*No library*/);
      defaultAlgorithm.setName("Default");
      defaultAlgorithm.setDescription(Localization.getLocalizedString(Algorithm.class,"default_alg_desc","Does nothing."));
    }
    return defaultAlgorithm;
  }
  
  /** Creates a new Algorithm that knows only the default node prototypes. */
  public Algorithm(URL alglib) {
    // Insert Passive in prototypes as default
    Node n=new PassiveNode();
    // Keyed by getType(). PassiveNode returns a fixed name, so this entry is always under
    // "Passive".
    nodePrototypes.put(n.getType(),n);
    
    // Set default type
    setDefaultType(n.getType());
    
    n=new Repeater();
    nodePrototypes.put(n.getType(),n);
    
    // Create class loader
    if (alglib!=null)
      classLoader=URLClassLoader.newInstance(new URL[] {alglib});
    else
      classLoader=null;
  }
  
  /** Adds prototype for a node type.
  
  @param cname The classname of the new node.
  @param type The name of the new node.
  @exception IllegalNodeException is thrown when the given type has already been registered or if
                                  the node class can't be loaded or instantiated.
  */
  public void addNodeType(String type,String cname) throws IllegalNodeException {
    // Check for duplicate name
    if (nodePrototypes.containsKey(type))
      throw new IllegalNodeException("Type name "+type+" already used!");
    
    // The duplicate check runs before loading, so an existing prototype is never replaced. Errors
    // such as failed class linking are wrapped like exceptions, so callers see only
    // IllegalNodeException.
    try {
      Node n=createPrototype(cname);
      // The registered name replaces the class's own type name, unless the subclass overrides
      // getType.
      n.setType(type);
      nodePrototypes.put(type,n);
    } catch (Exception ie) {
      // Catch class not found or instantiation error and signal error
      Logging.exceptionCaught(ie);
      throw new IllegalNodeException("Couldn't initialize node "+type+": ",ie);
    } catch (Error e) {
      Logging.errorCaught(e);
      throw new IllegalNodeException("Couldn't initialize node "+type+": ",e);
    }
  }
  
  /** Removes the specified node type from the list of registered types.
  
  @param type The name of the type to remove.
  */
  public void removeNodeType(String type) {
    // Default prototypes can be removed too; an unknown name is ignored.
    nodePrototypes.remove(type);
  }
  
  /** Clears the list of known node prototypes and then adds the default node prototypes again. */
  public void clearNodeTypes() {
    // The default type name is left as it was.
    nodePrototypes.clear();
    
    Node n=new PassiveNode();
    nodePrototypes.put(n.getType(),n);
    
    n=new Repeater();
    nodePrototypes.put(n.getType(),n);
  }
  
  /** Returns a set of all known node prototypes.
  
  @return A set of node type strings
  */
  public Set getKnownNodeTypes() {
    // A live view of the prototype map: later registrations show up in it, and removing a name
    // from it removes the prototype.
    return nodePrototypes.keySet();
  }
  
  /** Returns a clone of a named node prototype.
  
  @param type Name of the node prototype
  @param modelNode The model node the new node belongs to
  @return A reference to an algorithmic node (i.e. the clone)
  @exception IllegalArgumentException is thrown if there is no prototype associated with the name.
  */
  public Node createNode(String type,fdda.model.Node modelNode) {
    Node prot=(Node) nodePrototypes.get(type);
    
    // Check whether the node type is known
    if (prot==null)
      throw new IllegalArgumentException("Nodetype not known!");
    
    // clone prototype
    Node newnode=(Node) prot.clone();
    // The model node is set before initialize() so the node can reach its properties and
    // neighbours there.
    newnode.setModelNode(modelNode);
    
    try {
      // A failing initialize() is reported to the user, but the node is still returned.
      newnode.initialize();
    } catch (Exception ex) {
      Logging.exceptionCaught(ex);
      // display error
      Notification.message(Notification.M_ERROR,Notification.S_PROCESSING,Localization.getLocalizedString(getClass(),"algorithm","Algorithm"),Localization.formatMessage(Localization.getLocalizedString(getClass(),"node_init_error","Exception occured while initializing algorithmic node. Error message:\n{0}"),ex.getLocalizedMessage()));
    }
    
    return newnode;
  }
  
  /** Retrieves the description of this algorithm.
  
  @return The description.
  */
  public String getDescription() { return description; }
  
  /** Retrieves the name of this algorithm.
  
  @return The name.
  */
  public String getName() { return name; }
  
  /** Sets a new description.
  
  @param desc New description.
  */
  public void setDescription(String desc) { description=desc; }
  
  /** Sets a new name.
  
  @param newn New name.
  */
  public void setName(String newn) { name=newn; }
  
  /** Returns the name of the default type.
  
  @return Name of default type.
  */
  public String getDefaultType() { return defaultType; }
  
  /** Sets the name of the default type.
  
  @param type Name of new default type.
  */
  public void setDefaultType(String type) { defaultType=type; }
  
  /* Private methods */
  
  /** Creates a new prototype.
  
  @param cname Name of the class to load.
  @return A prototype.
  @exception InstantiationException This exception is thrown by the node class.
  @exception ClassNotFoundException
  @exception IllegalAccessException
  */
  private Node createPrototype(String cname) throws InstantiationException, ClassNotFoundException, IllegalAccessException {
    // Without a library URL, classes come from ObjectCache; otherwise from this algorithm's own
    // class loader, running static initialization on load. newInstance() needs an accessible
    // no-argument constructor, and a class that is not a Node fails the cast, which addNodeType
    // catches.
    Class theClass=null;
    // Load class
    if (classLoader==null)
      theClass=ObjectCache.getInstance().loadClass(cname);
    else
      theClass=Class.forName(cname,true,classLoader);
    // Create new instance
    return (Node) theClass.newInstance();
  }
  
  
}
