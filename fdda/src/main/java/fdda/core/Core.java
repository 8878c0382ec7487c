package fdda.core;

import fdda.core.demonstration.Demonstration;
import fdda.core.modelling.ModelManager;
import fdda.core.projects.ProjectManager;
import fdda.utils.ComponentNotInitializedDisaster;

/**
 *  In this class the fundamental core classes of the program are accessible.
 */
public abstract class Core {
	
	/**
	 * Holds the single registered implementation. It stays null until setCoreImplementation is
	 * called, and until then every static getter below throws ComponentNotInitializedDisaster.
	 */
	private static Core core = null;
	
	/**
	 * Replaces any implementation registered earlier. Passing null makes the getters throw again.
	 */
	public final static void setCoreImplementation(Core aCore) {
		core = aCore;
	}
	
	/**
	 *  Returns the ModelManager.
	 *  
	 *  @return the modelling manager
	 */
	public final static ModelManager getModelManager() {
		if (core == null)
			throw new ComponentNotInitializedDisaster("Core");
		return core.internalGetModelManager();
	}	
	
	/**
	 *  Returns the Demonstration.
	 *  
	 *  @return the demonstration
	 */
	public final static Demonstration getDemonstration() {
		if (core == null)
			throw new ComponentNotInitializedDisaster("Core");
		return core.internalGetDemonstration();
	}
	
	/**
	 *  Returns the ProjectManager.
	 *  
	 *  @return the project manager
	 */
	public final static ProjectManager getProjectManager() {
		if (core == null)
			throw new ComponentNotInitializedDisaster("Core");
		return core.internalGetProjectManager();
	}
	
	/**
	 * The static getters call these only after the null check, so implementations never see an
	 * unregistered core.
	 */
	protected abstract ModelManager internalGetModelManager();
	protected abstract Demonstration internalGetDemonstration();
	protected abstract ProjectManager internalGetProjectManager();
}
