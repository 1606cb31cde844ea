/*
 * Inline image node: reads src, align, vshift/shift and margin attributes from the parser's
 * current tag, loads the image, and adds a BrokenImageNode when loading yields nothing.
 * dimensionCalc sizes the node to the image plus its margins and splits that height above and
 * below the baseline by the align mode. draw paints the image at the resulting position,
 * optionally outlining its box.
 */
package norbezo.parser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.util.Vector;

class ImageNode extends HTMLNode {
    /**
     * Null when loading failed; the node then keeps its base size and draws nothing.
     */
    Image newImage;
    /**
     * Align code: 0 middle (the default), 1 top, 2 bottom, 6 absbottom, 7 abscenter; an unknown
     * align value keeps the previous setting.
     */
    int vAlign = 0;
    int vShift = 0;
    int margin_top = 0;
    int margin_bottom = 0;

    public ImageNode(HTMLParser parser) {
        super(parser);

        Vector attVector = parser.attVector;
        // Appended to its parent before attributes are read.
        parentOfNode.addElement(this);
        if (!attVector.isEmpty()) {
            for (int ind = 0; ind < attVector.size(); ind++) {
                HTMLAttributes att = (HTMLAttributes)attVector.elementAt(ind);
                String attName = att.name.trim().toLowerCase();
                if (attName.equals(new String("src"))) {
                    image = att.value;
                    newImage = loadImage(image);
                    if (newImage == null)
                        new BrokenImageNode(parser, image);
                }
                else if (attName.equals(new String("align"))) {
                    String strAlign = att.value.toLowerCase();
                    if (strAlign.equals(new String("top"))) {
                        vAlign = 1;
                    } else if (strAlign.equals(new String("bottom"))) {
                        vAlign = 2;
                    } else if (strAlign.equals(new String("center")) || strAlign.equals(new String("middle"))) {
                        vAlign = 0;
                    } else if (strAlign.equals(new String("absbottom"))) {
                        vAlign = 6;
                    } else if (strAlign.equals(new String("abscenter"))) {
                        vAlign = 7;
                    }
                }
                else if (attName.equals("vshift") || attName.equals("shift")) {
                    // Invalid numbers in these attributes fall back to 0.
                    try {
                        vShift = Integer.parseInt(att.value);
                    }
                    catch (NumberFormatException ex) {
                        vShift = 0;
                    }
                }
                else if (attName.equals("margin_top")) {
                    try {
                        margin_top = Integer.parseInt(att.value);
                    }
                    catch (NumberFormatException ex) {
                        margin_top = 0;
                    }
                }
                else if (attName.equals("margin_bottom")) {
                    try {
                        margin_bottom = Integer.parseInt(att.value);
                    }
                    catch (NumberFormatException ex) {
                        margin_bottom = 0;
                    }
                }
            }
        }
    }


    // Calculate position and size of component (xoff, yoff, width, height_top in HTMLNode Class);
    public void dimensionCalc(boolean trimLeadingBlank) {
        // The base call supplies the height_top and height_bot that the split below starts from.
        super.dimensionCalc(trimLeadingBlank);
        if (newImage != null) {
            height = newImage.getHeight(null);
            width = newImage.getWidth(null);
            height += margin_top + margin_bottom;
            height_top -= leading;

            switch(vAlign) {
                case 0:  //middle
                    // Middle example: height_top 10 and image height 30 give height_top 20 and
                    // height_bot 10.
                    height_top = (height_top + height) / 2;
                    height_bot = height - height_top;
                    break;
                case 1:  //top
                    height_bot = height - height_top;
                    break;
                case 2:  //bottom
                    // Bottom alignment keeps all but one pixel above the baseline.
                    height_top = height - 1;
                    break;
                case 6:  // absbottom
                    height_top = height - height_bot;
                    break;
                case 7:  // abscenter
                    // Abscenter example: height_top 10, height_bot 4 and height 30 give height_top
                    // 18 and height_bot 12.
                    height_top = (height_top - height_bot + height) / 2;
                    height_bot = height - height_top;
                    break;
                default:
                    height_top = height - 1;
                    break;
            }
            // A positive shift moves height from below to above the baseline, which raises the
            // image on screen by that many pixels while the total height stays the same.
            if (vShift != 0) {
                height_top += vShift;
                height_bot -= vShift;
            }
        }
    }

    public void draw(Graphics g) {
        if (newImage != null) {
            int x = parentOfNode.left_off + xoff;
            int y = parentOfNode.top_off + yoff - height_top;
            // With non-negative margins the image fits its box. A negative margin would spill
            // outside it, so drawing is clipped to the box and the old clip is restored.
            if (margin_bottom >= 0 && margin_top >= 0) {
                g.drawImage(newImage, x, margin_top + y, null);
            }
            else {
                Shape oldClip = g.getClip();
                g.setClip(x, y, width, height);
                g.drawImage(newImage, x, y + margin_top, null);
                g.setClip(oldClip);
            }

            if (parser.drawImageBounds) {
                g.setColor(Color.gray.brighter());
                g.drawRect(x, y, width, height);
            }
        }
    }
}
