package norbezo.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Paints a shape given as an Integer: the shape code, with bit 0x80000000 set to fill it in the
 * site's background. The outline is drawn in the site's foreground.
 */
public class IPShapePainter extends IPAbstractItemPainter {
    // codes as graph2d GraphConst SHAPE_*: 0 none, 1 circle, 2 square, 3 triangle up, 4 triangle down, 5 diamond
    private Dimension size = new Dimension(7, 7);

    public IPShapePainter() {
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public Dimension getPreferredSize(Object data, Graphics g, int state, IPItemPaintSite site) {
        super.getPreferredSize(data, g, state, site);
        return new Dimension(size);
    }

    public void paint(Object data, Graphics g, Rectangle rect, int state, IPItemPaintSite site) {
        super.paint(data, g, rect, state, site);
        int v = ((Integer) data).intValue();
        int shape = v & 0x7FFFFFFF;
        boolean fill = (v & 0x80000000) != 0;
        int x = rect.x, y = rect.y, w = rect.width - 1, h = rect.height - 1;
        Color oc = g.getColor();
        Polygon p = null;
        switch (shape) {
        case 3:
            p = new Polygon(new int[] {x + w / 2, x + w, x}, new int[] {y, y + h, y + h}, 3);
            break;
        case 4:
            p = new Polygon(new int[] {x, x + w, x + w / 2}, new int[] {y, y, y + h}, 3);
            break;
        case 5:
            p = new Polygon(new int[] {x + w / 2, x + w, x + w / 2, x}, new int[] {y, y + h / 2, y + h, y + h / 2}, 4);
            break;
        }
        for (int pass = fill ? 0 : 1; pass < 2; pass++) {
            g.setColor(pass == 0 ? getBackground() : getForeground());
            if (shape == 1) {
                if (pass == 0) g.fillOval(x, y, w, h); else g.drawOval(x, y, w, h);
            } else if (shape == 2) {
                if (pass == 0) g.fillRect(x, y, w, h); else g.drawRect(x, y, w, h);
            } else if (p != null) {
                if (pass == 0) g.fillPolygon(p); else g.drawPolygon(p);
            }
        }
        g.setColor(oc);
    }
}
