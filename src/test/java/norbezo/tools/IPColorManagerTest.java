/*
 * Checks IPColorManager's named-colour table and its walk over a component tree. Names ignore
 * case, and a missing name returns null or the given fallback. The highlight and shadow colours
 * are derived from the background. updateColors visits every IPColorable2 in the tree but does not
 * walk into a component whose handlesColor returns true.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Container;
import org.junit.Test;

public class IPColorManagerTest
{
  @Test
  public void namesIgnoreCaseAndMissingNamesFallBack()
  {
    IPColorManager cm = new IPColorManager();
    // The default background is lightGray, found here under a name with mixed case.
    assertEquals(Color.lightGray, cm.getColor("BackGround"));
    assertNull(cm.getColor("graph.plotcolor"));
    assertEquals(Color.red, cm.getColor("graph.plotcolor", Color.red));
    cm.setColor("Graph.PlotColor", Color.blue);
    assertEquals(Color.blue, cm.getColor("graph.plotcolor"));
    // The highlight is the background brightened, and after setBackground the shadow is the new
    // background darkened.
    assertEquals(Color.lightGray.brighter(), cm.getHighlight());
    cm.setBackground(Color.white);
    assertEquals(Color.white.darker(), cm.getShadow());
  }

  /**
   * Records the background it was given and reports the configurable handles flag.
   */
  static class Colorable extends Container implements IPColorable2
  {
    Color seen;
    boolean handles;

    public void updateColors(IPColorManager cm)
    {
      seen = cm.getBackground();
    }

    public boolean handlesColor()
    {
      return handles;
    }
  }

  @Test
  public void updateColorsWalksTreeButLeavesChildrenOfHandlers()
  {
    IPColorManager cm = new IPColorManager();
    Container root = new Container();
    Colorable walked = new Colorable(), handler = new Colorable();
    Colorable deep = new Colorable(), hidden = new Colorable();
    Container plain = new Container();
    root.add(plain);
    plain.add(walked);
    walked.add(deep);
    root.add(handler);
    handler.handles = true;
    handler.add(hidden);
    // The walk passes through the plain container to reach walked and deep; handler is updated,
    // but its child hidden is skipped.
    cm.updateColors(root);
    assertEquals(Color.lightGray, walked.seen);
    assertEquals(Color.lightGray, deep.seen);
    assertEquals(Color.lightGray, handler.seen);
    assertNull(hidden.seen);
  }
}
