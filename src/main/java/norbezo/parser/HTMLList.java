package norbezo.parser;

import norbezo.tools.IPFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

/**
  *    This vector class is the container for the HTMLNodes parsed from the
  *    parser class. During the parsing phase, the HTMLParser class will
  *    instantiates and add various types of HTMLNodes objects to this class
  *    object. It also provides an interface to await the GUI applet
  *    (or the graphic component/canvas) to integrate and render
  *    the various types of HTMLNode objects to the screen.
  *    One instance of this vector will hold HTML data to be rendered/printed.
  *    The layout calculation of the components in this vector are
  *    carried out by this class.
  *
  *@see HTMLNode
  */

public class HTMLList extends Vector
{
    // define the default font if font is not set
    final static Font defaultFont=new Font("SansSerif",Font.PLAIN,12);
    // define the default font name
    final static String defFontName="SansSeriff";
    // define the default font style
    final static int defFontStyle=Font.PLAIN;
    // define the default font size
    final static int defFontSize=12;
    final static int defScriptFontSize=12;
    // define the default TeleType font name
    final static String defttFontName="Courier";
    // normal font
    Font normalf;
    // bold font
    Font boldf;
    // italic font
    Font italicf;
    // bold_italic font
    Font bold_italicf;
    // superscript/subscript font
    Font normal_scriptf, italic_scriptf, bold_scriptf, bold_italic_scriptf;
    // TeleType font
    final static Font ttf=new Font("Courier",Font.PLAIN,12);
    // TeleType Superscript/Subscript font
    final static Font tt_scriptf=new Font("Courier",Font.PLAIN,12);

    // Font Metrics Objects for various fonts
    FontMetrics fmNormal=null;
    FontMetrics fmBold=null;
    FontMetrics fmItalic=null;
    FontMetrics fmBold_Italic=null;
    FontMetrics fmNormal_Script=null;
    FontMetrics fmItalic_Script=null;
    FontMetrics fmBold_Script=null;
    FontMetrics fmBold_Italic_Script=null;
    FontMetrics fmTT=null;
    FontMetrics fmTT_Script=null;
    // Color of the text
    Color textColor=Color.black;

    // offset of the top of the drawing window.
    final static int deftop_off = 0;
    // offset of the left of the drawing window.
    final static int defleft_off = 5;
    // offset of the right of the drawing window.
    final static int defright_off = 5;
    int top_off = deftop_off;
    int left_off = defleft_off;
    int right_off = defright_off;

    URL codeBase = null;
    // Component which uses this object
    Component comp = null;
    // the width of the HTML drawing space in the printable graphic
    int compDraw_w = 0;
    //  the parser that generates this class
    HTMLParser parser;

    // Vector of answer blank nodes, registered by answer blanks 
    Vector answerBlankNodeVector = new Vector(); 

    public HTMLList()
    {
	// initialize the fonts
	setFont(defaultFont);
    }

    /**
     *  Gets the vector class object's font object.
     *@return normalf The object's normal font.
     */
    public Font getFont()
    {
	return normalf;
    }

    /**
     *  Sets the HTMLList class's font object.
     *@param newFont The font of the object.
     */
    public void setFont(Font newFont)
    {
	// A null font falls back to the 12-point default.
	if(newFont==null) { newFont = defaultFont; }
	// An equal font returns early, skipping the rebuild of eight fonts and ten metrics objects.
	if(normalf !=null && newFont.equals(normalf)) { return; }
	normalf = IPFont.getFont(newFont.getName(),Font.PLAIN,newFont.getSize());  
	boldf = IPFont.getFont(newFont.getName(),Font.BOLD,newFont.getSize());  
	italicf = IPFont.getFont(newFont.getName(),Font.ITALIC,newFont.getSize());  
	bold_italicf = IPFont.getFont(newFont.getName(),
				      Font.BOLD|Font.ITALIC,newFont.getSize());  
	// Script size is two thirds of the base size but never below 9: size 12 gives round(7.99)=8,
	// raised to 9; size 18 gives 12.
	int script_size=Math.max((int) Math.round(newFont.getSize()*0.666),9);

	normal_scriptf = IPFont.getFont(newFont.getName(),Font.PLAIN,script_size);
	bold_scriptf = IPFont.getFont(newFont.getName(),Font.BOLD,script_size);
	italic_scriptf = IPFont.getFont(newFont.getName(),Font.ITALIC,
					script_size);
	bold_italic_scriptf = IPFont.getFont(newFont.getName(),
					Font.BOLD|Font.ITALIC,script_size);  
	
	// Now get the font metrics
	Toolkit tk = Toolkit.getDefaultToolkit();
	fmNormal = tk.getFontMetrics(normalf);
	fmBold = tk.getFontMetrics(boldf);
	fmItalic = tk.getFontMetrics(italicf);
	fmBold_Italic = tk.getFontMetrics(bold_italicf);

	fmNormal_Script = tk.getFontMetrics(normal_scriptf);
	fmItalic_Script = tk.getFontMetrics(italic_scriptf);
	fmBold_Script = tk.getFontMetrics(bold_scriptf);
	fmBold_Italic_Script = tk.getFontMetrics(bold_italic_scriptf);

	// Teletype metrics come from the fixed 12-point Courier fonts and do not follow newFont's
	// size.
	fmTT = tk.getFontMetrics(ttf);
	fmTT_Script = tk.getFontMetrics(tt_scriptf);
    }

    /**
     *  Copys this HTMLList object to  another object of the same type.
     *  The copy object does not  have the attributes of this HTML but the
     *  text and special character nodes only.
     *@return The new HTMLList object.
     */
    public HTMLList copy()
    {
	// Only text and special-character nodes are copied; other node types are dropped, and the copy
	// starts with the default font, not this list's font.
	HTMLList cloneObj=new HTMLList();
	if(size()>0)
	{
	    for(int i=0;i<size();i++)
	    {
		HTMLNode htmlNode=(HTMLNode)elementAt(i);
		if( htmlNode instanceof TextNode )
		{
		    ((TextNode)htmlNode).copy(cloneObj);
		}
		else if( htmlNode instanceof SpecialCharNode )
		{
		    ((SpecialCharNode)htmlNode).copy(cloneObj);
		}
	    }
	}
	return cloneObj;
    }

    /**
     *  Sets the code base URL.
     *@param url The code base URL.
     */
    public void setCodeBase(URL url)
    {
	codeBase = url;
    }

    /**
     *  Sets the component used for the purposes of drawing
     *  the HTML text.
     *@param comp The Component to draw into.
     */
    public void setComponent(Component comp)
    {
	this.comp = comp;
	Font f = null;
	if(comp != null)
	{
	    f = comp.getFont();
	    setTextColor(comp.getForeground());
	}
	// Without a component or a component font a plain 12-point font is used; the text color
	// changes only when a component is given.
	if(f == null) f = new Font("Sans Serif",Font.PLAIN,12);
        setFont(f);
    }

    /**
     *  Sets the printing-top and left offsets within the printable
     *  graphic.
     *@param top_off The top offset.
     *@param left_off The left offset.
     */
    public void setTopLeftOffs(int top_off, int left_off)
    {
	this.top_off = top_off;
	this.left_off = left_off;
    }

    /**
     *  Sets the right offsets of the printable graphic.
     *@param right_off The right offset.
     */
    public void setRightOff(int right_off)
    {
	this.right_off = right_off;
    }

    /**
     *  Sets the color of the text to be drawn/printed.
     *@param color The text Color.
     */
    public void setTextColor(Color color)
    {
	textColor = color;
    }

    /**
     *  This method calculates all the layout properties of all the
     *  HTMLNode objects in this Vector object and prepare them
     *  for the Graphics object to be drawn onto an output device.
     *  The output device is specified by the Graphics object of the
     *  appropriate Component.  (the Graphics object is obtained
     * in the Component object's paint() method.)
     *
     *@param g_width The width of the Graphics object to be layed out.
     */

    public void layoutCalc(int g_width)
    {
	// xoff holds the left edge of the previous node and prevnode_w its width, so a node that fits
	// goes at xoff+prevnode_w. An empty list only sets compDraw_w.
	int xoff = 0, yoff = 0, prevnode_w = 0, node_w=0;

	// Compute the working drawing width.
	compDraw_w = g_width - left_off - right_off;

	// get the total number of HTMLNode object in the vector

	int listSize = size();
	// Create a temporal Vector object to hold the begining htmlnode of
	// the rows of the html text.

	Vector rowStartNode=new Vector();

	// Set the first element of the Vector as 0
	rowStartNode.addElement(new Integer(0));
	// Loop through all the nodes in the Vector
	if(!isEmpty())
	{
	    // Only the first node is measured with leading blanks trimmed; later row starts are
	    // re-measured with trim when a wrap puts them at x 0.
	    for(int ind=0;ind<listSize;ind++)
	    {
		// Get ready the current HTMLNode object to be drawn.
		HTMLNode node = (HTMLNode) elementAt(ind);

		// carry out the dimension calculation of each node
		if(ind==0) node.dimensionCalc(true);
		else node.dimensionCalc(false);

		node_w = node.getWidth();

		// if BreakNode encountered, do a carrige return without
		// corresponding line-feed
		if(node instanceof BreakNode)
		{
		    // The break node heads the new row at x 0; its width stays 0, so the next node also
		    // lands at x 0.
		    xoff = 0;
		    if(ind != 0) rowStartNode.addElement(new Integer(ind));
		}
		// hit the right bound margin and the current htmlnode is not
		// equal to the starting html node, then do a carrige return
		// and line feed also.
		else if(((xoff+prevnode_w+node_w) > compDraw_w)&&(ind!=0))
		{
		    // If the current node may not be broken before, look
		    // back for a place where a break is allowed.
		    if((node.noBreak)||(node.noSoftBreak))
		    {
			// Start from the current row's start position and
			// walk back over the preceding noBreak nodes; break
			// before a node not glued to its predecessor (noSoftBreak)
			// that does not follow a noBreak node.
			int firstNode = ((Integer) rowStartNode.lastElement()).intValue();

			// Scans back from ind toward the row start. If no break point is found, ind and xoff
			// are left as they were.
			for(int curNodeInd=ind; curNodeInd>firstNode; curNodeInd--)
			{
			    HTMLNode prevNode = (HTMLNode) elementAt(curNodeInd-1);
			    if((!prevNode.noBreak) && (!((HTMLNode) elementAt(curNodeInd)).noSoftBreak))
			    {
				int startInd = curNodeInd;
				rowStartNode.addElement(new Integer(startInd));
				// ind rewinds to startInd, so the nodes after it up to the overflowing one are
				// measured and placed again on the new row.
				ind = startInd;
				xoff = 0;
				node = (HTMLNode) elementAt(startInd);
				// this startInd node begins the new row,
				// so its leading blanks are trimmed
				if(node.leadingBlank) node.dimensionCalc(true);
				// Update node_w for the next node
				node_w = node.getWidth();
				break;
			    }
			    // if the unbreakable run already starts the row,
			    // keep the whole run on this row.
			    else if(prevNode.xoff==0)
			    {
				// Find the last node of the unbreakable run
				int startInd = ind;
				// Reached when the unbreakable run already begins at x 0 of this row: wrapping
				// would not help, so the run stays here and may pass the right margin. endInd is
				// the last node before the next breakable node or the list end.
				int endInd;
				for(endInd=startInd; endInd+1<listSize; endInd++)
				{
				    HTMLNode tnode = (HTMLNode) elementAt(endInd+1);
				    if((!tnode.noBreak) && (!tnode.noSoftBreak)) break;
				}
				// Lay out the run on the current row
				for(int i=startInd;i<endInd;i++)
				{
				    // Run nodes are placed one after another with no width check.
				    xoff += prevnode_w;

				    HTMLNode tnode = (HTMLNode) elementAt(i);
				    tnode.setXOffset(xoff);
				    tnode.dimensionCalc(false);
				    prevnode_w = tnode.getWidth();
				}
				// The last run node gets the common placement below; the outer loop then resumes
				// after the run.
				ind = endInd;
				xoff += prevnode_w;
				node = (HTMLNode) elementAt(ind);
				node.dimensionCalc(false);
				node_w = node.getWidth();
				break;
			    }
			    // If all especial cases do not happen, 
			    // don't change ind, xoff
			}
		    }
		    else
		    {
			// Found a new line is reached.
			xoff=0;
			// Plain wrap: the overflowing node starts the new row at x 0.
			rowStartNode.addElement(new Integer(ind));
			if(node.leadingBlank) // this node begins the new
					      // row, so its leading
			    {         // blanks are trimmed
				      // Re-measured with trim so a blank at the start of a row takes no width.
				      node.dimensionCalc(true);
				      node_w = node.getWidth();
			    }
		    }
		}
		else
		{
		    // the node still fits in the current row
		    xoff += prevnode_w;
		}
		// Set the xoff of this htmlnode
		node.setXOffset(xoff);
		prevnode_w = node_w;
	    }   // End of iterating thru each html nodes <=> each row pointers in rowStartNode

	    // We have finished all prev row position calculation and
	    // now start vertical arrangement
	    // Next, calculate the vertical offset of each row

	    int sInd = 0, eInd = 0;

	    // get the total number of rows of HTMLNode groups in the Vector
	    int totalRow = rowStartNode.size();
	    // Rows are consecutive index ranges: each runs to one before the next row's start, and the
	    // last row runs to the list end.
	    int prevRows_h = 0, dx = 0;

	    // now loop thru all the rows to calculate the vertical offset
	    for(int i=0;i<totalRow;i++)
	    {
		// the rowStartNode Vector contains row start node index only.
		// Get the end index of the row
		if(i==totalRow-1) eInd = listSize-1;
		else eInd = ((Integer) rowStartNode.elementAt(i+1)).intValue()-1;
		// Row height is the largest top part plus the largest bottom part, which may come from
		// different nodes. Example: tops 14 and 30, bottoms 9 and 3 give 30+9=39.
		int maxHeight_top = 0, maxHeight_bot = 0;
		// loop thru the html node group in a row to get
		// the maximum height
		for(int j=sInd;j<=eInd;j++)
		{
		    HTMLNode node = (HTMLNode) elementAt(j);
		    // Calculate the max heights for the top and bottom
		    // of each row
		    maxHeight_top = Math.max(node.getHeight_top(),maxHeight_top);
		    maxHeight_bot = Math.max(node.getHeight_bot(),maxHeight_bot);
		}

		// The first node of the row tells whether the row is centered
		HTMLNode sNode = (HTMLNode) elementAt(sInd);

		// Next, get the eNode to calculate the total width
		HTMLNode eNode = (HTMLNode) elementAt(eInd);
		// Measured from the first node's left edge to the last node's right edge, before
		// centering.
		int totalRowWidth=(eNode.xoff-sNode.xoff)+eNode.getWidth();

		// Centering shifts the whole row by half the free width: 390 wide with a row of 250 gives
		// dx 70. A row wider than the space gives a negative dx.
		if(sNode.center) dx = (compDraw_w-totalRowWidth)/2;
		else dx=0;

		// Continue to loop thru the html node group in a row and now
		// finally set the vertical(yoffset) of each nodes in the row
		for(int j=sInd;j<=eInd;j++)
		{
		    // yoff is the row's baseline: the height of all rows above plus this row's top height.
		    HTMLNode node = (HTMLNode) elementAt(j);
		    // Set the height of each row, add the previous rows height to
		    // the yoffset also.
		    node.setYOffset(maxHeight_top+prevRows_h);
		    node.setXOffset(dx+node.getXOffset());
                    node.setRowMaxHeights(maxHeight_top,maxHeight_bot);
		    node.setTotalRowWidth(totalRowWidth);
		}
		// Finally set the starting index for next row
		sInd = eInd+1;
		// add the previous row's height
		prevRows_h += (maxHeight_top+maxHeight_bot);
	    }   // End of Loop thru all the rows

	    // Now that the offsets are known, update the table cells
	    for(int i=0;i<listSize;i++)
	    {
		// Runs after centering, so the cells see the table node's final shifted offsets.
		HTMLNode node = (HTMLNode) elementAt(i);
		if(node instanceof TableNode)
		{
		    ((TableNode)node).updateCellOffsets();
		}
	    }
	}
    }

    /**
     *   Draw the HTMLList object onto the output device designated
     *   by the Graphics object.
     *
     *@param g         The Graphics object of the appropriate Component object.
     */

    void draw(Graphics g)
    {
	// layoutCalc must have run first, since nodes draw at the offsets it set.
	if(!isEmpty())
	{
	    for(int i=0;i<size();i++)
	    {
		HTMLNode node = (HTMLNode) elementAt(i);
		node.draw(g);
	    }
	}
    }

    /**
     *  This method calculates the minimum width of this paragraph.
     *  It returns 0 unless the paragraph holds an image, button or
     *  object node or a run of no-break nodes.
     */
    public int minWidthCalc()
    {
	int min_w, total_w, listSize = 0;
	HTMLNode node;

	boolean specialWidthFlag = false;

	listSize = size();

	int ind = 1;

	// An empty list makes elementAt(0) throw ArrayIndexOutOfBoundsException, so at least one node
	// is needed.
	HTMLNode node0 = (HTMLNode) elementAt(0);
	node0.dimensionCalc(true);
	total_w = min_w = node0.width;

	if(node0 instanceof ImageNode) specialWidthFlag = true;
	else if(node0 instanceof ButtonNode) specialWidthFlag = true;
	else if(node0 instanceof ObjectNode) specialWidthFlag = true;

	while(ind<listSize)
	{
	    node = (HTMLNode) elementAt(ind);
	    HTMLNode prevNode = (HTMLNode) elementAt(ind-1);
	    node.dimensionCalc(false);
	    int node_w = node.width;
	    if(node instanceof ImageNode) specialWidthFlag = true;
	    else if(node instanceof ButtonNode) specialWidthFlag = true;
	    else if(node instanceof ObjectNode) specialWidthFlag = true;
            // if prevNode and current node is nobreak, then
	    // consider this node as part of the total accumulate
	    // width of prev node so as to preserve the nobreak feature.
	    if(((node.noBreak) && (prevNode.noBreak)) ||
	        (node.noSoftBreak))
	    {
		// A node extends the running width when it and its predecessor are both noBreak, or when
		// it is noSoftBreak; otherwise the run restarts at this node. Example: noBreak widths 20,
		// 30 and 25 give 75.
		total_w += node_w;
		// A run joined only through noSoftBreak does not count as special width.
		if(!node.noSoftBreak) specialWidthFlag = true;
	    }
	    else total_w = node_w;
	    ind++;
	    min_w = Math.max(min_w, total_w);
	}
	// Text that may wrap anywhere reports no minimum width.
	if(!specialWidthFlag) min_w=0;
	return min_w;
    }

    /**
     *  This method adds the AnswerBlankNode objects to the internal
     *  vector of the HTMLList object. This method is called from the
     *  AnswerBlankNode constructor.
     */
    public void addAnswerBlankNode(AnswerBlankNode node)
    {
	// Each blank is also an element of the list; this vector only collects them a second time.
	answerBlankNodeVector.addElement(node);
    }
}
