/*
 * Holds the cells of one table row. The constructor attaches the row to the parser's current
 * table, if there is one, and records the row as the parser's current row. dimensionCalc sizes
 * each cell and stretches all of them to the tallest, and draw delegates to the cells.
 */
package norbezo.parser;

import java.awt.Graphics;
import java.util.Vector;

class TableRowNode {
   
  Vector tableCellNodeList = new Vector();
  HTMLParser parser;
  int width = 0, height = 0, yoff = 0;
  // 4 = left, 0 = center, 5 = right
  int hAlign = 4;
  boolean customHAlign = false;
  
  TableNode tableNode = null; // TableNode in which this row is a part
  
    public TableRowNode(HTMLParser parser) 
      {
        int ind;
        String attName, s_hAlign = "";
        HTMLAttributes att;
        Vector attVector = parser.attVector;

        this.parser = parser;
        // With no current table, the row joins no table and tableNode stays null.
        if (parser.curTableNode != null) 
          {
            parser.curTableRowNode = this;
            parser.curTableNode.tableRowNodeList.addElement(this);
            this.tableNode = parser.curTableNode;
          }

       if (!attVector.isEmpty()) 
         {
            for (ind = 0; ind < attVector.size(); ind++) 
              {
                att = (HTMLAttributes )attVector.elementAt(ind);
                attName = att.name.trim();
                if (attName.equalsIgnoreCase(new String("align"))) 
                  s_hAlign = att.value;
              }  
            // An align value other than left, center or right keeps hAlign at 4 but still sets
            // customHAlign.
            if (s_hAlign != "") 
              {
                customHAlign = true;
                if (s_hAlign.equalsIgnoreCase(new String("center"))) 
                  this.hAlign = 0;
                else if (s_hAlign.equalsIgnoreCase(new String("right")))
                  this.hAlign = 5;
                else if (s_hAlign.equalsIgnoreCase(new String("left")))
                  this.hAlign = 4;
              } 
          } 
      }


  public void setRowWidth(int width) 
    { 
      this.width = width; 
    }

  public void dimensionCalc() 
    {
      int i, numCell;
      TableCellNode cellNode;

      numCell = tableCellNodeList.size();
      // Height is not reset here, so it stays at least as large as on any earlier call; every cell
      // is then set to that height.
      if (numCell != 0) 
        {
          for (i = 0; i < numCell; i++) 
            {
              cellNode = (TableCellNode)tableCellNodeList.elementAt(i);
              cellNode.dimensionCalc();
              height = Math.max(height, cellNode.height);
            }
          for (i = 0; i < numCell; i++) 
            {
              cellNode = (TableCellNode)tableCellNodeList.elementAt(i);
              cellNode.setCellHeight(height);
            }
  
        }
    }

public void draw(Graphics g) {
  int i, numCell;
  TableCellNode cellNode;
  
  if (!tableCellNodeList.isEmpty()) {
    numCell = tableCellNodeList.size();
    for (i = 0; i < numCell; i++) {
      cellNode = (TableCellNode)tableCellNodeList.elementAt(i);
      cellNode.draw(g);
    }
  }
}

}
