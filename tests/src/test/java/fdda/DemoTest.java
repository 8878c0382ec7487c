/*
 * Tests that drive the running program as a user would, through the App helpers. Each draws a
 * graph with App.draw, chooses an algorithm, sets node or line properties, starts the
 * demonstration on the event thread and, mostly, waits with App.awaitModelling until the project
 * state is back to 1. It then checks colours, property values, statistics figures and recorded
 * messages. App.answers hands out choices to messages in order, 0 once empty, so an answer must be
 * queued before the call whose message it answers. statistics and awaitSent read the active
 * project's current demonstrator statistics, and figure reads them off the statistics dialog.
 */
package fdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fdda.core.Core;
import fdda.core.demonstration.Statistics;
import fdda.model.Connection;
import fdda.model.Node;

import java.awt.Color;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

/** Choosing an algorithm, and running, pausing and stopping its demonstration. */
public class DemoTest extends ProgramCase {


    /**
     * The timeout ends a run whose demonstration never returns to state 1, since awaitModelling
     * has no bound of its own.
     */
    @Test(timeout = 60000)
    public void echoReachesEveryNodeAndComesBack() throws Exception {
        int[][] at = { { 60, 60 }, { 200, 60 }, { 200, 200 }, { 60, 200 } };
        // Pairs index into at, so { 0, 1 } links (60,60) to (200,60): a square of four undirected
        // lines plus the diagonal from node 0 to node 2.
        List<Node> nodes = App.draw(frame, at, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 }, { 0, 2 } }, false);
        choose("EchoFlooding");
        // Only node 0 is set active, so it alone is started.
        nodes.get(0).getProperty("active").setValueAt(0, Boolean.TRUE);
        App.onEdt(frame::startDemonstration);
        App.awaitModelling();
        for (Node n : nodes) {
            assertEquals(Color.GREEN, n.getGraphicalRepresentation().getPrimaryColor());
        }
        // Entries read "type title: message" as App records them, so 1001 is the message type and
        // "Algorithmus" the title.
        assertTrue(App.messages.toString(), App.messages.contains("1001 Algorithmus: Algorithmus hat terminiert."));
    }

    @Test(timeout = 60000)
    public void algorithmChoiceListsThePluginsAndRetypesTheNodesOnlyWhenConfirmed() throws Exception {
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 } }, new int[0][], false);
        JDialog dialog = App.openDialog(frame::chooseAlgorithm);
        JList list = App.find(dialog, JList.class, null);
        assertEquals(3, list.getModel().getSize());
        App.onEdt(() -> list.setSelectedValue("RingElection", false));
        assertTrue(App.findAll(dialog, JTextArea.class).get(0).getText().startsWith("Leader election"));
        // Answer 1 goes to the confirmation after the first Ok, and the test expects it to leave
        // the dialog open and the algorithm and node types unchanged. The queue is then empty, so
        // the second Ok gets 0 and the change goes through.
        App.answers.add(1);
        App.click(dialog, "Ok");
        assertTrue(dialog.isShowing());
        assertEquals("Default", Core.getProjectManager().getActiveProject().getAlgorithm().getName());
        assertEquals("Passive", nodes.get(0).getProperty("type").getValue());
        App.click(dialog, "Ok");
        assertFalse(dialog.isShowing());
        // Index 1 is the second recorded message, the one shown after the second Ok.
        assertEquals("1001 Algorithmus: Hiermit \u00e4ndern alle Knoten ihren Typ. Sind Sie sicher?", App.messages.get(1));
        for (Node n : nodes) {
            assertEquals("Ring node", n.getProperty("type").getValue());
        }
    }

    @Test(timeout = 60000)
    public void ringElectsTheHighestIdAndLocksEditingWhileRunning() throws Exception {
        int[][] at = { { 60, 60 }, { 200, 60 }, { 200, 200 }, { 60, 200 } };
        // The lines are directed, forming the ring 0 to 1 to 2 to 3 and back to 0.
        List<Node> nodes = App.draw(frame, at, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 } }, true);
        choose("RingElection");
        // The highest id, 7, sits at index 1. So every node must end with highestID 7, and only
        // node 1 may be green while the others are white.
        int[] ids = { 3, 7, 2, 5 };
        for (int i = 0; i < 4; i++) {
            nodes.get(i).getProperty("RingID").setValueAt(0, ids[i]);
        }
        App.onEdt(frame::startDemonstration);
        // Found by its tool tip; it must be disabled while the run goes on and enabled again once
        // it has ended.
        AbstractButton nodeTool = App.find(frame.getContentPane(), AbstractButton.class, "Add nodes");
        assertFalse(nodeTool.isEnabled());
        App.awaitModelling();
        assertTrue(nodeTool.isEnabled());
        for (int i = 0; i < 4; i++) {
            assertEquals(7, nodes.get(i).getProperty("highestID").getValue());
            assertEquals(ids[i] == 7 ? Color.GREEN : Color.WHITE, nodes.get(i).getGraphicalRepresentation().getPrimaryColor());
        }
    }

    private static Statistics statistics() throws Exception {
        // The demonstrator is looked up for the active project, so these figures belong to that
        // project's current run.
        return Core.getDemonstration().getDemonstrator(Core.getProjectManager().getActiveProject())
                .getCurrentStatistics();
    }

    private static void awaitSent(int count) throws Exception {
        // Polls every 10 ms with no bound of its own; the test timeout ends a wait that never
        // succeeds.
        while (statistics().getSentMessages() < count) {
            Thread.sleep(10);
        }
    }

    /** The figure the statistics dialog shows beside a caption. */
    private static String figure(JDialog dialog, String caption) {
        // Should several labels carry the caption, the last one found is kept.
        JLabel label = null;
        for (JLabel l : App.findAll(dialog, JLabel.class)) {
            if (caption.equals(l.getText())) {
                label = l;
            }
        }
        // Follows the dialog's layout: captions in one column and figures in the first child of
        // the parent's second child, at the same position. Example: the third caption maps to the
        // third figure label.
        java.awt.Container column1 = label.getParent();
        java.awt.Container column2 = (java.awt.Container) ((java.awt.Container) column1.getParent().getComponent(1))
                .getComponent(0);
        return ((JLabel) column2.getComponent(column1.getComponentZOrder(label))).getText();
    }

    @Test(timeout = 60000)
    public void repeaterForwardsAndStatisticsShowTheRun() throws Exception {
        // Three undirected nodes in a chain. Node 1 becomes a Repeater, so nodes 0 and 2 link only
        // through it.
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 160, 60 }, { 260, 60 } },
                new int[][] { { 0, 1 }, { 1, 2 } }, false);
        choose("EchoFlooding");
        nodes.get(1).getProperty("type").setValueAt(0, "Repeater");
        nodes.get(0).getProperty("active").setValueAt(0, Boolean.TRUE);
        App.onEdt(frame::startDemonstration);
        App.awaitModelling();
        assertEquals(Color.GREEN, nodes.get(0).getGraphicalRepresentation().getPrimaryColor());
        assertEquals(Color.GREEN, nodes.get(2).getGraphicalRepresentation().getPrimaryColor());
        JDialog dialog = App.openDialog(frame::showStatistics);
        assertEquals("4", figure(dialog, "Messages sent: "));
        assertEquals("4", figure(dialog, "Messages received: "));
        assertEquals("1", figure(dialog, "Started nodes: "));
        assertEquals("0", figure(dialog, "Failed nodes: "));
        // The run has ended, so a refresh must still show the same four sent messages.
        App.click(dialog, "Refresh");
        assertEquals("4", figure(dialog, "Messages sent: "));
        App.click(dialog, "Close");
        assertFalse(dialog.isShowing());
    }

    @Test(timeout = 60000)
    public void pauseHoldsTheRunAndStopEndsIt() throws Exception {
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 }, { 130, 180 } },
                new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 } }, true);
        choose("RingElection");
        App.onEdt(frame::startDemonstration);
        // Waits until the run has started, so the pause applies to a running demonstration.
        while (!Core.getDemonstration().getDemonstrator(Core.getProjectManager().getActiveProject()).isRunning()) {
            Thread.sleep(10);
        }
        App.onEdt(frame::pauseDemonstration);
        AbstractButton pause = App.find(frame.getContentPane(), AbstractButton.class, "Pause the demo");
        assertTrue(pause.isSelected());
        // After 4.5 seconds paused, the run must still be paused with no message sent.
        Thread.sleep(4500);
        assertTrue(Core.getDemonstration().getDemonstrator(Core.getProjectManager().getActiveProject()).isPaused());
        assertEquals(0, statistics().getSentMessages());
        App.onEdt(frame::stopDemonstration);
        App.awaitModelling();
        // Stopping must also clear the pause button's selection.
        assertFalse(pause.isSelected());
        assertTrue(App.messages.toString(), App.messages.contains("1001 Algorithmus: Algorithmus wurde gestoppt."));
    }

    @Test(timeout = 60000)
    public void failedLineDropsItsMessagesAndFailedNodeStops() throws Exception {
        List<Node> nodes = App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 }, { 340, 60 } },
                new int[][] { { 0, 1 }, { 1, 2 } }, false);
        choose("EchoFlooding");
        nodes.get(0).getProperty("active").setValueAt(0, Boolean.TRUE);
        // Node 0 has only the line to node 1, so its first connection is that line.
        Connection line = (Connection) nodes.get(0).getConnections().get(0);

        App.onEdt(frame::startDemonstration);
        awaitSent(1);
        // Failed just after the first message was sent. The test expects that message dropped:
        // none active, none received, one connection failure, and node 1 still white.
        line.getProperty("working").setValueAt(0, Boolean.FALSE);
        assertEquals(0, statistics().getCurrentlyActiveMessages());
        App.awaitModelling();
        assertEquals(1, statistics().getConnectionFailures());
        assertEquals(0, statistics().getReceivedMessages());
        assertEquals(Color.WHITE, nodes.get(1).getGraphicalRepresentation().getPrimaryColor());

        // The line works again for a second run, in which node 1 fails instead. The expected
        // counts are one message sent, one received and one node failure.
        line.getProperty("working").setValueAt(0, Boolean.TRUE);
        App.onEdt(frame::startDemonstration);
        awaitSent(1);
        nodes.get(1).getProperty("working").setValueAt(0, Boolean.FALSE);
        App.awaitModelling();
        assertEquals(1, statistics().getNodeFailures());
        assertEquals(1, statistics().getReceivedMessages());
        assertEquals(1, statistics().getSentMessages());
        assertEquals(Color.WHITE, nodes.get(1).getGraphicalRepresentation().getPrimaryColor());
    }

    @Test(timeout = 60000)
    public void closingARunningProjectStopsItsDemonstration() throws Exception {
        App.draw(frame, new int[][] { { 60, 60 }, { 200, 60 }, { 130, 180 } },
                new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 } }, true);
        choose("RingElection");
        fdda.core.projects.Project project = Core.getProjectManager().getActiveProject();
        project.setChanged(false);
        App.onEdt(frame::startDemonstration);
        // Answer 1 keeps the running project open at state 2. The second close gets 0 from the
        // empty queue and closes it.
        App.answers.add(1);
        App.onEdt(frame::closeProject);
        assertEquals(project, Core.getProjectManager().getActiveProject());
        assertEquals(2, project.getState());
        App.onEdt(frame::closeProject);
        javax.swing.JDesktopPane desktop = App.find(frame.getContentPane(), javax.swing.JDesktopPane.class, null);
        // Project windows leave the desktop after closeProject returns, so this polls every 50 ms.
        while (desktop.getAllFrames().length > 0) {
            Thread.sleep(50);
        }
        assertEquals(0, Core.getProjectManager().getNrOfProjects());
        assertTrue(Core.getDemonstration().getDemonstrator(project).isStopped());
        // Index 1 is the second recorded message, the question about the active project that the
        // first close brought.
        assertTrue(App.messages.toString(), App.messages.get(1).contains("ist aktiv"));
    }
}
