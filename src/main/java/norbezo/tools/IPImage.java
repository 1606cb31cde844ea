/*
 * Shows one image at the component's top-left corner and sizes itself to that image.
 */
package norbezo.tools;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class IPImage extends IPComponent
{
    private Image image;

    public Image getImage()
    {
        return image;
    }

    public void setImage(Image newImage)
    {
        image = newImage;
        // Invalidating lets layout pick up the new image's size.
        invalidate();
    }

    public Dimension getMinimumSize() {
        if (minimumSize != null) {
          return minimumSize;
        }
        // Without an image the minimum is 20x20; an explicitly set minimum size wins over both
        // cases.
        if (image == null){
          return new Dimension(20,20);
        }
        return new Dimension(image.getWidth(this), image.getHeight(this));
    }

    public void paintComponent(Graphics g)
    {
        if (image != null)
            g.drawImage(image,0,0,null);
    }
}
