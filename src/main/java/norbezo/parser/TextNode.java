/*
 * A run of text whose bold, italic, superscript, subscript and teletype flags are captured from
 * the parser's nesting counters when it is created. dimensionCalc picks the font and metrics that
 * match those flags from the parent list, measures the width and sets the ascent and descent. draw
 * then paints the string, raising or lowering script text.
 */
package norbezo.parser;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class TextNode extends HTMLNode 
{

  boolean bold = false, italic = false, superScript = false, 
          subScript = false, teleType = false;
  Font font;
  boolean fixScriptHeight = false;
		
  public TextNode(HTMLParser parser, String text) 
    {
      super(parser);
      this.image = text;
      if (parser.boldCount > 0) this.bold = true;
      if (parser.italicCount > 0) this.italic = true;
      if (parser.superCount > 0) this.superScript = true;
      if (parser.subCount > 0) this.subScript = true;
      if (parser.ttCount > 0) this.teleType = true;
      // Only a single leading or trailing space is tracked, and the leading one may later be
      // skipped when measuring and drawing.
      if ( text.startsWith(" ")) this.leadingBlank = true;
      if ( text.endsWith(" ")) this.trailingBlank = true;
      this.parentOfNode.addElement(this);
    }

  // state: -1 = subscript, 1 = superscript
  public TextNode(String text, HTMLList parentOfNode, int state) 
    {
      // This constructor sets only the script state and parent: -1 marks subscript, 1 superscript,
      // and any other value plain text. Its nodes also keep script height at normal size.
      this.superScript = false;
      this.subScript = false;
      this.parentOfNode = parentOfNode;
      if (state == -1) 
        this.subScript = true;
      else if (state == 1) 
        this.superScript = true;
      this.image = text;
      parentOfNode.addElement(this);
      fixScriptHeight = true;
    }
	
  public void setImage(String text) 
    {
      this.image = text;
    }

  public String getImage() 
    {
      return this.image;
    }  

  public TextNode copy(HTMLList cloneObjPNode) 
    {
      TextNode cloneObj;

      // The constructor already appends the clone to cloneObjPNode and marks it subscript; the
      // script flags and fixScriptHeight are then overwritten with this node's values.
      cloneObj = new TextNode(this.image, cloneObjPNode, -1);
      cloneObj.parser = this.parser;
      cloneObj.parentOfNode = cloneObjPNode;
      cloneObj.bold = this.bold;
      cloneObj.italic = this.italic;
      cloneObj.superScript = this.superScript;
      cloneObj.subScript = this.subScript;
      cloneObj.teleType = this.teleType; 
      cloneObj.leadingBlank = this.leadingBlank;
      cloneObj.trailingBlank = this.trailingBlank;
      cloneObj.fixScriptHeight = this.fixScriptHeight;
      return cloneObj;
    }
	
  public boolean getSuperScript() 
    {
      return superScript;
    }

  public boolean getSubScript() 
    {
      return subScript;
    }

  // No margin, because the width/height of text is calculated by 
  // measuring the string with the font metrics
  public void dimensionCalc(boolean trimLeadingBlank) 
    {
      FontMetrics fm = null;

      // Teletype overrides bold and italic, and script text takes the smaller script font of the
      // same style.
      if (!superScript && !subScript) 
        {
          if (teleType) 
            {
              font = HTMLList.ttf;
              fm = parentOfNode.fmTT;
            } 
          else if (!bold && !italic) 
            {
              font = parentOfNode.normalf;
              fm = parentOfNode.fmNormal;
            } 
          else if (bold && italic) 
            {
              font = parentOfNode.bold_italicf;
              fm = parentOfNode.fmBold_Italic;
            } 
          else if (bold) 
            {
              font = parentOfNode.boldf;
              fm = parentOfNode.fmBold;
            } 
          else 
            {
              font = parentOfNode.italicf;
              fm = parentOfNode.fmItalic;
            }
        } 
      else 
        {
          if (teleType) 
            {
              font = HTMLList.tt_scriptf;
              fm = parentOfNode.fmTT_Script;
            } 
          else if (!bold && !italic) 
            {
              font = parentOfNode.normal_scriptf;
              fm = parentOfNode.fmNormal_Script;
            } 
          else if (bold && italic) 
            {
              font = parentOfNode.bold_italic_scriptf;
              fm = parentOfNode.fmBold_Italic_Script;
            } 
          else if (bold) 
            {
              font = parentOfNode.bold_scriptf;
              fm = parentOfNode.fmBold_Script;
            } 
          else 
            {
              font = parentOfNode.italic_scriptf;
              fm = parentOfNode.fmItalic_Script;
            }
        }

      // When the caller asks to trim and the text starts with a space, that first character is
      // left out of the width; trimedLeadingBlank records this so draw skips the same character.
      if (trimLeadingBlank && leadingBlank) 
        width = fm.stringWidth(image.substring(1, image.length()));
      else 
        width = fm.stringWidth(image);

      // Should take same height as the normal text for superscript or subscript
      if ((superScript || subScript) && fixScriptHeight) 
        fm = parentOfNode.fmNormal;

      // With fixScriptHeight, the height comes from the normal metrics, so the script run adds no
      // extra line height.
      height_top = fm.getLeading()+ fm.getAscent();
      height_bot = fm.getDescent();
      this.trimedLeadingBlank = trimLeadingBlank;
    }

  public boolean isStartsWithBlank() 
    {
      return image.startsWith(" ");
    }
 
  public boolean isEndsWithBlank() 
    {
      return image.endsWith(" ");
    }

  public void draw(Graphics g) 
    {
      int x, y, dy = 0, fmAscent = 0;
      String str;

      super.draw(g);
      if (superScript || subScript) 
        {
          fmAscent = this.parentOfNode.fmNormal.getAscent();
          // Script text moves by a third of the normal ascent: with ascent 12, superscript draws 4
          // pixels higher and subscript 4 pixels lower.
          if (superScript) dy = (-fmAscent)/3;
          else if (subScript) dy = fmAscent/3;
        }
      if (leadingBlank && this.trimedLeadingBlank) 
        str = image.substring(1, image.length());
      else str = image;
      x = this.parentOfNode.left_off + this.xoff;
      y = this.parentOfNode.top_off + this.yoff + dy;
      g.setFont(font);
      g.drawString(str, x, y);
    }
}
