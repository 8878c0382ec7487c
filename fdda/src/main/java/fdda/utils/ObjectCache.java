package fdda.utils;

import java.util.HashMap;

/**
 * This class implements a Singleton of a cache for objects. It especially avoids duplicate instantiation of managers.
 */
public class ObjectCache {

	/**
	 * The instance to use for cached objects.
	 */
	private static ObjectCache instance = null;
	/**
	 * A <code>HashMap</code> to store classes as they are loaded.
	 */
	private HashMap classes;
	/**
	 * A second <code>HashMap</code> to store managers as they are instantiated.
	 */
	private HashMap instances = new HashMap();
	
	/**
	 * Initializes the table of already loaded classes 
	 */
	protected ObjectCache() {
		classes = new HashMap();
	}

	/**
	 * Gets the current instance of the cache.
	 * @return a reference to an <code>ObjectCache</code> object
	 */
	public static ObjectCache getInstance() {
		// Created on first call. getInstance always returns a plain ObjectCache, even though the
		// constructor is protected.
		if (instance == null)
			instance = new ObjectCache();
		return instance;
	}
	
	/**
	 * Gets a reference to the class of that object. We cache loaded 
	 * classes to avoid unnecessary class loading.
	 * @param className the name of the class that we want to instantiate
	 * @return a reference to that class
	 * @throws ClassNotFoundException if the class cannot be loaded
	 */
	public final Class loadClass( String className ) throws ClassNotFoundException {
		Class classObject = null;
		
		// Each class name is resolved once per cache, and the fine log message appears only on
		// that first load.
		if ( classes.containsKey( className ) )
			classObject = (Class)classes.get( className );
		else {
			// Class.forName uses this class's loader and initializes the loaded class.
			classObject = Class.forName( className );
			classes.put( className, classObject );
			Logging.getPackageLogger(getClass()).fine( 
				Localization.formatMessage(
		    		Localization.getLocalizedString(getClass(), "loaded_class", "Loaded class {0}"),
		    		className 
				)
			);
		}
		
		return classObject;		
	}
	
	/**
	 * This method should be used to get managers instead of new instantiation.
	 * @param className the class name of the object we require
	 * @return a reference to the unique <code>Object</code> that is an instance of the specified class
	 * @throws ClassNotFoundException if the class cannot be loaded
	 * @throws InstantiationException if anything stops the new call to succeed
	 * @throws IllegalAccessException if the class or its constructor is not accessible
	 */
	public final Object getObject( String className ) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Object newInstance = null;
		
		// One object per class name, so every caller shares the same instance. If construction
		// fails, nothing is cached and the next call tries again.
		if ( instances.containsKey( className ) ) {
			newInstance = instances.get( className );
		}
		else {
			Class loadedClass = loadClass( className );
	        // The class needs an accessible no-argument constructor.
	        newInstance = loadedClass.newInstance();
	        instances.put( className, newInstance );
		}
		
		return newInstance;		
	}
}
