package norbezo.tools.border;

import javax.swing.event.ChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Two-pixel etched line: a dark rectangle with a light one one pixel down and right.
 */
public class EtchedBorder implements Border
{
    public EtchedBorder() {
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color bg = c.getBackground() != null ? c.getBackground() : Color.lightGray;
        Color oc = g.getColor();
        g.setColor(bg.darker());
        // drawRect covers width + 1 pixels, so with width - 2 the dark frame stops one column
        // short of the right edge. Example: for width 10 the dark frame spans x..x+8 and the light
        // one x+1..x+9.
        g.drawRect(x, y, width - 2, height - 2);
        g.setColor(bg.brighter());
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(oc);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(2, 2, 2, 2);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void addChangeListener(ChangeListener l) {
    }

    public void removeChangeListener(ChangeListener l) {
    }
}
