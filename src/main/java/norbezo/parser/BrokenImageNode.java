package norbezo.parser;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *  This node represents the broken image link. It draws a message
 *  naming the missing image inside a rectangle.
 *@see HTMLNode
 */

class BrokenImageNode extends HTMLNode
{
    Color textColor=Color.red;
    Font font;

    public BrokenImageNode(HTMLParser parser, String imageName)
    {
	super(parser);
	parentOfNode.addElement(this);
	image=imageName+" can not be found.";
    }

    public void dimensionCalc(boolean trimLeadingBlank)
    {
	font = parentOfNode.normalf;
	FontMetrics fm = parentOfNode.fmNormal;
	// Four pixels of padding, because the text is drawn two pixels in from the left edge of the
	// rectangle.
	width = (fm.stringWidth(image) + 4); 
	height_top = fm.getLeading() + fm.getAscent();
	height_bot = fm.getDescent();
	height = height_top + height_bot;
    }

    public void draw(Graphics g)
    {
	super.draw(g);
	int x = parentOfNode.left_off + xoff;
	int y = parentOfNode.top_off + yoff;
	g.setFont(font);
	g.setColor(textColor);
	g.drawString(image,x+2,y);
	// y is the baseline, so the rectangle starts height_top above it to enclose the whole message.
	g.drawRect(x,y-height_top,width,height);
    }
}
