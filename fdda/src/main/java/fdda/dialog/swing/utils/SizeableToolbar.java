package fdda.dialog.swing.utils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToolBar;

/**
 * A tool bar whose width the user changes by dragging a grip at its inner edge. Side 1 means
 * the bar is docked at the right, so the grip is its left edge; any other side puts the grip at
 * its right edge.
 */
public class SizeableToolbar extends JToolBar {

    private static final int GRIP_WIDTH = 5;

    private int side;

    /** Screen x and width when the drag began, or -1 while no grip is dragged. */
    private int dragStartX = -1;
    private int dragStartWidth;

    public SizeableToolbar() {
        MouseAdapter gripHandler = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                setCursor(onGrip(e.getX()) ? Cursor.getPredefinedCursor(side == 1 ? Cursor.W_RESIZE_CURSOR
                        : Cursor.E_RESIZE_CURSOR) : Cursor.getDefaultCursor());
            }

            public void mousePressed(MouseEvent e) {
                if (onGrip(e.getX())) {
                    dragStartX = e.getXOnScreen();
                    dragStartWidth = getWidth();
                }
            }

            public void mouseDragged(MouseEvent e) {
                if (dragStartX >= 0) {
                    int delta = e.getXOnScreen() - dragStartX;
                    int width = Math.max(GRIP_WIDTH * 2, dragStartWidth + (side == 1 ? -delta : delta));
                    setPreferredSize(new Dimension(width, getPreferredSize().height));
                    revalidate();
                }
            }

            public void mouseReleased(MouseEvent e) {
                dragStartX = -1;
            }
        };
        addMouseListener(gripHandler);
        addMouseMotionListener(gripHandler);
    }

    public void setSide(int side) {
        this.side = side;
    }

    private boolean onGrip(int x) {
        return side == 1 ? x < GRIP_WIDTH : x >= getWidth() - GRIP_WIDTH;
    }
}
