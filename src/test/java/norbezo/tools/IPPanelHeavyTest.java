/*
 * Lays out a child in IPPanelHeavy to check that margins and border both shrink the inside area.
 * It then paints the panel through a double-buffered update and reads back the background, child
 * and border colours.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import norbezo.tools.border.ThinBevelBorder;
import org.junit.Test;

public class IPPanelHeavyTest
{
  @Test
  public void marginsAndBorderPlaceChildrenAndBufferedUpdatePaintsThem()
  {
    IPPanelHeavy panel = new IPPanelHeavy();
    panel.setLayout(new BorderLayout());
    panel.setMargins(new Insets(5, 0, 0, 0));
    panel.setBorder(new ThinBevelBorder());
    IPLabel child = new IPLabel();
    child.setOpaque(true);
    child.setBackground(Color.red);
    panel.add(child, BorderLayout.CENTER);
    panel.setBounds(0, 0, 40, 30);
    panel.doLayout();
    // The bevel takes 1 pixel per side and the margin adds 5 on top. So x = 1, y = 1 + 5 = 6,
    // width = 40 - 2 = 38 and height = 30 - 6 - 1 = 23.
    assertEquals(new Rectangle(1, 6, 38, 23), child.getBounds());
    assertEquals(child.getBounds(), panel.getInsideBounds());

    // the off-screen image needs a peer, and children are painted only while showing
    Frame f = new Frame();
    f.setLayout(null);
    f.add(panel);
    f.setBounds(0, 0, 100, 100);
    f.setVisible(true);
    panel.setBackground(Color.blue);
    panel.setDoubleBuffered(true);
    BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    panel.update(img.getGraphics());
    f.dispose();
    // Row 3 lies in the top margin, so it shows the panel's own blue. The bevel's top row is
    // expected in the darker blue.
    assertEquals(Color.blue.getRGB(), img.getRGB(20, 3));
    assertEquals(Color.red.getRGB(), img.getRGB(20, 15));
    assertEquals("bevel", Color.blue.darker().getRGB(), img.getRGB(20, 0));
  }
}
