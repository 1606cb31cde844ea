/*
 * Lets a view report its preferred size, scroll increments and viewport tracking to IPScrollPane,
 * whose layout uses these to choose scrollbars and size the view.
 */
package norbezo.tools;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface IPScrollable  {
  public Dimension getPreferredScrollableViewportSize();


  public int getScrollableUnitIncrement(Rectangle visibleRect,
                                        int orientation,
                                        int direction);


  public int getScrollableBlockIncrement(Rectangle visibleRect,
                                         int orientation,
                                         int direction);


  /**
   * Under the as-needed policy, true hides the horizontal scrollbar, so the view gets the
   * viewport's width.
   */
  boolean getScrollableTracksViewportWidth();


  boolean getScrollableTracksViewportHeight();
}
