/*
 * Draws a frame one pixel thick, with the top and left in one shade and the right and bottom in
 * the other. Raised puts the brighter shade on the top and left; lowered, the no-argument default,
 * does the reverse. The insets are 1 on every side.
 */
package norbezo.tools.border;

import javax.swing.event.ChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * One-pixel bevel in colours derived from the component's background.
 */
public class ThinBevelBorder implements Border
{
    public static final int RAISED = 0;
    public static final int LOWERED = 1;

    /**
     * Any value other than RAISED paints as lowered.
     */
    private int type;

    /**
     * A lowered bevel.
     */
    public ThinBevelBorder() {
        this(LOWERED);
    }

    public ThinBevelBorder(int type) {
        this.type = type;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // A component with no background falls back to light grey.
        Color bg = c.getBackground() != null ? c.getBackground() : Color.lightGray;
        Color hi = bg.brighter(), lo = bg.darker();
        Color oc = g.getColor();
        g.setColor(type == RAISED ? hi : lo);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        // The right and bottom lines are drawn after the top and left, so the top-right and
        // bottom-left corner pixels take this second colour.
        g.setColor(type == RAISED ? lo : hi);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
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
