/*
 * Clicks the arrows and track of a vertical IPScrollbar and checks that the value moves by the
 * unit or block increment. The value must stay between the minimum and the maximum less the
 * visible amount. The second test checks that the start value is kept, and that shrinking the
 * range clamps the value and notifies listeners.
 */
package norbezo.tools;

import static norbezo.tools.IPButtonTest.click;
import static org.junit.Assert.assertEquals;

import java.awt.Adjustable;
import java.awt.Component;
import org.junit.Test;

public class IPScrollbarTest
{
  @Test
  public void arrowAndTrackClicksMoveByUnitAndBlockWithinRange()
  {
    IPScrollbar sb = new IPScrollbar(Adjustable.VERTICAL, 0, 10, 0, 100);
    sb.setUnitIncrement(5);
    sb.setBlockIncrement(40);
    sb.setBounds(0, 0, 16, 200);
    sb.doLayout();
    // Child 0 is expected to be the increment arrow and child 1 the decrement arrow.
    Component decr = sb.getComponent(1), incr = sb.getComponent(0);

    click(incr, 3, 3);
    assertEquals(5, sb.getValue());
    click(decr, 3, 3);
    click(decr, 3, 3);
    assertEquals("stops at the minimum", 0, sb.getValue());

    int below = 190 - incr.getHeight();
    click(sb, 8, below);
    assertEquals(40, sb.getValue());
    click(sb, 8, below);
    click(sb, 8, below);
    // Three blocks of 40 from 0 would reach 120, but the value stops at 100 - 10 = 90. A click
    // just below the top arrow, above the thumb, then goes back 40.
    assertEquals("stops at maximum - extent", 90, sb.getValue());
    click(sb, 8, decr.getHeight() + 2);
    assertEquals(50, sb.getValue());
  }

  @Test
  public void startValueAndClampedValueAreKeptAndReported()
  {
    IPScrollbar sb = new IPScrollbar(Adjustable.VERTICAL, 30, 10, 0, 100);
    assertEquals(30, sb.getValue());
    java.util.List<Integer> values = new java.util.ArrayList<Integer>();
    sb.addAdjustmentListener(e -> values.add(e.getValue()));
    sb.setValue(90);
    sb.setVisibleAmount(20);
    // A visible amount of 20 lowers the highest value to 80, which pulls 90 down and fires a
    // second event.
    assertEquals(80, sb.getValue());
    assertEquals(java.util.List.of(90, 80), values);
  }
}
