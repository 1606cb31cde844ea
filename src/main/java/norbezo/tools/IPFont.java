/*
 * Hands out shared Font objects, creating each name, style and size combination once and keeping
 * it in a static table keyed by those values.
 */
package norbezo.tools;

import java.awt.Font;
import java.util.Hashtable;

public class IPFont {
  static Hashtable fontTable = new Hashtable(20);

  final static String getFontKey(String name, int style, int size) {
    // The key is plain concatenation without separators, e.g. name Serif, style 1, size 12 gives
    // Serif112.
    return name+style+size;
  }

  final static String getFontKey(Font font) {
    return getFontKey(font.getName(), font.getStyle(), font.getSize());
  }

  public final static Font getFont(String fontName, int fontStyle, int fontSize) {
    String fontKey = getFontKey(fontName, fontStyle, fontSize);
    Font font = (Font)fontTable.get(fontKey);
    if (font != null) {
      return font;
    }
    // Font noch nicht im Cache
    font = new Font(fontName, fontStyle, fontSize);
    fontTable.put(fontKey, font);
    return font;
  }

}
