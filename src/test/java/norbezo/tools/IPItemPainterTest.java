/*
 * Exercises item painters with a recording fake. The tests cover how the composite painter lays
 * out two sub-painters, where the text painter takes its margins from, and which colours the shape
 * painter uses for filled and outline shape codes. Fixed always reports one size and keeps the
 * data and rectangle of its last paint, so a layout can be read back after paint.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;

import com.objectspace.jgl.Pair;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class IPItemPainterTest
{
  static class Fixed implements IPItemPainter
  {
    final Dimension size;
    Object data;
    Rectangle rect;

    Fixed(int w, int h)
    {
      size = new Dimension(w, h);
    }

    public Dimension getPreferredSize(Object data, Graphics g, int state, IPItemPaintSite site)
    {
      return size;
    }

    public void paint(Object data, Graphics g, Rectangle rect, int state, IPItemPaintSite site)
    {
      this.data = data;
      this.rect = rect;
    }
  }

  @Test
  public void compositePlacesItemsBesideStackedOrOverlaidAtItsAlignment()
  {
    Fixed a = new Fixed(10, 4), b = new Fixed(6, 8);
    Pair data = new Pair("A", "B");
    Rectangle area = new Rectangle(0, 0, 38, 20);
    // The preferred size is 18 by 8: 10 + gap 2 + 6 wide, and the taller of 4 and 8 high. Painted
    // in the 38 by 20 area, the row lands centred at x = (38 - 18) / 2 = 10, y = (20 - 8) / 2 = 6.
    // Each item takes the full row height of 8, and b starts at 10 + 10 + 2 = 22.
    IPCompositeItemPainter p = new IPCompositeItemPainter(a, b, 0, 34, 2, false);
    assertEquals(new Dimension(18, 8), p.getPreferredSize(data, null, 0, null));
    p.paint(data, null, area, 0, null);
    // The Pair's first value goes to the first painter and its second value to the second.
    assertEquals("A", a.data);
    assertEquals("B", b.data);
    assertEquals(new Rectangle(10, 6, 10, 8), a.rect);
    assertEquals(new Rectangle(22, 6, 6, 8), b.rect);

    // Here the items stack. The size is the wider width, 10, by 4 + 8 = 12. Both sit at the area's
    // top-left, and b is widened from 6 to 10.
    p = new IPCompositeItemPainter(a, b, 1, 17, 0, false);
    assertEquals(new Dimension(10, 12), p.getPreferredSize(data, null, 0, null));
    p.paint(data, null, area, 0, null);
    assertEquals(new Rectangle(0, 0, 10, 4), a.rect);
    assertEquals(new Rectangle(0, 4, 10, 8), b.rect);

    // Overlaid, the size is the larger of each dimension, 10 by 8. Both items get the same
    // rectangle, placed bottom-right at x = 38 - 10 = 28, y = 20 - 8 = 12.
    p = new IPCompositeItemPainter(a, b, 0, 51, 0, true);
    assertEquals(new Dimension(10, 8), p.getPreferredSize(data, null, 0, null));
    p.paint(data, null, area, 0, null);
    assertEquals(new Rectangle(28, 12, 10, 8), a.rect);
    assertEquals(a.rect, b.rect);
  }

  @Test
  public void marginsAreOwnElseSitesElseZero()
  {
    // A site whose margins are null gives the bare text size, which the checks below add to.
    IPLabel noMargins = new IPLabel()
    {
      public Insets getItemMargins()
      {
        return null;
      }
    };
    Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
    IPTextItemPainter p = new IPTextItemPainter();
    Dimension bare = p.getPreferredSize("x", g, 0, noMargins);
    IPLabel site = new IPLabel();
    site.setMargins(new Insets(1, 1, 1, 1));
    // The site's left and right margins of 1 add 2 to the width. Once the painter has margins of
    // its own, its 5 + 5 replace the site's rather than adding to them, giving bare + 10 and not +
    // 12.
    assertEquals(bare.width + 2, p.getPreferredSize("x", g, 0, site).width);
    p.setItemMargins(new Insets(0, 5, 0, 5));
    assertEquals(bare.width + 10, p.getPreferredSize("x", g, 0, site).width);
  }

  /** Paints a 9x9 shape with the label as site; returns the image. */
  static BufferedImage shape(int code)
  {
    // The red background and blue foreground tell fill and outline apart. Untouched pixels stay
    // black, the initial colour of a new TYPE_INT_RGB image.
    IPLabel site = new IPLabel();
    site.setBackground(Color.red);
    site.setForeground(Color.blue);
    BufferedImage img = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
    new IPShapePainter().paint(code, img.getGraphics(), new Rectangle(0, 0, 9, 9), 0, site);
    return img;
  }

  @Test
  public void shapeCodesFillInBackgroundAndOutlineInForeground()
  {
    int red = Color.red.getRGB(), blue = Color.blue.getRGB(), black = Color.black.getRGB();
    // With the top bit set, code 1 comes out with a red centre. Without it the centre stays black
    // and only a blue edge is drawn at the top middle, so that bit is what selects filling.
    BufferedImage circle = shape(1 | 0x80000000);
    assertEquals(red, circle.getRGB(4, 4));
    assertEquals(black, circle.getRGB(0, 0));
    BufferedImage hollow = shape(1);
    assertEquals(black, hollow.getRGB(4, 4));
    assertEquals(blue, hollow.getRGB(4, 0));
    // Code 5 filled must show a red centre and a blue top tip but leave (1,1) untouched. Outline
    // code 2 does reach the corner (0,0).
    BufferedImage diamond = shape(5 | 0x80000000);
    assertEquals(red, diamond.getRGB(4, 4));
    assertEquals(blue, diamond.getRGB(4, 0));
    assertEquals(black, diamond.getRGB(1, 1));
    assertEquals(blue, shape(2).getRGB(0, 0));
    // The top bit with no shape number must leave all 81 pixels black.
    BufferedImage none = shape(0x80000000);
    for (int x = 0; x < 9; x++)
      for (int y = 0; y < 9; y++)
        assertEquals(black, none.getRGB(x, y));
  }
}
