package norbezo.parser;

import norbezo.tools.IPImageLoader;
import norbezo.tools.IPMisc;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 *  This class implements the shell of specific HTML elements. Each specific
 *  class object instantiates itself and add itself to the HTMLList vecotr.
 *  It provides all the basic behavior and attributes of the text nodes
 *  (specific HTML elements) inside HTMLList.  Specific types of objects
 *  extend from this class and add Draw() behavior and attributes.
 *
 *@see HTMLList
 */

abstract class HTMLNode
{
  HTMLParser parser; // the parser instantiates this node
  String image=""; // the image string to draw
  int width=0; // the actual width of the image
  int height=0; // the combined height_top and height_bot
  int height_top;  // the height on top of the baseline
  int height_bot;  // the height on bottom of the baseline
  int leading;  // leading of the normal font
  int normalFmAscent;  // ascent in the normal font

  // the distance in the x-direction away from the left most of the row
  int xoff=0;
  // the distance of the text baseline from the top
  int yoff=0;

  // Set the noBreak flag
  boolean noBreak=false;
  boolean center=false;
  boolean leadingBlank=false;
  boolean trailingBlank=false;
  boolean noSoftBreak=false;

  HTMLList parentOfNode; // the component vector that contains this Node
  int rowMaxHeight_top = 0, rowMaxHeight_bot = 0;
  boolean trimedLeadingBlank = false;
  int totalRowWidth = 0;

 public HTMLNode(HTMLParser parser)
  {
    this.parser = parser;
    // Flags come from the parser state at construction: inside any NOBR or CENTER nesting the node
    // is unbreakable or centered.
    if(parser.nobrCount > 0) noBreak=true;
    if(parser.centerCount > 0) center=true;

    // check if its within a table
    if(parser.curTableCellNode!=null)
    {
      // Nodes inside a table cell join the cell's own list, so they are measured, laid out and
      // colored with that list.
      parentOfNode = parser.curTableCellNode.nodeList;
    }
    else parentOfNode = parser.nodeVector;

  }

  /**
   * Leaves parser and parentOfNode null, so loadImage, dimensionCalc and draw need them set before
   * use.
   */
  public HTMLNode() {}

  Image loadImage(String name)
  {
	String fullPath;
	// A missing or blank imagePath uses the name as given; otherwise the path and name are joined
	// with a slash.
	if( (parser.imagePath==null) || (parser.imagePath.trim().length()==0) )
		fullPath=name;
	else
		fullPath=parser.imagePath+"/"+name;
	return IPImageLoader.loadFromResource(fullPath,
			parser.fileBase,
			IPMisc.getCodeBase(parser.comp));
  }

 /**
  *  Calculate the dimensions of the HTMLNode object in the
  *  HTMLList class
  *@see HTMLList
  *@param trimLeadingBlank Indicates whether or not to trim the leading
  *       blank.
  */

  public void dimensionCalc(boolean trimLeadingBlank)
  {
    // Base sizing uses the normal font: the top is leading plus ascent and the bottom is the
    // descent. Width and height are left untouched for subclasses to set.
    FontMetrics fm = parentOfNode.fmNormal;
    normalFmAscent = fm.getAscent();
    leading = fm.getLeading();
    height_top = leading + normalFmAscent;  
    height_bot = fm.getDescent();
    // Records whether this pass trimmed the leading blank.
    trimedLeadingBlank = trimLeadingBlank;
  }

 /**
  *  Set the x-offset of the HTMLNode object in the
  *  HTMLList class
  *@see HTMLList
  *@param xoff The x-offset of the HTMLNode object.
  */

  public void setXOffset(int xoff)
  {
     this.xoff = xoff;
  }

 /**
  *  Set the y-offset of the HTMLNode object in the
  *  HTMLList class
  *@see HTMLList
  *@param yoff The y-offset of the HTMLNode object.
  */

  public void setYOffset(int yoff)
  {
     this.yoff = yoff;
  }

 /**
  *  Get the x-offset of the HTMLNode object in the
  *  HTMLList class
  *@return xoff The x-offset of the HTMLNode object.
  */

  public int getXOffset()
  {
    return xoff;
  }

 /**
  *  Get the width of the HTMLNode object in the
  *  HTMLList class
  *@return width The object width of the HTMLNode object.
  */

  public int getWidth()
  {
    return width;
  }

 /**
  *  Get the top height of the HTMLNode object in the
  *  HTMLList class
  *@see HTMLList
  *@return height_top The object top height of the HTMLNode object.
  */

  public int getHeight_top()
  {
    return height_top;
  }

 /**
  *  Get the bottom height of the HTMLNode object in the
  *  HTMLList class
  *@return height_bot The object bottom height of the HTMLNode object.
  */

  public int getHeight_bot()
  {
    return height_bot;
  }

 /**
  *  Get the height of the HTMLNode object in the
  *  HTMLList class
  *@return height The object height of the HTMLNode object.
  */

  public int getHeight()
  {
    return height;
  }

 /**
  *  Set the maximum heights of the current row in a HTMLList
  *@param maxHeight_top The max top height of the current row.
  *@param maxHeight_bot The max bottom height of the current row.
  */

  public void setRowMaxHeights(int maxHeight_top, int maxHeight_bot)
  {
    rowMaxHeight_top = maxHeight_top;
    rowMaxHeight_bot = maxHeight_bot;
  }

 /**
  *  Set the total row width of the  HTMLList
  *@param rowWidth the total row width for the node.
  */

  public void setTotalRowWidth(int rowWidth)
  {
    totalRowWidth = rowWidth;
  }

 /**
  *  Get the total row width for the node in the HTMLList
  *@return totalRowWidth the total with of the current row.
  */

  public int getTotalRowWidth()
  {
    return totalRowWidth;
  }

  /**
   * The base node reports a blank at both ends; subclasses with text can override this.
   */
  public boolean isStartsWithBlank()
  {
    return true;
  }

  public boolean isEndsWithBlank()
  {
    return true;
  }

 /**
  *  Sets the noSoftBreak flag.
  *@param noSoftBreak Indicates wheather a non-soft-break is to happen.
  */

  public void setnoSoftBreak(boolean noSoftBreak)
  {
    this.noSoftBreak = noSoftBreak;
  }

 /*
  *  Sets the text color of the list on the Graphics object;
  *  subclasses draw their content after calling this.
  *
  */

  public void draw(Graphics g)
  {
    // Subclasses call this first and may then set their own color.
    g.setColor(parentOfNode.textColor);
  }

}
