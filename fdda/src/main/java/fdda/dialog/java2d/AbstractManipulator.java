package fdda.dialog.java2d;

import fdda.graphics.java2d.Painter;

import java.util.prefs.Preferences;

/**
 * Base for the mouse-driven editing tools. It holds the shared holder and a painter built from
 * that holder.
 */
public abstract class AbstractManipulator
    implements Manipulator {

    public AbstractManipulator(GraphicHolder graphicHolder) {
        setGraphicHolder(graphicHolder);
        painter = new Painter(graphicHolder);
    }

    public GraphicHolder getGraphicHolder() {
        return graphicHolder;
    }

    public void setGraphicHolder(GraphicHolder graphicHolder) {
        this.graphicHolder = graphicHolder;
    }

    /**
     * Snapping uses one width for both axes, read from the "GridXWidth" preference (default 10).
     * With grid 10: 37 gives 40, 35 gives 30 (ties round down), and 33 gives 30.
     */
    protected final double moveToGrid(double u, boolean isX) {
        // On entry, u denotes the X or Y coordinate of the "intended"
        // mouse cursor position.  If showGrid is false, we just
        // return the original value.  If showGrid is true, we
        // return a value of u, snapped to the nearest gridline.

        long calc = Math.round(u);

        int gridWidth = Preferences.userRoot().node("fdda/graphics/java2d").getInt("GridXWidth", 10);
        long GRID_X_WIDTH = gridWidth;
        long GRID_Y_WIDTH = gridWidth;

        final long GRID_W = isX ? GRID_X_WIDTH : GRID_Y_WIDTH;

        long diff = calc % GRID_W;

        boolean showGrid = Preferences.userRoot().node("fdda/graphics").getBoolean("showGrid", false);

        // With the grid hidden, the original unrounded value is returned.
        if(showGrid) {
            calc -= diff;
            if(diff > GRID_W / 2)
                calc += GRID_W;

            assert (calc % GRID_W == 0);
        } else
            return u;
        return calc;
    }

    protected Painter painter;

    protected GraphicHolder graphicHolder;
}
