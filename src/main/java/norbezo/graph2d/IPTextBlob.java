package norbezo.graph2d;

import norbezo.tools.IPFont;
import norbezo.tools.IPTextItemPainter;

import java.awt.Font;

/**
 * A BLOB derived class for text items.
 * @see norbezo.graph2d.Blob
 */
public class IPTextBlob extends Blob {
    /**
     * Each text blob starts with its own 12 pt plain SansSerif font.
     */
    Font font = IPFont.getFont("SansSerif", Font.PLAIN, 12);
    /**
     * Default constructor
     */
    public IPTextBlob() {
        setPainter(new IPTextItemPainter());
    }
    /**
     * Construct the text with a given text
     * @param text
     */    
    public IPTextBlob(String text) {
        setPainter(new IPTextItemPainter());
        setText(text);
    }
    /**
     * Set the text
     * @param value text
     */
    public void setText(String value) {
        setData(value);
    }
    /**
     * Get the text
     * @return text
     */
    public String getText() {
        // Throws ClassCastException if the blob data was set to something other than a String.
        return (String)getData();
    }
    
    public Font getFont() {
        return font;
    }
}
