/*
 * Lays out and paints a parsed equation held as a tree of nodes. The grammar routines at the end
 * build the tree bottom-up on an argument stack: each pops its operands, wraps them in a new node
 * and pushes the result. A caller then runs calcSize on the root, which fills in each node's
 * width, ascent and descent from its children. Only after that can draw run, because every draw
 * method positions children from those cached sizes. All sizes are fixed point, scaled by SCALE,
 * and are divided back to pixels only when handed to Graphics. The position argument goes up by
 * one inside super- and subscript operands, and eq uses it to pick the font.
 */
package norbezo.formedit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Stack;
import java.util.Vector;

/**
 * Internal abstract class used for expression parser
 */

public abstract class ExprNode
    implements FormeditConstants
{    
    /**
     * Fixed-point factor for every size and coordinate, so percentage gaps keep fractions of a
     * pixel; a 12 px ascent is held as 12000.
     */
    static int SCALE = 1000;

    /**
     * Ascent above the baseline, descent below it, and width, all scaled; calcSize sets them and
     * the parent's calcSize and draw read them, so they are stale until calcSize has run.
     */
    int fAscent;
    int fDescent;
    int fWidth;

    /**
     * Total scaled height; a node with ascent 10000 and descent 3000 reports 13000.
     */
    int getHeight() { return fAscent + fDescent; }

    /**
     * Default leaves the cached sizes unchanged, so a subclass that does not override this keeps
     * zero sizes.
     */
    void calcSize( IPEqText eq, int position )
    {
    }
    
    void draw( IPEqText eq, Graphics g, int x, int y, int position )
    {
    }

    /**
     * Integer division truncates, so an ascent of 12500 prints as 12.
     */
    String attrString()
    {
        return "a:"+(fAscent/SCALE)+" d:"+(fDescent/SCALE)+" w:"+(fWidth/SCALE);
    }

    /**
     * Builds the indentation for the debug tree dump; n of zero gives an empty string, and a
     * negative n makes the array allocation throw.
     */
    static final String padSpaces( int n )
    {
        char []buf = new char[n];
        for ( int i=0; i<n; i++ ) {
            buf[i] = ' ';
        }
        return new String( buf );
    }
    
    /**
     * index is the tree depth; each nested level below adds one space of indentation.
     */
    public String toString( int index )
    {
        return padSpaces(index) + "*** "+attrString()+"\n";
    }
    public String toString()
    {
        return toString(0);
    }

    /**
     * Multiplies before dividing so small percentages keep precision, e.g. calcPct(12000, 30) is
     * 3600; base times pct must fit in an int.
     */
    static final int calcPct( int base, int pct )
    {
        return base * pct / 100;
    }

    /**
     * A node with no descent, such as text without descenders, is given the text font's descent so
     * that the space below it is not zero; OverNode applies this to its denominator.
     */
    public void checkMinimumDescent( IPEqText eq, int position )
    {
        if ( fDescent == 0 ) {
            FontMetrics fm = eq.getFontMetrics( IPEqText.FONTTEXT, position );
            fDescent = fm.getDescent() * SCALE;
        }
    }

    /*
     * List nodes
     */
     
     static class ExprListNode
         extends ExprNode
     {
         int gap = 0;
         
         /**
          * Children laid out left to right on one baseline; makeExprList appends to an existing
          * list instead of nesting, so three adjacent items end up in one list.
          */
         public Vector list; 
         public ExprListNode()
         {
             list = new Vector( 3 );
         }
         
         public String toString( int index )
         {
             String result = "";
             result += (padSpaces(index)+"Expression List "+attrString()+"\n");
             index++;
             for ( int i=0; i<list.size(); i++ ) {
                 ExprNode item = (ExprNode)list.elementAt(i);
                 result += item.toString( index );
             }
             return result;
         }
         
         /**
          * Width is the sum of the children's widths, while ascent and descent are the largest
          * among them; children with ascent 10000 and 12000 and descent 3000 and 0 give ascent
          * 12000 and descent 3000.
          */
         public void calcSize( IPEqText eq, int position )
         {
             ExprNode item;
             int i;
             FontMetrics fm;
             
             fWidth = 0;
             fAscent = 0;
             fDescent = 0;
             
             fm = eq.getFontMetrics( IPEqText.FONTTEXT, position );
             gap = calcPct( fm.getAscent() * SCALE, eq.minGap );
             
             for ( i=0; i<list.size(); i++ ) {
                 item = (ExprNode)list.elementAt(i);
                 item.calcSize( eq, position );
                 fWidth += item.fWidth;
                 fAscent = Math.max( fAscent, item.fAscent );
                 fDescent = Math.max( fDescent, item.fDescent );
             }
         }
         
         void draw( IPEqText eq, Graphics g, int x, int y, int position )
         {
             ExprNode item;
             int i;
             int xPos;
             
             // Every child gets the same baseline y, and x advances by each child's cached width.
             xPos = x;
             for ( i=0; i<list.size(); i++ ) {
                 item = (ExprNode)list.elementAt(i);
                 item.draw( eq, g, xPos, y, position );
                 xPos += item.fWidth;
             }
         }
     }

     static class NewLineNode
         extends ExprNode
     {
         /**
          * Lines stacked top to bottom, in the order makeNewLine appended them.
          */
         public Vector list; 
         
         public NewLineNode()
         {
             list = new Vector( 3 );
         }
         
         public String toString( int index )
         {
             String result = "";
             result += (padSpaces(index)+"New Line "+attrString()+"\n");
             index++;
             for ( int i=0; i<list.size(); i++ ) {
                 ExprNode item = (ExprNode)list.elementAt(i);
                 result += item.toString( index );
             }
             return result;
         }
         
         /**
          * The node's baseline is the last line's baseline. Width is the widest line, the descent
          * is the last line's descent, and the ascent is all the remaining height. Two lines each
          * 10000 up and 3000 down give height 26000, descent 3000 and ascent 23000.
          */
         public void calcSize( IPEqText eq, int position )
         {
             ExprNode item;
             int i;
             int height;

             fWidth = 0;
             height = 0;

             for ( i=0; i<list.size(); i++ ) {
                 item = (ExprNode)list.elementAt(i);
                 item.calcSize( eq, position );
                 fWidth = Math.max( fWidth, item.fWidth );
                 height += item.getHeight();
             }
             // An empty list, or lines that all have zero height, gives a zero-height node, and
             // lastElement is never called on an empty list.
             if ( height > 0 ) {
                 fDescent = ((ExprNode)list.lastElement()).fDescent;
                 fAscent = height - fDescent;
             } else {
                 fAscent = 0;
                 fDescent = 0;
             }
         }
         
         void draw( IPEqText eq, Graphics g, int x, int y, int position )
         {
             ExprNode item;
             int i;
             int xPos;
             int yPos;
             int last;
             int alignment;
             
             // Drawing walks from the last line upward, starting on the node's own baseline y.
             yPos = y;
             last = list.size()-1;
             alignment = eq.getAlignment();
             for ( i=last; i>=0; i-- ) {
                 item = (ExprNode)list.elementAt(i);
                 // low nibble of the alignment: 2 centers, 3 right-aligns
                 switch( alignment & 0xf ) {
                 case 2:
                     xPos = x + ((fWidth - item.fWidth) / 2);
                     break;
                 case 3:
                     xPos = x + (fWidth - item.fWidth);
                     break;
                 default:
                     xPos = x;
                     break;
                 }
                 // The last line's descent lies below y, so only the lines above it step up by
                 // their descent. With y 50000 and lines of 10000 up and 3000 down, the last line
                 // is drawn at 50000 and the first line at 37000. The first line's top is then at
                 // 27000, which is y minus the ascent of 23000.
                 if ( i < last ) {
                     yPos -= item.fDescent;
                 }
                 item.draw( eq, g, xPos, yPos, position );
                 yPos -= item.fAscent;
             }
         }
     }

    /*
     * Binary tree nodes
     */
    
    static class BinaryNode
        extends ExprNode
    {
        /**
         * Either operand may be null when the parser had too few operands; the getters below count
         * a missing side as zero.
         */
        ExprNode left;
        ExprNode right;
        
        public BinaryNode()
        {
            left = null;
            right = null;
        }
        
        public BinaryNode( ExprNode leftNode, ExprNode rightNode )
        {
            left = leftNode;
            right = rightNode;
        }
        
        public String getName()
        {
            return "Binary node";
        }
        
        public String toString( int index )
        {
            String result = "";
            result += (padSpaces(index)+getName()+" "+attrString()+"\n");
            index++;
            if ( left != null ) {
                result += left.toString( index );
            }
            if ( right != null ) {
                result += right.toString( index );
            }
            return result;
        }

        /**
         * Measures only the children and leaves this node's own sizes alone; subclasses compute
         * those afterwards.
         */
        public void calcSize( IPEqText eq, int position )
        {
            if ( left != null ) {
                left.calcSize( eq, position );
            }
            if ( right != null ) {
                right.calcSize( eq, position );
            }
        }
        
        int getLeftWidth() { return (left != null) ? left.fWidth : 0; }
        int getRightWidth() { return (right != null) ? right.fWidth : 0; }
        
        int getLeftHeight() { return (left != null) ? left.getHeight() : 0; }
        int getRightHeight() { return (right != null) ? right.getHeight() : 0; }
        
        int getLeftAscent() { return (left != null) ? left.fAscent : 0; }
        int getRightAscent() { return (right != null) ? right.fAscent : 0; }

        int getLeftDescent() { return (left != null) ? left.fDescent : 0; }
        int getRightDescent() { return (right != null) ? right.fDescent : 0; }
    }

    static class SuperNode
        extends BinaryNode
    {
        
        public SuperNode( ExprNode leftNode, ExprNode rightNode )
        {
            super( leftNode, rightNode );
        }
        
        public String getName()
        {
            return "Superscript";
        }
        
        /**
         * The script is measured one position deeper than its base, and the gap is subGap percent
         * of the text font's ascent. The descent is the base's own descent. The ascent lifts the
         * script by supPos percent of the base ascent: a base ascent of 10000, a script ascent of
         * 7000 and supPos 50 give max(10000, 12000), which is 12000.
         */
        public void calcSize( IPEqText eq, int position )
        {
            FontMetrics fm;
            
            if ( left != null ) {
                left.calcSize( eq, position );
            }
            if ( right != null ) {
                right.calcSize( eq, position+1 );
            }
            fm = eq.getFontMetrics( IPEqText.FONTTEXT, position );
            fWidth = getLeftWidth() + getRightWidth() +
                calcPct( fm.getAscent() * SCALE, eq.subGap );
            fDescent = getLeftDescent();
            fAscent = Math.max( getLeftAscent(),
                       getRightAscent() + (eq.supPos * getLeftAscent()/100) );
        }
        
        /**
         * The script sits flush with the right edge, so the gap falls between it and the base. Its
         * baseline is set so that its top meets the node's top: with y 50000, ascent 12000 and a
         * script ascent of 7000, it is drawn at 45000.
         */
        void draw( IPEqText eq, Graphics g, int x, int y, int position )
        {
            if ( left != null ) {
                left.draw( eq, g, x, y, position );
            }
            if ( right != null ) {
                right.draw( eq, g,
                            x+(fWidth - right.fWidth),
                            y-fAscent+right.fAscent,
                            position+1 );
            }
        }
    }

    static class SubNode
        extends BinaryNode
    {
        public SubNode( ExprNode leftNode, ExprNode rightNode )
        {
            super( leftNode, rightNode );
        }
        
        public String getName()
        {
            return "Subscript";
        }
        
        /**
         * The ascent is the base's. The descent lets the script hang below: its height, minus half
         * the base ascent, plus subPos percent of the base ascent. A script height of 9000, a base
         * ascent of 10000 and subPos 20 give 9000 - 5000 + 2000, which is 6000, unless the base
         * descends further.
         */
        public void calcSize( IPEqText eq, int position )
        {
            FontMetrics fm;
            
            if ( left != null ) {
                left.calcSize( eq, position );
            }
            if ( right != null ) {
                right.calcSize( eq, position+1 );
            }
            fm = eq.getFontMetrics( IPEqText.FONTTEXT, position );
            fWidth = getLeftWidth() + getRightWidth() +
                calcPct( fm.getAscent() * SCALE, eq.subGap );
            fAscent = getLeftAscent();
            fDescent = Math.max( getLeftDescent(),
                       getRightHeight() - (getLeftAscent()/2) +
                           calcPct( getLeftAscent(), eq.subPos ) );
        }
        
        /**
         * The script's bottom is aligned with the node's bottom, y + fDescent, by offsetting its
         * baseline by its own descent.
         */
        void draw( IPEqText eq, Graphics g, int x, int y, int position )
        {
            if ( left != null ) {
                left.draw( eq, g, x, y, position );
            }
            if ( right != null ) {
                right.draw( eq, g,
                            x+(fWidth - right.fWidth),
                            y+fDescent-right.fDescent,
                            position+1 );
            }
        }
    }

    static class OperatorNode
        extends BinaryNode
    {
        /**
         * Operator text as the parser saw it; gap is the space added on each side that has an
         * operand.
         */
        String oper;
        int gap;
        boolean useSymbolFont = false;
        
        public OperatorNode( ExprNode leftNode, ExprNode rightNode,
                             String op )
        {
            super( leftNode, rightNode );
            oper = op;
        }
        
        public String getName()
        {
            return "<"+oper+"> Operator";
        }
        
        /**
         * Children are measured first. An operator starting with '-' is measured in the symbol
         * font, any other in the number font, and an empty operator string would fail at charAt. A
         * unary operator with no left operand gets one gap rather than two. Ascent and descent
         * cover both operands and the operator's font.
         */
        public void calcSize( IPEqText eq, int position )
        {
            super.calcSize( eq, position );
            
            FontMetrics fm;
            int strWidth;
            
            useSymbolFont = oper.charAt(0) == '-';
            // font type 3 is the symbol font, 1 the number font
            if ( useSymbolFont ) {
                fm = eq.getFontMetrics( IPEqText.FONTSYMBOL, position );
            } else {
                fm = eq.getFontMetrics( IPEqText.FONTNUMBER, position );
            }
            gap = calcPct( fm.getAscent() * SCALE,  eq.operGap );
            strWidth = fm.stringWidth( oper ) * SCALE;
            fWidth = getLeftWidth() + getRightWidth() + strWidth;
            if ( left != null ) fWidth += gap;
            if ( right != null ) fWidth += gap;
            fAscent = Math.max( Math.max(getLeftAscent(),getRightAscent()),
                                fm.getAscent() * SCALE );
            fDescent = Math.max( Math.max(getLeftDescent(),getRightDescent()),
                                 fm.getDescent() * SCALE );
        }
        
        /**
         * Both operands share the baseline and the right operand sits flush right. The operator
         * text starts after the left width plus one gap: a left width of 20000 and a gap of 2000
         * put it at x + 22000, or 22 px from x. The font chosen must match the one used in
         * calcSize, or the width will not fit.
         */
        void draw( IPEqText eq, Graphics g, int x, int y, int position )
        {
            if ( left != null ) {
                left.draw( eq, g, x, y, position );
            }
            if ( right != null ) {
                right.draw( eq, g,
                            x+(fWidth - right.fWidth),
                            y,
                            position );
            }
            if ( useSymbolFont ) {
                g.setFont( eq.getFont( IPEqText.FONTSYMBOL, position ) );
            } else {
                g.setFont( eq.getFont( IPEqText.FONTNUMBER, position ) );
            }
            g.drawString( oper, (x+getLeftWidth()+(left != null ? gap : 0))/SCALE, y/SCALE );
        }
    }
    
    /**
     * An over node used to draw an equation above another,
     * separated by a horizontal line.
     */

    static class OverNode
        extends BinaryNode
    {
        /**
         * How far the fraction bar is raised above the baseline, in scaled units; calcSize sets it
         * and draw reads it.
         */
        int shift = 0;
        
        public OverNode( ExprNode leftNode, ExprNode rightNode )
        {
            super( leftNode, rightNode );
        }
        
        public String getName()
        {
            return "Over";
        }
        
        public void calcSize( IPEqText eq, int position )
        {
            int extra;
            FontMetrics fm;
            
            // All percentage gaps here are relative to the text font's ascent at this position.
            fm = eq.getFontMetrics( IPEqText.FONTTEXT, position );
            super.calcSize( eq, position );
            if ( right != null ) {
                // Gives a denominator without descenders some space below it, so the fraction's
                // bottom does not sit tight on the text.
                right.checkMinimumDescent( eq, position );
            }
            fWidth = Math.max( getLeftWidth(), getRightWidth() );
            // The bar overhangs the wider operand by overExtra percent on each side. A numerator
            // that is itself a fraction adds the overhang a second time, so the outer bar is
            // longer than the inner one.
            extra = calcPct( fm.getAscent() * SCALE, eq.overExtra ) * 2;
            fWidth += extra;
            if ( (left != null) && (left instanceof OverNode) ) {
                fWidth += extra;
            }
            // The numerator and a numerHt gap sit above the baseline, and the denominator plus one
            // scaled unit sits below it. Both are then moved up by shift, so with a text ascent of
            // 10000 and overShift 25, 2500 moves from descent to ascent.
            fAscent = getLeftHeight() + calcPct( fm.getAscent() * SCALE, eq.numerHt );
            fDescent = getRightHeight() + 1;
            shift = calcPct( fm.getAscent() * SCALE, eq.overShift ); 
            fAscent += shift;
            fDescent -= shift;
        }
        
        /**
         * Both operands are centred across the bar. The numerator's top is at the node's top, and
         * the denominator's top is one unit below the bar at y - shift.
         */
        void draw( IPEqText eq, Graphics g, int x, int y, int position )
        {
            if ( left != null ) {
                left.draw( eq, g,
                           x+(fWidth - left.fWidth)/2,
                           y-fAscent+left.fAscent,
                           position );
            }
            if ( right != null ) {
                right.draw( eq, g,
                            x+(fWidth - right.fWidth)/2,
                            y+1+right.fAscent - shift,
                            position );
            }
            g.drawLine( x/SCALE, (y-shift)/SCALE, (x+fWidth)/SCALE, (y-shift)/SCALE );
        }
    }

    /**
     * Text node, for variables, numbers, and functions (including sin,cos, etc)
     */
    
    static class TextNode
        extends ExprNode
    {
        /**
         * noDescent is computed once from the characters, while the italic offsets are recomputed
         * in every calcSize for the current font.
         */
        String textText;
        boolean noDescent = false;
        int fontType;

        int italicOffsetLeft = 0;
        int italicOffsetRight = 0;
        
        public TextNode( String txt, int fType )
        {
            textText = txt;
            fontType = fType;
            // Check whether any character may reach below
            // the baseline
            int i;
            char []buf;
            char ch;
            
            buf = txt.toCharArray();
            noDescent = true;
            // Characters above 0x80 and the letters g, j, p, q and y count as reaching below the
            // baseline; any other character leaves noDescent true.
            for ( i=0; i<buf.length; i++ ) {
                ch = buf[i];
                if ( (ch > 0x80) || (ch == 'g') ||
                     (ch == 'j') || (ch == 'p') ||
                     (ch == 'q') || (ch == 'y') ) {
                    noDescent = false;
                    break;
                }
            }
        }
        
        public String toString( int index )
        {
            String result = "";
            result += (padSpaces(index)+"<"+textText+"> font:"+fontType+" "+attrString()+"\n");
            return result;
        }
        
        public void calcSize( IPEqText eq, int position )
        {
            FontMetrics fm;
            Font f;
            
            fm = eq.getFontMetrics( fontType, position );
            f = eq.getFont( fontType, position );
            fAscent = fm.getAscent() * SCALE;
            // Italic fonts always keep the font's descent, even for text that noDescent marks as
            // having no descenders.
            fDescent = ((noDescent) && (!f.isItalic())) ? 0 : fm.getDescent() * SCALE;
            italicOffsetLeft = 0;
            italicOffsetRight = 0;
            // Italic glyphs can lean past the advance width, so padding is added: a leading j, p
            // or y gets a sixth of the height, and a leading f gets a quarter. With ascent 12000
            // and descent 3000, a leading f gets 3750. Empty text skips this step.
            if ( f.isItalic() && (textText.length() > 0) ) {
                char ch;
                
                ch = textText.charAt(0);
                if ( (ch == 'j') || (ch == 'p') || (ch == 'y') ) {
                    italicOffsetLeft = (fAscent+fDescent)/6;
                } else if ( ch == 'f' ) {
                    italicOffsetLeft = (fAscent+fDescent)/4;
                }
                // A trailing f gets an eighth of the height; any other last character gets one
                // pixel.
                ch = textText.charAt(textText.length()-1);
                if ( ch == 'f' ) {
                    italicOffsetRight = (fAscent+fDescent)/8;
                } else {
                    italicOffsetRight = 1 * SCALE;
                }
            }
            fWidth = fm.stringWidth( textText ) * SCALE + italicOffsetLeft + italicOffsetRight;
        }
        
        void draw( IPEqText eq, Graphics g, int x, int y, int position )
        {
            g.setFont( eq.getFont( fontType, position ) );
            // The left offset shifts the glyphs right inside the node's box, while the right
            // offset only widens the box.
            g.drawString( textText, (x + italicOffsetLeft)/SCALE, y/SCALE );
        }
    }

    static class SpaceNode
        extends ExprNode
    {
        int fullCount;
        int quarterCount;
        
        public SpaceNode( int full, int quarter )
        {
            fullCount = full;
            quarterCount = quarter;
        }
        
        public String toString( int index )
        {
            String result = "";
            result += (padSpaces(index)+"<full space:"+fullCount+" quarter:"+
                       quarterCount+"> "+attrString()+"\n" );
            return result;
        }

        public void addExtra( int full, int quarter )
        {
            fullCount += full;
            quarterCount += quarter;
        }
        
        /**
         * Spaces have no height. The width counts full spaces at the text font's space width, plus
         * quarter spaces at a quarter of it, never less than one pixel. With a 5 px space, two
         * full and one quarter give 10000 + 1000, which is 11000.
         */
        public void calcSize( IPEqText eq, int position )
        {
            FontMetrics fm;
            int spaceWidth;
            
            fm = eq.getFontMetrics( IPEqText.FONTTEXT, position );
            fAscent = 0;
            fDescent = 0;
            spaceWidth = fm.stringWidth(" ");
            fWidth = fullCount * spaceWidth * SCALE +
                     Math.max( 1, Math.round( spaceWidth/4 ) ) * quarterCount * SCALE;
        }
        
        /**
         * A space paints nothing; it only shifts its siblings through its width.
         */
        void draw( IPEqText eq, Graphics g, int x, int y, int position )
        {
        }
    }
    
    static class FontChangeNode
        extends ExprNode
    {
        ExprNode fExpr;
        int fFontType;
        
        public FontChangeNode( ExprNode expr, int fontType )
        {
            fExpr = expr;
            fFontType = fontType;
        }
    
        public String toString( int index )
        {
            String result = "";
            result += (padSpaces(index)+"<font change:"+fFontType+" "+attrString()+"\n" );
            index++;
            result += fExpr.toString( index );
            return result;
        }
        
        /**
         * Saves eq's font types, overrides them for the child, then puts them back, so that
         * siblings measured later still use the original fonts.
         */
        public void calcSize( IPEqText eq, int position )
        {
            int[]oldFonts;
            
            oldFonts = eq.getFontTypes();
            eq.overrideFontTypes( fFontType );
            fExpr.calcSize( eq, position );
            fWidth = fExpr.fWidth;
            fAscent = fExpr.fAscent;
            fDescent = fExpr.fDescent;
            eq.setFontType( oldFonts );
        }
        
        /**
         * Applies the same override as calcSize, so the child is drawn in the fonts it was
         * measured with.
         */
        void draw( IPEqText eq, Graphics g, int x, int y, int position )
        {
            int[]oldFonts;

            oldFonts = eq.getFontTypes();
            eq.overrideFontTypes( fFontType );
            fExpr.draw( eq, g, x, y, position );
            eq.setFontType( oldFonts );
        }
    }
    
    /*
     * Grammar routines that build the expression tree on the argument stack.
     */
    
    static ExprNode makeSymbol( Stack argStack, String txt )
    {
        return makeText( argStack, txt, IPEqText.FONTSYMBOL );
    }

    static ExprNode makeNumber( Stack argStack, String txt )
    {
        return makeText( argStack, txt, IPEqText.FONTNUMBER );
    }

    static ExprNode makeVar( Stack argStack, String txt )
    {
        return makeText( argStack, txt, IPEqText.FONTVAR );
    }

    static ExprNode makeFunc( Stack argStack, String txt )
    {
        return makeText( argStack, txt, IPEqText.FONTTEXT );
    }
    
    /**
     * Creates a leaf, pushes it on the argument stack for later routines to pop, and also returns
     * it.
     */
    static ExprNode makeText( Stack argStack, String txt, int fontType )
    {
        ExprNode expr;
        
        expr = new TextNode( txt, fontType );
        argStack.push( expr );
        return expr;
    }

    /**
     * Pops the single operand on top of the stack, which must not be empty, and replaces it with
     * the wrapped node.
     */
    static ExprNode makeFontChange( Stack argStack, int fontType )
    {
        ExprNode operand, expr;
        
        operand = (ExprNode)argStack.pop();
        expr = new FontChangeNode( operand, fontType );
        argStack.push( expr );
        return expr;
    }
    
    /**
     * The top of the stack is the operand parsed last, so it is popped first as the script; the
     * one beneath it is the base. A missing operand becomes null.
     */
    static ExprNode makeSuperSub( Stack argStack, int token )
    {
        ExprNode expr = null, left = null, right = null;
        
        if ( ! argStack.empty() ) {
            right = (ExprNode)argStack.pop();
        }
        if ( ! argStack.empty() ) {
            left = (ExprNode)argStack.pop();
        }
        // token 5 is superscript, 4 is subscript
        if ( token == SUPER ) {
            expr = new SuperNode( left, right );
        } else if ( token == SUB ) {
            expr = new SubNode( left, right );
        }
        argStack.push( expr );
        return expr;
    }
    
    /**
     * With only one operand on the stack, it becomes the left side and the right side stays null.
     * For a fraction, that means a numerator with no denominator.
     */
    static ExprNode makeBinary( Stack argStack, Token t )
    {
        ExprNode expr = null, left = null, right = null;
        
        if ( ! argStack.empty() ) {
            right = (ExprNode)argStack.pop();
        }
        if ( ! argStack.empty() ) {
            left = (ExprNode)argStack.pop();
        }
        if ( left == null ) {
            left = right;
            right = null;
        }
        // token kind 3 is "over"
        if ( t.kind == OVER ) {
            expr = new OverNode( left, right );
        } else {
            expr = new OperatorNode( left, right, t.image );
        }
        argStack.push( expr );
        return expr;
    }

    /**
     * Pops exactly one operand, which must exist, as the right side; the left side stays null, so
     * OperatorNode gives it a single gap.
     */
    static ExprNode makeUnary( Stack argStack, Token t )
    {
        ExprNode expr = null, right = null;
        
        right = (ExprNode)argStack.pop();
        if ( t.kind == OVER ) {
            expr = new OverNode( null, right );
        } else {
            expr = new OperatorNode( null, right, t.image );
        }
        argStack.push( expr );
        return expr;
    }
    
    /**
     * Merges adjacent items into one flat list when the earlier item is already a list. Only that
     * earlier item is checked, so a list arriving second is kept as one nested element.
     */
    static ExprNode makeExprList( Stack argStack )
    {
        ExprNode expr = null;
        ExprNode first, second;
        
        second = (ExprNode)argStack.pop();
        first = (ExprNode)argStack.pop();
        if ( first instanceof ExprListNode ) {
            ((ExprListNode)first).list.addElement( second );
            expr = first;
        } else {
            expr = new ExprListNode();
            ((ExprListNode)expr).list.addElement( first );
            ((ExprListNode)expr).list.addElement( second );
        }
        argStack.push( expr );
        return expr;
    }
    
    /**
     * Merges successive lines into one NewLineNode in the same way, so "a, b, c" joined twice
     * gives a single node with three lines.
     */
    static ExprNode makeNewLine( Stack argStack )
    {
        ExprNode expr = null;
        ExprNode first, second;
        
        second = (ExprNode)argStack.pop();
        first = (ExprNode)argStack.pop();
        if ( first instanceof NewLineNode ) {
            ((NewLineNode)first).list.addElement( second );
            expr = first;
        } else {
            expr = new NewLineNode();
            ((NewLineNode)expr).list.addElement( first );
            ((NewLineNode)expr).list.addElement( second );
        }
        argStack.push( expr );
        return expr;
    }

    /**
     * "~" gives one full space and "`" one quarter space; any other token image gives a zero-width
     * space.
     */
    static ExprNode makeSpace( Stack argStack, Token tok )
    {
        int fullSpace = 0, quarterSpace = 0;
        
        if ( tok.image.equals("~") ) fullSpace = 1;
        if ( tok.image.equals("`") ) quarterSpace = 1;

        ExprNode expr = null;

        expr = new SpaceNode( fullSpace, quarterSpace );
        argStack.push( expr );
        return expr;
    }

    /**
     * Peeks without popping, so the stack size is unchanged. A run such as "~~`" grows the
     * SpaceNode on top to two full and one quarter spaces. If the top is not a space, nothing
     * changes; an empty stack makes peek throw.
     */
    static ExprNode addSpace( Stack argStack, Token tok )
    {
        ExprNode top = (ExprNode) argStack.peek();
        int fullSpace = 0, quarterSpace = 0;
        
        if ( tok.image.equals("~") ) fullSpace = 1;
        if ( tok.image.equals("`") ) quarterSpace = 1;
        
        if ( top instanceof SpaceNode ) {
            ((SpaceNode)top).addExtra( fullSpace, quarterSpace );
        }
        return top;
    }
}
