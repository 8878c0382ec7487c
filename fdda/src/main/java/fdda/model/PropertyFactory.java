package fdda.model;

import fdda.propertyTypes.PropertyType;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;
import fdda.utils.ObjectCache;

/**
 * This Factory creates instances of PropertyType and Property.
 */
public final class PropertyFactory
{
	/**
	 * Used only to look up localized messages. It stays null until the first failure, then is
	 * loaded once by name.
	 */
	static Class factoryClass;
		
	/**
	 * private constructor for static access
	 */
	private PropertyFactory()
	{
	}

	/**
	 * Creates and returns the PropertyType used to edit a property of this type;
	 * this is an instance of fdda.propertyTypes.<typeName>Type.
	 * If the class cannot be loaded, instantiated or is no PropertyType,
	 * a message is shown and null is returned.
	 * @param typeName String
	 * @return PropertyType
	 */
	public static PropertyType createPropertyType(String typeName)
	{
	    //build classname
	    String cellPropTyp = "fdda.propertyTypes." + typeName + "Type";

		// The class name follows fdda.propertyTypes.<typeName>Type, so "Integer" gives
		// fdda.propertyTypes.IntegerType.
		try
		{
		    //create object
		    return (PropertyType) ObjectCache.getInstance().getObject(cellPropTyp);
		}
	    catch (NoClassDefFoundError ncdfE)
		{
			// This is an Error, caught so that a broken type class gives a message and null
			// instead of ending the caller.
			Logging.errorCaught(ncdfE);
		  if (factoryClass == null)
		      try
  		      {
		          // Loading this class by its own name can fail only in a broken classpath; that
		          // case escapes as NoClassDefFoundError.
		          factoryClass = Class.forName("fdda.model.PropertyFactory");
		      }
		  	  catch(ClassNotFoundException e)
  			  {
				    throw new NoClassDefFoundError (e.getMessage ());
  			  }

		    
			//show message
			Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
					Localization.formatMessage(
							Localization.getLocalizedString(
							    factoryClass,
								"noClassDefError",
								"Fehler beim Laden der Klasse {0}: \nKlassendefinition wurde nicht gefunden!\nFehlermeldung: {1}"
								),
								cellPropTyp,
								ncdfE.getMessage()	
							)
						);
		}
	    catch (ClassNotFoundException ncf)
	    {
			Logging.exceptionCaught(ncf);
			//show message
			if (factoryClass == null)
    		      try
		          {
    		          factoryClass = Class.forName("fdda.model.PropertyFactory");
    		      }
    		  	  catch(ClassNotFoundException e)
  			    {
  				    throw new NoClassDefFoundError (e.getMessage ());
  			    }

			Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
							Localization.formatMessage(
										Localization.getLocalizedString(										    
										    factoryClass,
										    "classNotFound",
									  		"Fehler beim Laden der Klasse {0}: \nKlasse wurde nicht gefunden!\nFehlermeldung: {1}"
										),
									cellPropTyp,
									ncf.getMessage()	
									)
							);
	    }
		catch(IllegalAccessException iae)
		{
			Logging.exceptionCaught(iae);
			//show message
			if (factoryClass == null)
			      try
		          {
			          factoryClass = Class.forName("fdda.model.PropertyFactory");
		          }
	    		  catch(ClassNotFoundException e)
    			  {
    				    throw new NoClassDefFoundError (e.getMessage ());
    			  }

			
			Notification.message(Notification.M_ERROR, 
							Notification.S_PROCESSING,
							Localization.formatMessage(
										Localization.getLocalizedString(
											factoryClass,
											"illegalAccess",
											"Fehler beim Laden der Klasse {0}: \nKein public default-Konstruktor gefunden!\nFehlermeldung: {1}"
										 ),
									cellPropTyp,
									iae.getMessage()
									)
							);
		}
		catch(InstantiationException ie)
		{
			Logging.exceptionCaught(ie);
			//show message
			if (factoryClass == null)
		      try
	          {
		          factoryClass = Class.forName("fdda.model.PropertyFactory");
	          }
    		  catch(ClassNotFoundException e)
			  {
				    throw new NoClassDefFoundError (e.getMessage ());
			  }

			Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
							Localization.formatMessage(
										Localization.getLocalizedString(
											factoryClass,
											"instantiation",
										  	"Fehler beim Laden der Klasse {0}: \nKein parameterloser Konstruktor gefunden!\nFehlermeldung: {1}"
										 ),
									cellPropTyp,
									ie.getMessage()
									)
							);
		}
		catch(ClassCastException cce)
		{
			// Raised when the loaded class does not implement PropertyType.
			Logging.exceptionCaught(cce);
						//show message
			if (factoryClass == null)
			      try
		          {
			          factoryClass = Class.forName("fdda.model.PropertyFactory");
		          }
	    		  catch(ClassNotFoundException e)
    			  {
    				    throw new NoClassDefFoundError (e.getMessage ());
    			  }

			
			Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
							Localization.formatMessage(
										Localization.getLocalizedString(										    
											factoryClass,
											"notPropertyType",
								  		"Fehler beim Laden der Klasse {0}: \nSie implementiert nicht das Interface PropertyType!\nFehlermeldung: {1}"
										),
									cellPropTyp,
									cce.getMessage()	
									)
							);
	
		}
		// Every caught failure ends here, so callers must handle a null result.
		return null;
	}

	/**
	 * Creates an instance of a simple property and returns it
	 * @param name String
	 * @param type String
	 * @return Property
	 */
	public static Property createProperty(String name,String type) {
		// Returns a new instance on every call.
		return (Property) new fdda.model.impl.Property(name,type);
	}
	
	/**
	 * Creates an instance of a simple property and returns it
	 * @param name String
	 * @param type String
	 * @param displayedName String
	 * @param description String
	 * @return Property
	 */
	public static Property createProperty(String name,String type, String displayedName,String description) {
		return (Property) new fdda.model.impl.Property(name,type,displayedName,description);
	}

}
