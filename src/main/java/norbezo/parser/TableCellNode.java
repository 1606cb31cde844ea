package norbezo.parser;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

// This class encapsulates the objects of individual table cell.
// Each table cell node object is treated as a HTML list object, whose layout is calculated
// separately.

class TableCellNode { 
	HTMLList   nodeList  = new HTMLList();
	HTMLParser parser;
	int width                = 0;         // bounding box dimension(including padding area)
	int height              = 0;         // bounding box dimension(including padding area)
	int draw_width          = 0;         // draw_width not including the padding width
	int min_width           = 0;
	TableNode tableNode     = null;
	TableRowNode tableRowNode = null;
	boolean askedWidthFlag     = false;
	boolean preferedWidthFlag  = false;
	int asked_width = 0;
	int defined_width = 0;
	int defined_percent = 0;
	int prefered_width = 0;
	boolean customBgColor = false;
	boolean customFgColor = false;
	Color bgColor = Color.white;
	Color fgColor = Color.white;
	int[] rgbColor;
	int hAlign       = 4; // left
	boolean customHAlign = false;


        // An object of this class represents a table cell node.

	public TableCellNode(HTMLParser parser) {
       		this.parser = parser;
                // The cell joins a row only when the parser has a current row.
                if(parser.curTableRowNode != null) {
                	parser.curTableCellNode = this;
                	parser.curTableRowNode.tableCellNodeList.addElement(this);
			tableNode = parser.curTableNode;
                	tableRowNode = parser.curTableRowNode;
			nodeList.setCodeBase(tableNode.parentOfNode.codeBase);
			nodeList.setComponent (tableNode.parentOfNode.comp);
		}
		// The row's alignment is the default. This needs a current row, because tableRowNode is
		// null otherwise.
		hAlign = tableRowNode.hAlign;
		Vector attVector = parser.attVector;
		if(!attVector.isEmpty()) { 
			String s_width = ""; // indicates no "width" attribute for the cell.
			String s_fgColor = "";
			String s_bgColor = "";
			String s_hAlign  = "";
			// When an attribute is repeated, the last occurrence wins.
			for(int ind=0;ind<attVector.size();ind++) {
				HTMLAttributes att = (HTMLAttributes)attVector.elementAt(ind);
				String attName = att.name.trim().toLowerCase();
				if(attName.equals(new String("width"))) s_width = att.value;
				if(attName.equals(new String("fgcolor"))) s_fgColor = att.value;
				if(attName.equals(new String("bgcolor"))) s_bgColor = att.value;
				if(attName.equals(new String("align"))) s_hAlign = att.value;
			}
			if(s_width != "") {
				// For example, "50%" gives a percent of 50. A non-numeric value or one outside
				// 0..100 gives 0 and clears askedWidthFlag.
				int index = s_width.indexOf("%");
				if(index >= 0) {
					// Cell width in percent form.
					s_width = s_width.substring(0,index);
					try {
						defined_percent = Integer.valueOf(s_width).intValue();
						askedWidthFlag = true;
					} catch(NumberFormatException e) { defined_percent = 0; askedWidthFlag = false;} 
					if(defined_percent < 0 || defined_percent > 100) {
						defined_percent = 0;
						askedWidthFlag  = false;
					}
				}
				else {
					// Cell width in pixels form.
					try {
						// Only a parse failure clears the flag. A pixel width has no range check.
						defined_width = Integer.valueOf(s_width).intValue();
						askedWidthFlag = true;
					} catch(NumberFormatException e) { defined_width = 0; askedWidthFlag = false;} 
				}
			}
			// Calculate custom Fg color.
			if(s_fgColor != "") {
				customFgColor = setCustomColor(s_fgColor);
				if(customFgColor) fgColor = new Color(rgbColor[0], rgbColor[1], rgbColor[2]);
			}
			// Calculate custom Bg color.
			if(s_bgColor != "") {
				customBgColor = setCustomColor(s_bgColor);
				if(customBgColor) bgColor = new Color(rgbColor[0], rgbColor[1], rgbColor[2]);
			}
			// Calculate custom h alignment.
			if(s_hAlign != "") {
				// Set for any align value. An unrecognised value keeps the row's alignment. The
				// codes are 0 center, 5 right and 4 left.
				customHAlign = true;
				if(s_hAlign.equalsIgnoreCase(new String("center")))
					hAlign = 0;
				else if(s_hAlign.equalsIgnoreCase(new String("right")))
					hAlign = 5;
				else if(s_hAlign.equalsIgnoreCase(new String("left")))
					hAlign = 4;
			}
		}
 	}

        // Parses a comma separated "r,g,b" color into rgbColor; returns true on success.
        boolean setCustomColor(String s_Color) {
		// Splits at every comma. "300,-5,7" gives 255,0,7. Parts past the third are ignored.
		Vector strVector = new Vector();
		boolean customColor = false;
		if(s_Color != "") {
			boolean cont = true;
			while(cont) {
				int index = s_Color.indexOf(",");
				if(index < 0)  {
					cont = false;
					strVector.addElement(s_Color); 
				}
				else {
					String colorPart = s_Color.substring(0, index);
					s_Color = s_Color.substring(index+1, s_Color.length());
					strVector.addElement(colorPart); 
				}
			}
			// With fewer than three parts this returns false and leaves rgbColor unchanged.
			if(strVector.size() >= 3) {
				rgbColor = new int[3];
				for(int i=0;i<3;i++) {
					// Spaces around a part are ignored; a part that is not an integer leaves the
					// color unset.
					try {
						rgbColor[i] = Integer.valueOf(((String)strVector.elementAt(i)).trim()).intValue();
					} catch(NumberFormatException e) { return false; }
					if(rgbColor[i] < 0) rgbColor[i] = 0;
					if(rgbColor[i] > 255) rgbColor[i] = 0xFF;
				}
				customColor = true;
			}
		}
		return customColor;
	}

        // Cell's minimum width needed for reduce the contain to make the table fit
        // to the available drawWidth.
	public void setCellMinDrawWidth(int min_w) {
		// Zero means "keep the previous value"; setCellAskedDrawWidth does the same.
		if(min_w != 0) min_width = min_w;
	}

        // Cell's asked draw width.
	 public void setCellAskedDrawWidth(int ask_w) {
		if(ask_w != 0) asked_width = ask_w;
	}

        // Cell's maximum prefered drawWidth to show contain without reducing the contain,
        // like insertion of brk line into the contan.
	 public void setCellPreferedWidth(int prefer_w) {
		// Zero does not set the flag but does not clear it either, while the value is always
		// stored.
		if(prefer_w != 0) preferedWidthFlag = true;
		prefered_width = prefer_w;
	}

        // Sets this cell's bounding rectangle size.
  	public void setCellWidth(int width) {
  		this.width = width;
                // A border takes 6 px and padding is taken from both sides. Width 100 with a
                // border and padding 2 gives a draw_width of 90.
                if(tableNode.border > 0)
			this.draw_width = width-6;
		else 
			this.draw_width = width;
		this.draw_width -= 2*this.tableNode.cellPadding;
	}

        // Sets this cell's bounding rectangle size.
  	public void setCellHeight(int height) {
  		this.height = height;
	}

	// Calculates the dimensions of this cell. This should set the height attribute.
	// This is called after the cell's drawWidth is set.
	public void dimensionCalc() {
		// An empty cell keeps whatever height was set before.
		if(!nodeList.isEmpty()) {
			nodeList.setTopLeftOffs(0, 0);
			nodeList.setRightOff(0);
			nodeList.layoutCalc(this.draw_width);	
			HTMLNode firstNode = (HTMLNode)nodeList.firstElement();
			HTMLNode lastNode  = (HTMLNode)nodeList.lastElement();	 
		  	// The height runs from the first row's top to the last row's bottom.
		  	this.height = lastNode.yoff - firstNode.yoff
				 + firstNode.rowMaxHeight_top + lastNode.rowMaxHeight_bot;
		}
 	}

        // This method draws its children when the parent HTML object is drawn.
     	// A custom bg color fills the cell's bounding rectangle before the children are drawn.
     	public void draw(Graphics g) {
         	if(customBgColor) {
         		g.setColor(bgColor);
         		// Filled before the children draw, so text paints over it. The rectangle matches
         		// the border rectangle.
         		g.fillRect(
				nodeList.left_off-2, nodeList.top_off,
				width-3, height+1
				);
		}
       		if(!nodeList.isEmpty()) {
			int numNode = nodeList.size();
                	for(int i=0;i<numNode;i++) {
				HTMLNode node = (HTMLNode)nodeList.elementAt(i);
				node.draw(g);
			}
		}
		if(tableNode.border > 0) {
			int x = nodeList.left_off-2;
			int y = nodeList.top_off;
			if(!tableNode.customBorderColor) {
				g.setColor(tableNode.borderColor);
				// The default border is a raised 3D rectangle.
				g.draw3DRect(x, y, width-3, height+1, true);
			}
			else {
				g.setColor(tableNode.ltBorderColor);
				// The light rectangle is drawn first, then the bottom and right edges are redrawn
				// dark over it.
				g.drawRect(x, y, width-3, height+1);
				g.setColor(tableNode.dkBorderColor);
				g.drawLine(x,y+height+1,x+width-3,y+height+1);
				g.drawLine(x+width-3,y,x+width-3,y+height+1);
			}
		}
	}
}  
// End of TableCellNode
