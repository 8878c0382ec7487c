package fdda.plugins.xmlreader;

import fdda.core.Core;
import fdda.core.projects.Project;
import fdda.plugins.ComponentNotSupportedException;
import fdda.plugins.ErrorHandler;
import fdda.plugins.MissingOptionsException;
import fdda.plugins.ProjectInformation;
import fdda.plugins.SystemReader;
import fdda.utils.Localization;
import fdda.utils.Notification;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;

/**
 * Simple reader for a project description only.
 */
public class ProjectReader implements SystemReader {

	/** preferenced used to store: path under user.home */
	public static final String PROJECT_PATH_OPTION = "berlin.plugins.xmlreader.ProjectPath";

	/** default-path for projects and simulator-configurations */
	public static final String PROJECT_DEFAULT_PATH =
		System.getProperty("user.home") + File.separator + "fdda" + File.separator + "projects";

	/** how many projects does this plugin store for statistics? */
	private static final int PROJECT_INFO_COUNT = 4;

	/** the file to load */
	private File file = null;

	/**
	 * Checks the dialog component; only "swing" is supported.
	 * 
	 * @param component the specified object
	 * @throws ComponentNotSupportedException if the component is not supported
	 */
	public void useDialog(String component) throws ComponentNotSupportedException {
		if (!"swing".equals(component)) {
			throw new ComponentNotSupportedException(component);
		}
	}

	/**
	 * Checks the graphic component; only "java2d" is supported.
	 * 
	 * @param component the specified object
	 * @throws ComponentNotSupportedException if the component is not supported
	 */
	public void useGraphic(String component) throws ComponentNotSupportedException {
		if (!"java2d".equals(component)) {
			throw new ComponentNotSupportedException(component);
		}
	}

	/**
	 * Starts the UI. The information gained from the input is to be stored for
	 * later steps (e.g. by unsing setSystemLocation).
	 *
	 * @return <code>true</code> if a file was chosen
	 */
	public boolean performUI() {
		file = SwingReaderOptions.chooseFile();
		if (file != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the information for the later loading process.
	 * Returns <code>true</code> if the given location exists.
	 *
	 * @return the location can be accessed
	 */
	public boolean setSystemLocation(String location) {
		// A missing location clears file, so a later loadProject throws MissingOptionsException
		// instead of using an earlier choice.
		file = new File(location);
		if (file.exists()) {
			return true;
		} else {
			file = null;
			return false;
		}
	}

	/**
	 * Fill the passed project with Nodes, Lines, Properties and so on.
	 *
	 * @param errorHandler the instance to use for errors that occur during processing
	 * @param project the project to store the loaded model data in
	 * @exception MissingOptionsException is thrown if prerequests for loading are not fullfilled, e.g. no filename is given
	 */
	public void loadProject(
		ErrorHandler errorHandler,
		Project project)
		throws MissingOptionsException {

		if (file == null) {
			throw new MissingOptionsException("Keine Datei angegeben!");
		}

		XMLParser parser = new XMLParser(errorHandler);

		// The DTD is looked up as DTDs/project.dtd under the system.home property.
		String dtd =
				new StringBuffer(String.valueOf(System.getProperty("system.home"))).append(File.separator)
				                                                      .append("DTDs")
				                                                      .append(File.separator)
					                                                    .append("project.dtd")
					                                                    .toString();
		Document doc = null;

		try {
			doc =
				parser.parse(
					new BufferedInputStream(new FileInputStream(file)),
					dtd,
					"project",
					file.getName());
		} catch (FileNotFoundException e) {
			doc = null;
			// A missing file is reported as an error. doc stays null, so nothing is filled and the
			// recent list is unchanged.
			errorHandler.handleError(Notification.M_ERROR,"Plug-in",Localization.getLocalizedString(getClass(),"file_not_found","File wasn't found."));
		}

		if (doc != null) {
			ProjectFiller filler = new ProjectFiller(errorHandler);
			String projectName = filler.fillProject(doc, project);

			//set the name according to the loaded project
			Core.getProjectManager().changeProjectName(project, projectName);

			// inform the storing mechanism
			Preferences prefs = Preferences.userNodeForPackage(this.getClass());

			// Recent list: slots lastProject0..3, with matching Name and Time keys, newest first.
			// If this file is in slot i, slots 0..i-1 move down one and overwrite it. Otherwise
			// all four move down, and the oldest goes to slot 4, which is never read back.
			// Example: [a,b,c,d], loading c gives [c,a,b,d]; loading e gives [e,a,b,c].
			int moveFrom = PROJECT_INFO_COUNT - 1;
			boolean done = false;
			for (int i = 0; (i < PROJECT_INFO_COUNT) && !done; i++) {
				String location = prefs.get("lastProject" + i, "");

				if (location.equals(file.toString())) {
					// A file already in slot 0 gives -1, so nothing shifts and slot 0 is only
					// rewritten.
					moveFrom = i - 1;
					done = true;
				}
			}

			for (int i = moveFrom; i >= 0; i--) {
				String location = prefs.get("lastProject" + i, "");
				// Empty slots are not copied, so the slot below keeps its old content.
				if ((location != null) && (!location.equals(""))) {
					prefs.put("lastProject" + (i + 1), location);
					String pname = prefs.get("lastProjectName" + i, "");
					prefs.put("lastProjectName" + (i + 1), pname);
					// A missing time defaults to now.
					long ptime = prefs.getLong("lastProjectTime" + i, new Date().getTime());
					prefs.putLong("lastProjectTime" + (i + 1), ptime);
				}
			}

			prefs.put("lastProject0", file.toString());
			prefs.put("lastProjectName0", project.getName());
			prefs.putLong("lastProjectTime0", Calendar.getInstance().getTimeInMillis());

			// Kept under the fdda user root, apart from the package node.
			Preferences.userRoot().node("fdda").put("lastProjectLocation", file.toString());

		}

	} // loadProject

	/**
	 * Returns a user-readable name of the plugin.
	 *
	 * @return the name to display throughout the UI
	 */
	public String getName() {
		return Localization.getLocalizedString(getClass(),"project_loader_name","Simple XML input");
	}

	/**
	 * Returns a constant describing type of loaded plugin.
	 *
	 * @return the plugin's type
	 */
	public int getType() {
		return 1;
	}

	/**
	 * Does this plugin have options? If this method return true, the plugin must implement (and return some values of) configure
	 * and has to react correctly to a 'ConfigureDialog'-Script entry.
	 *
	 * @return if the plugin has any options to the user (if not, it is possible to run one of the load...-methods directly.)
	 */
	public boolean hasOptions() {
		return true;
	}

	/**
	 * Lets the user adjust options and configure this component.
	 * Only called if hasOptions returns true.
	 */
	public void configure() {
		SwingReaderOptions optionsDialog = new SwingReaderOptions();
		// The directory is stored only when the dialog is confirmed.
		if (optionsDialog.showDialog()) {
			Preferences.userNodeForPackage(getClass()).put(
				PROJECT_PATH_OPTION,
				optionsDialog.getDefaultProjDir());
		}
	}

	/**
	 * Returns the statistics of the last loaded projects. This is a list of the
	 * last loaded projects with their names, locations and the Date of the most
	 * recent processing - sorted from newest to oldest project.
	 *
	 * @return an array of objects containing info about last loaded projects
	 */
	public ProjectInformation[] getLastLoadedProjectsInformation() {
		// Times always give four entries, with missing ones as the current time. Names and
		// locations drop empty slots, so count is the shortest list. Each list drops its own
		// empties, so index i pairs entries from the same slot only while empty names and
		// locations line up.
		Date[] dates = getLastProjectTimes();
		String[] names = getLastProjectNames();
		String[] locations = getLastProjectLocations();

		int count =
			Math.min(dates.length, Math.min(names.length, Math.min(locations.length, PROJECT_INFO_COUNT)));

		ProjectInformation[] infos = new ProjectInformationImpl[count];

		for (int i = 0; i < infos.length; i++) {
			ProjectInformationImpl info = new ProjectInformationImpl();
			info.setLocation(locations[i]);
			info.setName(names[i]);
			info.setProcessingTime(dates[i]);
			infos[i] = info;
		}

		return infos;
	}

	private Date[] getLastProjectTimes() {
		Vector dates = new Vector();
		for (int i = 0; i < PROJECT_INFO_COUNT; i++) {
			Date date =
				new Date(
					Preferences.userNodeForPackage(getClass()).getLong(
						"lastProjectTime" + i,
						(new Date()).getTime()));
			dates.add(date);
		}
		Date[] datesArray = new Date[dates.size()];
		dates.toArray(datesArray);
		return datesArray;
	}

	private String[] getLastProjectLocations() {
		Vector locations = new Vector();
		for (int i = 0; i < PROJECT_INFO_COUNT; i++) {
			String location =
				Preferences.userNodeForPackage(getClass()).get("lastProject" + i, "");

			if ((location != null) && (!location.equals(""))) {
				locations.add(location);
			}
		}
		String[] locationsArray = new String[locations.size()];
		locations.toArray(locationsArray);
		return locationsArray;
	}

	private String[] getLastProjectNames() {
		Vector names = new Vector();
		for (int i = 0; i < PROJECT_INFO_COUNT; i++) {
			String name =
				Preferences.userNodeForPackage(getClass()).get("lastProjectName" + i, "");

			if ((name != null) && (!name.equals(""))) {
				names.add(name);
			}
		}
		String[] namesArray = new String[names.size()];
		names.toArray(namesArray);
		return namesArray;
	}
}
