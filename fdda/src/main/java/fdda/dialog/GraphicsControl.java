/*
 * Contract for the editor's drawing surface: zooming, painting to a Graphics or onto an image,
 * selection and deletion, editing-mode and action codes, the GraphicalSystem shown, and access to
 * a MessageControl.
 */
package fdda.dialog;

import fdda.graphics.GraphicalSystem;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public interface GraphicsControl
{
  // For editing actions:
  public static final int POINTER = 1;
  public static final int NODE = 2;
  public static final int LINE = 3;
  public static final int DELETE = 4;
  /**
   * The lock codes 17 and 19 lie outside the 1 to 5 tool codes, so the two groups never share a
   * value.
   */
  public static final int S_UNLOCKED = 17;
  public static final int S_LOCKED = 19;
  public static final int DIRECTED_LINE = 5;

  public void zoomIn();

  public void zoomOut();

  public void selectMovables();

  public void paint( Graphics g );

  public BufferedImage paintOnImage();

  public void deleteSelection();

  public void setEditingMode( int mode );

  public int getEditingMode();

  public void setSelectedAction( int a );

  public int getSelectedAction();

  public void setGraphicalSystem( GraphicalSystem gs );

  public MessageControl getMessageControl();
};
