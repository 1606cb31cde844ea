/*
 * Paints items as images, choosing by item state between the normal, selected, disabled and
 * disabled-selected image, or deriving a disabled look through IPImageLoader when none is given.
 * The base image is the configured normal image or, when that is null, the item data cast to
 * Image. getPreferredSize and paint both first adopt the site's component, if any, as image
 * observer and then pick the image in getImage. paint fills the background unless transparent and
 * places the image by a packed alignment code, using this painter's own settings when no site is
 * passed.
 */
package norbezo.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Bildbasierter IPItemPainter, malt eine 'Normal', 'Selected', 'Disabled' (optional) und
 * 'DisabledSelected' Variante.
 */
public class IPImageItemPainter implements IPItemPainter, Serializable
{
    protected Component component;
    protected int alignment;
    protected boolean paintBackground = true;
    /**
     * Whether a disabled variant is derived when no explicit one exists; handing any disabled
     * image to setImages turns this off.
     */
    protected boolean genDisabledImage = true;
    private Image normalImage = null;
    private Image selectedImage = null;
    private Image disabledImage = null;
    private Image disabledSelectedImage = null;

    public IPImageItemPainter()
    {
    }

    public void setImages(Image normal, Image selected, Image disabled)
    {
        setImages(normal, selected, disabled, null);
    }

    public void setImages(Image normal, Image selected, Image disabled, Image disabledSelected)
    {
        normalImage = normal;
        selectedImage = selected;
        disabledImage = disabled;
        disabledSelectedImage = disabledSelected;
        // One explicit disabled image stops generation for both disabled cases, so the other
        // missing variant falls back to the normal or selected image.
        if (disabledImage != null || disabledSelectedImage != null)
        {
            genDisabledImage = false;
        }
    }

    /**
     * Alignment 68 is 64 plus 4, the vertical and horizontal fill codes of paint, so the image is
     * stretched over the whole item rectangle.
     */
    public IPImageItemPainter(Component component)
    {
        // fill both horizontally and vertically
        this(component, 68);
    }

    public IPImageItemPainter(Component component, int alignment)
    {
        this.component = component;
        this.alignment = alignment;
    }

    /**
     * Unlike the two-argument form, lets a caller painting without a site turn the background fill
     * off.
     */
    public IPImageItemPainter(Component component, int alignment, boolean paintBackground)
    {
        this.component = component;
        this.alignment = alignment;
        this.paintBackground = paintBackground;
    }

    public void setAlignment(int alignment)
    {
        // upper nibble: vertical alignment, lower nibble: horizontal alignment
        if ((alignment & 0xF0) < 0
                || (alignment & 0xF0) > 64)
            throw new IllegalArgumentException("Illegal Alignment");
        // A low nibble above 4 is refused, e.g. 0x25 fails with horizontal code 5, while 0x22
        // (center both ways) passes.
        if ((alignment & 0x0F) < 0
                || (alignment & 0x0F) > 4)
            throw new IllegalArgumentException("Illegal Alignment");
        this.alignment = alignment;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public void setPaintBackground(boolean paintBackground)
    {
        this.paintBackground = paintBackground;
    }

    public boolean isPaintBackground()
    {
        return paintBackground;
    }

    public void setGenDisabledImage(boolean genDisabledImage)
    {
        this.genDisabledImage = genDisabledImage;
    }

    public boolean isGenDisabledImage()
    {
        return genDisabledImage;
    }

    public java.awt.Dimension getPreferredSize(Object data, Graphics g, int state, IPItemPaintSite site)
    {
        if (site != null && site.getSiteComponent() != null)
        {
            // The site's component becomes the observer for size queries and generated disabled
            // images, and stays in place for later calls without a site.
            component = site.getSiteComponent();
        }
        Image image = getImage(data, state);
        // A missing image yields a 0x0 size rather than null.
        return image == null ? new Dimension() : new Dimension(image.getWidth(component), image.getHeight(component));
    }

    public void paint(Object data, Graphics g, Rectangle rect, int state, IPItemPaintSite site)
    {
        if (site != null && site.getSiteComponent() != null)
        {
            component = site.getSiteComponent();
        }
        Image image = getImage(data, state);
        Color oc = g.getColor();
        // Background comes from the site, else the current graphics color; a null site color falls
        // back the same way.
        Color bg = site != null ? site.getBackground() : g.getColor();
        if (bg == null)
            bg = g.getColor();
        g.setColor(bg);
        // With a site, its transparency decides the fill and paintBackground is ignored.
        boolean trans = site != null ? site.isTransparent() : !paintBackground;
        if (!trans)
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        if (image != null)
        {
            int imageWidth = image.getWidth(component);
            int imageHeight = image.getHeight(component);
            int x;
            int y;
            int width;
            int height;
            int align = site != null ? site.getAlignment() : alignment;
            // A site alignment of 0 counts as unset, so the painter's own alignment applies.
            if (align == 0)
                align = alignment;
            // horizontal: 2 = center, 3 = right, 4 = fill, otherwise left
            switch (align & 0x0F)
            {
            case 2:
                // Centering example: rect x 10, width 100 and an image 40 wide give x = 10 + 30 =
                // 40; an image wider than the rect gets a negative offset and extends past both
                // sides.
                x = rect.x + (rect.width - imageWidth) / 2;
                width = imageWidth;
                break;
            case 3:
                x = rect.x + rect.width - imageWidth;
                width = imageWidth;
                break;
            case 4:
                x = rect.x;
                width = rect.width;
                break;
            default:
                x = rect.x;
                width = imageWidth;
            }
            // vertical: 32 = center, 48 = bottom, 64 = fill, otherwise top
            switch (align & 0xF0)
            {
            case 32:
                y = rect.y + (rect.height - imageHeight) / 2;
                height = imageHeight;
                break;
            case 48:
                y = rect.y + rect.height - imageHeight;
                height = imageHeight;
                break;
            case 64:
                y = rect.y;
                height = rect.height;
                break;
            default:
                y = rect.y;
                height = imageHeight;
            }
            // Passing width and height stretches the image only in the fill cases; otherwise these
            // equal its natural size.
            g.drawImage(image, x, y, width, height, null);
        }
        // Restores the caller's color so later painting with the same Graphics is unaffected.
        g.setColor(oc);
    }

    protected Image getImage(Object data, int state)
    {
        Image image;
        // Precedence: the normal or data image first, a selected image replaces it, and disabled
        // variants override whatever was chosen, with generated ones derived from that current
        // choice.
        if (normalImage != null)
        {
            image = normalImage;
        }
        else
        {
            image = (Image) data;
        }
        // Bit 4 of state marks selected and bit 1 disabled, e.g. state 5 is selected and disabled.
        if ((state & 4) != 0)
        {
            // is Selected
            if (selectedImage != null)
            {
                image = selectedImage;
            }
            // ToDo Disabled Selected Support in Container
            if ((state & 1) != 0)
            {
                // is Selected && is Disabled
                if (disabledSelectedImage != null)
                {
                    image = disabledSelectedImage;
                }
                else if (genDisabledImage)
                    image = IPImageLoader.getDisabledImage(component, image);
            }
        }
        else if ((state & 0) == 0)
            if ((state & 1) != 0)
            {
                // is Disabled
                if (disabledImage != null)
                {
                    image = disabledImage;
                }
                else if (genDisabledImage)
                {
                    image = IPImageLoader.getDisabledImage(component, image);
                }
            }
        return image;
    }

}
