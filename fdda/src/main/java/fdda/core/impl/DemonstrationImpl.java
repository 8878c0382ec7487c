/*
 * Keeps one demonstrator per project and turns start, pause and stop requests into changes of that
 * demonstrator's flags, after checking that the state it reports allows the request. All public
 * methods are synchronized on this object, so the checks and map updates of one call are not
 * interleaved with another's. A demonstrator is created on a project's first start and reused for
 * every later start.
 */
package fdda.core.impl;

import fdda.algorithm.WrongStateException;
import fdda.core.Core;
import fdda.core.demonstration.Demonstration;
import fdda.core.demonstration.Demonstrator;
import fdda.dialog.GraphicsControl;
import fdda.utils.Notification;

import java.util.HashMap;

public class DemonstrationImpl implements Demonstration {
	
	/**
	 * Maps each project to its DemonstratorImpl; entries are never removed, so wasDemonstrated
	 * stays true once a project has been started.
	 */
	private HashMap demonstrators = null;
	
	public DemonstrationImpl() {
		demonstrators = new HashMap();
	}
	
	public synchronized void start(fdda.core.projects.Project project, GraphicsControl graphCtrl) throws WrongStateException {
		DemonstratorImpl demonstrator = null;
		// A known project may only be restarted once its thread reports STOPPED. Right after a
		// start, until its first cycle, the state is NOT_STARTED, so a second start then also
		// throws. Later starts keep the GraphicsControl given at the first start.
		if ( demonstrators.containsKey(project) ) {
			demonstrator = (DemonstratorImpl)demonstrators.get(project);
			if ( ! demonstrator.isStopped())
				throw new WrongStateException("Already started!");
		} else {
			demonstrator = new DemonstratorImpl(project, graphCtrl);
			demonstrators.put(project, demonstrator);
		}
		Notification.indicateOccupationState();
		// The reset must come before the thread starts, so that pause or stop requests left from a
		// previous run do not pause or end the new run at once.
		demonstrator.reset();
		Core.getProjectManager().setDemoStateForActiveProject();
		demonstrator.start();
		Notification.indicateNormalState();
	}

	public synchronized void pause(fdda.core.projects.Project project) throws WrongStateException {
		// Throws when the project was never started or its thread reports neither RUNNING nor
		// PAUSED, which covers the time before the first cycle and after stopping.
		if ( ! demonstrators.containsKey(project) ||
				( ((Demonstrator)demonstrators.get(project)).isRunning()) == false &&
				(((Demonstrator)demonstrators.get(project)).isPaused()) == false )
				throw new WrongStateException("Project isn't in demo mode!");
		DemonstratorImpl demo = (DemonstratorImpl)demonstrators.get(project);
		// Pausing toggles: a paused demonstrator has its pause flag cleared, a running one has it
		// set, and the thread acts on the change at its next cycle.
		if ( demo.isPaused() )
			demo.endPause();
		else
			demo.pause();
	}

	public synchronized void stop(fdda.core.projects.Project project) throws WrongStateException {
		if ( ! demonstrators.containsKey(project) ||
				( ((Demonstrator)demonstrators.get(project)).isRunning()) == false &&
				(((Demonstrator)demonstrators.get(project)).isPaused()) == false )
				throw new WrongStateException("Project isn't in demo mode!");
		( ( DemonstratorImpl)demonstrators.get(project) ).stop();

	}

	public synchronized boolean wasDemonstrated(fdda.core.projects.Project project) {
		return demonstrators.containsKey(project);
	}

	public synchronized Demonstrator getDemonstrator(fdda.core.projects.Project project) throws WrongStateException {
		if ( ! demonstrators.containsKey(project) )
			throw new WrongStateException("Project wasn't demonstrated yet!");
		return ( ( Demonstrator )demonstrators.get(project) );
	}

}
