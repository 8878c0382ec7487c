package fdda.dialog.java2d;

import fdda.graphics.Component;
import fdda.graphics.ComponentFactory;
import fdda.graphics.GraphicalSystem;
import fdda.graphics.Selection;
import fdda.graphics.SelectionModifier;
import fdda.graphics.java2d.Painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * Manipulator which edits the selection of components.
 */
public class Selector extends AbstractManipulator implements SelectionModifier {

	/**
	 * Drag origin fixed by start(); every rectangle is spanned from here to the current point.
	 */
	private double startx = 0.0d, starty = 0.0d;
	/**
	 * Corner of the rectangle last drawn, kept so the next step can erase exactly that rectangle.
	 */
	private double lastx = 0.0d, lasty = 0.0d;

	/**
	 * Construct the selector with the holder of the GraphicalSystem this works on.
	 * 
	 * @param graphicHolder
	 */
	public Selector(GraphicHolder graphicHolder) {
		super(graphicHolder);
	}

	/**
	 * Start the selection at the position of the given Component.
	 * 
	 * @param component
	 *            the component which selection is to start
	 */
	public void start(Component component) throws NoSuitableComponentException {
		start(component.getX(), component.getY());
	}

	/**
	 * Start selection at the given position.
	 *  
	 * 
	 * @param x
	 *            logical x coodinate where the selection is to start
	 * @param y
	 *            logical y coodinate where the selection is to start
	 */
	public void start(double x, double y) throws NoSuitableComponentException {
		// Last point equals the start, so the first execute() erases only a zero-size rectangle at
		// the origin.
		lastx = startx = x;
		lasty = starty = y;
	}

	/**
	 * Resize the selection rectangle to encompass the given point. The point can be everywhere in the plane,
	 * this doesn't matter.
	 */
	public void execute(double x, double y) throws NoSuitableComponentException {
		// Erase first so only one rubber-band rectangle is ever on screen, then update the
		// selection and draw the new one.
		drawRect(startx, starty, lastx, lasty, false); // delete last selection rectangle
		changeSelection(x, y);
		drawRect(startx, starty, x, y, true);
		lastx = x;
		lasty = y;
	}

	/**
	 * Performs last part of selection operation. This sets the selection field in ComponentFactory and causes
	 * the Components to be painted selected.
	 */
	public void finish(double x, double y) throws NoSuitableComponentException {
		// Unlike execute(), no new rectangle is drawn, so only the selected components remain
		// marked.
		drawRect(startx, starty, lastx, lasty, false); // delete last selection rectangle
		changeSelection(x, y);
	}

	/**
	 * Gets components in the correct logical area and replaces the selection with them.
	 */
	private void changeSelection(double x, double y) {
		Selection selection = ComponentFactory.getInstance().getComponentSelection();
		// Read before replaceWith() or clear() so components that lose the selection are also
		// repainted.
		Shape oldSelection = selection.getShape();
		GraphicalSystem system = graphicHolder.getGraphicalSystem();
		Rectangle2D rect = createRectangle(startx, starty, x, y);
		Component selectedComponents = system.getMovableComponentsInArea(new Area(rect));
		if (selectedComponents != null) {
			selection.replaceWith(selectedComponents, this);
		}
		else {
			selection.clear(this);
		}
		// Repaint the union of old and new selection: dropped components redraw unselected, added
		// ones selected.
		Area clippingArea = new Area(selection.getShape());
		clippingArea.add(new Area(oldSelection));
		painter.setClippingShape(clippingArea);
		painter.repaintSystem();
		painter.updateScreen();
	}

	/**
	 * Draw or delete a selection rectangle.
	 */
	private void drawRect(double x1, double y1, double x2, double y2, final boolean draw) {
		final Rectangle2D rect = createRectangle(x1, y1, x2, y2);
		// Repaints the system clipped to the rectangle, which erases an old outline; with draw set
		// it overlays the outline after the system is painted.
		Painter painter = new Painter(graphicHolder) {

			public void drawGraphicalSystem(Graphics2D graphics) {
				super.drawGraphicalSystem(graphics);
				if (draw) {
					Shape oldClippingShape = graphics.getClip();
					// Keeps the outline inside the same area that erasing repaints, so drawing
					// over it with draw false removes it completely.
					graphics.setClip(rect);
					Color oldColor = graphics.getColor();
					Stroke oldStroke = graphics.getStroke();
					Object oldAntialias = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
					Object oldStrokeControl = graphics.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
					graphics.setStroke(new BasicStroke(1.05f));
					graphics.setColor(Color.LIGHT_GRAY);
					graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
					graphics.draw(rect);
					// Restore every changed Graphics2D setting so later painting with this context
					// is unaffected.
					graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
					graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, oldStrokeControl);
					graphics.setStroke(oldStroke);
					graphics.setColor(oldColor);
					graphics.setClip(oldClippingShape);
				}
			}

		};
		painter.setClippingShape(rect);
		painter.repaintSystem();
		painter.updateScreen();
	}

	/**
	 * Create a Rectangle2D from two diagonal points.
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	private Rectangle2D createRectangle(double x1, double y1, double x2, double y2) {
		// sort x and y values so that x2 >= x1 and y2 >= y1
		double leftx = x1 < x2 ? x1 : x2;
		double rightx = x1 < x2 ? x2 : x1;
		double topy = y1 < y2 ? y1 : y2;
		double bottomy = y1 < y2 ? y2 : y1;
		// Corners may arrive in any order: (5, 8) and (2, 3) give x 2, y 3, width 3, height 5;
		// equal points give an empty rectangle.
		return new Rectangle2D.Double(leftx, topy, rightx - leftx, bottomy - topy);
	}

}
