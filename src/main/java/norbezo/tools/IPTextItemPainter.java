/*
 * Paints a data item as one line of text inside a rectangle and measures the size that text needs.
 * Both paint and getPreferredSize get their text from getText, which uses the formatter when one
 * is set and toString otherwise. Both also switch the Graphics font to the painter's own font, if
 * there is one, and restore the caller's font afterwards. In paint, the alignment nibbles place
 * the text, while state bit 1 and disabledPaintMode choose its colours.
 */
package norbezo.tools;

import borland.jbcl.util.InvalidFormatException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class IPTextItemPainter extends IPAbstractItemPainter {

  /**
   * Class 'constants'
   */
  public static int
      DISABLED_ETCHED = 0,
      DISABLED_NORMAL = 2,
      DISABLED_GRAYED = 1;

  /**
   * Instance variables
   */
  protected boolean paintBackground = true;
  protected IPItemFormatter formatter;
  /**
   * This mode is read only in paint and only when state bit 1 is set; DISABLED_NORMAL, or any
   * unlisted value, paints with the foreground colour.
   */
  protected int disabledPaintMode = DISABLED_ETCHED;


  public void setDisabledPaintMode(int mode) {
    this.disabledPaintMode = mode;
  }
  public int getDisabledPaintMode() {
    return disabledPaintMode;
  }


  /** 
   * Null Constructor
   */
  public IPTextItemPainter() {
    super();
  }


  public IPTextItemPainter(int alignment) {
    this();
    setAlignment(alignment);
  }


  public IPTextItemPainter(Insets margins) {
    this();
    setItemMargins(margins);
  }


  public IPTextItemPainter(IPItemFormatter formatter) {
    this();
    setFormatter(formatter);
  }


  public IPTextItemPainter(int alignment, Insets margins) {
    this();
    setAlignment(alignment);
    setItemMargins(margins);
  }


  public IPTextItemPainter(int alignment, Insets margins, IPItemFormatter formatter) {
    this();
    setAlignment(alignment);
    setItemMargins(margins);
    setFormatter(formatter);
  }


  public void setPaintBackground(boolean paintBackground) {
    this.paintBackground = paintBackground;
  }


  public boolean isPaintBackground() {
    return paintBackground;
  }


  public void setFormatter(IPItemFormatter formatter) {
    this.formatter = formatter;
  }


  public IPItemFormatter getFormatter() {
    return formatter;
  }


  public Dimension getPreferredSize(Object data, Graphics g, int state, IPItemPaintSite site) {
    super.getPreferredSize(data, g, state, site);
    // Without a Graphics there are no font metrics, so the preferred size is 0 by 0.
    if (g == null) return new Dimension();

    Font of = g.getFont();
    Font f = getFont();
    if (f == null)
      f = of;
    else
      g.setFont(f);

    FontMetrics fm = g.getFontMetrics(f);

    String text = getText(data);
    Insets m = getItemMargins();

    // The metrics were already taken, so the caller's font can be put back before returning.
    g.setFont(of);

    // For example, margins of 2 on every side with a string width of 40 and a font height of 15
    // give 44 by 19.
    return new Dimension(m.left + m.right + fm.stringWidth(text),
                         m.top + m.bottom + fm.getHeight());
  }


  public void paint(Object data, Graphics g, Rectangle r, int state, IPItemPaintSite site) {
    super.paint(data, g, r, state, site);

    Font of = g.getFont();
    Color oc = g.getColor();

    Font f = getFont();
    if (f != null)
      g.setFont(f);
    else
      f = of;

    Insets m = getItemMargins();


    int a = getAlignment();
    Color
        bg = getBackground(), fg = getForeground();
    // When a site is given, its transparency decides and paintBackground is ignored.
    boolean trans = site != null ? site.isTransparent() : !paintBackground;

    String text = getText(data);
    FontMetrics fm = g.getFontMetrics(f);
    int
        xOffset, yOffset;

    // low nibble: horizontal alignment (2 = center, 3 = right)
    switch (a & 0xf) {
      case 2:
        // Centering uses the full width and ignores both side margins.
        xOffset = (r.width - fm.stringWidth(text)) / 2;
        break;
      case 3:
        // For example, with a width of 100, a text width of 40 and a right margin of 3, the text
        // starts at 57.
        xOffset = r.width - fm.stringWidth(text) - m.right;
        break;
      default:
        xOffset = m.left;
    }

    // high nibble: vertical alignment (32 = middle, 48 = bottom)
    switch (a & 0xf0) {
      case 32:
        yOffset = (r.height - fm.getHeight()) / 2;
        break;
      case 48:
        yOffset = r.height - m.bottom - fm.getHeight();
        break;
      default:
        yOffset = m.top;
    }
    // drawString expects the baseline, so ascent and leading are added to the top offset: a top
    // margin of 2, leading of 1 and ascent of 12 put the baseline 15 below r.y.
    yOffset += fm.getLeading() + fm.getAscent();


    // draw background
    if (!trans) {
      g.setColor(bg);
      g.fillRect(r.x, r.y, r.width, r.height);
    }

    // draw text; state bit 1 marks a disabled item
    if (text != null) {
      // The etched look draws a brighter copy one pixel down and right, then draws the darker text
      // over it.
      if (disabledPaintMode == DISABLED_ETCHED && (state & 1) != 0) {
        g.setColor(bg.brighter());
        g.drawString(text, r.x + xOffset + 1, r.y + yOffset + 1);
        g.setColor(bg.darker());
      } else if (disabledPaintMode == DISABLED_GRAYED && (state & 1) != 0) {
        g.setColor(bg.darker());
      } else {
        g.setColor(fg);
      }
      g.drawString(text, r.x + xOffset, r.y + yOffset);
    }

    // Restoring the font and colour leaves the caller's Graphics as it was passed in.
    g.setFont(of);
    g.setColor(oc);
  }


  protected String getText(Object data) {
    if (data != null) {
      if (formatter != null)
        try {
          return formatter.format(data);
        } catch (InvalidFormatException ex) {
          // A formatting failure is printed and the item is painted with empty text instead of
          // passing the exception on.
          ex.printStackTrace();
          return "";
        }
      else
        return data.toString();
    } else
      return "";
  }


}
