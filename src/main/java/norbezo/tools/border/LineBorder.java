/*
 * Draws one frame a single pixel thick around the whole area in the component's foreground, or in
 * black when there is none, with one-pixel insets to match.
 */
package norbezo.tools.border;

import javax.swing.event.ChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * One-pixel line in the component's foreground colour.
 */
public class LineBorder implements Border
{
    public LineBorder() {
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oc = g.getColor();
        g.setColor(c.getForeground() != null ? c.getForeground() : Color.black);
        // drawRect spans width pixels when given width - 1, so the line falls on the outermost
        // columns and rows.
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(oc);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void addChangeListener(ChangeListener l) {
    }

    public void removeChangeListener(ChangeListener l) {
    }
}
