/*
 * Draws a row of tabs left to right from the left inset, each as wide as its label plus PAD on
 * both sides. tabX supplies these edges to the minimum size, to painting and to hit testing, so
 * all three use the same layout. A press inside a tab's span sets selectedIndex, repaints and
 * fires the action. A press outside every tab does nothing.
 */
package norbezo.tools;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * A row of tabs, the selected one drawn raised. A click selects the tab under it and fires an
 * ActionEvent with the tab's label as command.
 */
public class IPTabSet extends IPComponent {
    /**
     * This is the horizontal padding on each side of a label. It is also added once to the font
     * height for the minimum height.
     */
    private static final int PAD = 8;
    private String[] labels = new String[0];
    /**
     * The index starts at 0 even with no labels, and setLabels leaves it unchanged.
     */
    private int selectedIndex = 0;

    public IPTabSet() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        invalidate();
        repaint();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Dimension getMinimumSize() {
        if (minimumSize != null)
            return minimumSize;
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        // The width reaches the right edge of the last tab plus the right inset. Example: label
        // widths 40 and 50 with zero insets give 56 + 66 = 122.
        return new Dimension(tabX(labels.length, fm) + in.right, in.top + fm.getHeight() + PAD + in.bottom);
    }

    /**
     * Left edge of tab i; i = labels.length gives the right edge of the last tab.
     */
    private int tabX(int i, FontMetrics fm) {
        int x = getInsets().left;
        // Each call walks all earlier labels, so finding one edge costs time in proportion to its
        // index.
        for (int k = 0; k < i; k++)
            x += fm.stringWidth(labels[k]) + 2 * PAD;
        return x;
    }

    protected void paintComponent(Graphics g) {
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int h = getSize().height - in.top - in.bottom;
        Color bg = getBackground();
        g.setFont(getFont());
        for (int i = 0; i < labels.length; i++) {
            // One pixel is taken off the width so that the dark right edge at x + w stays inside
            // this tab's span.
            int x = tabX(i, fm), w = tabX(i + 1, fm) - x - 1;
            boolean sel = i == selectedIndex;
            // Unselected tabs start 2 pixels lower and are filled 2 pixels shorter, which makes
            // the selected tab look raised above them.
            int y = in.top + (sel ? 0 : 2);
            g.setColor(sel ? bg.brighter() : bg);
            g.fillRect(x, y, w, h - (sel ? 0 : 2));
            g.setColor(sel ? bg.brighter().brighter() : bg.brighter());
            g.drawLine(x, y, x, y + h - 1);
            g.setColor(bg.darker().darker());
            g.drawLine(x + w, y, x + w, y + h - 1);
            // The bottom line moves up by the same 2 pixels for unselected tabs, so it meets their
            // shorter fill.
            g.drawLine(x, y + h - 1 - (sel ? 0 : 2), x + w, y + h - 1 - (sel ? 0 : 2));
            g.setColor(getForeground());
            // This places the baseline so the text is centred vertically in the inner height.
            g.drawString(labels[i], x + PAD, y + (h - fm.getHeight()) / 2 + fm.getAscent());
        }
    }

    /**
     * Selects the tab under the press, repaints and fires.
     */
    protected void processMousePressed(MouseEvent e) {
        FontMetrics fm = getFontMetrics(getFont());
        for (int i = 0; i < labels.length; i++) {
            // Each span is half-open, so a pixel on a boundary belongs to the tab on its right.
            // Only x is tested; the press's y is ignored.
            if (e.getX() >= tabX(i, fm) && e.getX() < tabX(i + 1, fm)) {
                selectedIndex = i;
                repaint();
                processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, labels[i]));
                return;
            }
        }
    }
}
