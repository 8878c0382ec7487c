/*
 * Defines the drag protocol shared by the editing tools: start picks the target, either a given
 * component or whatever lies at a point; execute follows each pointer position while dragging;
 * finish completes the action at release. Each step may throw NoSuitableComponentException when no
 * fitting target exists.
 */
package fdda.dialog.java2d;

import fdda.graphics.Component;

public interface Manipulator {

    void start(Component component)
        throws NoSuitableComponentException;

    void start(double x, double y)
        throws NoSuitableComponentException;

    void execute(double x, double y)
        throws NoSuitableComponentException;

    void finish(double x, double y)
        throws NoSuitableComponentException;

    void setGraphicHolder(GraphicHolder graphicHolder);

    GraphicHolder getGraphicHolder();
}
