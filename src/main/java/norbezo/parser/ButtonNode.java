package norbezo.parser;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.util.Vector;

/**
 *  This node represents the embedded BUTTON element.
 *  It is treated as a single node and added to the end of list of
 *  nodes.  
 *
 */

class ButtonNode extends HTMLNode
{
    Image norImage=null;
    Image depImage=null;
    Image disImage=null;
    String action=null;
    URL imgloc;
    /**
     * 0 is middle, 1 top, 2 bottom; an unrecognised ALIGN value keeps the setting already held.
     */
    int vAlign=0; // default ALIGN is middle

    Component buttonComp=null;

    public ButtonNode(HTMLParser parser)
    {
	super(parser);
	// Get the attributes vector containing the attributes/values related
	// to this node.
	Vector attVector = parser.attVector;
	// Add button itself
	parentOfNode.addElement(this);
	// Register with parser
	parser.addButtonNode(this);

	if (!attVector.isEmpty())
	{
	    for (int ind=0; ind < attVector.size(); ind++)
	    {
		HTMLAttributes att = (HTMLAttributes) attVector.elementAt(ind);
		String attName = att.name.trim().toLowerCase();
	        if(attName.equals(new String("src")))
	        {
		    String imgName = att.value;
		    // Need to load the three kinds of images
		    // The extension starts at the last dot of the file name; a name without one has none.
		    int index = imgName.lastIndexOf(".");
		    if (index <= imgName.lastIndexOf("/")) index = imgName.length();
		    String nameString = imgName.substring(0,index);
		    String typeString = imgName.substring(index);
		    // For "btn.gif" this loads btn_nor.gif, btn_dep.gif and btn_dis.gif, the normal,
		    // pressed and disabled images.
		    norImage = loadImage(nameString+"_nor"+typeString);
		    depImage = loadImage(nameString+"_dep"+typeString);
		    disImage = loadImage(nameString+"_dis"+typeString);
	        }
	        else if(attName.equals(new String("align")))
	        {
		    String strAlign = att.value.toLowerCase();
		    if (strAlign.equals(new String("top"))) vAlign = 1;
		    else if (strAlign.equals(new String("bottom"))) vAlign = 2;
		    else if ((strAlign.equals(new String("center"))) ||
			      strAlign.equals(new String("middle")))
			  vAlign = 0;
	        }
		else if(attName.equals(new String("action")))
		{
		    action = att.value;
		}
	    }
	}
    }

    public Image getNormalImage()
    {
	return norImage;
    }

    public Image getPressedImage()
    {
	return depImage;
    }

    public Image getDisabledImage()
    {
	return disImage;
    }

    public String getAction()
    {
	return action;
    }

    public void setButtonComponent(Component comp)
    {
	buttonComp = comp;
    }

    public Component getButtonComponent()
    {
	return buttonComp;
    }

    public void dimensionCalc(boolean trimLeadingBlank)
    {
	super.dimensionCalc(trimLeadingBlank);
	// Without a normal image the node keeps the one-row height from the base calculation.
	if (norImage != null)
	{
	    // AWT returns -1 for these sizes while the image's size is not yet known.
	    height = norImage.getHeight(null);
	    width = norImage.getWidth(null);
	    // Next set the height_top and height_bot properly, 
	    // according to the vertical alignment.
	    if(vAlign == 1) // top of image is aligned with
			    // top of running text row
		height_bot = height - height_top;
	    else if(vAlign == 0) // middle
	    {
		// For top alignment height_top stays leading plus ascent, so the image top meets the row
		// top. For middle, ascent 12 and image height 30 give height_top 12+9=21 and height_bot 9.
		height_top = normalFmAscent + (height-normalFmAscent)/2;
		height_bot = height - height_top;
	    }
	    else // bottom is aligned with bottom of text row
	    {
		// The whole image sits above the baseline; height_bot keeps the font descent.
		height_top = height;
	    }
	}
    }
}
