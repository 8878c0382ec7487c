package fdda.dialog;

import fdda.core.demonstration.Statistics;
import fdda.utils.ComponentNotInitializedDisaster;

/**
 * To render the concrete creation of an Dialog independent from
 * its implementation ...
 */
public abstract class DialogFactory
{
  /**
   * Set the Implementor for this class.
   */
  public static final void setFactory( DialogFactory df )
  {
    // This must be called before the first getInstance(). A later call replaces the factory for
    // every caller after it.
    theFactory = df;
  }

  public static final DialogFactory getInstance()
  {
    if (theFactory == null)
    {
      // This fails loudly when no implementation has been registered, instead of handing out null.
      throw new ComponentNotInitializedDisaster("DialogFactory");
    }
    return theFactory;
  }

  /**
   * Return the full class name of the Dialog Implementation.
   */
  public abstract String getDialogComponent();

  /**
   * Return the full class name of the GraphicsControl Implementation.
   */
  public abstract String getGraphicsComponent();

  /**
   * Create a GraphicsControl object
   */
  public abstract GraphicsControl createGraphicsControl();

  /**
   * convinience method:
   * show the options dialog ...
   */
  public abstract void showOptionsDialog();

  public abstract void showStatisticsDialog( Statistics s );

  public abstract void showAlgorithmDialog();

  public abstract void showAboutDialog();

  /**
   * This stays null until setFactory is called.
   */
  private static DialogFactory theFactory = null;
};
