/*
 * Checks that IPImageLoader finds an image beside a class, whether given an instance or a class
 * name, and gives null for a missing resource. It also checks that the disabled copy keeps the
 * image's size but comes out grey.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class IPImageLoaderTest
{
  @Test
  public void loadsResourceBesideClassFullyAndGivesNullWhenMissing()
  {
    // dot.gif is expected to be 3 by 2. The size is read straight after loading, so the image must
    // already be fully loaded, because an unloaded AWT image reports -1.
    Image img = IPImageLoader.loadFromResource("dot.gif", this);
    assertEquals(3, img.getWidth(null));
    assertEquals(2, img.getHeight(null));
    assertEquals(3, IPImageLoader.loadFromResource("dot.gif", "norbezo.tools.IPImageLoaderTest").getWidth(null));
    assertNull(IPImageLoader.loadFromResource("missing.gif", this));
    assertNull(IPImageLoader.loadFromResource("missing.gif", IPImageLoaderTest.class, null));
  }

  @Test
  public void disabledImageIsGreyCopy()
  {
    Image img = IPImageLoader.loadFromResource("dot.gif", this);
    Image dis = IPImageLoader.getDisabledImage(null, img);
    assertEquals(3, dis.getWidth(null));
    BufferedImage b = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
    Graphics g = b.getGraphics();
    g.drawImage(dis, 0, 0, null);
    int rgb = b.getRGB(1, 1);
    // The disabled image is drawn onto an RGB image so that one pixel's channels can be compared.
    // A grey pixel has equal red, green and blue bytes.
    assertEquals("grey", rgb & 0xff, (rgb >> 16) & 0xff);
    assertEquals(rgb & 0xff, (rgb >> 8) & 0xff);
    assertNull(IPImageLoader.getDisabledImage(null, null));
  }
}
