/*
 * A lightweight AWT container with no layout manager whose insets are the border's insets plus its
 * own margins. Painting goes in a fixed order: the background (only when opaque), then the border,
 * then the subclass content from paintComponent, then the children. Mouse events are routed to one
 * empty hook per event kind before the normal AWT delivery. Action listeners are chained with
 * AWTEventMulticaster and called by processActionEvent.
 */
package norbezo.tools;

import norbezo.tools.border.Border;

import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * Lightweight base component of norbezo.tools: margins, border, opaque flag, colour manager
 * support, mouse hooks and action listeners.
 */
public class IPComponent extends Container implements IPColorable {
    /**
     * Sizes set by setMinimumSize and setPreferredSize; null means not set.
     */
    protected Dimension minimumSize;
    protected Dimension preferredSize;

    private Insets margins = new Insets(0, 0, 0, 0);
    private Border border;
    private boolean opaque = false;
    private boolean useColorManager = true;
    private transient ActionListener actionListener;

    public IPComponent() {
        // With a null layout, children keep whatever bounds the caller gives them, and nothing
        // moves them.
        setLayout(null);
    }

    public void setMargins(Insets m) {
        // The margins are stored as a copy, so later changes to the caller's Insets have no effect
        // here. A null argument throws NullPointerException.
        margins = (Insets) m.clone();
        invalidate();
    }

    public Insets getMargins() {
        // This returns the stored object itself, not a copy.
        return margins;
    }

    public void setBorder(Border b) {
        border = b;
        invalidate();
        repaint();
    }

    public Border getBorder() {
        return border;
    }

    /**
     * Border insets plus margins.
     */
    public Insets getInsets() {
        // For example, a border with insets of 2 on every side and a left margin of 5 give a left
        // inset of 7.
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
        // For example, a size of 100x50 with left 7, right 2, top 2 and bottom 2 gives
        // Rectangle(7, 2, 91, 46). The width or height goes negative when the insets exceed the
        // size.
        return new Rectangle(in.left, in.top, d.width - in.left - in.right, d.height - in.top - in.bottom);
    }

    public void setOpaque(boolean b) {
        opaque = b;
        repaint();
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setUseColorManager(boolean b) {
        useColorManager = b;
    }

    public boolean isUseColorManager() {
        return useColorManager;
    }

    public void updateColors(IPColorManager colorManager) {
        // Colours are taken from the manager only while the flag is set. Turning the flag on later
        // does not re-apply them until updateColors is called again.
        if (useColorManager) {
            setBackground(colorManager.getBackground());
            setForeground(colorManager.getForeground());
        }
    }

    public void setMinimumSize(Dimension d) {
        minimumSize = d;
        invalidate();
    }

    public Dimension getMinimumSize() {
        // Without a set size, this falls back to Container's own minimum size.
        return minimumSize != null ? minimumSize : super.getMinimumSize();
    }

    public void setPreferredSize(Dimension d) {
        preferredSize = d;
        invalidate();
    }

    /**
     * Subclasses size themselves in getMinimumSize, so it is the preferred size unless one is set.
     */
    public Dimension getPreferredSize() {
        // This goes through getMinimumSize, so a subclass override of getMinimumSize also decides
        // the preferred size.
        return preferredSize != null ? preferredSize : getMinimumSize();
    }

    /**
     * Background when opaque, then border, content and children.
     */
    public void paint(Graphics g) {
        Dimension d = getSize();
        // When the component is not opaque, nothing is filled, so whatever is behind it shows
        // through.
        if (opaque && getBackground() != null) {
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);
        }
        paintBorder(g);
        paintComponent(g);
        // Container.paint draws the children after the content, so the children appear on top of
        // it.
        super.paint(g);
    }

    protected void paintBorder(Graphics g) {
        if (border != null) {
            Dimension d = getSize();
            border.paintBorder(this, g, 0, 0, d.width, d.height);
        }
    }

    protected void paintComponent(Graphics g) {
    }

    protected void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            processMousePressed(e);
            break;
        case MouseEvent.MOUSE_RELEASED:
            processMouseReleased(e);
            break;
        case MouseEvent.MOUSE_ENTERED:
            processMouseEntered(e);
            break;
        case MouseEvent.MOUSE_EXITED:
            processMouseExited(e);
            break;
        }
        // The hooks run before the registered MouseListeners get the event. MOUSE_CLICKED has no
        // hook and reaches only the listeners.
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            processMouseDragged(e);
        } else if (e.getID() == MouseEvent.MOUSE_MOVED) {
            processMouseMoved(e);
        }
        super.processMouseMotionEvent(e);
    }

    protected void processMousePressed(MouseEvent e) {
    }

    protected void processMouseReleased(MouseEvent e) {
    }

    protected void processMouseDragged(MouseEvent e) {
    }

    protected void processMouseMoved(MouseEvent e) {
    }

    protected void processMouseEntered(MouseEvent e) {
    }

    protected void processMouseExited(MouseEvent e) {
    }

    public void addActionListener(ActionListener l) {
        // The multiceaster returns the other argument when one side is null, so the first listener
        // is stored directly.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Delivers the event to the registered action listeners.
     */
    protected void processActionEvent(ActionEvent e) {
        // The field is null while no listener is registered, and the event is then dropped.
        if (actionListener != null) {
            actionListener.actionPerformed(e);
        }
    }
}
