package norbezo.tools;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Sizes and paints one item's data for a site. The state bits are 1 = disabled, 4 = selected and
 * 0x40 = rollover.
 */
public interface IPItemPainter
{
    public Dimension getPreferredSize(Object data, Graphics g, int state, IPItemPaintSite site);
    public void paint(Object data, Graphics g, Rectangle rect, int state, IPItemPaintSite site);
}
