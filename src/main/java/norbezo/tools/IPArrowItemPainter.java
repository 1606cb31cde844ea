package norbezo.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints a directional arrow.
 *
 */

public class IPArrowItemPainter extends IPAbstractItemPainter {
    /**
     * Direction codes for arrowType and paintTriangle. paint sizes any value other than UP or DOWN
     * like a horizontal arrow, and paintTriangle draws nothing for values outside these four.
     */
    public static final int UP =0;
    public static final int LEFT = 1;
    public static final int DOWN = 2;
    public static final int RIGHT = 3;

    private int arrowType = UP;

    public IPArrowItemPainter() {
    }

    public IPArrowItemPainter(int aType) {
        arrowType=aType;
    }

    /**
     * Get the arrow type
     *
     * @return The arrow type
     */
    public int getArrowType() {
        return arrowType;
    }

    /**
     * Set the arrow type
     *
     * @param value Arrow type
     */
    public void setArrowType(int value) {
        arrowType = value;
    }

    /**
     * Paint a triangular arrow in a square region of a graphics context.
     *
     * @param g The Graphics to paint into
     * @param x Horizontal position
     * @param y Vertical position
     * @param size Height or width of the arrow
     * @param direction Direction of the arrow
     * @param isEnabled true if drawing enabled triangle
     */
    public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
        Color oldColor = g.getColor();
        int j = 0;
        // Sizes below 2 are raised to 2 so mid is at least 1. Example: size 8 gives mid 4, so the
        // triangle is 9 pixels across and 5 rows deep, offset by mid / 2 = 2 to center it in the
        // square.
        size = Math.max(size, 2);
        int mid = size / 2;
        // Every translate is undone before returning and the color is restored, so the caller's
        // Graphics is left as it was.
        g.translate(x, y);

        if (isEnabled) {
            g.setColor(getForeground());
        } else {
            g.setColor(getBackground().darker());
        }

        switch (direction) {
        case UP:
            int i;

            // Loop from the tip at the top downward
            for (i = 0; i <= mid; i++) {
                // Each row widens by one pixel on each side. With size 8 the tip is at (4,2) and
                // the base runs from 0 to 8 on row 6.
                g.drawLine(mid - i, i + mid / 2, mid + i, i + mid / 2);
            }

            // Highlight disabled triangles
            if (!isEnabled) {
                g.setColor(getBackground().brighter());
                // After the loop i is mid + 1, so this line lies one row below the base.
                g.drawLine(mid - i + 2, i + mid / 2, mid + i, i + mid / 2);
            }

            break;

        case DOWN:

            // Shadow for disabled triangles
            if (!isEnabled) {
                // The shadow is drawn first, one pixel down and right, so the main triangle
                // painted next covers all but its lower-right edge.
                g.translate(1, 1);
                g.setColor(getBackground().brighter());

                for (i = mid; i >= 0; i--) {
                    g.drawLine(mid - i, j + mid / 2, mid + i, j + mid / 2);
                    j++;
                }

                g.translate(-1, -1);
                g.setColor(getBackground().darker());
            }

            // The shadow loop advanced j, so it must start from 0 again.
            j = 0;

            // Loop from top to bottom
            for (i = mid; i >= 0; i--) {
                g.drawLine(mid - i, j + mid / 2, mid + i, j + mid / 2);
                j++;
            }

            break;

        case LEFT:
            // Loop from the tip at the left rightward
            for (i = 0; i <= mid; i++) {
                g.drawLine(i + mid / 2, mid - i, i + mid / 2, mid + i);
            }

            // Highlight disabled triangles
            if (!isEnabled) {
                g.setColor(getBackground().brighter());
                g.drawLine(i + mid / 2, mid - i + 2, i + mid / 2, mid + i);
            }

            break;

        case RIGHT:

            // Shadow for disabled triangles
            if (!isEnabled) {
                g.translate(1, 1);
                g.setColor(getBackground().brighter());

                for (i = mid; i >= 0; i--) {
                    g.drawLine(j + mid / 2, mid - i, j + mid / 2, mid + i);
                    j++;
                }

                g.translate(-1, -1);
                g.setColor(getBackground().darker());
            }

            j = 0;

            // Loop from left to right
            for (i = mid; i >= 0; i--) {
                g.drawLine(j + mid / 2, mid - i, j + mid / 2, mid + i);
                j++;
            }

            break;
        }

        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    /**
     * Paint an arrow into a Graphics context.
     *
     * @param data Ignored
     * @param g Graphics context to paint into
     * @param rect Rectangle that bounds painted area
     * @param state Painting state
     * @param site Paint site
     */
    public void paint(Object data, Graphics g, Rectangle rect, int state, IPItemPaintSite site) {
        super.paint(data, g, rect, state, site);
        g.translate(rect.x, rect.y);

        int size;
        int w = rect.width;
        int h= rect.height;
 
        switch (arrowType) {
          case UP:
          case DOWN:
            // A vertical triangle is about half as tall as it is wide, so the width may be up to
            // twice the height. Example: 20x6 gives size 12; its 7 rows start mid/2 = 3 below y =
            // (6-12)/2 = -3 and land on rows 0 to 6.
            size = Math.min(h * 2, w);
	    break;
          default:
            // Horizontal arrows use the same rule with width and height swapped.
            size = Math.min(h, w * 2);
	    break;
        }   
        
        size = Math.max(size, 2);

        // Center the arrow in the rectangle.
        paintTriangle(g, (w - size) / 2, (h - size) / 2, size,
                      arrowType, isEnabled());
        g.translate(-rect.x, -rect.y);
    }

    /**
     * Get the preferred size of this painter. A default size for the
     * arrow type is used if the superclass specifies none.
     *
     * @param data Ignored
     * @param g Graphics context
     * @param state Painting state
     * @param site Paint site
     * @return Dimension of inner rectangle based on painter settings
     */
    public Dimension getPreferredSize(Object data, Graphics g, int state, IPItemPaintSite site) {
        Dimension dim = super.getPreferredSize(data, g, state, site);

        // Defaults apply only when the superclass gives no size. For an arrowType outside the four
        // constants the result stays null.
        if (dim == null) {
            switch (arrowType) {
            case UP:
            case DOWN:
                 dim = new Dimension(7, 4);
		 break;
            case RIGHT:
            case LEFT:
                 dim = new Dimension(4, 7);	 	
		 break;
            }
        }

        return dim;
    }
}
