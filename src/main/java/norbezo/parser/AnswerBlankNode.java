package norbezo.parser;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 *   This class is used to render the answer blank field in the
 *   html text.
 *@see HTMLNode
 */

class AnswerBlankNode extends HTMLNode
{
    Font font;

    public AnswerBlankNode(HTMLParser parser)
    {
	super(parser);
	// The blank run is the field's text; its width in the teletype metrics fixes the field width.
	image="                            ";
	parentOfNode.addElement(this);
	// register this node with the HTMLList object
	parentOfNode.addAnswerBlankNode(this);
    }

    public void dimensionCalc(boolean trimLeadingBlank)
    {
	font = HTMLList.ttf;
	FontMetrics fm = parentOfNode.fmTT;
	width = (fm.stringWidth(image)); 
	height_top = fm.getLeading() + fm.getAscent();
	// Two pixels below the descent give the field room under the baseline.
	height_bot = fm.getDescent() + 2;
    }
}
