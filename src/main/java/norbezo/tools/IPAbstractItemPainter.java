package norbezo.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Base of the shared item painters. It records the site and state of the current call; each
 * getter gives the painter's own value if set, else the site's, else a default.
 */
public abstract class IPAbstractItemPainter implements IPItemPainter {
    private int alignment = 0;
    private Insets margins;
    protected IPItemPaintSite site;
    protected int state;

    public IPAbstractItemPainter() {
    }

    /**
     * Records site and state; null lets subclasses apply their own default size.
     */
    public Dimension getPreferredSize(Object data, Graphics g, int state, IPItemPaintSite site) {
        this.site = site;
        this.state = state;
        return null;
    }

    /**
     * Records site and state; subclasses paint.
     */
    public void paint(Object data, Graphics g, Rectangle rect, int state, IPItemPaintSite site) {
        this.site = site;
        this.state = state;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        if (alignment == 0 && site != null)
            return site.getAlignment();
        return alignment;
    }

    public void setItemMargins(Insets margins) {
        this.margins = margins;
    }

    /**
     * Never null.
     */
    public Insets getItemMargins() {
        if (margins != null)
            return margins;
        Insets m = site != null ? site.getItemMargins() : null;
        return m != null ? m : new Insets(0, 0, 0, 0);
    }

    public Font getFont() {
        return site != null ? site.getFont() : null;
    }

    public Color getBackground() {
        Color c = site != null ? site.getBackground() : null;
        return c != null ? c : Color.lightGray;
    }

    public Color getForeground() {
        Color c = site != null ? site.getForeground() : null;
        return c != null ? c : Color.black;
    }

    public boolean isTransparent() {
        return site != null && site.isTransparent();
    }

    public boolean isEnabled() {
        return (state & 1) == 0;
    }
}
