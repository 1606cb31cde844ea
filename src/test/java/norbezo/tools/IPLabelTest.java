/*
 * Paints IPLabel into an off-screen image to check where its default text painter puts the text at
 * two alignments. A second test swaps in a recording painter to see what the label hands it: the
 * text, the area inside border and margins, and the state of a disabled label. It also checks the
 * preferred size before any Graphics exists.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import norbezo.tools.border.LineBorder;
import org.junit.Test;

public class IPLabelTest
{
  /** Leftmost and rightmost column holding black ink inside the border, as {min, max}. */
  static int[] inkColumns(IPLabel label)
  {
    BufferedImage img = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 200, 30);
    label.paint(g);
    // If no black pixel is found, the span stays {200, -1}, which fails both alignment checks. The
    // scan skips the outer two pixels on each side.
    int[] span = {200, -1};
    for (int x = 2; x < 198; x++)
      for (int y = 2; y < 28; y++)
        if (img.getRGB(x, y) == Color.black.getRGB()) {
          span[0] = Math.min(span[0], x);
          span[1] = Math.max(span[1], x);
        }
    return span;
  }

  @Test
  public void drawsTextThroughDefaultPainterAtItsAlignment()
  {
    IPLabel label = new IPLabel("x = 1.5");
    label.setForeground(Color.black);
    label.setBounds(0, 0, 200, 30);
    label.setAlignment(17);
    int[] left = inkColumns(label);
    assertTrue("left aligned: " + left[0], left[0] >= 0 && left[0] < 10);
    label.setAlignment(19);
    int[] right = inkColumns(label);
    // At the second alignment the ink must start past x = 140 and reach beyond x = 185 of the
    // 200-wide label.
    assertTrue("right aligned: " + right[0], right[0] > 140 && right[1] > 185);
  }

  @Test
  public void ownPainterGetsTextStateAndInsideBoundsAndSizesTheLabel()
  {
    final Object[] seen = new Object[3];
    IPLabel label = new IPLabel("f(x)");
    label.setPainter(new IPTextItemPainter()
    {
      public void paint(Object data, Graphics g, Rectangle r, int state, IPItemPaintSite site)
      {
        seen[0] = data;
        seen[1] = r;
        seen[2] = state;
      }
    });
    label.setBorder(new LineBorder());
    label.setMargins(new Insets(2, 3, 4, 5));
    label.setBounds(0, 0, 100, 40);
    label.setEnabled(false);
    label.paint(new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB).getGraphics());
    assertEquals("f(x)", seen[0]);
    // The numbers imply a 1-pixel line border. So left = 1 + 3 = 4, top = 1 + 2 = 3, width = 100 -
    // 4 - (5 + 1) = 90 and height = 40 - 3 - (4 + 1) = 32.
    assertEquals(new Rectangle(4, 3, 100 - 4 - 6, 40 - 3 - 5), seen[1]);
    // A disabled label passes state 1 to its painter.
    assertEquals(1, seen[2]);
    // no Graphics before it is shown: the text painter measures 0 x 0, so only insets remain
    assertEquals(new java.awt.Dimension(10, 8), label.getPreferredSize());
  }
}
