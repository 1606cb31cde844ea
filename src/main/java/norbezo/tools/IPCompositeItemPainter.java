/*
 * Combines two item painters into one item. getPreferredSize measures each painter, then sums the
 * sizes along the layout axis with the gap added, or takes the larger of each dimension when
 * overlaid. paint re-measures the block, places it in the target rectangle by the alignment
 * nibbles, and splits it so the first painter gets its own preferred extent and the second gets
 * the rest. Data given as a Pair is split into first and second; any other object goes unchanged
 * to both painters. A null preferred size counts as zero.
 */
package norbezo.tools;

import com.objectspace.jgl.Pair;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints two items beside each other (orientation 0), stacked (1) or overlaid, the first one
 * underneath. Its data is a Pair of the two items' data, in painter order.
 */
public class IPCompositeItemPainter implements IPItemPainter {
    private IPItemPainter first;
    private IPItemPainter second;
    private int orientation;
    private int alignment;
    private int gap;
    private boolean overlay;

    public IPCompositeItemPainter(IPItemPainter first, IPItemPainter second, int orientation,
                                  int alignment, int gap, boolean overlay) {
        this.first = first;
        this.second = second;
        this.orientation = orientation;
        this.alignment = alignment;
        this.gap = gap;
        this.overlay = overlay;
    }

    /**
     * Example: sizes 20x10 and 30x14 with gap 4 give 54x14 side by side, 30x28 stacked and 30x14
     * overlaid.
     */
    public Dimension getPreferredSize(Object data, Graphics g, int state, IPItemPaintSite site) {
        Dimension d1 = size(first, firstData(data), g, state, site);
        Dimension d2 = size(second, secondData(data), g, state, site);
        if (overlay)
            return new Dimension(Math.max(d1.width, d2.width), Math.max(d1.height, d2.height));
        // Any orientation other than 1 is laid out side by side.
        if (orientation == 1)
            return new Dimension(Math.max(d1.width, d2.width), d1.height + gap + d2.height);
        return new Dimension(d1.width + gap + d2.width, Math.max(d1.height, d2.height));
    }

    /**
     * Places the combined block in rect by the alignment nibbles (4 and 64 fill), then paints the
     * two items in their parts of it.
     */
    public void paint(Object data, Graphics g, Rectangle rect, int state, IPItemPaintSite site) {
        Dimension d = getPreferredSize(data, g, state, site);
        Rectangle r = new Rectangle(rect.x, rect.y, d.width, d.height);
        // The low nibble sets the horizontal place: 2 centres, 3 right-aligns, 4 fills the width,
        // and any other value keeps the left edge. A block wider than rect gets a negative offset
        // when centred or right-aligned.
        switch (alignment & 0x0F) {
        case 2: r.x += (rect.width - d.width) / 2; break;
        case 3: r.x += rect.width - d.width; break;
        case 4: r.width = rect.width; break;
        }
        // The high nibble sets the vertical place the same way: 32 centres, 48 bottom-aligns and
        // 64 fills; any other value stays at the top.
        switch (alignment & 0xF0) {
        case 32: r.y += (rect.height - d.height) / 2; break;
        case 48: r.y += rect.height - d.height; break;
        case 64: r.height = rect.height; break;
        }
        // When overlaid, both rectangles stay equal to r, so each painter gets the whole block.
        Rectangle r1 = new Rectangle(r), r2 = new Rectangle(r);
        if (!overlay) {
            // The first item keeps its preferred extent, and the second gets what remains after
            // the gap, including any room added by fill. Example: a filled width of 100, a first
            // width of 20 and a gap of 4 give r1 a width of 20, and r2 starts 24 further right
            // with a width of 76.
            Dimension d1 = size(first, firstData(data), g, state, site);
            if (orientation == 1) {
                r1.height = d1.height;
                r2.y += d1.height + gap;
                r2.height -= d1.height + gap;
            } else {
                r1.width = d1.width;
                r2.x += d1.width + gap;
                r2.width -= d1.width + gap;
            }
        }
        // The first item paints before the second, so when overlaid the second is drawn on top.
        first.paint(firstData(data), g, r1, state, site);
        second.paint(secondData(data), g, r2, state, site);
    }

    /**
     * Treating a null size as 0x0 lets the sums and maxima above run without a null check.
     */
    private static Dimension size(IPItemPainter p, Object data, Graphics g, int state, IPItemPaintSite site) {
        Dimension d = p.getPreferredSize(data, g, state, site);
        return d != null ? d : new Dimension();
    }

    private static Object firstData(Object data) {
        return data instanceof Pair ? ((Pair) data).first : data;
    }

    private static Object secondData(Object data) {
        return data instanceof Pair ? ((Pair) data).second : data;
    }
}
