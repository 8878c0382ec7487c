package fdda.plugins.xmlwriter;

import fdda.model.Connection;
import fdda.model.Property;
import fdda.model.PropertyHolder;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Class to write model information into plain XML.<br/><br/>
 *
 * <pre>{@code
 ** written for a node:
        <node
            id="n[int]"
            label="[String]"
            working="[boolean]" >
 *
 *          <graphNode x="[int]" y="[int]" />
 *          <incoming id="c[int]" />
 *          <outgoing id="c[int]" />
 *
 *          <property
 *              name="[String]"
 *              type="[String]"
 *              displayName="[String]"
 *              description="[String]" >
 *
 *              <facet name="[String]" value="[String]" />
 *
 *              <value>[String]</value>
 *              @ One xml fragment for each value of the property.
 *          </property>
 *
 *      </node>
 *
 ** written for a connection:
        <connection
            id="c[int]"
            working="[boolean]" >
 *
            <line x="[int]" y="[int]" endx="[int]" endy="[int]" >
                <point x="[int]" y="[int]" />
            </line>
            <property
                name="[String]"
                type="[String]"
                displayName="[String]"
                description="[String]" >

                <facet name="[String]" value="[String]" />

                <value>[String]</value>
 *              @ One xml fragment for each value of the property.
            </property>
        </connection>
 * }</pre>
 */
final class ModelWriter {

    ////////////////////////////////////////////////////////////////////////
    // Class methods, constructor, initialization

    /**
     * Prevent instantiation of this class.
     */
    private ModelWriter() {
    }

    /**
     * Writes an xml fragment of the given node object.
     */
    static void writeNode(fdda.model.Node node, PrintWriter writer){
        // Node ids get the prefix "n" and connection ids the prefix "c", so a node and a
        // connection with the same number still get distinct ids.
        writer.println(
            "  <node id=\"n" + node.getNr() + "\" "
            + "label=\"" + escape(node.getLabel()) + "\" "
            + "working=\"" + (node.isWorking() ? "true" : "false") + "\">"
        );
        // Append graphical information.
        GraphicsWriter.writeNode(node.getGraphicalRepresentation(), writer);

        // Append connection information: Connection nodes of the
        // node object connections.
        Iterator items = node.getIncomingConnections().iterator();
        // Each incoming connection becomes an empty element that refers to the connection by the
        // same "c" id it gets in writeConnection.
        while (items.hasNext()) {
            Connection connection = (Connection)items.next();
            writer.println(
                "    <incoming id=\"c" + connection.getNr() + "\" />"
            );
        }

        items = node.getOutgoingConnections().iterator();
        while (items.hasNext()) {
            Connection connection = (Connection)items.next();
            writer.println(
                "    <outgoing id=\"c" + connection.getNr() + "\" />"
            );
        }

        // Append properties.
        writeProperties(node, writer);

        // Append final closing tag.
        writer.println("  </node>");
    }

    /**
     * Writes an xml fragment of the given connection object.
     */
    static void writeConnection(
        fdda.model.Connection connection,
        PrintWriter           writer
    ) {
        // This uses the same "c" prefix as the incoming and outgoing references written by
        // writeNode, so those references match this element.
        writer.println(
            "  <connection id=\"c" + connection.getNr() + "\" "
            + "working=\"" + (connection.isWorking() ? "true" : "false") + "\">"
        );

        // Append graphical information.
        GraphicsWriter.writeLine(connection.getGraphicalRepresentation(), writer);

        // Append properties.
        writeProperties(connection, writer);

        // Append final closing tag.
        writer.println("  </connection>");
    }

    /**
     * Appends an xml fragment of the property objects of the
     * given model PropertyHolder object.
     */
    private static void writeProperties(
        PropertyHolder  propertyHolder,
        PrintWriter     writer
    ) {
        // Properties are written in the order of the holder's iterator; an empty iterator writes
        // no property elements.
        Iterator items = propertyHolder.getProperties();
        while (items.hasNext()) {
            Property property = (Property)items.next();
            String displayName = property.getDisplayedName();
            // A missing displayed name falls back to the property name.
            if (displayName == null) {
                displayName = property.getName();
            }
            writer.println(
                "    <property name=\"" + escape(property.getName()) + "\" "
                + "type=\"" + escape(property.getType()) + "\" "
                + "displayName=\"" + escape(displayName) + "\" "
                + "description=\"" + escape(property.getDescription()) + "\">"
            );

            // Append facets.
            Iterator facetNames = property.facets();
            // Each facet name is written with the value getFacet returns for it, as a self closing
            // element.
            while (facetNames.hasNext()) {
                String name = (String) facetNames.next();
                writer.println(
                    "        <facet name=\"" + escape(name) + "\" "
                    + "value=\"" + escape(property.getFacet(name)) + "\" "
                    + "/>"
                );
            }

            // Append all property values.
            // (The method getValue requires a valid index !)
            for ( int i = 0; i < property.getCountOfValues(); i++ ) {
                // The three print calls keep each value on one line between its tags; a count of
                // zero leaves the property element without value children.
                writer.print("        <value>");
                writer.print(escape(property.getValue(i)));
                writer.println("</value>");
            }

            // Close property tag.
            writer.println("    </property>");
        }
    }

    /**
     * Escapes the characters that have a meaning in XML, so that the reader gets the same text
     * back.
     */
    static String escape(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
            .replace(">", "&gt;").replace("\"", "&quot;");
    }
}
