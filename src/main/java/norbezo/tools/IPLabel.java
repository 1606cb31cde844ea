/*
 * Shows a text string that a pluggable item painter draws and measures, with the label itself
 * acting as paint site supplying colors, font, alignment, margins and transparency. Without a
 * painter of its own, each label uses one shared static IPTextItemPainter. paintComponent passes
 * the text, the inner bounds and an enabled or disabled state to the painter, and getMinimumSize
 * asks the same painter for the text size and adds the border insets.
 */
package norbezo.tools;

import borland.jbcl.util.BlackBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class IPLabel extends IPComponent implements IPItemPaintSite, BlackBox {
  BorderLayout borderLayout1 = new BorderLayout();
  private int alignment = 0;
  private String text = "";

  // ItemPainter
  private static final IPTextItemPainter defaultPainter = new IPTextItemPainter();
  private IPItemPainter painter = null;

  public IPLabel() {
  }

  public IPItemPainter getPainter() {
    return painter;
  }

  public void setPainter(IPItemPainter value) {
    painter = value;
  }

  public IPLabel(String newText) {
    this();
    setText(newText);
  }

  public void setAlignment(int newAlignment) {
    alignment = newAlignment;
  }

  public int getAlignment() {
    return alignment;
  }

  public void setFont(Font newFont) {
    super.setFont(newFont);
    invalidate();
  }

  public Font getFont() {
    return super.getFont();
  }

  public void setText(String newText) {
    text = newText;
    invalidate();
    repaint(100);
  }

  public String getText() {
    return text;
  }

  public boolean isTransparent(){
    // Transparency follows opacity: a label that is not opaque tells painters not to fill its
    // background.
    return !isOpaque();
  }
  public Insets getItemMargins(){
    return getMargins();
  }
  public Component getSiteComponent(){
    return this;
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Rectangle rect = getInsideBounds();
    IPItemPainter p;
    if (painter == null) {
      p = defaultPainter;
    }
    else {
      p = painter;
    }
    // state: 0 = enabled, 1 = disabled
    p.paint(text, g, rect, isEnabled() ? 0 : 1, this);
  }

  public Dimension getMinimumSize() {
    try {
      Dimension sz;
      if (minimumSize==null) {
        // getGraphics can be null while the component is not displayable; the painter receives it
        // as is, and it is disposed only when one was obtained.
        Graphics g = getGraphics();
        Insets bin = getInsets();
        int state = isEnabled() ? 0 : 1;
        IPItemPainter p = painter == null ? defaultPainter : painter;
        Dimension innerSize = p.getPreferredSize(text, g, state, this);
        if (g != null)
          g.dispose();
        // E.g. a painter size of 80x16 with insets of 2 on every side gives 84x20.
        sz = new Dimension(innerSize.width + bin.left + bin.right, innerSize.height + bin.top + bin.bottom);
      } else {
        sz = super.getMinimumSize();
      }
      return sz;
    }
    catch (Exception exp) {
      // Any failure while measuring, such as a null size from the painter, falls back to 10x10.
      return new Dimension(10,10);
    }
  }

  public void setMinimumSize(Dimension newMinimumSize) {
    super.setMinimumSize(newMinimumSize);
  }

}
