/*
 * Sizes a three-label IPTabSet to its preferred size and clicks across it. The tab under each
 * click should be selected, with its label sent as a command, while a click right of the last tab
 * changes nothing.
 */
package norbezo.tools;

import static norbezo.tools.IPButtonTest.click;
import static norbezo.tools.IPButtonTest.commands;
import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.util.List;
import org.junit.Test;

public class IPTabSetTest
{
  @Test
  public void clickSelectsTabUnderItAndFires()
  {
    IPTabSet tabs = new IPTabSet();
    tabs.setFont(new Font("Dialog", Font.BOLD, 12));
    tabs.setLabels(new String[] {"Limit 1", "Limit 2", "Limit 3"});
    tabs.setSize(tabs.getPreferredSize());
    List<String> cmds = commands(tabs);
    assertEquals(0, tabs.getSelectedIndex());
    int w = tabs.getWidth();
    click(tabs, w / 2, 5);
    assertEquals(1, tabs.getSelectedIndex());
    click(tabs, w - 2, 5);
    assertEquals(2, tabs.getSelectedIndex());
    // Widening the set by 50 leaves room to click past the last tab.
    tabs.setSize(w + 50, tabs.getHeight());
    click(tabs, w + 20, 5);
    assertEquals("a click past the last tab changes nothing", 2, tabs.getSelectedIndex());
    assertEquals(List.of("Limit 2", "Limit 3"), cmds);
  }
}
