package fdda.core.demonstration;

import fdda.algorithm.WrongStateException;
import fdda.core.projects.Project;
import fdda.dialog.GraphicsControl;

/**
 *  In this class algorithm execution and statistics logging
 *  is controlled.
 */
public interface Demonstration {
	
	/**
	 *  Starts the demonstration for the given project.
	 *  The demonstration is done in a separate thread.
	 *  <br>
	 *  If the demonstration for the given project is already
	 *  running, an Exception is thrown.<br>
	 *  If the project was already demonstrated (and stopped),
	 *  it is initialized and started.
	 *  
	 *  @param project the Project that shall be demonstrated
	 *  @param graphCtrl the GraphicsControl into which the
	 *         algorithm execution is done
	 *  
	 *  @throws WrongStateException if the Demonstration for
	 *        the given project is already running.
	 */
	public void start(Project project, GraphicsControl graphCtrl) throws WrongStateException;
	
	/**
	 *  Pauses the demonstration for the given project.<br>
	 *  If the demonstration is already paused, it is continued.
	 *  <br>
	 *  If the Demonstration for the given project isn't running,
	 *  an Exception is thrown.
	 *  
	 *  @param project the Project that shall be paused.
	 *  
	 *  @throws WrongStateException if the demonstration isn't running or paused
	 */
	public void pause(Project project) throws WrongStateException;
	
	/**
	 *  Stops the demonstration for the given project.
	 *  <br>
	 *  If the Demonstration for the given project isn't running,
	 *  an Exception is thrown.
	 *  
	 *  @param project the Project that shall be stopped.
	 *  
	 *  @throws WrongStateException if the demonstration isn't running or paused
	 */
	public void stop(Project project) throws WrongStateException;
	
	/**
	 *  Indicates whether the given project was demonstrated until now.
	 *  
	 *  @param project The project to check
	 *  
	 *  @return true if the project was demonstrated, false if not
	 */
	public boolean wasDemonstrated(Project project);
	
	/**
	 *  Returns the Demonstrator object for the given Project.
	 *  
	 *  @param project the Project to get the demonstrator for
	 *  
	 *  @throws WrongStateException if the given project wasn't demonstrated yet
	 */
	public Demonstrator getDemonstrator(Project project) throws WrongStateException;
}
