package norbezo.graph2d;

import norbezo.tools.IPComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base of IPGraph2d: keeps the plot rectangle and an off-screen image of the whole graph. The
 * image is redrawn through draw whenever the frame is invalid; otherwise painting copies it, and
 * regions marked dirty by the blobs are copied to the screen by flushInvalid.
 */
public class GraphFrame extends IPComponent
{
	protected Rectangle plotRect = new Rectangle();
	protected boolean invalid = true;
	private Insets plotMargins = new Insets(0, 0, 0, 0);
	private Color plotColor = Color.black;
	Image graphImage;
	private Rectangle dirty;

	public Rectangle getPlotRect()
	{
		return plotRect;
	}

	public void setPlotMargins(Insets value)
	{
		plotMargins = value;
		invalid = true;
		calcPlotRect();
	}

	private void calcPlotRect()
	{
		Rectangle r = getInsideBounds();
		plotRect.setBounds(r.x + plotMargins.left, r.y + plotMargins.top,
			r.width - plotMargins.left - plotMargins.right,
			r.height - plotMargins.top - plotMargins.bottom);
	}

	public Color getPlotColor()
	{
		return plotColor;
	}

	public void setPlotColor(Color value)
	{
		plotColor = value;
		invalid = true;
		repaint();
	}

	/**
	 * Creates the image at the component size when missing or resized; null while the frame
	 * cannot create one (not displayable or empty).
	 */
	public Image getGraphImage()
	{
		Dimension d = getSize();
		if (graphImage == null || graphImage.getWidth(null) != d.width ||
			graphImage.getHeight(null) != d.height)
		{
			graphImage = d.width > 0 && d.height > 0 ? createImage(d.width, d.height) : null;
			invalid = true;
		}
		return graphImage;
	}

	public void invalidatePoint(Point pt)
	{
		invalidateRect(new Rectangle(pt.x, pt.y, 1, 1));
	}

	public void invalidateRect(Rectangle r)
	{
		if (dirty == null)
			dirty = new Rectangle(r);
		else
			dirty.add(r);
	}

	/**
	 * Copies the dirty region from the graph image to the screen and clears it.
	 */
	void flushInvalid()
	{
		Graphics g = dirty != null && graphImage != null ? getGraphics() : null;
		if (g != null)
		{
			g.clipRect(dirty.x, dirty.y, dirty.width, dirty.height);
			g.drawImage(graphImage, 0, 0, null);
			g.dispose();
		}
		dirty = null;
	}

	public void redrawImmediately()
	{
		invalid = true;
		Graphics g = getGraphics();
		if (g != null)
		{
			paintComponent(g);
			g.dispose();
		}
	}

	public void invalidate()
	{
		super.invalidate();
		invalid = true;
	}

	protected void paintComponent(Graphics g)
	{
		Image img = getGraphImage();
		if (img == null) return;
		if (invalid)
		{
			Graphics gImg = img.getGraphics();
			draw(gImg);
			gImg.dispose();
			dirty = null;
		}
		g.drawImage(img, 0, 0, null);
	}

	/**
	 * Clears the image with the background and fills the plot rectangle with the plot color.
	 */
	protected void draw(Graphics g)
	{
		calcPlotRect();
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(getPlotColor());
		g.fillRect(plotRect.x, plotRect.y, plotRect.width, plotRect.height);
	}
}
