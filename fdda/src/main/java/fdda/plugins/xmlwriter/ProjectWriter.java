package fdda.plugins.xmlwriter;

import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.model.Connection;
import fdda.model.Node;
import fdda.plugins.ComponentNotSupportedException;
import fdda.plugins.ErrorHandler;
import fdda.plugins.MissingOptionsException;
import fdda.plugins.ProjectInformation;
import fdda.plugins.SystemWriter;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Class to write project data into plain XML.<br/><br/>
 *
 * <br/>This is a simple implementation.<br/><br/>
 *
 * <pre>{@code
    <project name="[String]" algorithm="[String]">
        @ Used algorithm is the symbolic name.
        
        <node
            id="n[int]"
            label="[String]"
            working="[boolean]" >

            <graphNode x="[int]" y="[int]" />
            <incoming id="c[int]" />
            <outgoing id="c[int]" />
            
            <property
                name="[String]"
                type="[String]"
                displayName="[String]"
                description="[String]" >
                
                <facet name="[String]" value="[String]" />
                
                <value>[String]</value>
                @ One xml fragment for each value of the property.
            </property>
        
        </node>
        @ One xml fragment for each model node object.
        
        <connection
            id="c[int]"
            working="[boolean]" >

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
                @ One xml fragment for each value of the property.
            </property>
        </connection>
        @ One xml fragment for each model connection object.
    
    </project>
        
 * }</pre>
 */
public class ProjectWriter implements SystemWriter {
    
    //////////////////////////////////////////////////////////////////////////////////
    // Class attributes

    /**
     * Key string for options entry.<br/>
     */
    static final String PROJECT_PATH_OPTION = "fdda.plugins.xmlwriter.ProjectPath";

    /**
     * Default directory for all projects.<br/>
     */
    static final String PROJECT_DEFAULT_PATH =
        System.getProperty("user.home") + File.separator + "fdda"+ File.separator + "projects";

    /**
     * Number of remebered project accesses.<br/>
     *
     * @see     #getLastProjectTimes
     */
    private static final int PROJECT_INFO_COUNT = 4;

    /**
     * The file to write the data into.<br/>
     */
    private File file = null;

    ///////////////////////////////////////////////////////////////////////////
    // Implementing interface SystemWriter

    /**
     * Use given dialog component for user interaction.
     * Does nothing if the given type name is <code>"swing"</code>.
     *
     * @param name          the id of the desired component.
     * @throws ComponentNotSupportedException if the specified name
     *                      does not correspond to a supported component.
     */
    public void useDialog(String name) throws ComponentNotSupportedException {
        // Only "swing" is accepted; null also throws, because equals is called on the literal.
        if (!"swing".equals(name)) {
            throw new ComponentNotSupportedException(name);
        }
    }
    
    /**
     * Use the specified class for internal graphics presentation.
     * Does nothing if the given type name is <code>"java2d"</code>.
     *
     * @param name          the id of the desired graphics.
     * @throws ComponentNotSupportedException if the specified name
     *                      does not correspond to a supported graphics.
     */
    public void useGraphic(String name) throws ComponentNotSupportedException {
        // Only "java2d" is accepted, matching the casts in GraphicsWriter; null also throws.
        if (!"java2d".equals(name)) {
            throw new ComponentNotSupportedException(name);
        }
    }
    
    /**
     * Configures the plugin using dialogs if needed and
     * writes the proper preference entry.
     */
    public void configure() {
        SwingWriterOptions optionsDialog = new SwingWriterOptions();
        // showDialog returns true only for the OK button; Cancel or closing the window leaves the
        // stored path as it was.
        if (optionsDialog.showDialog()) {
            // Change prefs entry only if the user closed the dialog
            // via 'OK' button.
            Preferences.userNodeForPackage(getClass()).put(
                    PROJECT_PATH_OPTION,
                    optionsDialog.getDefaultProjDir()
            );
        }
    }
    
    /**
     * Gets a short name for the option.<br/>
     * Uses default localization stuff, gets the name from the resource
     * bundle of this package.
     *
     * @return              the short name of the option to show to the user.
     * @see                 fdda.utils.Localization#getLocalizedString
     */
    public String getName() {
        return Localization.getLocalizedString(
            this.getClass(),
            "project_writer_name",
            "Einfache XML-Ausgabe"
        );
    }
    
    /**
     * Gets the type identifier.
     * 
     * @return              the type of this system, here the one of
     *                      a project writer.
     */
    public int getType(){
        return 2;
    }

    /**
     * Always returns <code>true</code> because of the implementation
     * support for customizing by the user.
     * 
     * @return      <code>true</code>, the module supports a default
     *              configuration via user dialogs.
     * @see         #configure
     */
    public boolean hasOptions() {
        return true;
    }
    
    /**
     * Lets the user select the file to save to.
     * 
     * @return              <code>true</code> if the file dialog has a
     *                      choosen file, otherwise <code>false</code>.
     * @see                 #configure
     * @see                 #setSystemLocation
     */
    public boolean performUI() {
        // The field is replaced even by null, so a cancelled chooser also clears a file set
        // before, and writeProject then throws MissingOptionsException.
        file = SwingWriterOptions.chooseFile();
        if (file != null) {
            return true;
        }
        return false;
    }

    /**
     * Sets the desired file to write the project to.
     * This method should be used in non-ui circumstances
     * only.
     *
     * @param url         the complete name of the file to write.
     *                    It is required that the url contains the file's extension
     *                    to determine the correct writer.
     * @return            <code>true</code> if no errors occured.
     * @see               #performUI
     */
    public boolean setSystemLocation(String url) {
        // The suffix test ignores case and a null url throws NullPointerException; on a
        // rejected url the previous file stays set.
        if (! url.toLowerCase().endsWith(".xml")) {
            return false;
        }
        file = new File(url);
        return true;
    }

    /**
     * Gets an instance of the {@link ProjectInformationImpl} class per saved project.<br/>
     *
     * @return                  an array of <code>ProjectInformationImpl</code> objects. Can
     *                          be empty (of course, no values available at this place) but
     *                          not <code>null</code>.
     * @see                     #getLastProjectNames,
     *                          #getLastProjectLocations,
     *                          #getLastProjectTimes
     */
    public ProjectInformation[] getLastSavedProjectsInformation() {
        // The three arrays are read separately: locations and names drop empty slots, while times
        // always have PROJECT_INFO_COUNT entries.
        Date[] dates = getLastProjectTimes();
        String[] names = getLastProjectNames();
        String[] locations = getLastProjectLocations();

        // Add loaded values to return array.
        ProjectInformation[] returnValue = new ProjectInformationImpl[
            Math.min(dates.length, Math.min(names.length, Math.min(locations.length, PROJECT_INFO_COUNT)))
        ];

        // The length is the shortest of the three arrays, capped at PROJECT_INFO_COUNT; e.g. 4
        // times, 2 names and 3 locations give 2 entries, paired by position.
        for (int i = 0; i < returnValue.length; i++) {
            ProjectInformationImpl current = new ProjectInformationImpl();
            current.setLocation(locations[i]);
            current.setName(names[i]);
            current.setProcessingTime(dates[i]);
            returnValue[i] = current;
        }
        return returnValue;
    }

    /**
     * Gets an array of {@link Date} objects that contains the
     * last access time per saved project.<br/>
     *
     * @return                  an array of <code>Date</code> objects. Can
     *                          be empty (of course, no values available at this place) but
     *                          not <code>null</code>.
     * @see                     ProjectInformationImpl#getProcessingTime,
     */
    private Date[] getLastProjectTimes() {
        Vector returnValue = new Vector();
        // Get stored values.
        for (int i = 0; i < PROJECT_INFO_COUNT; i++) {
            // A missing time key defaults to the current time, so all PROJECT_INFO_COUNT dates are
            // present even if no project was ever saved.
            Date current = new Date(
                Preferences.userNodeForPackage(getClass()).getLong(
                    "lastProjectTime" + i,
                    new Date().getTime()
                )
            );
            returnValue.add(current);
        }

        // Return values.
        Date[] returnArray = new Date[returnValue.size()];
        returnValue.toArray(returnArray);
        return returnArray;
    }

    /**
     * Gets an array of {@link String} objects that contains the
     * list of last access location(s) per saved project.<br/>
     *
     * @return                  an array of <code>String</code> objects. Can
     *                          be empty (of course, no values available at this place) but
     *                          not <code>null</code>..
     * @see                     ProjectInformationImpl#getLocation,
     */
    private String[] getLastProjectLocations() {
        Vector returnValue = new Vector();
        // Get stored values.
        for (int i = 0; i < PROJECT_INFO_COUNT; i++) {
            // Empty slots are skipped, so the result holds 0 to PROJECT_INFO_COUNT filled
            // locations.
            String current = Preferences.userNodeForPackage(getClass()).get("lastProject" + i, "");
            if (current != null && !current.equals("")) {
                returnValue.add(current);
            }
        }

        // Return values.
        String[] returnArray = new String[returnValue.size()];
        returnValue.toArray(returnArray);
        return returnArray;
    }

    /**
     * Gets an array of {@link String} objects that contains the
     * list of names per saved project.<br/>
     *
     * @return                  an array of <code>String</code> objects. Can
     *                          be empty (of course, no values available at this place) but
     *                          not <code>null</code>..
     * @see                     ProjectInformationImpl#getName,
     */
    private String[] getLastProjectNames() {
        Vector returnValue = new Vector();
        // Get stored values.
        for (int i = 0; i < PROJECT_INFO_COUNT; i++) {
            // Empty slots are skipped, so the result holds 0 to PROJECT_INFO_COUNT filled names.
            String current = Preferences.userNodeForPackage(getClass()).get("lastProjectName" + i, "");
            if (current != null && !current.equals("")) {
                returnValue.add(current);
            }
        }

        // Return values.
        String[] returnArray = new String[returnValue.size()];
        returnValue.toArray(returnArray);
        return returnArray;
    }

    /**
     * Writes the complete information of the specified project to the
     * previously given file and records it in the list of last
     * saved projects. Write errors are reported to the error handler.
     *
     * @param   project             the opened project object to process.
     * @param   errorNotifier       The main application's callback object.
     * @throws  MissingOptionsException if no file was chosen or set
     *          before; thrown before opening any output.
     */
    public void writeProject(Project project, ErrorHandler errorNotifier)
        throws MissingOptionsException
    {
        // This check comes before the file is opened, so no file is created or truncated when none
        // was chosen.
        if (file == null) {
            throw new MissingOptionsException("Keine Datei angegeben!");
        }
        try {
            // Strip off file extension for name of project; it is
            // renamed once the file is written.
            String name = null;
            name = file.getName();

            // Only the last extension is removed and a leading dot keeps the name whole; e.g.
            // "plan.v2.xml" becomes "plan.v2".
            int dotIndex = name.lastIndexOf('.');
            if ((dotIndex > 0) && (dotIndex < (name.length()))) {
                name = name.substring(0,dotIndex);
            }

            // Opening truncates an existing file. Only this constructor can raise the IOException
            // caught below, since PrintWriter records later write errors instead of throwing.
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file, Charset.forName("ISO-8859-15"))));
            writer.println("<?xml version=\"1.0\" encoding=\"ISO-8859-15\"?>");
            writer.println();
            writer.println(
                "<!DOCTYPE project SYSTEM \""
                + System.getProperty("system.home") + File.separator
                + "DTDs" + File.separator + "project.dtd"
                + "\">"
            );
            writer.println();
            writer.println("<project name=\"" + ModelWriter.escape(name) + "\" algorithm=\""
                + ModelWriter.escape(project.getAlgorithm().getName()) + "\">");

            // Write nodes.
            Iterator items = project.nodes();
            // All nodes are written before all connections, in the order of the format above.
            while (items.hasNext()) {
                writer.println();
                Node node = (Node)items.next();
                ModelWriter.writeNode(node, writer);
            }
            // Write connections.
            items = project.connections();
            while (items.hasNext()) {
                writer.println();
                Connection connection = (Connection)items.next();
                ModelWriter.writeConnection(connection, writer);
            }

            writer.println("</project>");
            writer.flush();
            writer.close();

            // Name, location and changed flag are updated only after the file was written and
            // closed.
            Core.getProjectManager().changeProjectName(project, name);
            project.setLocation(file.toString());
            project.setChanged(false);

            // Store last saved projects.
            // Move all entries down; if the file is already listed, only
            // the entries above it are moved.
            boolean done = false;
            // The recent list uses slots "lastProject0" and up with matching "lastProjectName" and
            // "lastProjectTime" keys; slot 0 is the newest.
            Preferences prefs = Preferences.userNodeForPackage(getClass());
            // Without a match, filled slots 3..0 move to 4..1; the readers above only look at
            // slots 0..3.
            int startCount = PROJECT_INFO_COUNT - 1;
            for (int i = 0; i < PROJECT_INFO_COUNT && ! done; i++) {
                String current = prefs.get("lastProject" + i, "");
                // A match at slot i moves only slots 0..i-1 down by one, overwriting slot i; e.g.
                // a match at 2 moves 1 to 2 and 0 to 1, and a match at 0 moves nothing.
                if (current.equals(file.toString())) {
                    // The file is already listed. Only the entries before
                    // it are moved one position ahead.
                    startCount = i - 1;
                    done = true;
                }
            }
            
            // Walking downward copies slot i+1 away before slot i overwrites it.
            for (int i = startCount; i >= 0; i--) {
                String current = prefs.get("lastProject" + i, "");
                // Empty slots are not moved, and their name and time keys stay where they are.
                if (current != null && !current.equals("")){
                    prefs.put("lastProject" + (i + 1), current);
                    // Names and times of last access are shifted
                    // one position ahead, too.
                    current = prefs.get("lastProjectName" + i, "");
                    prefs.put("lastProjectName" + (i + 1), current);
                    
                    // A missing time becomes the current time when it is copied.
                    long time = prefs.getLong("lastProjectTime" + i, new Date().getTime());
                    prefs.putLong("lastProjectTime" + (i + 1), time);
                }
            }

            // Add current edit location.
            prefs.put("lastProject0", file.toString());
            prefs.put("lastProjectName0", name);
            // Save current time.
            prefs.putLong("lastProjectTime0", Calendar.getInstance().getTimeInMillis());

            // This is also stored under the "fdda" node of the user root, apart from this
            // package's node.
            Preferences.userRoot().node("fdda").put("lastProjectLocation", file.toString());
        }
        catch (IOException e) {
            // The failure is only logged and passed to errorNotifier; the method then returns
            // normally, so callers get no exception.
            Logging.exceptionCaught(e);
            errorNotifier.handleError(
                Notification.M_ERROR,
                "Speichern",
                Localization.formatMessage(
                    Localization.getLocalizedString(
                        getClass(),
                        "save_error_msg",
                        "Fehler beim Schreiben der Datei. Fehlermeldung:\n{0})"
                    ),
                    e.getLocalizedMessage()
                )
            );
        }
    }
}
