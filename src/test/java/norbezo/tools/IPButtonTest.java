/*
 * Checks IPButton's mouse handling, toggle and group selection, auto-repeat and size calculation.
 * mouse dispatches synthetic events straight to the component on the calling thread, and every
 * event carries the button-1 down mask, releases included. commands registers a listener and
 * returns the live list of action commands it records.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class IPButtonTest
{
  static void mouse(Component c, int id, int x, int y)
  {
    c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }

  static void click(Component c, int x, int y)
  {
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
  }

  static List<String> commands(IPComponent c)
  {
    final List<String> cmds = new ArrayList<String>();
    c.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmds.add(e.getActionCommand());
      }
    });
    return cmds;
  }

  @Test
  public void pressAndReleaseInsideFiresCommandReleaseOutsideDoesNot()
  {
    IPButton b = new IPButton("Go");
    b.setActionCommand("go");
    // The bounds give the button an area, so a release can be judged inside or outside it.
    b.setBounds(0, 0, 60, 20);
    List<String> cmds = commands(b);
    mouse(b, MouseEvent.MOUSE_PRESSED, 10, 10);
    assertTrue("pushed in while held", b.isDown());
    mouse(b, MouseEvent.MOUSE_RELEASED, 10, 10);
    assertEquals(List.of("go"), cmds);
    assertFalse(b.isDown());

    mouse(b, MouseEvent.MOUSE_PRESSED, 10, 10);
    // Dragging outside the bounds lifts the button, and the release there fires no command.
    mouse(b, MouseEvent.MOUSE_DRAGGED, 100, 10);
    assertFalse("lifts when dragged out", b.isDown());
    mouse(b, MouseEvent.MOUSE_RELEASED, 100, 10);
    assertEquals(1, cmds.size());
  }

  @Test
  public void toggleKeepsStateAndGroupKeepsOneDown()
  {
    IPButton t = new IPButton("T");
    t.setToggle(true);
    t.setBounds(0, 0, 40, 20);
    click(t, 5, 5);
    assertTrue(t.isSelected());
    click(t, 5, 5);
    assertFalse(t.isSelected());

    IPButtonGroup group = new IPButtonGroup();
    IPButton a = new IPButton("A"), b = new IPButton("B");
    a.setGroup(group);
    b.setGroup(group);
    a.setBounds(0, 0, 40, 20);
    b.setBounds(0, 0, 40, 20);
    final List<Object> fired = new ArrayList<Object>();
    // The group listener records the button that fired, so the list shows the order of clicks.
    group.addActionListener(e -> fired.add(e.getSource()));
    click(a, 5, 5);
    click(b, 5, 5);
    assertTrue(b.isSelected());
    assertFalse(a.isSelected());
    assertSame(b, group.getCurrent());
    // Clicking the selected button again keeps it down, but the group still fires, giving a, b, b.
    click(b, 5, 5);
    assertTrue("a group without allowAllUp keeps one down", b.isSelected());
    assertEquals(List.of(a, b, b), fired);

    group.setAllowAllUp(true);
    a.setVisible(false);
    a.setEnabled(false);
    // a is not selected, so deselecting it changes nothing; only deselecting b can leave all
    // buttons up.
    a.setSelected(false);
    assertTrue("only the selected button can leave all up", b.isSelected());
    b.setSelected(false);
    assertFalse(b.isSelected());
  }

  @Test
  public void autoRepeatStopsWhenTheHeldButtonIsHidden() throws Exception
  {
    IPButton b = new IPButton("+");
    b.setAutoRepeat(true);
    b.setBounds(0, 0, 40, 20);
    List<String> cmds = commands(b);
    mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
    // Hiding the button while it is held must stop repeating; the wait gives any repeat time to
    // fire.
    b.setVisible(false);
    Thread.sleep(800);
    assertTrue(cmds.isEmpty());
  }

  @Test
  public void sizeCountsBorderMarginsAndOutlineOnEveryCall()
  {
    IPButton b = new IPButton();
    b.setItemPainter(new IPArrowItemPainter(IPArrowItemPainter.UP));
    // arrow 7x4 + margins (2,4,2,4) + thin bevel 1 + partial outline 1 on the right and bottom
    Dimension d = new Dimension(7 + 8 + 2 + 1, 4 + 4 + 2 + 1);
    assertEquals(d, b.getMinimumSize());
    // Asking for the preferred size after the minimum size must return the same size.
    assertEquals("border insets are not accumulated", d, b.getPreferredSize());
  }
}
