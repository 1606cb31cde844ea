package norbezo.tools;

import norbezo.tools.border.Border;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Heavyweight panel with margins, border and optional double buffering of its lightweight
 * children.
 */
public class IPPanelHeavy extends Panel implements IPColorable {
    private Insets margins = new Insets(0, 0, 0, 0);
    private Border border;
    private boolean doubleBuffered = false;
    private transient Image buffer;

    public IPPanelHeavy() {
    }

    public void setDoubleBuffered(boolean b) {
        doubleBuffered = b;
    }

    public void setMargins(Insets m) {
        margins = (Insets) m.clone();
        invalidate();
    }

    public void setBorder(Border b) {
        border = b;
        invalidate();
    }

    /**
     * Border insets plus margins.
     */
    public Insets getInsets() {
        Insets in = border != null ? border.getBorderInsets(this) : new Insets(0, 0, 0, 0);
        return new Insets(in.top + margins.top, in.left + margins.left,
                          in.bottom + margins.bottom, in.right + margins.right);
    }

    /**
     * The area inside the insets in own coordinates, a new object on each call.
     */
    public Rectangle getInsideBounds() {
        Insets in = getInsets();
        Dimension d = getSize();
        return new Rectangle(in.left, in.top, d.width - in.left - in.right, d.height - in.top - in.bottom);
    }

    public void updateColors(IPColorManager colorManager) {
        setBackground(colorManager.getBackground());
        setForeground(colorManager.getForeground());
    }

    /**
     * When double buffered, the background and paint go to an off-screen image that is then
     * copied in one step.
     */
    public void update(Graphics g) {
        Dimension d = getSize();
        if (!doubleBuffered || d.width <= 0 || d.height <= 0) {
            super.update(g);
            return;
        }
        if (buffer == null || buffer.getWidth(null) != d.width || buffer.getHeight(null) != d.height) {
            buffer = createImage(d.width, d.height);
        }
        Graphics bg = buffer.getGraphics();
        bg.setClip(g.getClip());
        bg.setColor(getBackground());
        bg.fillRect(0, 0, d.width, d.height);
        bg.setColor(getForeground());
        bg.setFont(getFont());
        paint(bg);
        bg.dispose();
        g.drawImage(buffer, 0, 0, null);
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (border != null) {
            Dimension d = getSize();
            border.paintBorder(this, g, 0, 0, d.width, d.height);
        }
    }
}
