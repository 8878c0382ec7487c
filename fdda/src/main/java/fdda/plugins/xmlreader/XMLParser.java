package fdda.plugins.xmlreader;

import fdda.plugins.ErrorHandler;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;

import java.io.InputStream;

/**
 * This class parses XML files and returns a DOM tree out of them.
 */
class XMLParser {
	/**
	 * Every warning and error goes through this handler, so it must not be null.
	 */
	private ErrorHandler handler;
	
	/**
	 * Creates a new instance of <code>XMLParser</code>.
	 * @param handler the handler to which parsing errors and warnings should be written
	 */
	public XMLParser(ErrorHandler handler){
		this.handler = handler;
	}
	
	/**
	 * Parses an XML input stream, checking it against the specified DTD, and returns
	 * the DOM tree.
	 * @param input the input stream to read the XML data from
	 * @param dtd the file path of the DTD against which the data is to be validated
	 * @param rootElem the name of the root element to be declared in the DOCTYPE
	 * @param sourceInfo a description of the source, used in error messages
	 * @return the document, or null in case of an error
	 */
	public org.w3c.dom.Document parse(InputStream input, String dtd, final String rootElem, final Object sourceInfo){
		javax.xml.parsers.DocumentBuilderFactory dbf =
			javax.xml.parsers.DocumentBuilderFactory.newInstance();
		// Validation needs a DTD to check against. Recoverable validity errors are only reported,
		// and the document is still returned. Fatal errors end in null.
		dbf.setValidating(true);
		dbf.setIgnoringComments(true);
		dbf.setCoalescing(false);
		// This takes effect only because validation is on and the DTD declares element content.
		dbf.setIgnoringElementContentWhitespace(true);
		
		try {
			// external general entities are never resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
			// None of these methods rethrows. Parsing therefore goes on after warnings and
			// recoverable errors.
			db.setErrorHandler(new org.xml.sax.ErrorHandler() {
		 		public void warning (org.xml.sax.SAXParseException e){
		  			// The pattern arguments are {0} sourceInfo, {1} system id, {2} line, {3}
		  			// column and {4} message. The default patterns use only {0}, {2} and {4}.
		  			writeWarning(Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "warning_msg"
                            ,"Warnung: in der Datei {0}, Zeile {2}: \n{4}")
		  				, new Object[]{sourceInfo,e.getSystemId(),new Integer(e.getLineNumber()),new Integer(e.getColumnNumber()),e.getMessage()}));
		 		}
		 		public void error (org.xml.sax.SAXParseException e){
		  			writeError(Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "error_msg"
                            ,"Fehler n der Datei {0}, Zeile {2}: \n{4}")
		  				, new Object[]{sourceInfo,e.getSystemId(),new Integer(e.getLineNumber()),new Integer(e.getColumnNumber()),e.getMessage()}));
		 		}
		 		public void fatalError (org.xml.sax.SAXParseException e){
		  			writeError(Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "severe_error_msg"
                            ,"Schwerer Fehler n der Datei {0}, Zeile {2}: \n{4}")
		  				, new Object[]{sourceInfo,e.getSystemId(),new Integer(e.getLineNumber()),new Integer(e.getColumnNumber()),e.getMessage()}));
		 		}
			}
			);
			// dtd is a file path. It is turned into a file: URL so the parser can resolve it as a
			// system identifier.
			java.io.File testFile = new java.io.File(dtd);
			if (testFile.exists()){
				 dtd = testFile.toURI().toURL().toString();
				 
				 // The parser reads through this wrapper, which is given rootElem and the DTD URL
				 // before parsing starts.
				 DOCTYPEChangerStream dcs = new DOCTYPEChangerStream(input);
				 dcs.setRootElement(rootElem);
				 dcs.setSystemIdentifier(dtd);
				 
				 return db.parse(dcs);
			}else{
				// When the DTD is missing, the input is never read, only this error is reported,
				// and null is returned.
				writeError(Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "dtd_not_found"
                        ,"DTD {0} wurde nicht gefunden!"),dtd));
			}
		} 
		catch (org.xml.sax.SAXException e) { 
			Logging.exceptionCaught(e);
			writeError(Localization.formatMessage(Localization.getLocalizedString(this.getClass(),"parse_exception"
                    ,"Fehler beim Einlesen der Datei {0}:\n{1}"),sourceInfo,e.getMessage()));
		} 
		catch (javax.xml.parsers.ParserConfigurationException e) {
			Logging.exceptionCaught(e);
			writeError(Localization.formatMessage(Localization.getLocalizedString(this.getClass(),"parse_exception"
                    ,"Fehler beim Einlesen der Datei {0}:\n{1}"),sourceInfo,e.getMessage()));
		} 
		catch (java.io.IOException e) { 
			Logging.exceptionCaught(e);
			writeError(Localization.formatMessage(Localization.getLocalizedString(this.getClass(),"parse_exception"
                    ,"Fehler beim Einlesen der Datei {0}:\n{1}"),sourceInfo,e.getMessage()));
		} 
		catch (IllegalArgumentException e) { 
			Logging.exceptionCaught(e);
			writeError(Localization.formatMessage(Localization.getLocalizedString(this.getClass(),"parse_exception"
                    ,"Fehler beim Einlesen der Datei {0}:\n{1}"),sourceInfo,e.getMessage()));
		} 
		catch (NullPointerException e) { 
			Logging.exceptionCaught(e);
			writeError(Localization.formatMessage(Localization.getLocalizedString(this.getClass(),"parse_exception"
                    ,"Fehler beim Einlesen der Datei {0}:\n{1}"),sourceInfo,e.getMessage()));
		}
		return null;
	}
	
	/**
	 * Writes an error message string to the error handler
	 * @param error the message to be written
	 */
	private void writeError(String error){
		// M_ERROR marks errors and M_WARNING marks warnings. Both use the same source tag.
		handler.handleError(Notification.M_ERROR, "XML-Parsing", error);
	}
	
	/**
	 * Writes a warning message string to the error handler
	 * @param warning the message to be written
	 */
	private void writeWarning(String warning){
		handler.handleError(Notification.M_WARNING, "XML-Parsing", warning);
	}
}
