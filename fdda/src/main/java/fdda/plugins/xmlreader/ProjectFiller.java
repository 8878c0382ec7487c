package fdda.plugins.xmlreader;

import fdda.algorithm.Algorithms;
import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.graphics.Line;
import fdda.model.Connection;
import fdda.model.Property;
import fdda.model.PropertyFactory;
import fdda.model.PropertyHolder;
import fdda.plugins.ErrorHandler;
import fdda.propertyTypes.PropertyType;
import fdda.propertyTypes.TypeGenerator;
import fdda.propertyTypes.WrongFacetException;
import fdda.utils.Localization;
import fdda.utils.Notification;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * This class fills the skeleton of a project with the loaded parts.
 * This will be Nodes and Connections with all the stuff
 *
 */
class ProjectFiller {
    /**
     * An errorHandler to handle the errors graphically, This is needed
     * as the User can specify what to do with warnings
     */
    private ErrorHandler handler;

    /**
     * we have to store the nodes a connection starts with, as they
     * need to know this as well while we only have one ID :(
     */
    private HashMap connectionStartNodes;
    /**
     * We have to store the nodes a connection ends with, see above
     */
    private HashMap connectionEndNodes;

    /**
     * the connections saved which don't have consistent nodes at
     * their ends.
     */
    private HashSet undirectedConnections;

    /**
     * The three stores are keyed by the XML connection id. A second node naming the same id on the
     * same side is stored under id + "_2". They hold state for one fillProject call only.
     */
    public ProjectFiller(ErrorHandler handler) {
        this.handler = handler;
        connectionStartNodes = new HashMap(50);
        connectionEndNodes = new HashMap(50);
        undirectedConnections = new HashSet(50);
    }

    /**
     * great method to fill the Project
     * @return : the name of the project as set in the XML-file
     */
    public String fillProject(Document doc, Project project) {
        // Fallback name used when the root element has no name attribute.
        String projectName = Localization.getLocalizedString(getClass(),"unknown","unknown");
        Node systemTag = (Node) doc.getDocumentElement();
        Node name = systemTag.getAttributes().getNamedItem("name");
        if (name != null) {
            projectName = name.getNodeValue();
        }
        //let's see, if we have an algrorithm tag left on doctags
        Node algorithm = systemTag.getAttributes().getNamedItem("algorithm");
        // An unknown algorithm name only warns (M_WARNING). The project's algorithm is left
        // unchanged and loading continues.
        if (algorithm != null) {
            String algorithmName = algorithm.getNodeValue();
            Algorithms algorithms = Algorithms.getInstance();
            if (algorithms.getAvailableAlgorithms().contains(algorithmName)) {
                project.setAlgorithm(algorithms.getAlgorithm(algorithmName));
            } else {
                handler.handleError(Notification.M_WARNING,
                    "Laden",
                    Localization.formatMessage(Localization.getLocalizedString(getClass(),"algorithm_not_known", "Algorithm {0} is unknown."),algorithmName));
            }
        }
        // now, let's read the nodes and connections
        NodeList nodes = ((Element) systemTag).getElementsByTagName("node");
        // All node elements are parsed before any connection element, because parseConnection
        // looks up the start and end stores that parseNode fills.
        for (int i = 0; i < nodes.getLength(); i++) {
            fdda.model.Node node = parseNode((Element) nodes.item(i),project);
            if (node != null) {
                project.addNode(node);
                node.getGraphicalRepresentation().setGraphicalSystem(project.getGraphicalSystem());
                project.getGraphicalSystem().addNode(node.getGraphicalRepresentation());
            }
        }
        //here, we already have connections store in our hashmaps
        NodeList connections = ((Element) systemTag).getElementsByTagName("connection");
        // Every call to parseConnection removes its id from the stores, whether the connection is
        // accepted or rejected.
        for (int i = 0; i < connections.getLength(); i++) {
            Connection connection = parseConnection((Element) connections.item(i));
            if (connection != null) {
                project.addConnection(connection);
                connection.getGraphicalRepresentation().setGraphicalSystem(project.getGraphicalSystem());
                project.getGraphicalSystem().addLine(connection.getGraphicalRepresentation());
            }
        }
        //check for any connections not used.
        if (!(connectionStartNodes.isEmpty())) {
            writeWarning(Localization.getLocalizedString(getClass(),"too_much_outgoing", "There were unreferenced outgoing connections!"));
        }
        if (!(connectionEndNodes.isEmpty())) {
            writeWarning(Localization.getLocalizedString(getClass(),"too_much_incoming", "There were unreferenced incoming connections!"));
        }
        //clean up
        connectionStartNodes.clear();
        connectionEndNodes.clear();
        undirectedConnections.clear();
        return projectName;
    }

    /**
     * Builds a model node from a node element and records every connection id it lists as incoming
     * or outgoing. The id attribute is required. The model node gets a fresh number from the model
     * manager, not the XML id.
     */
    private fdda.model.Node parseNode(Element xmlNode, Project project) {
        String id = xmlNode.getAttributes().getNamedItem("id").getNodeValue();
        Node labelNode = xmlNode.getAttributes().getNamedItem("label");
        Node workingNode = xmlNode.getAttributes().getNamedItem("working");
        //get the graphical representation

        fdda.graphics.Node graphicsNode = null;
        graphicsNode = GraphicsReader.readNode(xmlNode,handler,id);
        int newID = Core.getModelManager().getNextID();
        fdda.model.Node theNode = new fdda.model.impl.Node(newID,project,graphicsNode);
        theNode.initialize();
        //now, we have to set the node in the graphical Node
        graphicsNode.setModelNode(theNode);
        //now, let's set our properties again
        if (labelNode != null) {
            theNode.setLabel(labelNode.getNodeValue());
        } else {
            // Without a label, the id minus its first character is used, e.g. id "n7" gives label
            // "7".
            theNode.setLabel(id.substring(1));
        }
        if (workingNode != null) {
            // Boolean.valueOf gives true only for "true" in any case. Any other text sets the node
            // to not working.
            theNode.setWorking(Boolean.valueOf(workingNode.getNodeValue()));
        }
        //now, we add all the superfluous attributes to the node
        readProperties(theNode,xmlNode);
        //next are the connections, each connection will be added on both sides.

        //now, let's readd the incoming lines
        NodeList incomings = xmlNode.getElementsByTagName("incoming");
        // An id first seen as incoming is stored as this node's end. A second node naming it as
        // incoming may make it undirected, and that node goes under id + "_2". Nodes are read in
        // document order, so the outgoing side may not be known yet.
        for (int i=0; i<incomings.getLength(); i++) {
            Element incoming = (Element)incomings.item(i);
            NamedNodeMap incomingAttributes = incoming.getAttributes();
            String connID = incomingAttributes.getNamedItem("id").getNodeValue();
            //check the already known ends of an undirected connection
            if (undirectedConnections.contains(connID)
                && connectionStartNodes.containsKey(connID)
                && connectionStartNodes.get(connID)!=theNode
                && connectionStartNodes.containsKey(connID+"_2")
                && connectionStartNodes.get(connID+"_2")!=theNode) {
                // An undirected id with two start nodes, neither of them this node, cannot also
                // end here. The error is reported, but the entry is still processed below.
                writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"connection_inconsistent","Connection {0} is inconsistent!"),connID));
            }

            //this connection already occoured!
            if (connectionEndNodes.containsKey(connID)) {
                //and, should end in this node.
                fdda.model.Node oldNode = (fdda.model.Node) connectionEndNodes.get(connID);
                // The same node listing the id twice only warns and leaves the stores unchanged.
                if (oldNode==theNode) {
                    //the connection is listed twice at this node
                    writeWarning(Localization.formatMessage(Localization.getLocalizedString(getClass(),"connection_doubled","Connection {0} mentioned 2 times at node {1}"),
                        connID,new Integer(theNode.getNr())));
                } else {
                    // now, it has to have a start node. Else, we have a problem.
                    if (connectionStartNodes.containsKey(connID)) {
                        // Accepted when the known start is this node or the earlier end node, i.e.
                        // both nodes list the id on both sides.
                        fdda.model.Node startNode = (fdda.model.Node) connectionStartNodes.get(connID);
                        // and, it has to be either the new node (that way, the algorithm would go once, and then stop)
                        // or it has to end and and start at the same oldNode (a real two side connection).
                        if ((startNode==theNode)||(startNode==oldNode)) {
                            //then, let's add it to our undirected connection stuff.
                            undirectedConnections.add(connID);
                            // and enter in in the connection ends store.
                            connectionEndNodes.put(connID+"_2",theNode);

                        } else {
                            //in any other case, we have an error, and should throw an error message
                            writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"connection_inconsistent","Connection {0} is inconsistent!"),connID));
                        }
                    } else {
                        //then, we're in a directed connection, where the outgoing side is not mentioned again.
                        //add it in undirected connections, as we're not sure, that a port mentioned nowhere else is
                        //not two-sided (this way, we can identify connections which are one-sided in the final graph)
                        undirectedConnections.add(connID);
                        // and enter in in the connection ends store.
                        connectionEndNodes.put(connID+"_2",theNode);
                    }
                }
            } else {
                // first time this connection ends somewhere, now note down the end.
                connectionEndNodes.put(connID,theNode);
            }

        }
        //now readding the outgoing lines we started.
        NodeList outgoings = xmlNode.getElementsByTagName("outgoing");
        // Mirror of the incoming loop with start and end swapped. This node's incoming ids are
        // already stored, so a node listing one id both ways finds itself as the end here.
        for (int i=0; i<outgoings.getLength(); i++) {
            Element outgoing = (Element)outgoings.item(i);
            NamedNodeMap outgoingAttributes = outgoing.getAttributes();
            String connID = outgoingAttributes.getNamedItem("id").getNodeValue();
            //check for consistency, see above.
            if (undirectedConnections.contains(connID)
                && connectionEndNodes.containsKey(connID)
                && connectionEndNodes.get(connID)!=theNode
                && connectionEndNodes.containsKey(connID+"_2")
                && connectionEndNodes.get(connID+"_2")!=theNode) {
                writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"connection_inconsistent","Connection {0} is inconsistent!"),connID));
            }
            //now, see if we already know this connection and it's end
            if (connectionStartNodes.containsKey(connID)) {
                fdda.model.Node oldNode = (fdda.model.Node) connectionStartNodes.get(connID);
                // and, it has to have one of both sides!
                if (oldNode==theNode) {
                    //error!! connection named twice.
                    writeWarning(Localization.formatMessage(Localization.getLocalizedString(getClass(),"connection_doubled","Connection {0} mentioned 2 times at node {1}"),
                        connID,new Integer(theNode.getNr())));
                } else {
                    if (connectionEndNodes.containsKey(connID)) {
                        //then, we're in an inconsistent state. Check, if the endNode is the same node, this is an ringloop.
                        fdda.model.Node endNode = (fdda.model.Node) connectionEndNodes.get(connID);
                        // Example: node A lists id 5 as incoming and outgoing, then node B does
                        // the same. At B, start and end are both A, so B becomes the "_2" entry on
                        // each side and 5 is marked undirected.
                        if ((endNode==theNode)||(endNode==oldNode)) {
                            //then, let's add it to our undirected connection stuff.
                            undirectedConnections.add(connID);
                            // and enter in in the connection starts store.
                            connectionStartNodes.put(connID+"_2",theNode);
                        } else {
                            //in any other case, we have an error, and should throw an error message
                            writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"connection_inconsistent","Connection {0} is inconsistent!"),connID));
                        }
                    } else {
                        //then, we're in a directed connection, where the incoming side is not mentioned again.
                        //add it in undirected connections, as we're not sure, that a port mentioned nowhere else is
                        //not two-sided (this way, we can identify connections which are one-sided in the final graph)
                        undirectedConnections.add(connID);
                        // and enter in in the connection starts store.
                        connectionStartNodes.put(connID+"_2",theNode);
                    }
                }
            } else {
                //this node doesn't know this connection, meaning, that we didn't encounter this side
                //of this node.
                //so, let's just put this side in
                connectionStartNodes.put(connID,theNode);
            }
        }
        //now, it's all done and we can return the newly added node
        return theNode;
    }

    /* private method to realize the ugly hooks in our used lists.
     */
    private void removeConnection(String connID) {
        //mark everything as not existent
        connectionStartNodes.remove(connID);
        connectionStartNodes.remove(connID+"_2");
        connectionEndNodes.remove(connID);
        connectionEndNodes.remove(connID+"_2");
        // Both the plain and the "_2" keys must go. A leftover "_2" entry would make fillProject
        // report an unreferenced connection.
        undirectedConnections.remove(connID);
    }



    /**
     * Turns a connection element into a model connection using the nodes recorded by parseNode.
     * Returns null after an error for a missing side, mismatched undirected ends or a loop. The id
     * is cleared from the stores on every path.
     */
    private Connection parseConnection(Element element) {
        NamedNodeMap attributes = element.getAttributes();
        String connID = attributes.getNamedItem("id").getNodeValue();
        Node workingNode = attributes.getNamedItem("working");
        //now, let's get the nodes from the hashmap
        fdda.model.Node startNode = (fdda.model.Node) connectionStartNodes.get(connID);
        //cancel if nothing found
        if (startNode == null) {
            writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"no_start_node","No start node for connection {0}!"),connID));
            removeConnection(connID);
            return null;
        }
        fdda.model.Node endNode = (fdda.model.Node) connectionEndNodes.get(connID);
        //cancel but remove if nothing found
        if (endNode == null) {
            writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"no_end_node","No end node for connection {0}!"),connID));
            removeConnection(connID);
            return null;
        }
        //then, let's see if we're in and undirected line.
        boolean directed = !(undirectedConnections.contains(connID));
        //if we are, let's just going over our check anew, and let's throw an error if we're inconsistent
        if (!directed) {
            // For an undirected connection, the pair {start, start_2} must equal the pair {end,
            // end_2}. A missing "_2" entry is null and fails the test, so both nodes must list the
            // id as incoming and outgoing.
            fdda.model.Node startNode2 = (fdda.model.Node) connectionStartNodes.get(connID+"_2");
            fdda.model.Node endNode2 = (fdda.model.Node) connectionEndNodes.get(connID+"_2");
            //both ends have to match each other
            if ((!(((startNode==endNode)||(startNode==endNode2))&&
                ((startNode2==endNode)||(startNode2==endNode2))&&
                ((endNode==startNode)||(endNode==startNode2))&&
                ((endNode2==startNode)||(endNode2==startNode2)))))
            {
                writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"mismatched_nodes","Nodes for undirected connection {0} don't match."),
                    connID));
                removeConnection(connID);
                return null;
            }
            //if start and end coincide, use the second start node.
            if (startNode==endNode) {
                // With A and B each listing the id both ways, start and end are both A. Taking
                // start_2 turns this into B to A.
                startNode=startNode2;
            }
        }
        //then, let's have a good look, if this isn't a connection ending in it's starting node
        if (startNode==endNode) {
            // A connection whose ends resolve to one node is rejected. This includes a single node
            // that lists the same id as both incoming and outgoing.
            writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"connection_loop","Connection {0} is a loop!"),
                connID));
            removeConnection(connID);
            return null;
        }

        // The line is built only after all checks, so rejected connections create no graphics.
        Line line = null;
        //enought verifications, let's read the line from the GraphicsReader
        line = GraphicsReader.readLine(element,handler,connID,startNode.getGraphicalRepresentation(),endNode.getGraphicalRepresentation(),directed);

        //ok, let's make a nice new ID.
        int newID = Core.getModelManager().getNextID();
        Connection connection = new fdda.model.impl.Connection(newID,directed,startNode, endNode, line);

        readProperties(connection,element);

        //now, let's check the property 'directed'
        Property directedProperty = connection.getProperty("directed");
        // The direction derived from the node lists wins. A disagreeing 'directed' property is
        // warned about and its first value overwritten.
        if (((Boolean)directedProperty.getValue()).booleanValue()!=directed) {
            //let's throw a warning : That should allways match.
            writeWarning(Localization.formatMessage(Localization.getLocalizedString(getClass(),"directed_property_error",
                "'Directed' property doesn't match real direction in line {0}"),connID));
            directedProperty.setValueAt(0,(directed?Boolean.TRUE:Boolean.FALSE));
        }
        //then, let's clean up our hashmaps
        removeConnection(connID);

        //and, let's add ourself to the Node and line
        line.setConnection(connection);
        // The connection is attached to its nodes only after all checks and cleanup, so a rejected
        // element never touches them.
        startNode.addConnection(connection);
        endNode.addConnection(connection);
        if (workingNode!=null) {
            connection.setWorking(Boolean.valueOf(workingNode.getNodeValue()));
        }
        //it's completed!
        return connection;
    }

    // now, read the properties from the XML element.
    private void readProperties(PropertyHolder holder, Element xmlElement) {
        // Reads every descendant property element. name and type are required; displayName
        // defaults to name and description to empty. A property whose type has no class is dropped
        // with an error. Otherwise it is added even if some facets or values failed, since those
        // only warn.
        NodeList properties = xmlElement.getElementsByTagName("property");
        // "type" is read first: adding it creates the node's algorithm node anew, which puts back
        // the properties that algorithm adds, so their saved values must be read after it.
        List ordered = new ArrayList();
        for (int i = 0; i < properties.getLength(); i++) {
            Element xmlProperty = (Element) properties.item(i);
            ordered.add("type".equals(xmlProperty.getAttribute("name")) ? 0 : ordered.size(), xmlProperty);
        }
        //cycle through the properties
        for (int i = 0; i < ordered.size(); i++) {
            //select the property
            Element xmlProperty = (Element) ordered.get(i);
            //get the nodes attributes
            NamedNodeMap attributes = xmlProperty.getAttributes();
            String name = attributes.getNamedItem("name").getNodeValue();
            String type = attributes.getNamedItem("type").getNodeValue();
            Node displayNode = attributes.getNamedItem("displayName");
            String displayName = (displayNode == null ? name : displayNode.getNodeValue());
            Node descNode = attributes.getNamedItem("description");
            String desc = (descNode == null ? "" : descNode.getNodeValue());
            //now, let's create the property
            Property property = PropertyFactory.createProperty(name, type, displayName, desc);
            //at this point, it might be interesting to set the facets
            PropertyType propType = PropertyFactory.createPropertyType(type);
            if (propType != null) {
                //store the generator, it's handy
                TypeGenerator generator = propType.getTypeGenerator();
                //set the facets used
                NodeList facets = xmlProperty.getElementsByTagName("facet");
                for (int j = 0; j < facets.getLength(); j++) {
                    Node facet = facets.item(j);
                    NamedNodeMap facetAtts = facet.getAttributes();
                    String facetName = facetAtts.getNamedItem("name").getNodeValue();
                    //get the (string) value
                    String facetValue = facetAtts.getNamedItem("value").getNodeValue();
                    //let's try to get what we want:
                    //a boolean
                    Object value=null;
                    // Anything but "true" (any case) gives false for these flags.
                    if (facetName.equals("ENTRY_COUNT_LINK")||
                        facetName.equals("EXIT_COUNT_LINK")||
                        facetName.equals("MULTI_VALUED")||
                        facetName.equals("FIXED_WHILE_RUNNING"))
                    {
                        value = Boolean.valueOf(facetValue);
                    }
                    //either, a value of the according type
                    else if (facetName.equals("MIN_VALUE")||
                             facetName.equals("MAX_VALUE")||
                             facetName.equals("DEFAULT_VALUE"))
                    {
                        try {
                            // Bounds and default are parsed with the property's own type, so they
                            // compare with its values.
                            value = generator.parseString(facetValue);
                        } catch (ParseException e) {
                            writeWarning(Localization.formatMessage(Localization.getLocalizedString(getClass(),"facet_parse_error",
                                "Parse Error in value for facet {0}: {1}"),facetName,e.getMessage()));
                            value=null;
                        }
                    } else if (facetName.equals("MIN_COUNT_VALUES")||
                               facetName.equals("MAX_COUNT_VALUES"))
                    {
                        try {
                            value = new Integer(facetValue);
                        } catch (NumberFormatException e) {
                            writeWarning(Localization.formatMessage(Localization.getLocalizedString(getClass(),"facet_int_error",
                                "Parse Error in value for facet {0}: {1} is not an Integer"),facetName,facetValue));
                            value=null;
                        }
                    } else {
                        //Some facet we don't know. Let's take it as a string
                        value = facetValue;
                    }
                    // A facet that failed to parse is left unset rather than set to null.
                    if (value!=null) {
                        //now, let's set the result.
                        property.setFacet(facetName,value);
                    }
                }
                // Facets are corrected after all are set and before any value is read, so
                // correctValue sees consistent bounds. A non-zero code means the generator changed
                // something; it is reported as a warning.
                int returnCode = generator.correctFacets(property);
                if (returnCode!=TypeGenerator.WELL_DONE) {
                    writeWarning(generator.describeAction(returnCode));
                }


                //now, the values ...
                NodeList values = xmlProperty.getElementsByTagName("value");
                for (int j = 0; j < values.getLength(); j++) {
                    Element valueElement = (Element) values.item(j);
                    String valueString = "";
                    // An empty value element is parsed as the empty string.
                    if (valueElement.hasChildNodes()) {
                        valueString = valueElement.getFirstChild().getNodeValue();
                    }
                    //now, let's try to parse the value
                    try {
                        // A value that fails to parse is skipped with a warning; the other values
                        // are kept.
                        Object value = generator.parseString(valueString);
                        //now set the valuess
                        value = generator.correctValue(value,property);
                        int retCode2 = generator.getlastCorrectAction();
                        if (retCode2!=TypeGenerator.WELL_DONE) {
                            writeWarning(generator.describeAction(retCode2));
                        }
                        property.addValue(value);
                    } catch (ParseException e) {
                        writeWarning(Localization.formatMessage(Localization.getLocalizedString(getClass(),"value_parse_error","Parse error in value {0}: {1}"),
                            valueString,e.getMessage()));
                    } catch (WrongFacetException e) {
                        /*should never happen, we should have corrected the facets*/
                        writeWarning("Internal Error: WrongFacetException thrown by generator for type: " + type + ", but facets are corrected.");
                    }
                }
                holder.addProperty(property);
            } else {
                writeError(Localization.formatMessage(Localization.getLocalizedString(getClass(),"property_type_missing","No class for property type {0} found!"),type));
            }
        }
    }


    /**
     * M_ERROR marks errors and M_WARNING warnings. The handler decides what happens with each.
     */
    private void writeError(String error) {
        handler.handleError(Notification.M_ERROR,"XML",error);
    }

    private void writeWarning(String warning) {
        handler.handleError(Notification.M_WARNING,"XML",warning);
    }
}
