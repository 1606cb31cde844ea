/*
 * Shows an equation text as a component, keeping the text in an IPEqText that measures it for
 * getMinimumSize and draws it in paintComponent with the foreground color and the chosen
 * alignment. Each path that measures or draws first copies the component's current font into the
 * IPEqText, so size and drawing follow font changes. An explicitly set minimum size overrides the
 * measured one.
 */
package norbezo.tools;

import borland.jbcl.util.BlackBox;

import norbezo.formedit.IPEqText;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class IPEqLabel extends IPComponent implements BlackBox {
  IPEqText eqText = new IPEqText();
  int alignment;

  public void setAlignment(int newAlignment) {
    alignment = newAlignment;
  }

  public int getAlignment() {
    return alignment;
  }

  /**
   * The font is pushed before the text is set; layout is then invalidated and a repaint asked for
   * within 100 ms so the new size and content appear.
   */
  public void setText(String text) {
    eqText.setFont(getFont());
    eqText.setText(text);
    invalidate();
    repaint(100);
  }

  public Dimension getMinimumSize() {
    if (minimumSize != null) {
      return minimumSize;
    }
    eqText.setFont(getFont());
    Dimension dim = new Dimension(eqText.getWidth(),
                                  eqText.getHeight());
    Insets in = getInsets();
    dim.width += in.left + in.right;
    dim.height += in.top + in.bottom;
    return dim;
  }

  public String getText() {
    return eqText.getText();
  }

  protected void paintComponent(Graphics g) {
    eqText.setFont(getFont());
    g.setColor(getForeground());
    Rectangle rect = getInsideBounds();
    eqText.draw(g, rect, alignment);
  }

  public void setFont(Font font) {
    super.setFont(font);
    eqText.setFont(getFont());
    invalidate();
  }

  public Font getFont() {
    return super.getFont();
  }

  public String toString() {
    return eqText.toString();
  }

  public void setItalicVariables(boolean value) {
    // Only a real change invalidates layout, so setting the same value again costs nothing.
    if (value != eqText.isItalicVariables())
    {
        eqText.setItalicVariables(value);
        invalidate();
    }
  }

  public boolean isItalicVariables() {
    return eqText.isItalicVariables();
  }

  public void setMinimumSize(Dimension newMinimumSize) {
      super.setMinimumSize(newMinimumSize);
  }
}
