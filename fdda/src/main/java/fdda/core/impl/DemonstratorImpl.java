/*
 * Runs one project's algorithm in its own thread as a series of cycles. Each cycle calls FWRun on
 * every active working node and advances each message in flight, delivering it once it has covered
 * its line. Nodes and messages enter through addActiveNode, pauseActiveNode and addActiveMessage,
 * and a Timer returns paused nodes. The pause and stop flags are requests from other threads, read
 * by the loop under this object's lock, and the outcome is reported in state. Property listeners
 * on nodes and connections handle failures and recoveries while a run lasts.
 */
package fdda.core.impl;

import fdda.algorithm.Message;
import fdda.core.Core;
import fdda.core.demonstration.Demonstrator;
import fdda.core.demonstration.Statistics;
import fdda.dialog.GraphicsControl;
import fdda.dialog.MessageControl;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Line;
import fdda.model.Connection;
import fdda.model.Node;
import fdda.model.PropertyEvent;
import fdda.model.PropertyListener;
import fdda.utils.Localization;
import fdda.utils.Logging;
import fdda.utils.Notification;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;

class DemonstratorImpl implements Runnable, Demonstrator, PropertyListener {

	/**
	 * These are the values of state; NOT_STARTED holds from construction or reset until the run
	 * thread begins its first cycle.
	 */
	private static final int RUNNING = 0;
	private static final int PAUSED = 1;
	private static final int STOPPED = 2;
	private static final int NOT_STARTED = 3;
	/**
	 * These flags are requests from other threads: run reads pause before each cycle and stop
	 * after each cycle.
	 */
	private boolean pause, stop;
	private int state;
	
	private fdda.core.projects.Project project;
	/**
	 * The run thread, the timer thread and outside callers all share these sets, and every access
	 * to them is made while holding this object's lock.
	 */
	private HashSet activeNodes, pausedNodes, activeMessages;
	private MessageControl msgControl;
	/**
	 * A new Timer is created at the start of each run and cancelled at its end; pauseActiveNode
	 * schedules its node activations on it.
	 */
	private Timer timer = null;
	/**
	 * Set when a callback throws during initialisation or in doLoop; run uses the top frame of its
	 * stack trace for the error message.
	 */
	private Exception lastException = null;
	private StatisticsImpl statistics;

	/**
	 * This timer task ends a node's pause. removePausedNode only moves the node back if it is
	 * still paused, so a node dropped from the paused set by a failure stays inactive.
	 */
	private class NodeActivator extends TimerTask {

		private fdda.algorithm.Node n = null;
		
		public NodeActivator(fdda.algorithm.Node n) {
			this.n = n;
		}
		
		public void run() {
			removePausedNode(n);
		}
	}

	/**
	 * Only the MessageControl of the given GraphicsControl is kept. The sets and statistics live
	 * as long as the demonstrator and are reused by every run.
	 */
	public DemonstratorImpl(fdda.core.projects.Project project, GraphicsControl graphCtrl) {
		pause = false;
		stop = false;
		state = NOT_STARTED;
		this.project = project;
		msgControl = graphCtrl.getMessageControl();
		activeNodes = new HashSet();
		pausedNodes = new HashSet();
		activeMessages = new HashSet();
		statistics = new StatisticsImpl();
	}
	
	/**
	 * DemonstrationImpl calls this before each start so that flags and statistics from the
	 * previous run are cleared; the sets were already emptied at the end of that run.
	 */
	public synchronized void reset() {
		state = NOT_STARTED;
		pause = false;
		stop = false;
		statistics.reset();
	}
	
	/**
	 * This only launches the thread; state stays NOT_STARTED until run enters its first cycle.
	 */
	public synchronized void start() {
		new Thread(this).start();		
	}
	
	/**
	 * This only records the request; isPaused turns true once run begins its next cycle.
	 */
	public synchronized void pause() {
		pause = true;
	}
	
	public synchronized void endPause() {
		pause = false;
	}
	
	public synchronized void stop() {
		stop = true;
	}
	
	public synchronized boolean isStopped() {
		if ( state == STOPPED )
			return true;
		return false;
	}
	
	public synchronized boolean isPaused() {
		if ( state == PAUSED )
			return true;
		return false;
	}
	
	public synchronized boolean isRunning() {
		if ( state == RUNNING )
			return true;
		return false;
	}
	
	/**
	 * A run has three phases. Initialisation prepares and starts the nodes and counts nodes and
	 * connections. The main loop runs cycles until termination, an exception or a stop request.
	 * Clean-up removes messages, listeners and pending timer tasks, reports the result and finally
	 * sets state to STOPPED.
	 */
	public void run() {
		boolean shallPause = false;
		final int CONTINUE = 0;
		final int TERMINATED = 1;
		final int EXCEPTION = 2;
		final int STOP = 3;
		int retCode = CONTINUE;
		long minCycleTime, startTime, endTime;
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		// The minimum cycle length is in milliseconds: 30, unless this package's user preferences
		// hold another value.
		minCycleTime = prefs.getLong("minCycleTime", 30);
		
		synchronized (this) {
			timer = new Timer();
			lastException = null;
		}
		
		// initialize nodes
		int nrOfNodes=0, nrOfConnections=0;
		Iterator it = project.nodes();
		while ( it.hasNext() ) {
			Node node = (Node)it.next();
			try {
				// Every node is prepared, but only nodes that are both active and working get
				// FWStart. A throwing callback ends initialisation at once, and the main loop is
				// then skipped.
				node.getAlgorithmicNode().FWPrepareForStart();
			} catch (Exception e) {
				Logging.exceptionCaught(e);
				lastException = e;
				retCode = EXCEPTION;
				break;
			}
			// The listener is added only after a successful prepare, so when one node throws, the
			// nodes after it get no listener.
			node.addPropertyListener(this);
			if ( ((Boolean)node.getProperty("active").getValue()).booleanValue() && ( node.isWorking() == true ) ) {
				try {
					node.getAlgorithmicNode().FWStart();
				} catch (Exception e) {
					Logging.exceptionCaught(e);
					lastException = e;
					retCode = EXCEPTION;
					break;
				}
				// Repeater nodes are started like the others but left out of the node statistics;
				// non-working nodes still count toward the present nodes.
				if ( node.isRepeater() == false ) {
					statistics.addUsedNode(node.getAlgorithmicNode());
					statistics.addStartedNode();
				}
			}
			if ( node.isRepeater() == false ) {
				nrOfNodes++;
			}
			if ( node.isWorking() == false )
				statistics.addNodeFailure();
		}
		// Connections are only registered and counted when every node initialised without an
		// exception.
		if ( retCode == CONTINUE ) {
			statistics.setPresentNodes(nrOfNodes);
			it = project.connections();
			while ( it.hasNext() ) {
				Connection connection = (Connection)it.next();
				connection.addPropertyListener(this);
				nrOfConnections++;
				if ( connection.isWorking() == false )
					statistics.addConnectionFailure();
			}
			statistics.setPresentConnections(nrOfConnections);
		}
		
		// main loop
		
		while ( retCode == CONTINUE ) {
			// The pause flag is read once per cycle and turned into state, so isPaused and
			// isRunning describe the cycle being run.
			synchronized ( this ) {
				shallPause = pause;
				if ( shallPause )
					state = PAUSED;
				else
					state = RUNNING;
			}
			if ( ! shallPause ) {				
				startTime = System.currentTimeMillis();
				retCode = doLoop();
				endTime = System.currentTimeMillis();
				// Short cycles are padded up to minCycleTime: with the default 30 ms, a doLoop
				// that takes 12 ms is followed by an 18 ms sleep, and longer cycles get no sleep.
				if ( ( endTime - startTime ) < minCycleTime ) {
					try {
						Thread.sleep(minCycleTime - endTime + startTime);
					} catch ( InterruptedException e1 ) {
						
					}
				}
			} else {
				// While paused, empty 200 ms cycles are still opened and closed on the
				// MessageControl and the stop flag is still checked, so a paused run can still be
				// stopped.
				msgControl.startCycle();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					
				}
				msgControl.cycleDone();
			}
			// stop it ?
			synchronized ( this ) {
				// Because stop is checked after the cycle, a cycle that has begun always finishes,
				// and a pending stop replaces TERMINATED or EXCEPTION returned by that cycle.
				if ( stop )
					retCode = STOP;
			}
		}
		
		// last remove of all messages
		
		msgControl.startCycle();
		// This clears every message still drawn, in a cycle of its own, including messages dropped
		// earlier from activeMessages.
		msgControl.removeAllMessages();
		msgControl.cycleDone();
		
		// clean up
		
		synchronized ( this ) {
			// Cancelling the timer discards pending NodeActivator tasks, so no node is reactivated
			// after the run.
			activeNodes.clear();
			activeMessages.clear();
			pausedNodes.clear();
			timer.cancel();
		}
		statistics.setCurrentlyActiveNodes(0);
		statistics.setCurrentlyPausedNodes(0);
		statistics.setCurrentlyActiveMessages(0);
		

		// Listeners are removed from every node and connection, so later property changes no
		// longer touch the sets or statistics.
		it = project.nodes();
		while ( it.hasNext() ) {
			Node node = (Node)it.next();
			node.removePropertyListener(this);
		}
		it = project.connections();
		while ( it.hasNext() ) {
			Connection connection = (Connection)it.next();
			connection.removePropertyListener(this);
		}
		if ( retCode == STOP )
			Notification.message(Notification.M_CONFIRM, Notification.S_ALGORITHM,
					Localization.getLocalizedString(this.getClass(), "algorithm_stopped", "Algorithmus wurde gestoppt."));
		else if ( retCode == TERMINATED )
			Notification.message(Notification.M_CONFIRM, Notification.S_ALGORITHM,
					Localization.getLocalizedString(this.getClass(), "algorithm_terminated", "Algorithmus hat terminiert."));
		else if ( retCode == EXCEPTION ) {
			// The error text names the exception class and the file, method and line of the top
			// frame of the stored exception.
			StackTraceElement ste = lastException.getStackTrace()[0];
			Notification.message(Notification.M_ERROR, Notification.S_ALGORITHM, 
					Localization.formatMessage(Localization.getLocalizedString(this.getClass(), "algorithm_error", "Algorithmus ist fehlerhaft!\nAusgelöster Fehler: {0}\nin {1}, Methode {2}, Zeile {3}."), new Object[] {
							lastException.getClass().getName(),
							ste.getFileName(), ste.getMethodName(), new Integer(ste.getLineNumber() ) } ) );
		} else {
			Notification.message(Notification.M_ERROR, Notification.S_ALGORITHM, 
				Localization.getLocalizedString(this.getClass(), "algorithm_stopped2", "Algorithmus wurde irregulär beendet."));
		}
		// The project returns to the modelling state before state becomes STOPPED, so
		// DemonstrationImpl accepts a restart only after the whole clean-up is done.
		Core.getProjectManager().setModState();
		synchronized (this) {
			state = STOPPED;
		}
	}
	
	/**
	 * Adding a node that is already active leaves the set unchanged but still reports it to
	 * statistics.addActiveNode; repeaters are not counted as used.
	 */
	public synchronized void addActiveNode(fdda.algorithm.Node n) {
		activeNodes.add(n);
		statistics.addActiveNode(n);
		if ( ! n.getModelNode().isRepeater() )
			statistics.addUsedNode(n);
		statistics.setCurrentlyActiveNodes(activeNodes.size());
	}
	
	public synchronized void removeActiveNode(fdda.algorithm.Node n) {
		activeNodes.remove(n);
		statistics.setCurrentlyActiveNodes(activeNodes.size());
	}
	
	/**
	 * Each call counts one sent message and marks the message's connection as used; the graphical
	 * message goes to the MessageControl at once.
	 */
	public synchronized void addActiveMessage(Message message) {
		activeMessages.add(message);
		msgControl.addMessage(message.getGraphicalRepresentation());
		statistics.setCurrentlyActiveMessages(activeMessages.size());
		statistics.addUsedConnection(message.getGraphicalRepresentation().getLine().getConnection());
		statistics.addSentMessage();
	}
	
	/**
	 * The node leaves the active set at once and still counts as used, and a NodeActivator
	 * scheduled timeInMillis later moves it back if it is still paused.
	 */
	public synchronized void pauseActiveNode(fdda.algorithm.Node n, long timeInMillis) {
		activeNodes.remove(n);
		pausedNodes.add(n);
		timer.schedule(new NodeActivator(n), timeInMillis);
		statistics.setCurrentlyActiveNodes(activeNodes.size());
		statistics.setCurrentlyPausedNodes(pausedNodes.size());
		if ( ! n.getModelNode().isRepeater() )
			statistics.addUsedNode(n);
	}
	
	/**
	 * Scans the sender's connections for the first one joining sender and receiver in either
	 * direction; forward is true when the sender is its start node. If the two nodes share no
	 * connection, IllegalArgumentException is thrown.
	 */
	public Message createMessage(fdda.algorithm.Node sender,
			fdda.algorithm.Node receiver, Object payload) {
		Message message = new Message(sender, receiver, payload, this);
		List connections = sender.getModelNode().getConnections();
		Line line = null;
		Iterator it = connections.iterator();
		boolean forward = false;
		while (line == null && it.hasNext()) {
			Connection connection = (Connection)it.next();
			if (connection.getStartNode() == sender.getModelNode() &&
					connection.getEndNode() == receiver.getModelNode()) {
				line = connection.getGraphicalRepresentation();
				forward = true;
			} else if (connection.getStartNode() == receiver.getModelNode() &&
					connection.getEndNode() == sender.getModelNode()) {
				line = connection.getGraphicalRepresentation();
				forward = false;
			}
		}
		if (line == null)
			throw new IllegalArgumentException("No suitable line found!");
		// The model message and its graphical message refer to each other; doLoop and
		// propertyChanged find a message's connection through this link.
		fdda.graphics.Message graphMessage =
			ComponentFactory.getInstance().createMessage(line, forward);
		message.setGraphicalRepresentation(graphMessage);
		graphMessage.setRealMessage(message);
		return message;
	}
	
	public Statistics getCurrentStatistics() {
		return statistics;
	}
	
	/**
	 * Only changes of the "working" property are handled, and they come from the nodes and
	 * connections registered in run.
	 */
	public void propertyChanged(PropertyEvent pe) {
		if ( pe.getProperty().getName().equals("working") == true ) {
			if ( pe.getSource() instanceof Node ) {
				Node node = (Node)pe.getSource();
				if ( ( (Boolean)pe.getProperty().getValue()).booleanValue() == true ) {
					// A recovered node is restarted only if it is marked active, but the recovery
					// is counted either way.
					if ( ((Boolean)node.getProperty("active").getValue()).booleanValue()) {
						node.getAlgorithmicNode().FWStart();
						if ( ! node.isRepeater() ) {
							statistics.addStartedNode();
							statistics.addUsedNode(node.getAlgorithmicNode());
						}
					} 
					statistics.addNodeRecovery();	
				} else {
					// A failed node leaves both the active and the paused set, so a pending
					// NodeActivator finds it gone and does not bring it back.
					removeActiveNode(node.getAlgorithmicNode());
					synchronized (this) {
						pausedNodes.remove(node.getAlgorithmicNode());
						statistics.setCurrentlyActiveNodes(activeNodes.size());
						statistics.setCurrentlyPausedNodes(pausedNodes.size());
					}
					statistics.addNodeFailure();
				}
			} else {
				// Connections
				if ( ( (Boolean)pe.getProperty().getValue()).booleanValue() == false ) {
					// activeMessages is copied first because messages are removed from it during
					// the scan, and removing from a HashSet while iterating over it throws
					// ConcurrentModificationException.
					LinkedList oldMessages = new LinkedList();
					synchronized (this) {
						Iterator it = activeMessages.iterator();
						while ( it.hasNext() )
							oldMessages.addLast(it.next());
						it = oldMessages.iterator();
						while ( it.hasNext() ) {
							Message message = (Message)it.next();
							if ( message.getGraphicalRepresentation().getLine().getConnection() == pe.getSource() ) {
								activeMessages.remove(message);
								msgControl.removeMessage(message.getGraphicalRepresentation());
							}
						}
						statistics.setCurrentlyActiveMessages(activeMessages.size());
					}
					// A recovered connection is only counted; messages dropped when it failed are
					// not restored.
					statistics.addConnectionFailure();
				} else {
					statistics.addConnectionRecovery();
				}
			}
		}
	}

	public void propertyAdded(PropertyEvent pe) {
	}

	public void propertyRemoved(PropertyEvent pe) {
	}

	/*
	 *  private methods 
	 */
	
	private synchronized void removePausedNode(fdda.algorithm.Node n) {
		if ( pausedNodes.contains(n) ) {
			pausedNodes.remove(n);
			activeNodes.add(n);
			statistics.addActiveNode(n);
			statistics.setCurrentlyActiveNodes(activeNodes.size());
			statistics.setCurrentlyPausedNodes(pausedNodes.size());
		}
	}
	
	/**
	 * One cycle runs the active nodes first and then moves every message in flight one step. Both
	 * lists are snapshots, so nodes and messages added during the cycle are first handled in the
	 * next one.
	 */
	private int doLoop() {
		int retCode = 0;
		final int TERMINATED = 1;
		final int EXCEPTION = 2;
		msgControl.startCycle();
		// The termination check comes before the snapshot: when no node is active or paused and no
		// message is in flight, this cycle returns TERMINATED unless an exception replaces it.
		synchronized ( this ) {
			if ( activeNodes.isEmpty() == true &&
					pausedNodes.isEmpty() == true &&
					activeMessages.isEmpty() == true )
				retCode = TERMINATED;
		}
		try {
			LinkedList nodes = new LinkedList();
			LinkedList messages = new LinkedList();
			synchronized (this) {
				Iterator it = activeNodes.iterator();
				while ( it.hasNext() )
					nodes.addLast(it.next());
				it = activeMessages.iterator();
				while ( it.hasNext() )
					messages.addLast(it.next());	
			}
			// run the nodes
			Iterator it = nodes.iterator();
			while ( it.hasNext() ) {
				fdda.algorithm.Node node = (fdda.algorithm.Node)it.next();
				// Failed nodes stay in the snapshot but are skipped.
				if ( node.getModelNode().isWorking() == true )
					node.FWRun();
			}
				
			// simulate the message transport
			it = messages.iterator();
			Message message;
			while ( it.hasNext() ) {
				message = (Message)it.next();
				Line line = message.getGraphicalRepresentation().getLine();
				message.addCycle();
				// A message arrives once its cycle count times the distance per cycle reaches the
				// line length. On a line of length 100 moving 30 per cycle, it arrives in its
				// fourth cycle, since 4 times 30 is 120, which is at least 100.
				if ( ( message.getCyclesSinceSending() * line.getMessageDistancePerCycle() ) >= line.getLength() ) {
					synchronized (this) {
						activeMessages.remove(message);
						statistics.setCurrentlyActiveMessages(activeMessages.size());
					}
					msgControl.removeMessage(message.getGraphicalRepresentation());
					statistics.addReceivedMessage();
					fdda.algorithm.Node receiver = message.getReceiver();
					if ( ! receiver.getModelNode().isRepeater() ) {
						statistics.addUsedNode(receiver);
					}
					// A message to a failed receiver is still counted as received, but
					// FWMessageArrived is not called.
					if ( receiver.getModelNode().isWorking() )
						receiver.FWMessageArrived(message.getSender(), message);
				}
			}
			// The remaining messages are moved under the lock, so the set cannot change while the
			// MessageControl walks it.
			synchronized (this) {
				msgControl.moveMessages(activeMessages);
			}
		} catch (Exception e) {
			lastException = e;
			retCode = EXCEPTION;
			Logging.exceptionCaught(e);
		}
		msgControl.cycleDone();
		return retCode;
	}

}
