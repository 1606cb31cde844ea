package norbezo.parser;

/**
 *  This node represents the html break node ("<BR>" element).
 *  It is treated as a single node and added to the end of list of
 *  nodes. It does not have any draw method. When you load the instance of
 *  this class,  this class instantiates itself and adds itself to the vector
 *  list of HTMLNode (HTMLList).
 *
 */

class BreakNode extends HTMLNode
{
    /**
     * Carries no size or drawing; layoutCalc makes it the start of a new row at x 0.
     */
    public BreakNode(HTMLParser parser)
    {
	super(parser);
	// Add this "BreakNode" into the list
	parentOfNode.addElement(this);
    }
}
