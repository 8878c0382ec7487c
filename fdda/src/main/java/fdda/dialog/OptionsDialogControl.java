/*
 * Loads the options dialog's settings from Java user preferences and writes them back when the
 * dialog is closed with OK. The constructor reads the configured class names of project readers,
 * algorithm readers and project writers. It gets an instance of each from ObjectCache to learn its
 * display name, and fills three name-to-class maps that every later lookup uses. executeCommand
 * handles a new plugin choice: it hands the chosen plugin the application's components, falls back
 * to the stored plugin if that fails, and turns the configure command on or off. canClose checks
 * the two numeric fields and saves everything, and getErrors returns the messages from that check.
 */
package fdda.dialog;

import fdda.plugins.AlgorithmLoader;
import fdda.plugins.ComponentNotSupportedException;
import fdda.plugins.SystemReader;
import fdda.plugins.SystemWriter;
import fdda.utils.Localization;
import fdda.utils.Notification;
import fdda.utils.ObjectCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * A controler for options dialogs
 */
public class OptionsDialogControl implements DialogControl {
	
	/**
	 * the options dialog managed by this control
	 */
	private Dialog optionsDialog;
	
	/**
	 * holds the mapping of plugin names (SystemWriter) to plugin class names<BR>
	 * Keys are String objects of names, Values are String objects of class names.
	 */
	private HashMap writers;
	
	/**
	 * holds the mapping of plugin names (SystemReader) to plugin class names<BR>
	 * Keys are String objects of names, Values are String objects of class names.
	 */
	private HashMap readers;

	/**
	 * holds the mapping of plugin names (AlgorithmLoader) to plugin class names<BR>
	 * Keys are String objects of names, Values are String objects of class names.
	 */
	private HashMap algReaders;
     
         /**
            Errors that have occured
         */
         private String errors;

	/******************************************************************
	 * Konstruktor-Methoden
	 ******************************************************************/
	/**
	 * Construct new control for a options dialog
	 */
	public OptionsDialogControl(Dialog dialog) {
		optionsDialog = dialog;
      // One Options object collects every value read below and is handed to the dialog in a single
      // update at the end of the constructor.
      Options options = new Options();
      
      // Every plugin setting lives under this node, with a count key plus numbered entries such as
      // reader0, reader1 and so on for each plugin kind.
      Preferences pluginPrefs  = Preferences.userRoot().node("fdda/plugins");
      
      // These are the class names of the current choices; they are compared with each listed class
      // below to find the display name to preselect.
      String systemWriter = pluginPrefs.get("currentProjectWriter", "fdda.plugins.xmlwriter.ProjectWriter");
      String systemReader = pluginPrefs.get("currentProjectReader", "fdda.plugins.xmlreader.ProjectReader");
      
      // The count defaults to 1, so with nothing stored, reader0 falls back to the default XML
      // reader class and the list holds just that class. The capacity is the count times 1.5,
      // truncated, so a count of 4 gives 6 and a count of 1 gives 1.
      int readerCount = pluginPrefs.getInt("readerCount", 1);
      readers = new HashMap((int)(readerCount*1.5));
      for(int i=0; i<readerCount; i++) {
      		String reader = pluginPrefs.get("reader"+i, "fdda.plugins.xmlreader.ProjectReader");
      		// Entries stored as an empty string are skipped and add nothing to the map.
      		if ((reader != null) && (!reader.equals(""))) {
      			try {
                            // The instance is needed only for its display name; a class that does
                            // not implement SystemReader fails the cast and lands in the
                            // ClassCastException handler below.
                            SystemReader readerObject = (SystemReader) ObjectCache.getInstance().getObject(reader);
      				
      				// The map is keyed by display name, so two classes reporting the same name
      				// leave only the later index in the map.
      				readers.put(readerObject.getName(), reader);
                           
      				// Only a class equal to the stored current reader is preselected; if none
      				// matches, no reader selection is set here.
      				if (reader.equals(systemReader)) {
                              options.setSystemReader( readerObject.getName() );
      				}
      			} catch (ClassNotFoundException e) {
				// Each failure is reported with the class name and drops only that entry; the loop
				// goes on with the next index.
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_not_found", "Plug-in-Klasse {0} wurde nicht gefunden!"), reader));
               } catch ( InstantiationException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."), reader));
               } catch ( IllegalAccessException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation2", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob der Konstruktor public ist."), reader));
               } catch ( ClassCastException e )	{
                       Notification.message(Notification.M_ERROR,
                         Notification.S_PROCESSING,
                         Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_class_reader", "Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.SystemReader!"), reader));
               }
            }
      }
      
      // The dialog offers exactly the display names that loaded successfully.
      options.setPossibleReaders(readers.keySet());
      
      
      
      // Algorithm readers follow the same pattern, using the keys algReaderCount and algReader<i>
      // and the AlgorithmLoader interface.
      String algorithmReader = pluginPrefs.get("currentAlgorithmReader", "fdda.plugins.xmlreader.AlgorithmReader");
      
      int algReaderCount = pluginPrefs.getInt("algReaderCount", 1);
      algReaders = new HashMap((int)(algReaderCount*1.5));
      for(int i=0; i<algReaderCount; i++) {
		String algReader = pluginPrefs.get("algReader"+i, "fdda.plugins.xmlreader.AlgorithmReader");
      		if ((algReader != null) && (!algReader.equals(""))) {
      			try {
                            AlgorithmLoader algReaderObject = (AlgorithmLoader) ObjectCache.getInstance().getObject(algReader);
                            
      				algReaders.put(algReaderObject.getName(), algReader);
      				
      				if (algReader.equals(algorithmReader)) {
                              options.setAlgorithmReader( algReaderObject.getName() );
      				}
      			} catch (ClassNotFoundException e) {
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_not_found", "Plug-in-Klasse {0} wurde nicht gefunden!"), algReader));
               } catch ( InstantiationException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."), algReader));
               } catch ( IllegalAccessException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation2", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob der Konstruktor public ist."), algReader));
               } catch ( ClassCastException e )	{
                       Notification.message(Notification.M_ERROR,
                         Notification.S_PROCESSING,
                         Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_class_algreader", "Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.AlgorithmLoader!"), algReader));
              }
            }
      }

      options.setPossibleAlgorithmReaders(algReaders.keySet());

      
      // Writers follow the same pattern, using the keys writerCount and writer<i> and the
      // SystemWriter interface.
      int writerCount = pluginPrefs.getInt("writerCount", 1);
      writers = new HashMap((int)(writerCount*1.5));
      for(int i=0; i<writerCount; i++) {
      		String writer = pluginPrefs.get("writer"+i, "fdda.plugins.xmlwriter.ProjectWriter");
      		if ((writer != null) && (!writer.equals(""))) {
      			try {
                            SystemWriter writerObject = (SystemWriter) ObjectCache.getInstance().getObject(writer);
      				
      				writers.put(writerObject.getName(), writer);
      				
      				if (writer.equals(systemWriter)) {
                              options.setSystemWriter(writerObject.getName());
                            }
                            
      			} catch (ClassNotFoundException e) {
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_not_found", "Plug-in-Klasse {0} wurde nicht gefunden!"), writer));
               } catch ( InstantiationException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."), writer));
               } catch ( IllegalAccessException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation2", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob der Konstruktor public ist."), writer));
               } catch ( ClassCastException e )	{
                  Notification.message(Notification.M_ERROR,
                    Notification.S_PROCESSING,
                    Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_class_writer", "Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.SystemWriter!"), writer));
               }
            }
      }

      options.setPossibleWriters(writers.keySet());
      
      
      // The grid width defaults to 10 and is read from the graphics preferences node, not the
      // plugin node.
      options.setGridWidth( Preferences.userRoot().node("fdda/graphics/java2d").getInt("GridXWidth",10) );

      // The start file action defaults to 0, and asking at closing defaults to true.
      options.setStartAction( Preferences.userRoot().node("fdda/dialog/swing").getInt("startFileAction",0) );
      options.setAskAtClosing( Preferences.userRoot().node("fdda/dialog/swing").getBoolean("askAtClosing",true) );
			
      // The cycle time is stored as a long but given to the dialog as text, which canClose parses
      // back; the default 30 becomes "30".
      options.setMinCycleTime( "" + Preferences.userRoot().node("fdda/core/impl").getLong("minCycleTime",30) );
		      
      // String concatenation of a double keeps the decimal point, so the default 3 reaches the
      // dialog as "3.0".
      options.setMessageSpeed( "" + Preferences.userRoot().node("fdda/graphics/java2d").getDouble("messageSpeed",3) );

      // An empty string is the default when no browser command has been stored.
      options.setBrowserCommand( Preferences.userRoot().node("fdda").get("browser","") );
      
      optionsDialog.updateObject( options );
            		
      
	}	// constructor
	
   /**
    *	Execute a dialog command.
    */
   public void executeCommand(int command) throws NoSuchCommandException {
		// The CHANGE_ commands react to a new reader, algorithm reader or writer being selected.
		// The SHOW_ commands open the configuration of the selected reader, writer or algorithm
		// reader. Any other number throws NoSuchCommandException.
		Options options = (Options)optionsDialog.getData();
		
      // A SHOW command resolves the selected display name through the getter; null means the
      // lookup failed and any error was already reported, so nothing opens, and a plugin without
      // options is not asked to configure.
      if (command == OptionsCommands.SHOW_SYSTEM_READER_CONFIG) { 
		// command to edit the current reader ...
		
            SystemReader reader;
      	reader = getSystemReader(options.getSystemReader());
         if ((reader != null) && reader.hasOptions()) {
			reader.configure();
                        
      	}
      } else if (command == OptionsCommands.SHOW_SYSTEM_WRITER_CONFIG) {	
		// command to edit the current writer ...
		
         SystemWriter writer;
      	writer = getSystemWriter(options.getSystemWriter());                                
      	if ((writer != null) && writer.hasOptions()) {
			writer.configure();
      	}
      } else if (command == OptionsCommands.SHOW_ALG_READER_CONFIG) {
		// command to edit the current algorithm reader ...
		
      	AlgorithmLoader loader;
      	loader = getAlgorithmLoader(options.getAlgorithmReader());                                
      	if ((loader != null) && loader.hasOptions()) {
			loader.configure();
      	}
      } else if (command == OptionsCommands.CHANGE_SYSTEM_READER) {	
		// command to select a new reader ...
		try {
           	// The configure command is turned off first and is turned on again below only if the
           	// new selection turns out to have options.
           	optionsDialog.disableCommand(OptionsCommands.SHOW_SYSTEM_READER_CONFIG);
         } catch (NoSuchCommandException e) {
         	// Only the assertion reacts if the dialog rejects this command; with assertions off,
         	// the exception is ignored.
         	assert false;
         }
                      		
         // The preferences still hold the previous choice, because canClose writes it only on OK.
         // A reverse lookup finds its display name: if readers maps "XML" to this class, oldReader
         // becomes "XML". If no entry matches, oldReader stays null and any fallback passes null.
         String oldReaderClass = Preferences.userRoot().node("fdda/plugins").get("currentProjectReader", "fdda.plugins.xmlreader.ProjectReader");
         String oldReader;
         Iterator it = readers.keySet().iterator();
         
         oldReader = null;
         while ((oldReader == null) && it.hasNext()) {
         	String name = (String)it.next();
            String test = (String)readers.get(name);
            if (test.equals(oldReaderClass)) oldReader = name;
        	}
         
		SystemReader reader;
      	                      	
      	// The new reader must accept both the dialog and the graphics component. A
      	// ComponentNotSupportedException from either call makes it unusable here, and the
      	// selection falls back to the stored reader. If useGraphic throws, useDialog has already
      	// run.
      	reader = getSystemReader(options.getSystemReader() );                                
      	if (reader != null) {
            try {
		  		reader.useDialog( DialogFactory.getInstance().getDialogComponent() );
                  reader.useGraphic( DialogFactory.getInstance().getGraphicsComponent() );
            } catch (ComponentNotSupportedException e) {
               Notification.message(Notification.M_ERROR,
               Notification.S_PROCESSING,
               Localization.getLocalizedString(this.getClass(), "plugin_config_error", "Plugin in dieser Konfiguration nicht benutzbar!"));
                           	
               options.setSystemReader(oldReader);
               optionsDialog.updateObject(options);
            }
      	} else {
         	// A failed lookup also falls back to the stored reader, and the dialog is refreshed to
         	// show it.
         	options.setSystemReader(oldReader);
            optionsDialog.updateObject(options);
      	}

      	// The reader is looked up again because the selection may have just fallen back; the
      	// configure command is enabled only for a reader that reports options.
      	reader = getSystemReader(options.getSystemReader() );                                
      	if ((reader != null) && (reader.hasOptions())) {
			try {
					optionsDialog.enableCommand(OptionsCommands.SHOW_SYSTEM_READER_CONFIG);
         	} catch (NoSuchCommandException e) {
         		assert false;
         	}
      	}
      } else if (command == OptionsCommands.CHANGE_ALGORITHM_READER) {	
		// command to select a new algorithm reader ...
		try {
           	      // Same sequence as for readers, applied to SHOW_ALG_READER_CONFIG and the algorithm reader
           	      // map.
           	      optionsDialog.disableCommand(OptionsCommands.SHOW_ALG_READER_CONFIG);
         	} catch (NoSuchCommandException e) {
         		   assert false;
         	}
                      		
         // Same reverse lookup as for readers, against the algorithm reader map and its stored
         // class.
         String oldReaderClass = Preferences.userRoot().node("fdda/plugins").get("currentAlgorithmReader","fdda.plugins.xmlreader.AlgorithmReader");
         String oldReader;
         Iterator it = algReaders.keySet().iterator();
         
         oldReader = null;
         while ((oldReader == null) && it.hasNext()) {
         	String name = (String)it.next();
            String test = (String)algReaders.get(name);
            if (test.equals(oldReaderClass)) oldReader = name;
            }
         
         	AlgorithmLoader loader;
                      		
            // An algorithm loader is given only the dialog component, with no graphics component,
            // before the same fallback on failure.
            loader = getAlgorithmLoader(options.getAlgorithmReader());                                
	      if (loader != null) {
         try {
		     loader.useDialog( DialogFactory.getInstance().getDialogComponent() );
            } catch (ComponentNotSupportedException e) {
            	Notification.message(Notification.M_ERROR,
				Notification.S_PROCESSING,
				Localization.getLocalizedString(this.getClass(), "plugin_config_error", "Plugin in dieser Konfiguration nicht benutzbar!"));
                           	
     	       options.setAlgorithmReader(oldReader);
               optionsDialog.updateObject(options);
            }
      	} else {
         	options.setAlgorithmReader(oldReader);
            optionsDialog.updateObject(options);
      	}

      	// The lookup is repeated after a possible fallback to decide whether the configure command
      	// is enabled.
      	loader = getAlgorithmLoader(options.getAlgorithmReader());                                
      	if ((loader != null) && (loader.hasOptions())) {
	   try {
			optionsDialog.enableCommand(OptionsCommands.SHOW_ALG_READER_CONFIG);
         	} catch (NoSuchCommandException e) {
         		assert false;
         	}
      	}
      	
      } else if (command == OptionsCommands.CHANGE_SYSTEM_WRITER) {
		// command to select a new writer ...
		try {
           	      // Same sequence as for readers, applied to SHOW_SYSTEM_WRITER_CONFIG and the writer map.
           	      optionsDialog.disableCommand(OptionsCommands.SHOW_SYSTEM_WRITER_CONFIG);
         	} catch (NoSuchCommandException e) {
         		assert false;
         	}
         	// Same reverse lookup against the writer map to find the display name of the stored
         	// writer class.
         	String oldWriterClass = Preferences.userRoot().node("fdda/plugins").get("currentProjectWriter", "fdda.plugins.xmlwriter.ProjectWriter");
            String oldWriter = null;
            Iterator it = writers.keySet().iterator();
                      
            while ((oldWriter == null) && it.hasNext()) {
            	String name = (String)it.next();
            	String test = (String)writers.get(name);
               if (test.equals(oldWriterClass)) oldWriter = name;
            }

            SystemWriter writer;
      	                      	
      	// Like a reader, a writer must accept both the dialog and graphics components, or the
      	// selection falls back to the stored writer.
      	writer = getSystemWriter(options.getSystemWriter());
      	if (writer != null) {
            try {
        		writer.useDialog( DialogFactory.getInstance().getDialogComponent() );
                  writer.useGraphic( DialogFactory.getInstance().getGraphicsComponent() );
            } catch (ComponentNotSupportedException e) {
               Notification.message(Notification.M_ERROR,
                  Notification.S_PROCESSING,
                  Localization.getLocalizedString(this.getClass(), "plugin_config_error", "Plugin in dieser Konfiguration nicht benutzbar!"));
               
               options.setSystemWriter(oldWriter);
               optionsDialog.updateObject(options);
            }
      	} else {
         	options.setSystemWriter(oldWriter);
            optionsDialog.updateObject(options);
      	}
      
   		// The lookup is repeated after a possible fallback, and the configure command is enabled
   		// only when the writer has options.
   		writer = getSystemWriter(options.getSystemWriter());                                
      	if ((writer != null) && (writer.hasOptions())) {
		   try {
					optionsDialog.enableCommand(OptionsCommands.SHOW_SYSTEM_WRITER_CONFIG);
         	} catch (NoSuchCommandException e) {
         		assert false;
         	}
      	}
			
      } else {
      	// Any command number not handled above is rejected here.
      	throw new NoSuchCommandException();
      }
	}	// method

   /**	Check if options dialog can be closed.
    *	Before closing all new settings are saved.
    *
    *	@return true if options are ok and the dialog should be closed since the user can't make any
    *		better settings.
    */
   public boolean canClose(boolean closedByOK) {

      // Cancelling closes at once and saves nothing, and errors keeps its previous value.
      if (!closedByOK) {
         return true;
      } // if
      
      boolean result=true;
   	
      // save options from optionsDialog
   	
      Options options=(Options)optionsDialog.getData();
   	
   	// save global options
   	
      int gridWidth = options.getGridWidth();
   	
      // Grid width, start action and ask-at-closing are saved before any check, so they are stored
      // even when the check below fails and the dialog stays open.
      Preferences.userRoot().node("fdda/graphics/java2d").putInt("GridXWidth", gridWidth);
      
      int startAction = options.getStartAction();
   	
      Preferences.userRoot().node("fdda/dialog/swing").putInt("startFileAction", startAction);
   	
      Preferences.userRoot().node("fdda/dialog/swing").putBoolean("askAtClosing", options.shallAskAtClosing());
   
      // save plugin options
	
      String systemReader = (String)readers.get(options.getSystemReader());   
      // With no listed name selected, e.g. after a fall back to a stored plugin that is not
      // listed, the stored choice is kept.
      if (systemReader != null)
         Preferences.userRoot().node("fdda/plugins").put("currentProjectReader", systemReader);
	
      // Same rule as for the project reader: a name not in the map leaves the stored class
      // unchanged. The project writer below follows it too.
      String algReader = (String)algReaders.get(options.getAlgorithmReader());   
      if (algReader != null)
         Preferences.userRoot().node("fdda/plugins").put("currentAlgorithmReader", algReader);
      
      String systemWriter = (String)writers.get(options.getSystemWriter());   
      if (systemWriter != null)
         Preferences.userRoot().node("fdda/plugins").put("currentProjectWriter", systemWriter);

      // save current settings
      String s;
	
      // Errors are reset on each OK, so they describe only this attempt.
      errors = "";
      
      // minCycleTime of core
	
      s = options.getMinCycleTime();
      // The value -1 is only a placeholder; it is saved only when no error occurred, so it never
      // reaches the preferences.
      long minCycleTime = -1;
      try {
      	minCycleTime = Long.parseLong(s);
         // The valid range is 5 to 1000 inclusive. "3" parses but gets the range message, and "-5"
         // gets it too. "12.5" or "abc" fails parsing and gets the format message instead.
         if ((minCycleTime < 5) || (minCycleTime > 1000)) {
         	errors = errors + Localization.getLocalizedString(this.getClass(), "min_cycle_time", "Min. CycleTime should be between 5 and 1000. ");
         }
      } catch (NumberFormatException e) {
      	errors = errors + Localization.getLocalizedString(this.getClass(), "cycle_time_format", "Min. CycleTime must be a positive integer. ");
      } // try
	
      // messageSpeed of graphics
	
      s = options.getMessageSpeed();
      double messageSpeed = -1;
      try {
      	// Double.parseDouble also accepts forms such as "1e1", which gives 10.0 and passes; the
      	// range is 0.2 to 25.0 inclusive.
      	messageSpeed = Double.parseDouble(s);
         if ((messageSpeed < 0.2) || (messageSpeed > 25.0)) {
         	errors = errors + Localization.getLocalizedString(this.getClass(), "message_speed", "MessageSpeed should be between 0.2 and 25.0. ");
         }
      } catch (NumberFormatException e) {
      	errors = errors + Localization.getLocalizedString(this.getClass(), "speed_format", "MessageSpeed must be a positive real number. ");
      } // try

      // write values to preferences
      if (errors.length() > 0) {
      	// All collected messages appear in one notification, and returning false keeps the dialog
      	// open for correction.
      	Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
         	"Errors", errors);
         result = false;
      } else {
      	// The cycle time, message speed and browser command are saved only when both numeric
      	// fields pass, so a bad number also holds back the browser command.
      	Preferences.userRoot().node("fdda/core/impl").putLong("minCycleTime", minCycleTime);
         Preferences.userRoot().node("fdda/graphics/java2d").putDouble("messageSpeed", messageSpeed);
         Preferences.userRoot().node("fdda").put("browser", options.getBrowserCommand());
      }
   	
      return result;
	}	// method

   /**
    * Returns the messages from the most recent canClose with OK; this is null before any such call
    * and an empty string after a passing check.
    */
   public String getErrors() {
    return errors;
   }

   /************************************************************************* 
	* Sonstige Methoden
	************************************************************************/
	private SystemReader getSystemReader(String readerName) {	
		// The display name is turned into a class name through the readers map. A name not in the
		// map, including null, gives null without a message. Otherwise the instance comes from
		// ObjectCache, and callers treat null as "not usable".
		String className = (String)readers.get(readerName);
		if ((className != null) && (!className.equals(""))) {
			try {
			    return (SystemReader) ObjectCache.getInstance().getObject(className);
			} catch (ClassNotFoundException e) {
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_not_found", "Plug-in-Klasse {0} wurde nicht gefunden!"), className));
			} catch ( InstantiationException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."), className));
                        } catch ( IllegalAccessException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation2", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob der Konstruktor public ist."), className));
                        } catch ( ClassCastException e )	{
                              Notification.message(Notification.M_ERROR,
                                Notification.S_PROCESSING,
                                Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_class_reader", "Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.SystemReader!"), className));
                        }
			// This point is reached only after one of the failures above has been reported.
			return null;
		} else {
			return null;
		}
	}	// method
	
	/**
	 * Works like getSystemReader, but uses the writers map and the SystemWriter interface.
	 */
	private SystemWriter getSystemWriter(String writerName) {	
		String className = (String)writers.get(writerName);
		if ((className != null) && (!className.equals(""))) {
			try {
			    return (SystemWriter) ObjectCache.getInstance().getObject(className);
			} catch (ClassNotFoundException e) {
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_not_found", "Plug-in-Klasse {0} wurde nicht gefunden!"), className));
			} catch ( InstantiationException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."), className));
                        } catch ( IllegalAccessException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation2", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob der Konstruktor public ist."), className));
                        } catch ( ClassCastException e )     {
                              Notification.message(Notification.M_ERROR,
                                Notification.S_PROCESSING,
                                Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_class_writer", "Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.SystemWriter!"), className));
                        }
			return null;
		} else {
			return null;
		}
	}	// method

	/**
	 * Works like getSystemReader, but uses the algorithm reader map and the AlgorithmLoader
	 * interface.
	 */
	private AlgorithmLoader getAlgorithmLoader(String readerName) {	
		String className = (String)algReaders.get(readerName);
		if ((className != null) && (!className.equals(""))) {
			try {
			    return (AlgorithmLoader) ObjectCache.getInstance().getObject(className);
			} catch (ClassNotFoundException e) {
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_not_found", "Plug-in-Klasse {0} wurde nicht gefunden!"), className));
			} catch ( InstantiationException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob die Klasse einen Konstruktor ohne Parameter hat."), className));
                        } catch ( IllegalAccessException e )	{
				Notification.message(Notification.M_ERROR,
					Notification.S_PROCESSING,
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_instantiation2", "Plug-in-Klasse {0} konnte nicht instanziiert werden!\nPrüfen sie, ob der Konstruktor public ist."), className));
                        } catch ( ClassCastException e )	{
                              Notification.message(Notification.M_ERROR,
                                Notification.S_PROCESSING,
                                Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "plugin_class_algreader", "Plug-in-Klasse {0} implementiert nicht das Interface fdda.plugins.AlgorithmLoader!"), className));
                        }
			return null;
		} else {
			return null;
		}
	}	// method
   
}	// class OptionsDialogControl
