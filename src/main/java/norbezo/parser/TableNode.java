/*
 * Holds one table's attributes, rows and layout. The constructor reads border, width,
 * ltbordercolor, dkbordercolor and cellpadding from the parser's current attribute list, and the
 * table then fills with rows as TableRowNode constructors append to tableRowNodeList.
 * dimensionCalc fixes the table width, sizes each cell and calls cellWidthRecalc so the columns
 * fill that width exactly, then sums the row heights. updateCellOffsets positions each cell's
 * content from the widths and height_top that dimensionCalc leaves behind, and draw paints the
 * frame and then every row.
 */
package norbezo.parser;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class TableNode extends HTMLNode 
{
  
  Vector tableRowNodeList = new Vector();
  /**
   * Border is a 0/1 flag after parsing; the layout code adds fixed pixel insets whenever it is 1.
   */
  int border = 0;
  Color borderColor = Color.gray;
  /**
   * w_percent scales the table width (100 = full), defined_width is an absolute pixel width (0 =
   * none), and numColumn is the cell count of the widest row seen by dimensionCalc, never reset.
   */
  int w_percent = 100, defined_width = 0, numColumn = 0, numRow;
  // 3D Border color stuffs
  boolean customBorderColor = false;
  /**
   * Light draws the bottom and right edges, dark the rest; they are used only when both color
   * attributes were given and the border is on.
   */
  Color ltBorderColor = Color.gray.brighter(),
        dkBorderColor = Color.gray;
  /**
   * Scratch output of setCustomColor, read only right after it returns true.
   */
  int[] rgbColor;
  
  // Cellpadding, default 0
  int cellPadding = 0;
  
  public TableNode(HTMLParser parser)
  {
    super(parser);
    int index, ind;
    String att_name, s_border = "", s_width = "", 
      s_dkBorderColor ="", s_ltBorderColor ="", s_cellPadding = "";
    HTMLAttributes att;
    Vector attVector = parser.attVector;
    
    // Only when tableCount is 1 does this table become the parser's current table and join its
    // parent's node list.
    if (parser.tableCount == 1)
    {
      parser.curTableNode = this;
      parentOfNode.addElement(this);
    }
    
    if (!attVector.isEmpty()) 
    {
      
      for (ind = 0; ind < attVector.size(); ind++)
      {
        att = (HTMLAttributes )attVector.elementAt(ind);
        // Names are trimmed and lower-cased before matching; a repeated attribute keeps its last
        // value, and unknown names are ignored.
        att_name = att.name.trim().toLowerCase();
        
        if (att_name.equals (new String ("border"))) 
        {
          s_border = att.value; 
        }
        else if (att_name.equals(new String("width"))) 
        {
          s_width = att.value; 
        }
        else if (att_name.equals(new String("ltbordercolor"))) 
        {
          s_ltBorderColor = att.value; 
        }
        else if (att_name.equals(new String("dkbordercolor"))) 
        {
          s_dkBorderColor = att.value; 
        }
        else if (att_name.equals(new String("cellpadding"))) 
        {
          s_cellPadding = att.value; 
        }
      }
      
      // Border width
      if (s_border != "") 
      {
        try
        {
          border = Integer.valueOf(s_border).intValue();
        } 
        catch (NumberFormatException e)
        {
          border = 0;
        }
        // Any positive border collapses to 1 and anything else, including a non-number, to 0: "3"
        // gives 1, while "-2" or "abc" gives 0.
        if (border >= 1) 
        {
          border = 1; 
        }
        else if(border <= 0) 
        {
          border = 0; 
        }
      }
      
      // Get table width value as a percentage from the available width
      if (s_width != "")
      {
        // A % sign selects a percentage; otherwise the whole value is pixels. "50%" gives
        // w_percent 50, "150%" falls back to 100, and "400" gives defined_width 400.
        index = s_width.indexOf("%");
        if (index >= 0)
        {
          s_width = s_width.substring(0, index);
          try
          {
            w_percent = Integer.valueOf(s_width).intValue();
          } 
          catch (NumberFormatException e)
          {
            w_percent = 100;
          }
          if (w_percent > 100 || w_percent < 0) w_percent = 100;
        }
        else
        {
          try
          {
            defined_width = Integer.valueOf(s_width).intValue();          }
          catch (NumberFormatException e)
          {
            defined_width = 0;
          }
        }
      }
      
      // Custom Border color
      if (s_dkBorderColor != "" && s_ltBorderColor != "" && border >= 1)
      {
        // customBorderColor is set even if a value fails to parse; that shade then keeps its gray
        // default.
        customBorderColor = true;
        if (setCustomColor(s_dkBorderColor)) 
        {
          dkBorderColor = new Color(rgbColor[0], rgbColor[1], rgbColor[2]);
        }
        if (setCustomColor(s_ltBorderColor)) 
        {
          ltBorderColor = new Color(rgbColor[0], rgbColor[1], rgbColor[2]);
        }
      }
      
      // Get Cellpadding
      if (s_cellPadding != "")
      {
        try
        {
          cellPadding = Integer.valueOf(s_cellPadding).intValue();
        }
        catch (NumberFormatException e)
        {
          cellPadding = 0;
        }
      }
      
    }
  }

  // Get the rgb color settings for the custom color
  boolean setCustomColor(String s_Color) 
  {
    // Splits the text on commas, then trims, parses and clamps the first three parts to 0..255
    // into rgbColor: "300, -5,10" yields 255, 0, 10. Fewer than three parts, or a non-number among
    // the first three, returns false, and any parts past the third are ignored.
    int index, i;
    String str;
    Vector strVector = new Vector();
    boolean cont, customColor = false;
    if (s_Color != "")
    {
      cont = true;
      while (cont) 
      {
        index = s_Color.indexOf(",");
        if (index < 0) 
        {
          cont = false;
          strVector.addElement(s_Color);
        }
        else 
        {
          str = s_Color.substring(0, index);
          s_Color = s_Color.substring(index + 1, s_Color.length());
          strVector.addElement(str);
        }
      }
      if (strVector.size() >= 3) 
      {
        this.rgbColor = new int[3];
        for (i = 0; i < 3 ; i++)
        {
          try
          {
            rgbColor[i] = Integer.valueOf(((String)strVector.elementAt(i)).trim()).intValue();
          }
          catch (NumberFormatException e)
          {
            return false;
          }
          if (rgbColor[i] < 0) rgbColor[i]=0;
          if (rgbColor[i] > 255) rgbColor[i]=255;
        }
        customColor = true;
      }
    }
    return customColor;
  }

  /**
   * Must run before updateCellOffsets, which reads the height_top and cell widths set here.
   */
  public void dimensionCalc(boolean trimLeadingBlank)
  {
    int i, j, min_w, draw_w, numCol, cell_w = 0, prefer_w;
    Vector cellNodeList;
        
    super.dimensionCalc(trimLeadingBlank);
        
    this.numRow = tableRowNodeList.size();
    
    TableRowNode rowNode;
    TableCellNode cellNode;
    
    // A pixel width applies only when it is below the parent's drawable width, then the percentage
    // scales the result: with a parent of 600, width="400" gives 400, "50%" gives 300, and "800"
    // stays 600.
    width = parentOfNode.compDraw_w;
    if (defined_width > 0 && defined_width < width) 
    {
      width = defined_width;
    }    
    width = (int)Math.rint(width * w_percent * 0.01);
    
    height = 0;
    if (numRow != 0)
    {
      for (i = 0; i < numRow; i++)
      {
        rowNode = (TableRowNode)tableRowNodeList.elementAt(i);
        rowNode.setRowWidth(this.width);
        cellNodeList = rowNode.tableCellNodeList;
        numCol = cellNodeList.size();
        this.numColumn = Math.max(this.numColumn, numCol);
        for (j = 0; j < numCol; j++)
        {
          cellNode = (TableCellNode)cellNodeList.elementAt(j);
          min_w = cellNode.nodeList.minWidthCalc();
          cellNode.setCellMinDrawWidth(min_w);
          // The asked width is the cell's percent of the table width, or else its pixel width,
          // less 6 for the cell frame when bordered: 25% of 400 gives 100, then 94.
          if (cellNode.askedWidthFlag) 
          {
            if (cellNode.defined_percent != 0) 
            {
              draw_w = (int)Math.rint(cellNode.defined_percent * this.width * 0.01);
            }
            else draw_w = cellNode.defined_width;
            if (this.border > 0) draw_w -= 6;
            cellNode.setCellAskedDrawWidth(draw_w);
          }
          // The preferred width is the larger of the content minimum and the asked width; the
          // stored cell width adds the 6-pixel frame back, so 94 becomes 100.
          prefer_w = Math.max(cellNode.min_width, cellNode.asked_width);
          cellNode.setCellPreferedWidth(prefer_w);
          if (this.border > 0) cell_w = prefer_w + 6;
          else cell_w = prefer_w;
          cellNode.setCellWidth(cell_w);
        }
      }

      // recalculate all cells' width so that all column width will add up to table's width
      cellWidthRecalc();
            
      // Set cell height to row's height: the tallest max is the row's height
      // Also, total row heights will be the table's height
      for (i = 0; i < numRow; i++)
      {
        rowNode = (TableRowNode)tableRowNodeList.elementAt(i);
        // Row heights are taken only after cellWidthRecalc has set the final cell widths.
        rowNode.dimensionCalc();
        height += rowNode.height;
      }
    }
    
    // Increase the height if outside border is required
    // with 3 pixel white space above and below of first & last row
    if (border > 0) height = height + numRow * 4 + 4;
    // A border adds 4 pixels per row plus 4, so two 20-pixel rows give 52. All of the height lies
    // above yoff, so updateCellOffsets and draw measure upward from it.
    this.height_top = height;
   
  }

  /**
   * Reduces the per-cell preferred and minimum widths to one width per column that together fill
   * the table width, less a 4-pixel inset when bordered. The table widens when the requests can't
   * fit, and each column width is then written back to its cells by index.
   */
  void cellWidthRecalc() 
  {
    int i, j, min_cell_w = 10, d_w = 0, d_tw = 0,
      totalAssignedCell_w = 0, total_w = 0,
      preferCount = 0, count = 0, even_w, rest_w, w, lastCol_w;
    int[] col_width = new int[this.numColumn],
      min_width = new int[this.numColumn],
      temp_width;
    TableRowNode rowNode;
    TableCellNode cellNode;
    Vector cellNodeList;
    int numCol;

    // initialize columnwise col_width and min_width array
    for (i = 0; i < numColumn; i++) 
    {
      col_width[i] = 0;
      min_width[i] = 0;
    }
    // store max asked & min col width in columnwise arrays;
    for (i = 0; i < numRow; i++)
    {
      rowNode = (TableRowNode)tableRowNodeList.elementAt(i);
      cellNodeList = rowNode.tableCellNodeList;
      numCol = cellNodeList.size();
      for (j = 0; j < numCol; j++)
      {
        cellNode = (TableCellNode)cellNodeList.elementAt(j);
        // A column's preference is its widest flagged cell and its minimum its largest nonzero
        // content minimum; 0 in col_width means no preference.
        if (cellNode.preferedWidthFlag) col_width[j] = Math.max(col_width[j], cellNode.width);
        if (cellNode.min_width != 0) min_width[j] = Math.max(min_width[j], cellNode.min_width);
      } 
    }
    
    if (this.border >= 1) 
    {
      d_w = 4;
      d_tw = 6;
    }
    
    // Count total columns having preferred width specified
    
    for (i =0;  i< numColumn; i++) 
    {
      if (col_width[i] != 0) 
      {
        preferCount ++;
        totalAssignedCell_w += col_width[i];
      }
    }
    
    // If every column asked a width and the sum fits, the table shrinks to it: 100 and 150 in a
    // bordered 404-pixel table give width 254.
    if (preferCount == numColumn) 
    { // width defined for all columns
      if (totalAssignedCell_w <= this.width - d_w) 
      {
        this.width = totalAssignedCell_w + d_w;
      }
      else 
      {
        // calculate proportionate column width
        temp_width = new int[numColumn];
        for (i = 0; i < numColumn; i++) 
        {
          // Otherwise the widths are scaled to the space left, so 300 and 200 in 400 pixels become
          // 240 and 160. Columns with a content minimum are raised to at least minimum plus d_tw,
          // then counted and summed.
          temp_width[i] = (int)Math.rint( (double)col_width[i]/totalAssignedCell_w * (this.width - d_w)) ; 
          if (min_width[i] != 0) 
          { // if minimum width specified for the column
            temp_width[i] = Math.max(temp_width[i], min_width[i] + d_tw);
            count++;
            total_w += temp_width[i];
          }
        }
        if (count != 0) 
        { // if cells have minimum width
          // If the remaining columns can still get 10 pixels each, they share the rest in
          // proportion; otherwise they get 10 each and the table widens.
          if (total_w + (numColumn - count) * min_cell_w <= this.width - d_w) 
          { // adjust the other column width
            rest_w = this.width - d_w - total_w;
            w = 0;
            for (i = 0; i < numColumn; i++) 
            {
              if (min_width[i] == 0) w += temp_width[i];
            }
            for (i = 0; i < numColumn; i++) 
            {
              if (min_width[i] == 0) temp_width[i] = (int)Math.rint((double)temp_width[i]/w * rest_w);
            }
          }
          else 
          {
            for (i = 0; i < numColumn; i++)
            {
              if (min_width[i] == 0) temp_width[i] = min_cell_w;
            }
            this.width = total_w + (numColumn - count) * min_cell_w + d_w;
          }
        }
        for (i = 0; i < numColumn ; i++) 
        {
          col_width[i] = temp_width[i];
        }
      }
    }
    else 
    { // not every column has a preferred width
      // If the set widths plus 10 per unset column overflow, the unset columns get 10 and the
      // table widens; otherwise they stay 0 and are filled evenly below.
      if (totalAssignedCell_w + (numColumn - preferCount) * min_cell_w 
          > this.width - d_w) 
      {
        for (i = 0; i < numColumn ; i++) 
        {
          if (col_width[i] == 0) col_width[i] = min_cell_w;
        }
        this.width = totalAssignedCell_w + 
          (numColumn - preferCount) * min_cell_w + d_w;
      }
    }

    // Even column width
    count = 0;
    // Unset columns split the leftover space by integer division: 400 pixels with one 100 column
    // and two unset columns gives 150 each.
    even_w = this.width;
    if (this.border >= 1) even_w = this.width - 4;
    for (i = 0; i < numColumn; i++) 
    {
      if (col_width[i] == 0) 
      {
        count++;
      }
      else 
      {
        even_w -= col_width[i];
      }
    }
    if (count != 0) even_w = even_w / count;
    
    // set Column width: All the column width will be filled with cells
    lastCol_w = this.width;
    // The last column takes whatever remains and so absorbs rounding: 400 pixels over three unset
    // columns become 133, 133 and 134.
    if (this.border >= 1) lastCol_w = this.width - 4;
    for (i = 0; i < numColumn - 1; i++)
    {
      if (col_width[i] == 0)  col_width[i] = even_w;
      lastCol_w -= col_width[i];
    }
    col_width[numColumn - 1] = lastCol_w;
    
    // Assign column width to the cells
    for (i = 0; i < numRow; i++)
    {
      rowNode = (TableRowNode)tableRowNodeList.elementAt(i);
      cellNodeList = rowNode.tableCellNodeList;
      numCol = cellNodeList.size();
      for (j = 0; j < numCol; j++)
      {
        cellNode = (TableCellNode)cellNodeList.elementAt(j);
        cellNode.setCellWidth(col_width[j]);
      }
    }
  }

  public void updateCellOffsets() 
  {
    int i, j, k, dx = 0, dy = 0, x, y, x0;
    int numRow, numCell;
    HTMLList nodeList;
    HTMLNode node;

    TableCellNode cellNode;
    TableRowNode rowNode;

    // y starts at the table's bottom edge, and cells are placed at y - height_top, the table top,
    // before y steps down row by row. A border insets the content 5 pixels left and 3 pixels down
    // and adds 4 pixels between rows.
    y = yoff + parentOfNode.top_off;
    if (border > 0) 
    { 
      dx = 5; 
      dy = 4; 
      y += 3; 
    }

    // x0 captures the border inset before dx is reused below as the per-node shift.
    x0 = xoff + parentOfNode.left_off + dx;
    x = x0;
    if (!tableRowNodeList.isEmpty()) 
    {
      numRow = tableRowNodeList.size();
      for (i = 0; i < numRow ; i++)
      {
        rowNode = (TableRowNode)tableRowNodeList.elementAt(i);
        numCell = rowNode.tableCellNodeList.size();
        x = x0;
        for (j = 0; j < numCell; j++)
        {
          cellNode = (TableCellNode)rowNode.tableCellNodeList.elementAt(j);
          cellNode.nodeList.setTopLeftOffs(y - this.height_top, x);
          x += cellNode.width;
          nodeList = cellNode.nodeList;
          dx = cellPadding; // left margin within each cell
          for (k = 0; k < nodeList.size(); k++)
          {
            node = (HTMLNode)nodeList.elementAt(k);
            // hAlign: 0 = center, 5 = right
            if (cellNode.hAlign == 0) 
            {
              // Center splits the slack, right uses all of it, and left keeps only the padding:
              // with draw_width 100, a row 60 wide and padding 2, the shift is 22 when centered
              // and 42 when right-aligned.
              dx = (cellNode.draw_width - node.getTotalRowWidth())/2 +
                cellPadding;
            } 
            else if (cellNode.hAlign == 5) 
            {
              dx = cellNode.draw_width - node.getTotalRowWidth() + 
                cellPadding;
            }
            node.setXOffset(dx + node.getXOffset());
          }
        }
        y += rowNode.height + dy ;
      }
    }
  }
    
  public void draw(Graphics g) 
  {
    int x, y, i, numRow;
    TableRowNode rowNode;
    
    x = this.xoff + parentOfNode.left_off;
    y = this.yoff + parentOfNode.top_off;
    
    if (!tableRowNodeList.isEmpty()) 
    {
      if (this.border > 0) 
      {
        if (!customBorderColor) 
        {
          g.setColor(borderColor);
          // The default frame is a sunken gray 3D rectangle whose top edge is at y - height.
          g.draw3DRect(x, y - this.height, width - 1, this.height - 1, false);
        } 
        else 
        {
          // left and top border
          g.setColor(dkBorderColor);
          // The whole rectangle is drawn dark first, then the bottom and right edges are redrawn
          // light over it.
          g.drawRect(x, y - this.height, this.width - 1, this.height - 1);
          // right and bottom border
          g.setColor(ltBorderColor);
          g.drawLine(x, y - 1, x + this.width - 1, y - 1);
          g.drawLine(x + this.width - 1, y - this.height, x + this.width - 1, y - 1);
        }
      }
      
      numRow = tableRowNodeList.size();
      for (i = 0; i < numRow; i++)
      {
        rowNode = (TableRowNode)tableRowNodeList.elementAt(i);
        rowNode.draw(g);
      }
    }
  }
  
}
