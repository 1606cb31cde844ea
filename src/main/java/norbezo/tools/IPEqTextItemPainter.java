/*
 * Paints equation strings as items, measuring and drawing them through IPEqText objects kept in a
 * small least-recently-used cache keyed by the string. eqList keeps the cached entries in use
 * order and eqTable maps each string to its entry; createEq changes both together.
 * getPreferredSize and paint fetch an entry through getEq and reapply this painter's font and
 * italic flag before use, because a cached object may have been set up differently before. Data
 * that is not a String gets a null size and is not painted.
 */
package norbezo.tools;

import norbezo.formedit.IPEqText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

public class IPEqTextItemPainter extends IPAbstractItemPainter
{
    // Cached Eq-Texts
    public static int CACHESIZE = 15;
    /**
     * Use order of the cache: index 0 is least recently used, the last element most recently used.
     */
    private Vector eqList = new Vector(CACHESIZE);
    private Hashtable eqTable = new Hashtable();
    private boolean italicVariables;

    private IPEqText createEq(String eqText)
    {
        IPEqText eq = new IPEqText();
        eq.setText(eqText);
        // Eviction happens before adding: with CACHESIZE 15, the sixteenth distinct string drops
        // the entry at index 0 from the vector and its value from the table, keeping 15 entries.
        if (eqList.size() >= CACHESIZE)
        {
            // drop the least recently used entry from both list and table
            Object oldest = eqList.elementAt(0);
            eqList.removeElementAt(0);
            eqTable.values().remove(oldest);
        }
        eqList.addElement(eq);
        eqTable.put(eqText,eq);
        return eq;
    }

    private IPEqText getEq(String eqText)
    {
        IPEqText eq = (IPEqText) eqTable.get(eqText);
        if (eq == null)
        {
            eq = createEq(eqText);
        }
        else if (eq != eqList.lastElement())
        {
            // A hit that is not already last moves to the end, marking it most recently used.
            eqList.removeElement(eq);
            eqList.addElement(eq);
        }
        return eq;
    }

    public Dimension getPreferredSize(Object data, Graphics graphics, int state, IPItemPaintSite site)
    {
        super.getPreferredSize(data, graphics, state, site);
        if (data instanceof String)
        {
            IPEqText eq = getEq((String)data);
            eq.setFont(getFont());
            eq.setItalicVariables(italicVariables);
            Insets m = getItemMargins();
            int w = eq.getWidth() + m.left + m.right;
            int h = eq.getHeight() + m.top + m.bottom;
            return new Dimension(w,h);
        }
        else
        {
            return null;
        }
    }

    public void paint(Object data, Graphics g, Rectangle rect, int state, IPItemPaintSite site)
    {
        super.paint(data, g, rect, state, site);
        if (data instanceof String)
        {
            IPEqText eq = getEq((String)data);
            eq.setFont(getFont());
            eq.setItalicVariables(italicVariables);
            Color oldColor = g.getColor();
            Color bgColor = getBackground();
            Color fgColor = getForeground();
            if (!isTransparent())
            {
                g.setColor(bgColor);
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
            }
            Insets m = getItemMargins();
            // The text area is the item rectangle shrunk by the margins; a 100x20 rect with
            // margins of 2 on every side gives a 96x16 area offset by (2,2).
            Rectangle r = new Rectangle(rect);
            r.x += m.left;
            r.width -= (m.left + m.right);
            r.y += m.top;
            r.height -= (m.top + m.bottom);
            if ((state & 1) != 0)
            {
                // is Disabled: draw embossed text
                g.setColor(bgColor.brighter());
                // The lighter copy is drawn one pixel down and right, then the offset is undone so
                // the darker final draw lands in place on top of it.
                r.translate(1,1);
                eq.draw(g, r, getAlignment());
                r.translate(-1,-1);
                g.setColor(bgColor.darker());
            }
            else
            {
                g.setColor(fgColor);
            }
            eq.draw(g,r,getAlignment());
            // Restores the caller's color so later painting with the same Graphics is unaffected.
            g.setColor(oldColor);
        }
    }

    public void setItalicVariables(boolean newItalicVariables)
    {
        italicVariables = newItalicVariables;
    }

    public boolean isItalicVariables()
    {
        return italicVariables;
    }

}
