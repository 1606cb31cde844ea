/*
 * Holds one formula's source text, parses it into an ExprNode tree with Formedit.parseString and
 * lays the tree out lazily: setters only set needsCalc, and calculate runs the layout passes on
 * the next size, toString or draw request. Fonts and metrics are cached per font style and nesting
 * level, and they are rebuilt on demand after the base font or the italic setting changes. The
 * tree uses coordinates scaled by ExprNode.SCALE, so sizes are divided by it and drawing positions
 * multiplied by it.
 */
package norbezo.formedit;

import norbezo.tools.IPFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class IPEqText
{

    public IPEqText()
    {
        fItalicVar = false;
        needsCalc = true;
        // Maps each role (text, number, variable, symbol) to the font style used for it. It starts
        // as the identity; fonts and fontMetrics are indexed by style, so roles mapped to the same
        // style share cached fonts.
        fontIndex = (new int[] {
            FONTTEXT, FONTNUMBER, FONTVAR, FONTSYMBOL
        });
        fonts = new Font[FONTTYPECOUNT][FONTSIZECOUNT];
        fontMetrics = new FontMetrics[FONTTYPECOUNT][FONTSIZECOUNT];
        baseFont = null;
        baseFontMetrics = null;
        subGap = 8;
        supPos = 45;
        minGap = 8;
        operGap = 8;
        subPos = 10;
        numerHt = 25;
        overShift = 40;
        overExtra = 8;
    }

    /**
     * Returns base at level 0, 58% of it at level 1 and 42% deeper, never below min(base, 9): base
     * 24 gives 14 and 10, base 12 gives 9 at both levels, and a base under 9 is never shrunk.
     */
    static int calcSub(int base, int level)
    {
        int sz = base;
        int minsize = Math.min(base, 9);
        if(level == 1)
            sz = (int)Math.max(minsize, Math.round(0.58D * base));
        if(level > 1)
            sz = (int)Math.max(minsize, Math.round(0.42D * base));
        return sz;
    }


    public String toString()
    {
        calculate();
        if(fExpr != null)
            return fExpr.toString();
        else
            return "<empty>";
    }

    /**
     * Alignment from the latest call that reached draw(g, x, y, alignment), or 0 before any such
     * call.
     */
    public int getAlignment()
    {
        return fAlignment;
    }

    /**
     * A null font drops the base font so defFont is used. An equal font returns early; otherwise
     * every cached font and metric is discarded and layout is marked stale.
     */
    public void setFont(Font font)
    {
        if(font == null)
        {
            baseFontMetrics = null;
            if(baseFont == null)
                return;
            else
                baseFont = null;
        }
        if(baseFont != null && baseFont.equals(font))
            return;
        baseFont = font;
        baseFontMetrics = null;
        for(int i = 0; i < FONTTYPECOUNT; i++)
        {
            for(int j = 0; j < FONTSIZECOUNT; j++)
            {
                fonts[i][j] = null;
                fontMetrics[i][j] = null;
            }

        }

        needsCalc = true;
    }

    public int[] getFontTypes()
    {
        int fTypes[] = new int[FONTTYPECOUNT];
        for(int i = 0; i < fontIndex.length; i++)
            fTypes[i] = fontIndex[i];

        return fTypes;
    }

    /**
     * Copies only as many entries as both arrays hold. Each value must be 0..3 to index the font
     * caches. Sizes depend on the fonts, so layout runs again.
     */
    public void setFontType(int fTypes[])
    {
        for(int i = 0; i < fontIndex.length; i++)
            if(i < fTypes.length)
                fontIndex[i] = fTypes[i];

        needsCalc = true;
    }

    /**
     * fType must be 0 to 3 since it indexes the caches; afterwards all four roles share one set of
     * cached fonts.
     */
    public void overrideFontTypes(int fType)
    {
        fontIndex[FONTVAR] = fType;
        fontIndex[FONTNUMBER] = fType;
        fontIndex[FONTTEXT] = fType;
        fontIndex[FONTSYMBOL] = fType;
        needsCalc = true;
    }

    public Font getFont(int fontType, int level)
    {
        // Levels above 2 reuse the level-2 size, so only three sizes per style are cached.
        level = Math.min(level, 2);
        Font fnt = fonts[fontIndex[fontType]][level];
        if(fnt != null)
            return fnt;
        Font bFont = baseFont != null ? baseFont : defFont;
        switch(fontIndex[fontType])
        {
        case FONTTEXT:
        case FONTNUMBER:
            fnt = IPFont.getFont(bFont.getName(), bFont.getStyle(), calcSub(bFont.getSize(), level));
            break;

        case FONTVAR:
            fnt = IPFont.getFont(bFont.getName(), bFont.getStyle() | (fItalicVar ? Font.ITALIC : Font.PLAIN), calcSub(bFont.getSize(), level));
            break;

        case FONTSYMBOL:
            // Symbols use Courier one point above the base size before scaling, e.g. 13 at level 0
            // for a 12-point base.
            fnt = IPFont.getFont("Courier", bFont.getStyle(), calcSub(bFont.getSize() + 1, level));
            break;
        }
        fonts[fontIndex[fontType]][level] = fnt;
        return fnt;
    }

    public FontMetrics getFontMetrics(int fontType, int level)
    {
        level = Math.min(level, 2);
        if(fontMetrics[fontIndex[fontType]][level] == null)
            fontMetrics[fontIndex[fontType]][level] = Toolkit.getDefaultToolkit().getFontMetrics(getFont(fontType, level));
        return fontMetrics[fontIndex[fontType]][level];
    }

    /**
     * Identical text, including null after null, changes nothing; otherwise the text is parsed at
     * once and sizes are recomputed on next use.
     */
    public void setText(String txt)
    {
        if(txt != null)
        {
            if(txt.equals(fText))
                return;
        } else
        if(fText == null)
            return;
        fText = txt;
        fExpr = Formedit.parseString(txt);
        needsCalc = true;
    }

    public String getText()
    {
        return fText;
    }

    private void calculate()
    {
        if(needsCalc && fExpr != null)
        {
            // Both passes start at nesting level 0 and run in this order each time the layout is
            // stale; with no tree, nothing runs.
            fExpr.calcSize(this, 0);
            fExpr.checkMinimumDescent(this, 0);
            needsCalc = false;
        }
    }

    public int getWidth()
    {
        calculate();
        return fExpr != null ? fExpr.fWidth / ExprNode.SCALE : 0;
    }

    public int getHeight()
    {
        calculate();
        return fExpr != null ? fExpr.getHeight() / ExprNode.SCALE : 0;
    }

    public int getAscent()
    {
        calculate();
        return fExpr != null ? fExpr.fAscent / ExprNode.SCALE : 0;
    }

    public int getDescent()
    {
        calculate();
        return fExpr != null ? fExpr.fDescent / ExprNode.SCALE : 0;
    }

    public void draw(Graphics g, int x, int y)
    {
        // Alignment 49 is 0x31: x is the left edge and y the bottom edge of the formula.
        draw(g, x, y, 49);
    }

    public void draw(Graphics g, Rectangle rect, int alignment)
    {
        int y;
        if(fExpr != null)
        {
            calculate();
            int x;
            // The low nibble picks x in the rectangle (2 centre, 3 right edge, else left) and the
            // high nibble picks y (0x20 middle, 0x30 bottom, else top), giving the anchor that the
            // four-argument draw aligns the formula to; 0x22 centres it in rect.
            switch(alignment & 0xf)
            {
            case 2:
                x = rect.x + rect.width / 2;
                break;

            case 3:
                x = rect.x + rect.width;
                break;

            default:
                x = rect.x;
                break;
            }
            switch(alignment & 0xf0)
            {
            case 32:
                y = rect.y + rect.height / 2;
                break;

            case 48:
                y = rect.y + rect.height;
                break;

            default:
                y = rect.y;
                break;
            }
            draw(g, x, y, alignment);
        }
    }

    public void draw(Graphics g, int x, int y, int alignment)
    {
        fAlignment = alignment;
        if(fExpr != null)
        {
            calculate();
            int xOffset;
            switch(alignment & 0xf)
            {
            case 2:
                xOffset = -getWidth() / 2;
                break;

            case 3:
                xOffset = -getWidth();
                break;

            default:
                xOffset = 0;
                break;
            }
            int yOffset;
            // The baseline goes at y plus this offset. For ascent 10, descent 4 and y = 100 it
            // lands at 110 by default, so y is the top; at 103 for 0x20, so y is the middle (top
            // 93, bottom 107); and at 96 for 0x30, so y is the bottom.
            switch(alignment & 0xf0)
            {
            case 32:
                yOffset = (getAscent() - getDescent()) / 2;
                break;

            case 48:
                yOffset = -getDescent();
                break;

            default:
                yOffset = getAscent();
                break;
            }
            Font oldFont = g.getFont();
            // Pixel coordinates are scaled up for the tree, and the caller's font is restored
            // afterwards, whatever fonts the drawing set.
            fExpr.draw(this, g, (x + xOffset) * ExprNode.SCALE, (y + yOffset) * ExprNode.SCALE, 0);
            g.setFont(oldFont);
        }
    }

    public void setItalicVariables(boolean value)
    {
        if(value != fItalicVar)
        {
            fItalicVar = value;
            // Only the variable style (2) depends on the italic flag.
            for(int j = 0; j < FONTSIZECOUNT; j++)
            {
                fonts[FONTVAR][j] = null;
                fontMetrics[FONTVAR][j] = null;
            }

            if(fExpr != null)
                needsCalc = true;
        }
    }

    public boolean isItalicVariables()
    {
        return fItalicVar;
    }

    ExprNode fExpr;
    String fText;
    boolean fItalicVar;
    int fAlignment;
    boolean needsCalc;
    static final int FONTTEXT = 0;
    static final int FONTNUMBER = 1;
    static final int FONTVAR = 2;
    static final int FONTSYMBOL = 3;
    static final int FONTTYPECOUNT = 4;
    static final int FONTSIZECOUNT = 3;
    static Font defFont;
    int fontIndex[];
    Font fonts[][];
    FontMetrics fontMetrics[][];
    Font baseFont;
    FontMetrics baseFontMetrics;
    int subGap;
    int supPos;
    int minGap;
    int operGap;
    int subPos;
    int numerHt;
    int overShift;
    int overExtra;

    static 
    {
        defFont = IPFont.getFont("SansSerif", Font.PLAIN, 12);
    }
}
