package fdda.dialog.java2d;

import fdda.dialog.MessageControl;
import fdda.dialog.swing.MainFrame;
import fdda.dialog.swing.SwingGraphicsControl;
import fdda.graphics.Component;
import fdda.graphics.ComponentFactory;
import fdda.graphics.Line;
import fdda.graphics.Node;
import fdda.graphics.Selection;
import fdda.graphics.SelectionModifier;
import fdda.graphics.java2d.ComponentSelection;
import fdda.graphics.java2d.GraphicalSystem;
import fdda.graphics.java2d.Painter;
import fdda.utils.Logging;
import fdda.utils.Notification;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Verbindet die Swing-Komponenten mit der Verwaltung des graphical system.
 */
public class Java2DControl implements SwingGraphicsControl, GraphicHolder, SelectionModifier {

	/**
	 * Hintergrundfarbe für den Arbeitsbereich im Editiermodus S_LOCKED
	 */
	public final static Color GREY = new Color(211, 201, 177);

	/**
	 * Faktor beim Herauszoomen; beim Hineinzoomen wird sein Kehrwert verwendet.
	 */
	static final public double ZOOM_OUT_SCALE = 0.8;

	/**
	 * Komponente für den Zeichenbereich
	 */
	private ZoomablePanel pnlDrawingArea;

	/**
	 * Scrollbereich um den Zeichenbereich
	 */
	private JScrollPane speDrawingArea;

	/**
	 * Background color for the drawing area. Will be changed, when switching mode
	 */
	private Color bgColor = Color.WHITE;

	/**
	 * Das alte Bild brauchen wir, damit wir bemerken, wenn das Bild
	 * gr&ouml;&szlig;er oder kleiner geworden ist. Dann muss der Scrollbereich
	 * angepasst werden.
	 */
	private Dimension oldSystemSize = new Dimension(1, 1);

	/**
	 * Our drawing context, set whenever the panel is painted.
	 */
	private Graphics2D graphic = null;

	/**
	 * the GraphicalSystem
	 */
	private GraphicalSystem graphicalSystem = null;

	/**
	 * Here we take the manipulator, that will be initialized by Selecter, point
	 * dragging or Node draing on the Java2DDrawingArea.
	 */
	private Manipulator manipulator = null;

	/**
	 * The event of the last button press; a drag picks its component where the button was
	 * pressed, not where the first drag event is reported.
	 */
	private MouseEvent pressEvent = null;

	/**
	 * die aktuelle Aktion des Nutzers.
	 */
	private int selectedAction;

	/**
	 * Das frameMode bestimmt, in welchem Modus wir uns befinden, also, ob wir
	 * einen Graphen einlesen, ob wir Edgecomps edieren, ...
	 */
	private int frameMode = S_UNLOCKED;

	public void attachToFrame(final JInternalFrame frame, final MainFrame mainFrame) {
		// ##########################################
		// Im Folgenden die Callbacks für das Fenster
		// ##########################################
		frame.addComponentListener(new ComponentAdapter() {

			/**
			 * Das Fenster wurde in seiner Gr&ouml;&szlig;e ver&auml;ndert. Es
			 * m&uuml;ssen
			 * <ul>
			 * <li>der Raum f&uuml;r das Bild angepasst werden,</li>
			 * <li>die Scrollbalken angepasst werden.</li>
			 * </ul>
			 *
			 * @param e das ausge&ouml;ste ComponentEvent
			 */
			public void componentResized(ComponentEvent e) {
				Point2D p = null;
				final double minWidth = speDrawingArea.getViewportBorderBounds().getWidth();
				final double minHeight = speDrawingArea.getViewportBorderBounds().getHeight();
				if (graphicalSystem != null) {
					final Rectangle2D size = graphicalSystem.getEnclosingRectangle();
					p = new Point2D.Double(size.getMaxX(), size.getMaxY());
					p = pnlDrawingArea.getZoomTransform().transform(p, null);
				} else {
					p = new Point2D.Double(minWidth, minHeight);
				}
				// The preferred size is the scaled system extent, but never smaller than the
				// viewport, so the panel always fills the visible area. An extent of (400, 300) at
				// scale 0.8 gives (320, 240); in a 500 × 400 viewport this becomes 500 × 400.
				final int preferredWidth = (int) Math.max(p.getX(), minWidth);
				final int preferredHeight = (int) Math.max(p.getY(), minHeight);
				oldSystemSize = new Dimension(preferredWidth, preferredHeight);
				pnlDrawingArea.setPreferredSize(oldSystemSize);
				pnlDrawingArea.revalidate();
			}
		});

		// create the ZoomablePanel
		pnlDrawingArea = new ZoomablePanel();
		// ~ autoscroller
		pnlDrawingArea.setAutoscrolls(true);
		// While dragging, the panel scrolls so the point under the mouse stays visible.
		pnlDrawingArea.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				Rectangle r = new Rectangle(e.getX(), e.getY(), 1, 1);
				((JPanel)e.getSource()).scrollRectToVisible(r);
			}
		});

		// The resize listener above reads speDrawingArea, which is only assigned here.
		speDrawingArea = new JScrollPane(pnlDrawingArea);
		frame.getContentPane().add(speDrawingArea);


		pnlDrawingArea.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				pressEvent = e;
			}

			/**
			 * An dieser Stelle wird das Ende der Selektion mit der Maus behandelt
			 *
			 * @param e das generierende MouseEvent
			 */
			public void mouseReleased(MouseEvent e) {
				Point2D p = null;
				try {
					// Mouse events are in screen pixels while components live in model
					// coordinates, so the inverse zoom is applied. At scale 2, a click at (100,
					// 50) hits (50, 25). The inverse can only fail when scaleFactor is 0.
					p = pnlDrawingArea.getZoomTransform().createInverse().transform(new Point2D.Double(e.getX(), e.getY()), null);
				} catch (NoninvertibleTransformException ex) {
					Logging.exceptionCaught(ex);
					Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
										"Interner Fehler","NoninvertibleTransformException in ControlFrame$mouseReleased!");
				}
				if (manipulator != null) {
					try {
						// Finishes the manipulator that a drag created. Reasons LINE_IS_LOOP
						// and NODES_ALREADY_CONNECTED are shown; other reasons are dropped silently.
						manipulator.finish(p.getX(), p.getY());
						mainFrame.tryToolSwitch();
					} catch (NoSuitableComponentException e1) {
						if (e1.getReason() == LineCreator.LINE_IS_LOOP || e1.getReason() == LineCreator.NODES_ALREADY_CONNECTED) {
							Notification.message(Notification.M_ERROR, Notification.S_MOD, e1.getMessage());
						}
					}
					// Cleared even after an exception, so the next drag chooses a new manipulator.
					manipulator = null;
				}
			}

			/**
			 * An dieser Stelle werden Fälle abgearbeitet, in denen die Maus nicht bewegt wurde
			 *
			 * @param e das generierende MouseEvent
			 */
			public void mouseClicked(MouseEvent e) {
				Point2D p = null;
				try {
					p = pnlDrawingArea.getZoomTransform().createInverse().transform(new Point2D.Double(e.getX(), e.getY()), null);
				} catch (NoninvertibleTransformException ex) {
					Logging.exceptionCaught(ex);
					Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
										"Interner Fehler","NoninvertibleTransformException in ControlFrame$mouseClicked!");
				}
				// there was a click, so what to do now? It depends on the action
				boolean selectionChanged = false;
				final Selection selection = ComponentFactory.getInstance().getComponentSelection();
				// Taken before the switch so the repaint below covers the area of the old
				// selection too.
				final Shape oldSelectionShape = selection.getShape();
				final Component clickedAt = graphicalSystem.getElementAt(p.getX(), p.getY());
				switch (selectedAction) {
					// selecting
					case POINTER:
						if (e.getButton() == MouseEvent.BUTTON1) {
							if (clickedAt != null) {
								// clicked down at a component, now check
								// if we want to create a point (shift)
								if (clickedAt instanceof Line
										&& (e.getClickCount() > 1 || e.isShiftDown())
										&& frameMode == S_UNLOCKED) {
									manipulator = new PointCreator(Java2DControl.this);
									try {
										// Start, execute and finish at the same spot run a whole
										// manipulator cycle within one click.
										manipulator.start(clickedAt);
										manipulator.execute(p.getX(), p.getY());
										manipulator.finish(p.getX(), p.getY());
									} catch (NoSuitableComponentException e1) {
										Logging.exceptionCaught(e1);
										Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
																			"Interner Fehler","NoSuitableComponentException von PointCreator geworfen!");
									}
									// Reset so that the following mouseReleased does not finish
									// this manipulator a second time.
									manipulator = null;
								} else {
									selectionChanged = select(e);
								}
							} else {
								// A click on empty space clears the selection; with Ctrl held it
								// stays as it is.
								if (!e.isControlDown()) {
									selection.clear(Java2DControl.this);
									selectionChanged = true;
								}
							}
						}
						break;

					// here we have to add a Node if possible, otherwise
					// do nothing
					case NODE:
						if (frameMode == S_UNLOCKED) {
							// clicked somewhere, create a new node
							try {
								manipulator = new NodeCreator(Java2DControl.this);
								manipulator.start(p.getX(), p.getY());
								manipulator.execute(p.getX(), p.getY());
								manipulator.finish(p.getX(), p.getY());
								mainFrame.tryToolSwitch();
							} catch (NoSuitableComponentException e1) {
								Logging.exceptionCaught(e1);
								Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
																	"Interner Fehler","NoSuitableComponentException von NodeCreator!");
							}
							manipulator = null;
						}
						break;

					case DELETE:
						if (clickedAt != null && frameMode == S_UNLOCKED) {
							manipulator = new Deleter(Java2DControl.this);
							try {
								manipulator.start(clickedAt);
								manipulator.execute(p.getX(), p.getY());
								manipulator.finish(p.getX(), p.getY());
								mainFrame.tryToolSwitch();
							} catch (NoSuitableComponentException e1) {
								Logging.exceptionCaught(e1);
								Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
																	"Interner Fehler","NoSuitableComponentException von Deleter!");
							}
							manipulator = null;
						}
						break;
				}


				if (selectionChanged) {
					// need some repainting because selection has changed
					Shape newSelectionShape = selection.getShape();
					// setup clipping
					Area clip = new Area(newSelectionShape);
					// Only the union of the old and new selection shapes is repainted, not the
					// whole system.
					clip.add(new Area(oldSelectionShape));
					Painter painter = new Painter(Java2DControl.this);
					painter.setClippingShape(clip);
					painter.repaintSystem();
					painter.updateScreen();
				}
			}
		});

		pnlDrawingArea.addMouseMotionListener(new MouseMotionAdapter() {

			/**
			 * Wir haben eine Maus-Bewegung gefunden, wenn sie gedr&uuml;ckt
			 * gehalten wurde.
			 *
			 * @param e das Ereignis, das den Aufruf erzeugte
			 */
			public void mouseDragged(MouseEvent e) {
				final int SAFETY_OFFSET = 4;
				Point2D p = null;
				// where the button was pressed: the hit test and the manipulator's start use it
				Point2D s = null;
				try {
					p = pnlDrawingArea.getZoomTransform().createInverse().transform(new Point2D.Double(e.getX(), e.getY()), null);
					s = pnlDrawingArea.getZoomTransform().createInverse().transform(new Point2D.Double(pressEvent.getX(), pressEvent.getY()), null);
				} catch (NoninvertibleTransformException ex) {
					Logging.exceptionCaught(ex);
					Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
										"Interner Fehler","NoninvertibleTransformException in ControlFrame$mouseDragged!");
				}
				// Drag events within 4 model units of the left or top edge are ignored completely,
				// including execute on a running manipulator.
				if (p.getX() < SAFETY_OFFSET || p.getY() < SAFETY_OFFSET)
					return;
				// A manipulator is chosen only on the first drag event of a gesture, at the press
				// point; that and later events go to execute below with the drag's point.
				if (manipulator == null) {
					switch (selectedAction) {
						case POINTER: {
							// look for a component (maybe we can move this thing)
							final Component pressedAt = graphicalSystem.getElementAt(s.getX(), s.getY());
							// Only a button-1 drag that is not a popup trigger can pick up a
							// component.
							if (pressedAt != null && !e.isPopupTrigger() && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
								// there was a Component underneath
								if (pressedAt instanceof Line
										&& e.isShiftDown()
										&& frameMode == S_UNLOCKED) {
									try {
										// the Line creates a Point, and immediately after, that
										// Point is moved around
										manipulator = new PointCreator(Java2DControl.this);
										// Shift-drag on a Line first inserts a point, then finds
										// that new point by a hit test at the same spot, selects
										// it and moves it with a Mover.
										manipulator.start(pressedAt);
										manipulator.execute(s.getX(), s.getY());
										manipulator.finish(s.getX(), s.getY());
										// calculate the Component that was created to select it
										Component newPoint = getGraphicalSystem().getElementAt(s.getX(), s.getY());
										ComponentFactory.getInstance().getComponentSelection().replaceWith(newPoint, Java2DControl.this);
										// now create the new manipulator
										manipulator = new Mover(Java2DControl.this);
										manipulator.start(s.getX(), s.getY());
									} catch (NoSuitableComponentException ex) {
										Logging.exceptionCaught(ex);
										Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
																			"Interner Fehler","NoSuitableComponentException von Mover.start()!");
									}
									// Leaves the case before the selection code below; the new
									// Mover still gets its first execute below.
									break;
								}
								// First check, whether the dragging starts somewhere
								// where a selection is on.
								Selection selection = ComponentFactory.getInstance().getComponentSelection();
								final Shape oldShape = selection.getShape();
								boolean newSelection = false;
								Iterator it = selection.getSelectionIterator();
								// We can only move, when the user clicks on a selection object.
								// Die Suche endet beim ersten selektierten Objekt unter dem Mauszeiger.
								boolean canMove = false;
								// A drag that starts on an already selected component keeps the
								// whole selection, so a group can be moved. Otherwise the
								// selection is replaced through select.
								while (it.hasNext() && !canMove) {
									Component component = (Component) it.next();
									if (component.getShape().contains(s.getX(), s.getY()))
										canMove = true;
								}
								if (!canMove) {
									// now replace the selection
									newSelection = select(pressEvent);
									canMove = newSelection;
								}
								// Moving needs every selected component to be movable and the
								// frame to be in mode 17.
								canMove = canMove && ((ComponentSelection) ComponentFactory.getInstance().getComponentSelection()).isMovable();
								canMove = canMove && frameMode == S_UNLOCKED;
								if (canMove) {
									// now we may move the components
									manipulator = new Mover(Java2DControl.this);
									try {
										manipulator.start(s.getX(), s.getY());
									} catch (NoSuitableComponentException e2) {
										Logging.exceptionCaught(e2);
										Notification.message(Notification.M_ERROR, Notification.S_PROCESSING, "Interner Fehler","NoSuitableComponentException von Mover.start()!");
									}
								}

								// The selection repaint happens even if no move was started.
								if (newSelection) {
									// need some repainting because selection has changed
									// setup clipping
									Area clip = new Area(ComponentFactory.getInstance().getComponentSelection().getShape());
									clip.add(new Area(oldShape));
									Painter painter = new Painter(Java2DControl.this);
									painter.setClippingShape(clip);
									painter.repaintSystem();
									painter.updateScreen();
								}

							} else if (pressedAt == null && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
								// A button-1 drag on empty space starts a Selector.
								manipulator = new Selector(Java2DControl.this);
								try {
									manipulator.start(s.getX(), s.getY());
								} catch (NoSuitableComponentException e2) {
									Logging.exceptionCaught(e2);
									Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
																		"Interner Fehler","NoSuitableComponentException von Selector.start() geworfen");
								}
							}
							break;
						}

						// start drawing
						case LINE:
						case DIRECTED_LINE: {
							// DIRECTED_LINE draws directed lines and LINE undirected ones; both may
							// only start on a Node.
							boolean directed =
									(selectedAction == DIRECTED_LINE);
							final Component pressedAt = graphicalSystem.getElementAt(s.getX(), s.getY());
							// check if we can use pressedAt as start
							if (pressedAt instanceof Node) {
								// OK, here we can start drawing
								try {
									manipulator = new LineCreator(Java2DControl.this, directed);
									manipulator.start(pressedAt);
								} catch (NoSuitableComponentException e2) {
									Logging.exceptionCaught(e2);
									Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
																		"Interner Fehler","NoSuitableComponentException von LineCreator geworfen");
								}

							}
							break;
						}

					}
				}
				// Runs on every drag event, including the first, which may have just created the
				// manipulator.
				if (manipulator != null)
					try {
						manipulator.execute(p.getX(), p.getY());
					} catch (NoSuitableComponentException e1) {
						Logging.exceptionCaught(e1);
						Notification.message(Notification.M_ERROR, Notification.S_PROCESSING,
															"Interner Fehler","NoSuitableComponentException von Manipulator.execute()!");

					}
			}
		});
	}

	// #################################################################
	// formale Schnittstelle von GraphicHolder
	// ########################################

	/**
	 * Das ControlFrame h&auml;lt den Graphen. Liefert diesen, damit die anderen
	 * Klassen arbeiten k&ouml;nnen.
	 *
	 * @return den Graphen, der gerade am Bearbeiten ist
	 */
	public GraphicalSystem getGraphicalSystem() {
		return graphicalSystem;
	}

	/**
	 * Setzt das GraphicalSystem, das hier bearbeitet wird, und meldet diese
	 * Klasse dort als GraphicHolder an.
	 *
	 * @param system der neue Graph
	 */
	public void setGraphicalSystem(fdda.graphics.GraphicalSystem system) {
		// The argument must be the java2d GraphicalSystem or the cast throws. This control is
		// registered as its holder.
		this.graphicalSystem = (GraphicalSystem) system;
		graphicalSystem.setGraphicHolder(this);
	}

	/**
	 * Das Repa malt die &auml;nderungen am &uuml;bergebenen Rechteck neu
	 *
	 * @param clippingRect das graphische System hat ein Recheck gefunden, auf
	 *                     dem die &auml;nderungen stattgefunden haben, und uns mitgeteilt
	 * @param painter      der Painter, der zum zeichnen verwendet werden soll
	 */
	public void redraw(Rectangle clippingRect, Painter painter) {
		// first, resize the drawing area
		Rectangle2D size = graphicalSystem.getEnclosingRectangle();
		Point2D p = new Point2D.Double(size.getMaxX(), size.getMaxY());
		p = pnlDrawingArea.getZoomTransform().transform(p, null);
		// oldSystemSize holds the size after clamping to the viewport, not the raw scaled extent.
		if (p.getX() != oldSystemSize.getWidth() ||
				p.getY() != oldSystemSize.getHeight()) {
			int preferredWidth = (int) Math.max(p.getX(), speDrawingArea.getViewportBorderBounds().getWidth());
			int preferredHeight = (int) Math.max(p.getY(), speDrawingArea.getViewportBorderBounds().getHeight());
			oldSystemSize = new Dimension(preferredWidth, preferredHeight);
			pnlDrawingArea.setPreferredSize(oldSystemSize);
			pnlDrawingArea.revalidate();
		}

		// set the painter
		pnlDrawingArea.setPainter(painter);

		// calculate the transformed clipping rect
		p = new Point2D.Double(clippingRect.getX(), clippingRect.getY());
		Point2D p2 = new Point2D.Double(clippingRect.getWidth(), clippingRect.getHeight());

		p = pnlDrawingArea.getZoomTransform().transform(p, null);
		// Transforming a width and height as a point only works because the zoom transform has no
		// translation. At scale 1.25, the rectangle (8, 8, 20, 10) repaints at (10, 10) with size
		// 25 × 13 after ceil.
		p2 = pnlDrawingArea.getZoomTransform().transform(p2, null);

		// now schedule a repaint for the transformed rectangle
		pnlDrawingArea.repaint((int) Math.floor(p.getX()), (int) Math.floor(p.getY()),
				(int) Math.ceil(p2.getX()), (int) Math.ceil(p2.getY()));
	}

	/**
	 * Berechnet die Breite des Textes unter der aktuellen Zoom-Transformation.
	 *
	 * @param s der text
	 * @return die Breite des Textes
	 */
	public double stringWidth(String s) {
		if (graphic != null) {
			// get the transform
			AffineTransform oldTransform = graphic.getTransform();
			AffineTransform currentTransform = pnlDrawingArea.getZoomTransform();

			graphic.setTransform(currentTransform);
			double width = graphic.getFontMetrics().stringWidth(s);
			graphic.setTransform(oldTransform);
			return width;
		} else
			return 0.0;
	}

	/**
	 * Siehe stringWidth(String s), gleiches nur f&uuml;r die H&ouml;he.
	 *
	 * @return die H&ouml;he der Schrift
	 */
	public double stringHeight() {
		if (graphic != null) {
			// get the transform
			AffineTransform oldTransform = graphic.getTransform();
			AffineTransform currentTransform = pnlDrawingArea.getZoomTransform();

			graphic.setTransform(currentTransform);
			double height = graphic.getFontMetrics().getHeight();
			graphic.setTransform(oldTransform);
			return height;
		} else
			return 0.0;

	}

	/**
	 * Vergrößert die Darstellung und zeichnet das System neu.
	 */
	public void zoomIn() {
		// Zooming in uses the inverse factor, 1 / 0.8 = 1.25.
		pnlDrawingArea.zoom(1 / ZOOM_OUT_SCALE);
		Rectangle2D size = graphicalSystem.getEnclosingRectangle();
		Point2D p = new Point2D.Double(size.getMaxX(), size.getMaxY());
		p = pnlDrawingArea.getZoomTransform().transform(p, null);
		if (p.getX() != oldSystemSize.getWidth() ||
				p.getY() != oldSystemSize.getHeight()) {
			int preferredWidth = (int) Math.max(p.getX(), speDrawingArea.getViewportBorderBounds().getWidth());
			int preferredHeight = (int) Math.max(p.getY(), speDrawingArea.getViewportBorderBounds().getHeight());
			oldSystemSize = new Dimension(preferredWidth, preferredHeight);
			pnlDrawingArea.setPreferredSize(oldSystemSize);
			pnlDrawingArea.revalidate();
		}
		Painter painter = new Painter(this);
		// After a zoom, the whole enclosing rectangle is repainted.
		painter.setClippingShape(getGraphicalSystem().getEnclosingRectangle());
		painter.repaintSystem();
		painter.updateScreen();
	}

	/**
	 * Verkleinert die Darstellung und zeichnet das System neu.
	 */
	public void zoomOut() {
		pnlDrawingArea.zoom(ZOOM_OUT_SCALE);
		Rectangle2D size = graphicalSystem.getEnclosingRectangle();
		Point2D p = new Point2D.Double(size.getMaxX(), size.getMaxY());
		p = pnlDrawingArea.getZoomTransform().transform(p, null);
		if (p.getX() != oldSystemSize.getWidth() ||
				p.getY() != oldSystemSize.getHeight()) {
			int preferredWidth = (int) Math.max(p.getX(), speDrawingArea.getViewportBorderBounds().getWidth());
			int preferredHeight = (int) Math.max(p.getY(), speDrawingArea.getViewportBorderBounds().getHeight());
			oldSystemSize = new Dimension(preferredWidth, preferredHeight);
			pnlDrawingArea.setPreferredSize(oldSystemSize);
			pnlDrawingArea.revalidate();
		}
		Painter painter = new Painter(this);
		painter.setClippingShape(getGraphicalSystem().getEnclosingRectangle());
		painter.repaintSystem();
		painter.updateScreen();
	}

	public void selectMovables() {
		// get the movables from the graphical system
		if (graphicalSystem != null) {
			Component movables = graphicalSystem.getMovableComponents();
			// and select
			Selection selection = ComponentFactory.getInstance().getComponentSelection();
			// Starts with the old selection shape so that components which lose selection get
			// repainted too.
			Area clippingArea = new Area(selection.getShape());
			if (movables != null) {
				selection.replaceWith(movables, Java2DControl.this);
				clippingArea.add(new Area(selection.getShape()));
			} else {
				selection.clear(Java2DControl.this);
			}
			// now repaint
			Painter painter = new Painter(this);
			painter.setClippingShape(clippingArea);
			painter.repaintSystem();
			painter.updateScreen();
		}
	}

	/**
	 * Läßt einen Deleter ablaufen, wenn etwas markiert ist.
	 */
	public void deleteSelection() {
		if (graphicalSystem == null)
			return;
		ComponentSelection selection =
				(ComponentSelection) ComponentFactory.getInstance().getComponentSelection();
		// An empty selection does nothing and creates no Deleter.
		if (!selection.getSelectionIterator().hasNext())
			return;
		// now create Deleter as manipulator
		manipulator = new Deleter(this);
		try {
			manipulator.start(selection);
			// The Deleter gets the selection in start; the coordinates passed here are fixed at 0.
			manipulator.execute(0, 0);
			manipulator.finish(0, 0);
		} catch (NoSuitableComponentException e1) {
			Logging.exceptionCaught(e1);
			Notification.message(Notification.M_ERROR, Notification.S_PROCESSING, "Interner Fehler","NoSuitableComponentException von Deleter!");
		}
		manipulator = null;
	}


	// ###################################################################
	// Java2DControl funktionsspezifische Methoden
	// ###################################################################

	/**
	 * Übernimmt den Graphic als Zeichenfläche. Beim ersten Aufruf werden die
	 * Shapes des GraphicalSystem neu berechnet. Anschließend wird die Größe
	 * des Zeichenbereichs angepasst.
	 * Achtung! Ohne Graphicalsystem geht hier gar nichts.
	 *
	 * @param g der Graphic, der als Zeichenfläche verwendet werden soll
	 */
	public void paint(Graphics g) {
		// stringWidth and stringHeight return 0 until a graphic is known, so shapes are
		// recalculated once, on the first paint.
		if (graphic == null) {
			graphic = (Graphics2D) g;
			// tell the graphical system that shapes must be recalculated
			getGraphicalSystem().recalculateShapes();
		} else
			graphic = (Graphics2D) g;
		// See, if we must correctly set the Size of the drawing area
		Rectangle2D size = graphicalSystem.getEnclosingRectangle();
		Point2D p = new Point2D.Double(size.getMaxX(), size.getMaxY());
		p = pnlDrawingArea.getZoomTransform().transform(p, null);
		if (p.getX() != oldSystemSize.getWidth() ||
				p.getY() != oldSystemSize.getHeight()) {
			int preferredWidth = (int) Math.max(p.getX(), speDrawingArea.getViewportBorderBounds().getWidth());
			int preferredHeight = (int) Math.max(p.getY(), speDrawingArea.getViewportBorderBounds().getHeight());
			oldSystemSize = new Dimension(preferredWidth, preferredHeight);
			pnlDrawingArea.setPreferredSize(oldSystemSize);
			pnlDrawingArea.revalidate();
		}
	}

	/**
	 * Ein Bild vom aktuellen Graphen wird erzeugt und gleich auf einem
	 * BufferedImage abgespeichert.
	 * Grundsätzlich auch für das clipping zuständig. Hier ist das allerdings
	 * eine ganz einfache Geschichte, eben das gesamte Bild wird erzeugt.
	 *
	 * @return das Bild
	 */
	public BufferedImage paintOnImage() {
		// create the image
		Rectangle2D rect = graphicalSystem.getEnclosingRectangle();
		// The image holds the unzoomed extent plus a 10-pixel border on the right and bottom. An
		// extent ending at (390, 290) gives a 400 × 300 image.
		int BORDER = 10;
		BufferedImage bi = new BufferedImage((int) rect.getMaxX() + BORDER,
				(int) rect.getMaxY() + BORDER,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D biGraphic = bi.createGraphics();

		// Achtung: bei Aufruf von Painter immer sicherheitshalber
		// erst die Grid-Option aus- und danach wieder einschalten
		boolean oldGrid = Preferences.userRoot().node("fdda/graphics").getBoolean("showGrid", false);
		// The grid is turned off so it does not appear in the image. The earlier value is written
		// back after painting.
		Preferences.userRoot().node("fdda/graphics").putBoolean("showGrid", false);

		biGraphic.setColor(bgColor);
		// this schould improve rendering speed
		biGraphic.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		// better rendering quality
		biGraphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		biGraphic.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// create the Painter
		Painter myPainter = new Painter(this);
		// The Painter gets the mode's background color, so the image matches the screen.
		myPainter.setBGColor(bgColor);
		myPainter.setClippingShape(new Rectangle(0, 0,
				(int) rect.getMaxX() + BORDER,
				(int) rect.getMaxY() + BORDER));
		myPainter.repaintSystem(biGraphic);
		biGraphic.dispose();

		// Preference zurücksetzen
		Preferences.userRoot().node("fdda/graphics").putBoolean("showGrid", oldGrid);

		return bi;
	}

	/**
	 * Legt den Editiermodus fest. Im Modus S_LOCKED wird der Hintergrund grau,
	 * sonst weiß.
	 *
	 * @param mode der neue Modus
	 */
	public void setEditingMode(int mode) {
		// The background changes only on a real mode change: grey in mode S_LOCKED, white in every other
		// mode.
		if (frameMode != mode) {
			frameMode = mode;
			if (mode == S_LOCKED)
				bgColor = GREY;
			else
				bgColor = Color.WHITE;
		}
	}

	/**
	 * @return der gegenwärtige Editiermodus
	 */
	public int getEditingMode() {
		return frameMode;
	}

	/**
	 * Setzt die jetzt gewählte action des Nutzers
	 *
	 * @param action die gewählte Aktion
	 */
	public void setSelectedAction(int action) {
		selectedAction = action;
	}

	/**
	 * Rückgabe der jetzt gewählten action des Nutzers
	 *
	 * @return die gewählte Aktion
	 */
	public int getSelectedAction() {
		return selectedAction;
	}

	/**
	 * Gibt das Fenster zurück, in dem die Messages stehen
	 *
	 * @return der für dieses Konkrete Fenster passendende MessageControl
	 */
	public MessageControl getMessageControl() {
		// Each call returns a new Java2DMessageControl.
		return new Java2DMessageControl(this);
	}

	/**
	 * Selektiert per Mausklick die Komponente am Mauszeiger. Mit gedrückter
	 * Ctrl-Taste wird sie zur Selektion hinzugefügt bzw. aus ihr entfernt,
	 * sonst ersetzt sie die Selektion.
	 *
	 * @param e das Event, durch das das aufnehmen einer Komponente ausgeführt wird.
	 * @return ob sich die Selektion geändert hat
	 */
	private boolean select(MouseEvent e) {
		// calculate the point
		Point2D p = null;
		try {
			p = pnlDrawingArea.getZoomTransform().createInverse().transform(new Point2D.Double(e.getX(), e.getY()), null);
		} catch (NoninvertibleTransformException ex) {
			Logging.exceptionCaught(ex);
			Notification.message(Notification.M_ERROR, Notification.S_PROCESSING, "Interner Fehler", "NonInvertibleTransformException in ControlFrame.select()!");
			// Without model coordinates the selection is left unchanged.
			return false;
		}
		if (graphicalSystem == null) {
			Logging.getPackageLogger(getClass()).fine(
					"Unexpected null value of graphicalSystem in Java2DControl.select");
			return false;
		}
		final Component clickedAt = graphicalSystem.getElementAt(p.getX(), p.getY());
		// now manipulate the selection
		final Selection selection = ComponentFactory.getInstance().getComponentSelection();
		// sollen wir überhaupt tätig werden?
		boolean selectionChanged = false;
		// now check the number of clicks
		if (e.getClickCount() > 1 || !e.isControlDown()) {
			// in that case we will clear the selection and add the Component
			selection.replaceWith(clickedAt, this);
			selectionChanged = true;
		} else {
			// check, wether we may add that Component, or remove it
			// if it is already selected
			if (selection.hasElement(clickedAt)) {
				selection.removeElement(clickedAt, this);
				selectionChanged = true;
			} else {
				// look at the selection, if it is empty, or at least if the selection
				// has the same "class" as the Component that is added
				Iterator it = selection.getSelectionIterator();
				Component trial = null;
				if (it.hasNext())
					trial = (Component) it.next();
				// Ctrl-adding is allowed when the selection is empty, or when both the first
				// selected component and the clicked one accept each other. SEL_ALL accepts
				// anything, SEL_EQUALS only the same class, and SEL_MOVABLES only a movable partner.
				// Only the first selected element is checked.
				if (trial == null ||
						((trial.selectableWith() == Component.SEL_ALL ||
								trial.selectableWith() == Component.SEL_EQUALS && trial.getClass().equals(clickedAt.getClass()) ||
								trial.selectableWith() == Component.SEL_MOVABLES && clickedAt.isMovable()) &&
								(clickedAt.selectableWith() == Component.SEL_ALL ||
										clickedAt.selectableWith() == Component.SEL_EQUALS && clickedAt.getClass().equals(trial.getClass()) ||
										clickedAt.selectableWith() == Component.SEL_MOVABLES && trial.isMovable()))) {
					selection.addElement(clickedAt, this);
					selectionChanged = true;
				}
			}
		}
		return selectionChanged;
	}

	/**
	 * This class is a JPanel that can be zoomed by a scale factor and that is
	 * Scrollable:
	 * - the unit increment is constant,
	 * - the block increment is half of the visible rectangle size.
	 */
	class ZoomablePanel extends JPanel implements Scrollable {

		/**
		 * Aktueller Zoom-Faktor.
		 */
		private double scaleFactor = 1.;

		/**
		 * Painter, der beim nächsten paintComponent() verwendet wird. Er wird
		 * dort gleich nach dem Zeichnen wieder auf null gesetzt.
		 */
		private Painter myPainter = null;

		public ZoomablePanel() {
			super();
		}

		/**
		 * Setzt den Painter, der beim nächsten paintComponent() verwendet wird.
		 */
		public void setPainter(Painter painter) {
			myPainter = painter;
		}

		/**
		 * @return den gesetzten Painter oder null
		 */
		public Painter getPainter() {
			return myPainter;
		}

		/**
		 * Um das Panel zu zoomen muss lediglich dessen scaleFactor verändert
		 * werden. Dann wird die Größe des Panels angepasst.
		 *
		 * @param scale der faktor, um den wir skalieren wollen
		 */
		public void zoom(double scale) {
			scaleFactor *= scale;
			// The factor accumulates: two zoom-outs give 0.8 × 0.8 = 0.64, and one zoom-in after
			// one zoom-out returns to 1.0, up to floating-point rounding. The size is scaled and
			// floored at once, e.g. 500 × 0.8 = 400; callers then set the preferred size.
			setSize((int) Math.floor(getWidth() * scale), (int) Math.floor(getHeight() * scale));
		}

		/**
		 * Diese Methode berechnet die neue Transformation neu.
		 *
		 * @return die Transformation, die wir auf das Panel anwenden möchten
		 */
		public AffineTransform getZoomTransform() {
			AffineTransform result = new AffineTransform();
			// The transform is a pure scale with no translation, so it can also map a width and
			// height, not just a point.
			result.scale(scaleFactor, scaleFactor);
			return result;
		}

		/**
		 * Zeichnet das System mit der aktuellen Zoom-Transformation.
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			// our graphic is
			graphic = (Graphics2D) g;
			graphic.setColor(bgColor);
			// this schould improve rendering speed
			graphic.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
			// better rendering quality
			graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphic.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// get the transform
			AffineTransform oldTransform = graphic.getTransform();
			// The scale is composed onto the existing transform, which also carries Swing's offset
			// for this panel. That transform is restored at the end.
			AffineTransform newTransform = new AffineTransform(oldTransform);
			newTransform.scale(scaleFactor, scaleFactor);
			graphic.setTransform(newTransform);

			// We must first create an Painter
			if (myPainter == null) {
				myPainter = new Painter(Java2DControl.this);
				myPainter.setClippingShape(graphic.getClip());
			}
			// to forward the clipping rectangle, or it won't work!
			myPainter.setClippingShape(g.getClip());
			myPainter.setBGColor(bgColor);
			// A painter set by setPainter is used for one paint only and then dropped.
			myPainter.repaintSystem(graphic);
			// now get rid of the painter
			myPainter = null;

			// reset the old transform
			graphic.setTransform(oldTransform);
		}

		/**
		 * Implementation of Scrollable Interface.
		 */
		public Dimension getPreferredScrollableViewportSize() {
			// The viewport asks for the full preferred size of the panel.
			return getPreferredSize();
		}

		/**
		 * Feste Schrittweite beim zeilenweisen Scrollen.
		 */
		public int getScrollableUnitIncrement(Rectangle visibleRect,
											  int orientation, int direction) {
			// Each line scroll moves a fixed 10 pixels.
			return SCROLL_INCREMENT;
		}

		/**
		 * Das Panel folgt nicht der Größe des Viewports, damit gescrollt werden kann.
		 */
		public boolean getScrollableTracksViewportHeight() {
			// Not tracking the viewport size lets the panel grow larger than the viewport, so
			// scrollbars appear.
			return false;
		}

		public boolean getScrollableTracksViewportWidth() {
			return false;
		}

		/**
		 * Geht in beiden Richtungen die Hälfte des sichtbaren Bereichs.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect,
											   int orientation, int direction) {
			int returnValue = 1;
			// One block scroll moves half of the visible extent in that direction, e.g. 300 pixels
			// for a 600-pixel-high view.
			if (orientation == SwingConstants.VERTICAL)
				returnValue = (int) (visibleRect.getHeight() / 2);
			else
				returnValue = (int) (visibleRect.getWidth() / 2);
			return returnValue;
		}

		/**
		 * Schrittweite in Pixeln beim zeilenweisen Scrollen.
		 */
		private static final int SCROLL_INCREMENT = 10;

	}
}
