/*
 * Puts a fake scrollable view into IPScrollPane and checks that the vertical adjustable spans the
 * view's 1000 height with a 150 visible amount. Setting the scroll value must move the view up by
 * that amount, clamped at the end. A track click must ask the view for its vertical block
 * increment.
 */
package norbezo.tools;

import static norbezo.tools.IPButtonTest.click;
import static org.junit.Assert.assertEquals;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import org.junit.Test;

public class IPScrollPaneTest
{
  /** A tall view that pages by the visible height less 10, like IPHtmlPanel. */
  static class Page extends IPComponent implements IPScrollable
  {
    /**
     * Stays -1 until the pane asks for a block increment, so the test can check which orientation
     * was passed.
     */
    int orientation = -1;

    public Dimension getPreferredScrollableViewportSize()
    {
      return new Dimension(100, 1000);
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction)
    {
      return 12;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction)
    {
      this.orientation = orientation;
      return visible.height - 10;
    }

    public boolean getScrollableTracksViewportWidth()
    {
      return true;
    }

    public boolean getScrollableTracksViewportHeight()
    {
      return false;
    }
  }

  @Test
  public void scrollsItsViewAndATrackClickScrollsOnePage()
  {
    IPScrollPane pane = new IPScrollPane();
    Page page = new Page();
    pane.add(page);
    // layout needs peers: a frame that is made displayable, not shown
    Frame f = new Frame();
    f.setLayout(null);
    f.add(pane);
    f.addNotify();
    pane.setBounds(0, 0, 200, 150);
    f.validate();
    Adjustable v = pane.getVAdjustable();
    assertEquals(1000, v.getMaximum());
    assertEquals(150, v.getVisibleAmount());

    pane.setScrollPosition(0, 300);
    assertEquals(-300, page.getY());
    v.setValue(5000);
    // 5000 is clamped to 1000 - 150 = 850, which puts the view's top at -850.
    assertEquals("view end meets the viewport end", -850, page.getY());
    v.setValue(0);

    IPScrollbar bar = (IPScrollbar) v;
    // With the value at 0, a click 30 pixels above the bar's bottom falls below the thumb. It
    // scrolls one block of 150 - 10 = 140.
    click(bar, bar.getWidth() / 2, bar.getHeight() - 30);
    assertEquals(Adjustable.VERTICAL, page.orientation);
    assertEquals("one page: visible height - 10", -140, page.getY());
    f.dispose();
  }
}
