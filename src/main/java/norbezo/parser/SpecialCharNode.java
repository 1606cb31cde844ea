package norbezo.parser;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

// This class represents one special character node in the parsed HTMLList.
// Here special characters are categorised into three types. Simple characters like < are
// drawn using a given font. Another type of characters like the degree sign or arrows are
// drawn using some line pieces. Normal fonts available in the client machines can not represent
// these characters. We use our own method to draw these characters.  Third type of characters
// are drawn using images, as multicolored shapes can not be drawn any other easy ways.
 
class SpecialCharNode extends HTMLNode {        
        int key;
	boolean bold      = false;
        boolean italic    = false;
	boolean superScript = false;
	boolean subScript   = false;
	Font font;
	double ratio_x = 1.0;
	double ratio_y = 1.0;
	int charDraw_w;
	int charDraw_h;
	int curFmAscent;
	String refChar = "W";  
	/**
	 * 1 draws the string in image with the font, 2 draws line pieces sized by ratio_x and ratio_y,
	 * and 3 draws charImage.
	 */
	int imageType = 1;
	Image charImage = null;

	// An object of this class represents one special character node.
	public SpecialCharNode(HTMLParser parser, int key) {
		super(parser);
		this.key = key; 
		if(parser.boldCount > 0)    bold    = true;
		if(parser.italicCount > 0)  italic  = true;
		if(parser.superCount > 0)   superScript = true;
		if(parser.subCount > 0)     subScript   = true;
		// Runs before the node joins its list, so imageType and charImage are set before any
		// layout pass can see the node.
		defineImage();
		parentOfNode.addElement(this);
	}

        // An object of this class represents one special character node.
  	public SpecialCharNode(int key, HTMLList parentOfNode) {
		this.key = key;
		this.parentOfNode = parentOfNode;
		defineImage();
                parentOfNode.addElement(this);
        }

        // Returns the key code of this special character.
  	public int getKey() {
  		return key;
  	}

	// Returns an object of this class that represents the same as this object does.
	public SpecialCharNode copy(HTMLList cloneObjPNode) {
		SpecialCharNode cloneObj =
			new SpecialCharNode(this.key, cloneObjPNode);
		cloneObj.parser = this.parser;
		cloneObj.parentOfNode = cloneObjPNode;
		cloneObj.key = this.key;
		cloneObj.bold = this.bold;
		cloneObj.italic = this.italic;
		cloneObj.superScript = this.superScript;
		cloneObj.subScript = this.subScript;
		cloneObj.charImage = this.charImage;
		return cloneObj;
	}

  	void defineImage() {
  		// Keys from 950 upward are always image characters; only keys below 950 go through the
  		// table.
  		if(key < 950) {
			switch(key) {
				// Special characters drawn with the font.
				case 60  : image = "<";           break; 
				case 62  : image = ">";           break;      
				case 124 : image = "|";           break;
				// Special characters that are drawn using geometrical pieces
        case 176 : imageType=2; ratio_x=.3;      break;

	 			// Special characters that use images to draw them.
				case 197 : imageType=3; getCharImage();    break;      
	  			case 181 : imageType=3; getCharImage();    break;
	  			case 215 : imageType=3; getCharImage();    break;
	  			case 216 : imageType=3; getCharImage();    break;
	  			case 247 : imageType=3; getCharImage();    break;
	  			case 183 : imageType=3; getCharImage();    break;
        case 225 : imageType=3; getCharImage();    break;
				case 226 : imageType=3; getCharImage();    break;
	  			case 228 : imageType=3; getCharImage();    break;
	  			case 248 : imageType=3; getCharImage();    break;
	  			case 246 : imageType=3; getCharImage();    break;
	  			case 252 : imageType=3; getCharImage();    break;

	 			// Geometrical pieces that make Arrows.
	  			// These special characters are drawn using geometrical pieces.
	  			case 900  : imageType=2; ratio_x=.5; ratio_y=.3; break;
	  			case 901  : imageType=2; ratio_x=.5; ratio_y=.3; break;  
	  			case 902  : imageType=2; ratio_x=2.5;            break;  
	  			case 903  : imageType=2; ratio_x=2.5;            break;  
          case 904  : imageType=2; ratio_x=2.5;            break;       

				// An unknown key below 950 stays a font character and draws as a single blank.
				default : image = " "; break;
			}
		}
		else {
			// Special characters that use images to draw them.
			imageType=3; getCharImage();    
		}
		
	}

	// Picks the image of this special character from the parser's image list.
  	void getCharImage() {
		// Keys from 950 on map directly to an image index; other keys use a fixed table.
	  	int offSet;
	  	// Key 950 gives index 0 and key 960 gives index 10.
	  	if(key >= 950) offSet = key - 950;
	  	else {
			switch(key) {
       			case 197 : offSet = 8;    break;
	  			case 181 : offSet = 5;    break;
	  			case 215 : offSet = 10;   break;
	  			case 216 : offSet = 9;    break;
	  			case 247 : offSet = 11;   break;
	  			case 183 : offSet = 13;   break;
        		case 225 : offSet = 14;   break;
				case 226 : offSet = 15;   break;
	  			case 228 : offSet = 16;   break;
	  			case 248 : offSet = 21;   break;
	  			case 246 : offSet = 17;   break;
	  			// Key 252, and any image key not listed here, takes index 18.
	  			default : offSet = 18;  break;
			}
		}
		// An index past the end of spCharImageVector throws ArrayIndexOutOfBoundsException. A
		// copy has no parser yet and takes the original's image instead.
		if(parser != null) charImage = (Image)(parser.spCharImageVector.elementAt(offSet  ));
	}
		
	// calculates this node's dimensions . 
	// This method gets called during this parent HTMLList's dimension calculation.
	public void dimensionCalc(boolean trimLeadingBlank) {
                FontMetrics fm = null;
		// Either script flag selects the smaller script fonts, and then bold and italic choose
		// among four variants.
		if(superScript || subScript) {
			if(!bold && !italic) {
				font = parentOfNode.normal_scriptf;
				fm   = parentOfNode.fmNormal_Script;
			}
			else if(bold && italic) {
				font = parentOfNode.bold_italic_scriptf;
				fm   = parentOfNode.fmBold_Italic_Script;
			}
			else if(bold) {
				font = parentOfNode.bold_scriptf;
				fm   = parentOfNode.fmBold_Script;
			}
			else {  // i.e italic
				font = parentOfNode.italic_scriptf;
				fm   = parentOfNode.fmItalic_Script;
			}
		}
		else {
			if(!bold && !italic) {
				font = parentOfNode.normalf;
				fm   = parentOfNode.fmNormal;
			}
			else if(bold && italic) {
				font = parentOfNode.bold_italicf;
				fm   = parentOfNode.fmBold_Italic;
			}
			else if(bold) {
				font = parentOfNode.boldf;
				fm   = parentOfNode.fmBold;
			}
			else {  // i.e italic
				font = parentOfNode.italicf;
				fm   = parentOfNode.fmItalic;
			}
		}
		curFmAscent = fm.getAscent();
		// The leading goes above the ascent, so this node's top height includes the line gap.
		height_top = fm.getLeading() + curFmAscent; 
		height_bot = fm.getDescent();
		if(imageType == 1) width = fm.stringWidth(image);
		else if(imageType==2) {
			// With a 12 px wide "W" and ratio_x .3, charDraw_w is rint(3.6) = 4 and width is 5.
			// The extra pixel separates the glyph from the next node.
			charDraw_w = (int)Math.rint(fm.stringWidth(refChar)*ratio_x);
			// With an ascent of 10 and ratio_y .3, charDraw_h is 3.
			charDraw_h = (int)Math.rint(curFmAscent*ratio_y);
			width = charDraw_w+1;
		}
		else {
			// imageType = 3 
			height     = charImage.getHeight (null);
			// Images always sit 3 px below the baseline, and the rest of their height counts as
			// top height.
			height_bot = 3;
			height_top = height - height_bot;
			width      = charImage.getWidth(null);
		}
	}

	// draws this special character node. This method is called during draw() of its parent HTMLList.
        public void draw(Graphics g) { 
		int dy = 0;
		super.draw(g);
		if(superScript || subScript) {
                	// The shift is a third of the normal font's ascent even for script fonts. An
                	// ascent of 12 raises a superscript by 4 px.
                	int normalAscent = parentOfNode.fmNormal.getAscent();
			if(superScript) 
				dy = -normalAscent/3;
			else if(subScript) 
				dy = normalAscent/3;
		}
		int x = parentOfNode.left_off + xoff;
		int y = parentOfNode.top_off + yoff + dy;
		if(imageType == 1) {
			g.setFont(font);
			g.drawString(image, x, y);
		} 
		else if(imageType==2) {
			drawSpecialChar(g, x, y);
		}
		else {
			// imageType = 3
                        g.drawImage(charImage, x, y-height_top, null);                
		}
		
	}
        
	
	void drawSpecialChar (Graphics g, int x, int y) {
		switch(key) {
			case 176 :  // degree sign
				// A circle of diameter charDraw_w whose top is charDraw_w below the node's top.
				g.drawOval(x, y-height_top+charDraw_w, charDraw_w, charDraw_w);
				break;
	
			case 900 : 
				// A rule just above the baseline under a wedge pointing left; case 901 mirrors the
				// wedge to point right.
				g.drawLine(x,           y-1,             x+charDraw_w, y-1); 
				g.drawLine(x+charDraw_w, y-3-charDraw_h,  x,            y-3-charDraw_h/2); 
				g.drawLine(x,            y-3-charDraw_h/2,   x+charDraw_w, y-3);  
			break;
		
			case 901 :
				g.drawLine(x,           y-1,            x+charDraw_w , y-1); 
				g.drawLine(x,            y-3-charDraw_h,   x+charDraw_w, y-3-charDraw_h/2); 
				g.drawLine(x+charDraw_w, y-3-charDraw_h/2, x,            y-3);  
			break;

			case 902 :
                        	// x1 and y1 are declared here but stay in scope for the later cases,
                        	// which assign them without declaring. Removing or reordering this
                        	// case breaks those cases.
                        	int y1 = y-curFmAscent/2+1; 
				int x1 = x+charDraw_w; 
				g.drawLine(x,    y1,  x1,  y1  ); 
				g.drawLine(x1-3, y1-3, x1, y1 ); 
				g.drawLine(x1,   y1,   x1-3, y1+3);  
			break;

			case 903 :
				// Two shafts 3 px apart: the upper has a head at the right end, the lower at the
				// left end.
				y1 = y-curFmAscent/2-1;
				x1 = x+charDraw_w; 
				g.drawLine(x,    y1,   x1,  y1 ); 
				g.drawLine(x1-3, y1-3, x1,  y1 ); 
				y1 = y-curFmAscent/2+2; 
				g.drawLine(x,    y1,  x1,  y1); 
				g.drawLine(x,    y1,  x+3, y1+3);  
			break;

			case 904 :
				// One shaft with 3 px heads at both ends.
				y1 = y-curFmAscent/2+1;  
				x1 = x+charDraw_w; 
				g.drawLine(x,    y1,   x1,  y1  ); 
				g.drawLine(x1-3, y1-3, x1,  y1 ); 
				g.drawLine(x1,   y1,   x1-3, y1+3); 
				g.drawLine(x+3,  y1-3, x,    y1 ); 
 				g.drawLine(x,    y1,   x+3,  y1+3);  
			break;
		}
	}
} // End of class SpecialCharNode
