/*
 * Paints two nested one-pixel frames, with the outer one in the stronger shade. Raised puts the
 * light colours on the top and left and the dark colours on the bottom and right; lowered swaps
 * them. The insets are a fixed 2 on every side.
 */
package norbezo.tools.border;

import javax.swing.event.ChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Two-pixel bevel in colours derived from the component's background (0 raised, 1 lowered).
 */
public class BevelBorder implements Border
{
    public static final int RAISED = 0;
    public static final int LOWERED = 1;

    /**
     * Any value other than RAISED paints as lowered.
     */
    private int type;

    public BevelBorder(int type) {
        this.type = type;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // A component with no background falls back to light grey.
        Color bg = c.getBackground() != null ? c.getBackground() : Color.lightGray;
        Color oc = g.getColor();
        Color[] tl = {bg.brighter().brighter(), bg.brighter()};
        Color[] br = {bg.darker().darker(), bg.darker()};
        for (int i = 0; i < 2; i++) {
            // Pass 0 draws the outer frame and pass 1 the frame one pixel inside it. Example: x =
            // 0 and width = 10 give a right column of 9, then 8.
            int r = x + width - 1 - i, b = y + height - 1 - i;
            g.setColor(type == RAISED ? tl[i] : br[i]);
            g.drawLine(x + i, y + i, r, y + i);
            g.drawLine(x + i, y + i, x + i, b);
            g.setColor(type == RAISED ? br[i] : tl[i]);
            g.drawLine(r, y + i, r, b);
            g.drawLine(x + i, b, r, b);
        }
        // The caller's colour is put back after drawing.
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
