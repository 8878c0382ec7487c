/*
 * Supplies the ModelManager, Demonstration and ProjectManager behind the static getters of Core.
 * Each is created on its first request and then cached, so every later call through Core returns
 * that same instance.
 */
package fdda.core.impl;

import fdda.core.Core;
import fdda.core.demonstration.Demonstration;
import fdda.core.modelling.ModelManager;
import fdda.core.projects.ProjectManager;

public class CoreImplementation extends Core {
	private Demonstration demonstration;
	private ModelManager modelManager = null;
	private ProjectManager projectManager = null;
	
	protected ModelManager internalGetModelManager() {
		if ( modelManager == null )
			modelManager = new ModellingManagerImpl();
		return modelManager;
	}
	
	protected Demonstration internalGetDemonstration() {
		if ( demonstration == null )
			demonstration = new DemonstrationImpl();
		return demonstration;
	}

	protected ProjectManager internalGetProjectManager() {
		if ( projectManager == null )
			projectManager = new ProjectManagerImpl();
		return projectManager;
	}
}
