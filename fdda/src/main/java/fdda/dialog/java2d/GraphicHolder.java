/*
 * Declares what manipulators need from the drawing surface: its graphical system, redrawing a
 * rectangle with a painter, and measuring text.
 */
package fdda.dialog.java2d;

import fdda.graphics.java2d.GraphicalSystem;
import fdda.graphics.java2d.Painter;

import java.awt.Rectangle;

public interface GraphicHolder {

    GraphicalSystem getGraphicalSystem();

    void redraw(Rectangle rectangle, fdda.graphics.java2d.Painter painter);

    double stringWidth(String aString);

    double stringHeight();
}
