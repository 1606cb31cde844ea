/*
 * Checks that an IPEqLabel with a formula containing a fraction measures wider and taller than a
 * short one-line label. It also checks that painting at that size puts ink in the last tenth of
 * the width, so the measured size and the drawing agree.
 */
package norbezo.tools;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class IPEqLabelTest
{
  @Test
  public void panelFormulaSizesAndPaintsAcrossItsWidth()
  {
    IPEqLabel line = new IPEqLabel();
    // A short one-line label serves as the baseline for width and height.
    line.setText("x~=`");
    IPEqLabel label = new IPEqLabel();
    label.setText("f`(`x`)`=`1 over 2~x^3`-`x`+`1");
    Dimension d = label.getPreferredSize();
    assertTrue(d.width > line.getPreferredSize().width);
    assertTrue("fraction is taller than a line", d.height > line.getPreferredSize().height);

    label.setForeground(Color.black);
    label.setBounds(0, 0, d.width, d.height);
    // An RGB image filled with white, so any other pixel value is ink.
    BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, d.width, d.height);
    label.paint(g);
    // After the scan, right holds the rightmost column that has a non-white pixel, or -1 if there
    // is none.
    int right = -1;
    for (int x = 0; x < d.width; x++)
      for (int y = 0; y < d.height; y++)
        if (img.getRGB(x, y) != Color.white.getRGB())
          right = x;
    // Ink must reach past nine tenths of the width, so the last term is drawn inside the measured
    // size.
    assertTrue("ink reaches the last term: " + right + " of " + d.width, right > d.width * 9 / 10);
  }
}
