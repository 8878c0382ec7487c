package fdda.dialog.swing;

import fdda.algorithm.WrongStateException;
import fdda.core.Core;
import fdda.core.demonstration.Demonstration;
import fdda.core.demonstration.Statistics;
import fdda.core.projects.Project;
import fdda.dialog.DialogFactory;
import fdda.dialog.GraphicsControl;
import fdda.dialog.swing.properties.ObjectInspector;
import fdda.dialog.swing.utils.SizeableToolbar;
import fdda.graphics.ComponentFactory;
import fdda.graphics.SelectionModifier;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Hauptfenster von FDDA. Erstellt Menueleiste, Buttonleiste und
 * Objektinspektor.
 */
public class MainFrame extends JFrame implements SelectionModifier {
	/** Das momentan ausgewaehlte Werkzeug */
	private int selectedTool = GraphicsControl.POINTER;
	
	private MenuBar mbrMenuBar; // (** Menueleiste*)

	private ButtonBar btrButtonBar; // (** Buttonleiste *)

	private JPanel pnlToolBars;

	private SizeableToolbar tbrProperties;

	private JDesktopPane dpeMDI; // (** MDI *)

	// Aktionen beim Programmstart
	public static final int NOTHING = 0;
	/**
	 * These values are stored under the "startFileAction" preference read in performStartAction.
	 */
	public static final int LAST_PROJECT = 1;
	public static final int NEW_PROJECT = 2;

	/** Konstruktor. */
	public MainFrame() {
		super();
		WindowManager.getInstance().setMainFrame(this);
		// Icon einschalten
		setIconImage(new ImageIcon(getClass().getResource("/icon.gif"))
				.getImage());
		// Menueleiste erstellen
		createMenuBar();
		// Buttonleiste erstellen
		createBars();
		// createOInspector sets the toggle states of mbrMenuBar and btrButtonBar, so createMenuBar
		// and createBars must both run before it.
		createOInspector();
		// Multiple-Dokument-Interface erzeugen
		createMDI();

		String noProject = Localization.getLocalizedString(this.getClass(),
				"no_project", "no project");
		this.setTitle(new StringBuffer("FDDA - <").
			append(noProject).append(">").toString());

		// Closing is left to the window listener below. quit() disposes the frame only after
		// confirmation and a successful closeAll, so a declined dialog or a refused project close
		// keeps the window open.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// Einstellungen aus den Preferences holen:
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());

		int wheight = prefs.getInt("appHeight", 200);
		int wwidth = prefs.getInt("appWidth", 400);
		int wx = prefs.getInt("xOffset", 40);
		int wy = prefs.getInt("yOffset", 40);

		// sichergehen, dass das Fenster auf den Schirm passt:
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		// If the stored width exceeds the screen, the window is moved left by the overflow. Only
		// when that pushes x below 0 is x pinned to 0 and the width cut to the screen. With width
		// 1500, screen 1280 and x 100, x becomes -120, so x is set to 0 and the width to 1280.
		if (wwidth > scrSize.width) {
			wx -= (wwidth - scrSize.width);
			if (wx < 0) {
				wx = 0;
				wwidth = scrSize.width;
			}
		}
		if (wheight > scrSize.height) {
			wy -= (wheight - scrSize.height);
			if (wy < 0) {
				wy = 0;
				wheight = scrSize.height;
			}
		}
		// endlich setzen:
		this.setSize(wwidth, wheight);
		this.setLocation(wx, wy);
		// alten ExtendedState wiederherstellen:
		int extendedState = prefs.getInt("extendedState", this
				.getExtendedState());
		// This runs after setSize and setLocation, so the stored bounds are in place before a
		// saved maximized state is applied.
		this.setExtendedState(extendedState);
		// Seitenleiste:
		int propwidth = prefs.getInt("propWidth", 100);
		
		// This overrides the width of 150 set in createOInspector. In BorderLayout.EAST only the
		// preferred width counts, so the height of 100 has no effect.
		this.tbrProperties.setPreferredSize(new Dimension(propwidth, 100));
		
		// This reads the same node and key that showGrid writes, so the menu entry matches the
		// stored grid setting.
		this.mbrMenuBar.setGridMEntry(Preferences.userRoot().node("fdda/graphics")
			.getBoolean("showGrid", false));
		
		WindowListener wndCloser = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				MainFrame.this.quit();
			}
		};
		this.addWindowListener(wndCloser);

		// No project frames exist yet, so this only puts tool 1, the default that tryToolSwitch
		// also returns to, into the menu and button bar.
		this.useTool(GraphicsControl.POINTER, false);
	}

	public void performStartAction() {
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		// Values other than NEW_PROJECT and LAST_PROJECT, including a missing key, do nothing. A
		// missing last location also does nothing.
		int startAction = prefs.getInt("startFileAction", NOTHING);
		if (NEW_PROJECT == startAction)
			this.newProject();
		else if (LAST_PROJECT == startAction) {
			String lastProject = Preferences.userRoot().node("fdda").get("lastProjectLocation", null);
			if (lastProject != null)
				this.openProject(lastProject);
		}
	}
	
	/** Muss nach Aenderungen an der Bildschirmdarstellung ausgefuehrt werden. */
	public void refreshMDI() {
		JInternalFrame[] frames = dpeMDI.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof FrameControlProxy) {
				((FrameControlProxy)frames[i]).repaint();
			}
		}
	}

	/**
	 * Erzeugt ein neues Projekt.
	 */
	public void newProject() {
		// Projekt erstellen
		Project newProject = Core.getProjectManager().newProject();
		// Fenster erstellen
		GraphicsControl control = DialogFactory.getInstance()
				.createGraphicsControl();
		
		String newProjectS = Localization.getLocalizedString(getClass(), "new_project",
			"new project");
		FrameControlProxy ifmProject = new FrameControlProxy("<" + newProjectS + ">",
				control);
		
		double x, y;
		x = 500;
		y = 400;
		
		// Das Fenster nie groesser als das Hauptfenster machen:
		Dimension mdiSize = this.dpeMDI.getSize();
		// The default of 500 by 400 is clamped to the desktop's current size, so a new frame never
		// exceeds the MDI area.
		if (x > mdiSize.getWidth()) x = mdiSize.getWidth();
		if (y > mdiSize.getHeight()) y = mdiSize.getHeight();
		
		ifmProject.setSize((int)Math.ceil(x), (int)Math.ceil(y));
		((SwingGraphicsControl) control).attachToFrame(ifmProject, this);

		ifmProject.setGraphicalSystem(newProject.getGraphicalSystem());
		// A new frame takes over the tool currently chosen in the bars.
		ifmProject.setSelectedAction(this.selectedTool);

		// Fenster anmelden
		btrButtonBar.setSystemFrameButtons(1);
		mbrMenuBar.setSystemFrameMEntrys(1);
		WindowManager.getInstance().addProjectFrame(ifmProject,
				newProject.getName(), newProject);
		ifmProject.addInternalFrameListener(new SystemFrameListener(
				ifmProject));
		// Fenster in den MDI aufnehmen
		ifmProject.addPropertyChangeListener("maximum",
				new MaximizeListener(ifmProject));
		this.dpeMDI.add(ifmProject);

		// Fenster auswaehlen
		try {
			ifmProject.setSelected(true);
			ifmProject.moveToFront();
		} catch (PropertyVetoException e) {
			Logging.exceptionCaught(e);
			Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
				"Interner Fehler", "PropertyVetoException in Berlin.newProject()!");
		}
		Core.getProjectManager().setActiveProject(newProject);

		ifmProject.setVisible(true);
	}

	/**
	 * Laedt das Projekt vom uebergebenen Ort.
	 * @param location Ort des Projekts
	 */
	public void openProject(String location) {
		// .fdda laden
		Project project = Core.getProjectManager().openProject(
				location);
		// A null project opens no window and leaves the active project unchanged.
		if (project == null) {
			return;
		}
		
		// Fenster erstellen
		GraphicsControl control = DialogFactory.getInstance()
				.createGraphicsControl();
		
		FrameControlProxy projectFrame = 
			new FrameControlProxy(project.getName(), control);
		projectFrame.setSize(500, 400);
		
		// Groesse ermitteln:
		Rectangle2D systemSize = project.getGraphicalSystem()
				.getEnclosingRectangle();
		// The frame is sized to the drawing's far corner plus a 60 pixel margin, then held between
		// a minimum of 200 by 100 and the desktop size. A rectangle at x 20 with width 300 gives a
		// width of 380.
		double x = systemSize.getWidth() + systemSize.getX() + 60;
		double y = systemSize.getHeight() + systemSize.getY() + 60;

		if (x < 200)
			x = 200;
		if (y < 100)
			y = 100;
		
		// Das Fenster nie groesser als das Hauptfenster machen:
		Dimension mdiSize = this.dpeMDI.getSize();
		if (x > mdiSize.getWidth()) x = mdiSize.getWidth();
		if (y > mdiSize.getHeight()) y = mdiSize.getHeight();
		
		projectFrame.setSize((int) Math.ceil(x), (int) Math.ceil(y));

		// Anfang mit den Daten
		((SwingGraphicsControl) control).attachToFrame(projectFrame, this);
		projectFrame.setGraphicalSystem(project.getGraphicalSystem());

		// Fenster anmelden
		btrButtonBar.setSystemFrameButtons(1);
		mbrMenuBar.setSystemFrameMEntrys(1);
		WindowManager.getInstance().addProjectFrame(projectFrame,
				project.getName(), project);
		projectFrame.addInternalFrameListener(new SystemFrameListener(
				projectFrame));
		// Fenster in den MDI aufnehmen
		projectFrame.addPropertyChangeListener("maximum", new MaximizeListener(
				projectFrame));
		this.dpeMDI.add(projectFrame);
		// Werkzeug auswaehlen
		projectFrame.setSelectedAction(selectedTool);

		// Fenster sichtbar machen
		projectFrame.setVisible(true);

		try {
			projectFrame.setSelected(true);
			projectFrame.moveToFront();
		} catch (PropertyVetoException e) {
			Logging.exceptionCaught(e);
			Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
					"Interner Fehler", "PropertyVetoException in Berlin.openProject()!");
		}
		Core.getProjectManager().setActiveProject(project);
		// The reader stored the opened file as the newest, so the recent-files menu is rebuilt.
		mbrMenuBar.rebuildLastFilesMenu();
	}

	/**
	 * Speichert aktives Projekt ab.
	 * 
	 * @param newName
	 *            true: neuen Namen verlangen
	 */
	public void saveProject(boolean newName) {
		// Projekt ermitteln
		Project project = Core.getProjectManager().getActiveProject();

		// Datei erzeugen
		Core.getProjectManager().saveProject(project, newName);
		// Saving can change the project's file location, so the recent-files menu is rebuilt.
		mbrMenuBar.rebuildLastFilesMenu();
	}

	/**
	 * Schliesst das aktive Projekt.
	 */
	public void closeProject() {
		Project project = Core.getProjectManager().getActiveProject();
		Core.getProjectManager().closeProject(project);
	}

	/**
	 * Beendet die Anwendung.
	 */
	public void quit() {
		int result = 0;
		// vom Benutzer bestaetigen lassen:
		if (Preferences.userNodeForPackage(this.getClass()).getBoolean("askAtClosing",
				true)) {
			ResourceBundle bundle = Localization.
					getResourceBundleForPackage(this.getClass());
			String quitS = Localization.getLocalizedString(bundle, "quit", "Quit"),
				question = Localization.getLocalizedString(bundle, "quit_question",
					"This closes FDDA. Are you sure?"),
				yes = Localization.getLocalizedString(bundle, "yes", "Yes"),
				no = Localization.getLocalizedString(bundle, "no", "No");
			
			result = Notification.message(Notification.M_QUESTION, Notification.S_MOD,
				quitS, question, new String[]{yes, no});
		}
		// Projekte schliessen:
		if (result == 0)
			result = Core.getProjectManager().closeAll() ? 0 : 1;
		// A result of 0 means the first answer ("yes") was chosen, or no question was asked. A
		// refused closeAll sets it to 1 and the application stays open.
		if (result == 0) {
			// Einstellungen in den Preferences speichern:
			Preferences prefs = Preferences.userNodeForPackage(this.getClass());
			int extendedState = this.getExtendedState();
			prefs.putInt("extendedState", extendedState);
			// Size and offset are stored only for a direction that is not maximized. Otherwise the
			// maximized size would replace the normal bounds loaded by the constructor.
			if ((extendedState & JFrame.MAXIMIZED_VERT) == 0) {
				prefs.putInt("appHeight", this.getHeight());
				prefs.putInt("yOffset", this.getY());
			}
			if ((extendedState & JFrame.MAXIMIZED_HORIZ) == 0) {
				prefs.putInt("appWidth", this.getWidth());
				prefs.putInt("xOffset", this.getX());
			}
			// Seitenleiste:
			prefs.putBoolean("properties", this.tbrProperties.isVisible());
			// The width is stored only while the side bar is shown. Otherwise the previous
			// "propWidth" is kept.
			if (this.tbrProperties.isVisible())
				prefs.putInt("propWidth", this.tbrProperties.getWidth());

			// Preferences auf die Festplatte schreiben:
			try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("user.home")
							+ File.separator + "fdda" + File.separator + "fdda_options.xml"))) {
				// The subtree under "fdda" includes this package's node and "fdda/graphics", so
				// all options end up in one file. If the fdda directory does not exist, opening
				// the stream fails and lands in the IOException branch. The frame is disposed
				// either way.
				Preferences.userRoot().node("fdda").
					exportSubtree(out);
			} catch (BackingStoreException e) {
				Logging.exceptionCaught(e);
				Notification.message(Notification.M_ERROR, Notification.S_SYSTEM,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "options_store_error",
					"Options couldn't be saved. Error message:\n{0}"), e.getMessage()));
			} catch (IOException e) {
				Logging.exceptionCaught(e);
				Notification.message(Notification.M_ERROR, Notification.S_SYSTEM,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "options_store_error",
					"Options couldn't be saved. Error message:\n{0}"), e.getMessage()));
			}
			
			this.dispose();
		}
	}

	/**
	 * Vergroessert die Zeichnung.
	 */
	public void zoomIn() {
		// With no selected frame this does nothing.
		FrameControlProxy selFrame = (FrameControlProxy) this.dpeMDI.getSelectedFrame();
		if (selFrame != null)
			selFrame.zoomIn();
	}

	/**
	 * Verkleinert die Zeichnung.
	 */
	public void zoomOut() {
		FrameControlProxy selFrame = (FrameControlProxy) this.dpeMDI.getSelectedFrame();
		if (selFrame != null)
			selFrame.zoomOut();
	}

	/**
	 * Markiert alle Komponenten.
	 */
	public void selectAll() {
		FrameControlProxy selFrame = (FrameControlProxy) this.dpeMDI.getSelectedFrame();
		if (selFrame != null)
			selFrame.selectMovables();
	}

	/**
	 * Schaltet Eigenschaftsanzeige ein oder aus.
	 * 
	 * @param visible
	 *            <code>true</code>: einschalten
	 */
	public void showObjectInspector(boolean visible) {
		// Menu entry, button and side bar are switched together so the three never disagree. The
		// "properties" preference written in quit restores this state at the next start.
		this.mbrMenuBar.setOInspectorMEntry(visible);
		this.btrButtonBar.setOInspectorButton(visible);
		this.tbrProperties.setVisible(visible);
	}

	/**
	 * Wird nach Bedienung eines Menuepunktes oder Betaetigung eines
	 * Button-Toggles aufgerufen.
	 * 
	 * @param tool
	 *            Konstante des ausgewaehlten Werkzeuges
	 * @param sticky <code>true</code>: das Werkzeug bleibt ausgewaehlt
	 */
	public void useTool(int tool, boolean sticky) {
		// uebergebenes Werkzeug in alle InternalFrames setzen
		this.selectedTool = tool;
		// The tool is also kept in selectedTool, so frames opened later receive it.
		JInternalFrame[] frames = dpeMDI.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			((FrameControlProxy)frames[i]).setSelectedAction(tool);
		}
		// Menuepunkt und Button anhaken
		this.mbrMenuBar.toolSelected(tool, sticky);
		this.btrButtonBar.toolSelected(tool, sticky);
	}
	
	/**
	 * Kehrt zum Standardwerkzeug zurueck, wenn die Werkzeug-Buttongruppe
	 * auf ihren Standardbutton zurueckgesetzt werden kann.
	 */
	public void tryToolSwitch() {
		if ((this.btrButtonBar.getToolsButtonGroup()).revertToDefaultButton())
			useTool(GraphicsControl.POINTER, false);
	}
	
	/**
	 * Entfernt alle selektierten Komponenten.
	 */
	public void deleteSelection() {
		FrameControlProxy selFrame = (FrameControlProxy) this.dpeMDI.getSelectedFrame();
		selFrame.deleteSelection();
	}

	/**
	 * Oeffnet den Algorithmentypwaehler.
	 */
	public void chooseAlgorithm() {
		DialogFactory.getInstance().showAlgorithmDialog();
	}

	/**
	 * Startet die Demonstration.
	 */
	public void startDemonstration() {
		Project project = Core.getProjectManager().getActiveProject();
		
		FrameControlProxy fraPro = (FrameControlProxy) this.dpeMDI.getSelectedFrame();

		GraphicsControl gc = fraPro.getGraphicsControl();

		Demonstration demo = Core.getDemonstration();
		try {
			demo.start(project, gc);
		} catch (WrongStateException e) {
			// darf nicht vorkommen
			Logging.exceptionCaught(e);
			assert false;
		}
	}

	/**
	 * Stoppt die Demonstration.
	 */
	public void stopDemonstration() {
		Project project = Core.getProjectManager().getActiveProject();
		Demonstration demo = Core.getDemonstration();
		try {
			demo.stop(project);
		} catch (WrongStateException e) {
			// darf nicht vorkommen
			Logging.exceptionCaught(e);
			assert false;
		}
	}

	/**
	 * Pausiert die Demonstration.
	 */
	public void pauseDemonstration() {
		Project project = Core.getProjectManager().getActiveProject();
		Demonstration demo = Core.getDemonstration();
		try {
			// The paused state is read before the call and pause() is treated as a toggle, so the
			// bars receive the opposite of the state read here.
			boolean paused = demo.getDemonstrator(project).isPaused();
			demo.pause(project);
			this.btrButtonBar.demoPaused(!paused);
			this.mbrMenuBar.demoPaused(!paused);
		} catch (WrongStateException e) {
			// darf nicht vorkommen
			Logging.exceptionCaught(e);
			assert false;
		}
	}

	/**
	 * Zeigt aktuelle Werte an.
	 */
	public void showStatistics() {
		try {
			Project project = Core.getProjectManager().getActiveProject();
			Statistics stats = Core.getDemonstration().
				getDemonstrator(project).getCurrentStatistics();
			DialogFactory.getInstance().showStatisticsDialog(stats);
		} catch (WrongStateException e) {
			// darf nicht vorkommen
			Logging.exceptionCaught(e);
			assert false;
		}
	}
	
	/**
	 * Schaltet das Raster sichtbar.
	 * @param visible true: Raster anzeigen
	 */
	public void showGrid(boolean visible) {
		Preferences.userRoot().node("fdda/graphics").putBoolean("showGrid", visible);
		this.refreshMDI();
	}

	/** zeigt den Einstellungs-Dialog an */
	public void showOptionsDialog() {
		// The screen is repainted only if "GridXWidth" differs after the options dialog has
		// returned. Other changed options trigger no repaint.
		int oldGridWidth = Preferences.userRoot().
			node("fdda/graphics/java2d").getInt("GridXWidth", 10);
		DialogFactory.getInstance().showOptionsDialog();
		// ggf. Bildschirm neuzeichnen, falls sich die Rasterweite geaendert hat:
		if (Preferences.userRoot().
				node("fdda/graphics/java2d").getInt("GridXWidth", 10) != oldGridWidth)
			this.refreshMDI();
	}
	
	/** Zeigt den Ueber-Dialog an. */
	public void showInfo() {
		DialogFactory.getInstance().showAboutDialog();
	}

	/** Ordnet geoeffnete Fenster uebereinander an. */
	public void tile() {
		JInternalFrame[] frames = dpeMDI.getAllFrames(); // alle Fenster holen
		// nicht minimierte Fenster zaehlen
		
		int frameCount = 0;
		for (int i = 0; i < frames.length; i++) {
			if (!frames[i].isIcon())
				frameCount++;
		}
		
		// Returning here keeps the division below from running with zero frames.
		if (frameCount == 0)
			return;
		
		// Only frames that are not iconified share the height. With a desktop 600 high and three
		// frames, each gets 200, placed at y 0, 200 and 400.
		int height = this.dpeMDI.getHeight() / frameCount;
		int c = 0;
		for (int i = 0; i < frames.length; i++) {
			if (!frames[i].isIcon()) {
				// alten Inhalt aktualisieren, um graue Striche zu vermeiden:
				if (frames[i] instanceof FrameControlProxy) {
					FrameControlProxy cf = (FrameControlProxy)frames[i];
					cf.repaint();
				}

				// Fenstergroesse und -position ueberarbeiten:
				try {
					frames[i].setMaximum(false);
					frames[i].reshape(0, c * height, this.dpeMDI.getWidth(), height);
					// c advances only after a successful reshape, so a vetoed frame leaves no
					// empty slot.
					c++;
				} catch (PropertyVetoException pe) {
					Logging.exceptionCaught(pe);
					Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
						"Interner Fehler", "PropertyVetoException in Berlin.tile()!");
				}
			}
		}
	}

	/** Ordnet die Fenster der geoeffneten Projekte traditionell uebereinander an. */
	public void cascade() {
		JInternalFrame[] frames = dpeMDI.getAllFrames(); // alle Fenster holen
		int x = 0;
		int y = 0;
		// Each frame takes half the desktop and is offset 22 pixels from the previous one. The
		// offset restarts at 0 once the next frame would cross the right or bottom edge.
		int width = this.dpeMDI.getWidth() / 2;
		int height = this.dpeMDI.getHeight() / 2;

		// Abstand:
		int frameDistance = 22;

		for (int i = 0; i < frames.length; i++) {
			if (!frames[i].isIcon()) {
				// Fenstergroesse und -position ueberarbeiten:
				try {
					frames[i].setMaximum(false);
					frames[i].reshape(x, y, width, height);
					// Every frame is selected in turn, so the last frame arranged ends up
					// selected.
					frames[i].setSelected(true);

					x += frameDistance;
					y += frameDistance;

					// nicht rechts oder unten aus dem Schirm herauslaufen:
					if (x + width > this.dpeMDI.getWidth())
						x = 0;
					if (y + height > this.dpeMDI.getHeight())
						y = 0;
				} catch (PropertyVetoException pe) {
					Logging.exceptionCaught(pe);
					Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
							"Interner Fehler", "PropertyVetoException in Berlin.cascade()!");
				}
			}
		}
	}

	/**
	 * Oeffnet die Hilfe im Webbrowser.
	 * @param page 1: Tipps, sonst Hilfe-Index
	 */
	public void help(int page) {
		// URI holen:
		String url = Preferences.userRoot().node("fdda").get("helpIndex",
				"http://docs.example/fdda/help.html");
		if (page == 1)
			url = Preferences.userRoot().node("fdda").get("helpTips",
					"http://docs.example/fdda/tips.html");

		// Browser starten:
		String cmd = Preferences.userRoot().node("fdda").get("browser", "");
		// With no browser configured, the user only gets a message and nothing is started.
		if (cmd.equals(""))
			Notification.message(Notification.M_CONFIRM, Notification.S_PROCESSING,
					Localization.getLocalizedString(this.getClass(), "no_browser_title",
					"Help"),
					Localization.getLocalizedString(this.getClass(), "no_browser_msg",
					"You have to specify a browser in the preferences first."));
		else {
			// enthaelt die Befehlszeile noch ein URL-Platzhalter (%u) ?
			if (cmd.indexOf("%u") != -1)
				cmd = cmd.replaceAll("%u", url);
			else
				cmd = cmd + " " + url;

			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				Notification.message(Notification.M_ERROR, Notification.S_SYSTEM,
						Localization.getLocalizedString(this.getClass(), "no_browser_title",
						"Help"),
						Localization.getLocalizedString(this.getClass(), "browser_call_error",
						"The browser couldn't be started. Please check the preferences."));
			}
		}
	}

	public void saveJPEG() {
		FrameControlProxy selFrame = (FrameControlProxy) this.dpeMDI
				.getSelectedFrame();
		selFrame.saveJPEG();
	}

	// *** Buttonleiste erstellen ********************************************************
	private void createButtonBar() {
		btrButtonBar = new ButtonBar(this);
	}

	// *** Menuebar erstellen ************************************************************
	private void createMenuBar() {
		mbrMenuBar = new MenuBar(this);
		this.setJMenuBar(mbrMenuBar);
	}

	// *** Buttonleiste erstellen ********************************************************
	private void createBars() {
		// Buttonleiste erstellen:
		// WICHTIG: muss vor createOInspector() aufgerufen werden!
		createButtonBar();

		// Trennstrich erstellen:
		JSeparator sprHLine = new JSeparator();

		// Nord-bei-Border-Panel zusammenbauen:
		pnlToolBars = new JPanel();
		// In BorderLayout.NORTH only the preferred height of 32 counts. The width of 30 is
		// stretched to the frame width.
		pnlToolBars.setPreferredSize(new Dimension(30, 32));
		pnlToolBars.setLayout(new BorderLayout(0, 0));
		pnlToolBars.add(this.btrButtonBar, BorderLayout.NORTH);
		pnlToolBars.add(sprHLine, BorderLayout.SOUTH);

		// Komponenten hinzufuegen:
		this.getContentPane().add(pnlToolBars, BorderLayout.NORTH);
	}

	// *** Objekt-Inspektor ersellen *****************************************************
	private void createOInspector() {
		tbrProperties = new SizeableToolbar();
		final ObjectInspector oi = ObjectInspector.getInstance();
		tbrProperties.add(oi);
		tbrProperties.setFloatable(false);
		tbrProperties.setSide(1);

		this.getContentPane().add(tbrProperties, BorderLayout.EAST);
		tbrProperties.setPreferredSize(new Dimension(150, 60));
		
		if (Preferences.userNodeForPackage(this.getClass()).
				getBoolean("properties", true)) {
			this.tbrProperties.setVisible(true);
			this.btrButtonBar.setOInspectorButton(true);
			this.mbrMenuBar.setOInspectorMEntry(true);
		} else {
			this.tbrProperties.setVisible(false);
			this.btrButtonBar.setOInspectorButton(false);
			this.mbrMenuBar.setOInspectorMEntry(false);
		}
	}

	// *** Multiple-Document-Interface erzeugen ******************************************
	private void createMDI() {
		dpeMDI = new JDesktopPane();
		getContentPane().add(dpeMDI, BorderLayout.CENTER);
		dpeMDI.setVisible(true);
	}

	// *** PRIVATE KLASSEN ***************************************************************

	/**
	 * Reagiert auf Aktivieren, Deaktivieren und Schliessen der Projektfenster.
	 */
	class SystemFrameListener extends InternalFrameAdapter {
		private SystemFrame newSystemFrame;

		public SystemFrameListener(SystemFrame newSF) {
			this.newSystemFrame = newSF;
		}

		public SystemFrame getSystemFrame() {
			return this.newSystemFrame;
		}

		public void internalFrameActivated(InternalFrameEvent e) {
			ComponentFactory cf = ComponentFactory.getInstance();
			// Activating a frame clears the selection shared across all frames, so no selection
			// carries over from another project.
			cf.getComponentSelection().clear(MainFrame.this); // allgemeine Selection loeschen

			btrButtonBar.setSystemFrameButtons(1);
			mbrMenuBar.setSystemFrameMEntrys(1);
		}
		
		public void internalFrameDeactivated(InternalFrameEvent e) {
			if (e.getInternalFrame() instanceof FrameControlProxy) {
				FrameControlProxy deactivatedFrameControlProxy = 
					(FrameControlProxy)e.getInternalFrame();
				
				// Auswahl aufheben und alte Selektionsrechtecke neu zeichnen:
				ComponentFactory cf = ComponentFactory.getInstance();
				cf.getComponentSelection().clear(MainFrame.this); // allgemeine Selection loeschen
				// Only the drawing's enclosing rectangle is repainted, which removes selection
				// rectangles left from the cleared selection.
				deactivatedFrameControlProxy.repaint(deactivatedFrameControlProxy.getGraphicalSystem().
						getEnclosingRectangle().getBounds());
			}
		}

		public void internalFrameClosed(InternalFrameEvent ife) {
			SystemFrame closedSystemFrame = (SystemFrame) ife.getInternalFrame();

			// ggf. Selection loeschen:
			if (this.newSystemFrame == dpeMDI.getSelectedFrame()) {
				ComponentFactory cf = ComponentFactory.getInstance();
				cf.getComponentSelection().clear(MainFrame.this); // allgemeine Selection loeschen
			}

			// Fenster abmelden & raus aus dem Manager
			WindowManager.getInstance().deleteProjectFrame(closedSystemFrame,
					closedSystemFrame.getGraphicalSystem().getProject());

			// alle weiteren Fenster des Projekts, zu dem das geschlossene
			// Fenster gehoerte, ebenfalls schliessen:
			JInternalFrame frames[] = dpeMDI.getAllFrames(); // alle Fenster
																// holen
			for (int i = 0; i < frames.length; i++) {
				// Closing one frame disposes every other frame that shows the same project.
				if (frames[i] instanceof SystemFrame
						&& ((SystemFrame) frames[i]).getGraphicalSystem()
								.getProject() ==
								closedSystemFrame.getGraphicalSystem()
								.getProject())
				{
					frames[i].dispose();
				}
			}

			// → evtl. noch andere Fenster offen?
			frames = dpeMDI.getAllFrames();
			if (frames.length > 0) {
				// After a close, the first remaining frame is shown and selected. When none
				// remain, the frame-dependent buttons and menu entries are switched with 0.
				frames[0].show(); // anderes Fenster wieder anzeigen
				try {
					frames[0].setSelected(true);
					frames[0].moveToFront();
				} catch (PropertyVetoException e) {
					Logging.exceptionCaught(e);
					Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
						"Interner Fehler: PropertyVetoException in SystemFrameListener.frameClosed!");
				}
			} else { // → nein
				// Menuepunkte und Knoepfe ausblenden:
				btrButtonBar.setSystemFrameButtons(0);
				mbrMenuBar.setSystemFrameMEntrys(0);
			}
		}
	}

	/** Listens to maximizing the frames. */
	class MaximizeListener implements PropertyChangeListener {
		// Loest nach einem Maximieren des Projektfensters ein Resize-Ereignis aus,
		// damit die Bildschirmdarstellung angepasst wird.
		
		private SystemFrame frame;
		
		public MaximizeListener(SystemFrame frame) {
			this.frame = frame;
		}
		
		public void propertyChange(PropertyChangeEvent e) {
			// This fires on every change of "maximum", both when maximizing and when restoring.
			// The synthetic resize event makes the frame adapt its drawing to the new size.
			frame.dispatchEvent(new ComponentEvent(frame, ComponentEvent.COMPONENT_RESIZED));
		}
	}
}
