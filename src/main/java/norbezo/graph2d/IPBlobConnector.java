package norbezo.graph2d;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A line (type 0) or a box (type 1) between two blobs, drawn in XOR mode against the plot color.
 * A hidden blob still anchors it, but it is drawn only while at least one of its blobs is
 * visible.
 */
public class IPBlobConnector
{
	private IPGraph2d graph = null;
	private Blob blob1 = null;
	private Blob blob2 = null;
	private Color lineColor = Color.white;
	private boolean visible = true;
	private int type = 0;
	private BlobLine line = new BlobLine();

	public void setGraph(IPGraph2d newGraph)
	{
		if (newGraph != graph)
		{
			if (graph != null) graph.removeBlobConnector(this);
			graph = newGraph;
			if (graph != null) graph.addBlobConnector(this);
		}
	}

	public void setBlob1(Blob blob)
	{
		blob1 = blob;
	}

	public void setBlob2(Blob blob)
	{
		blob2 = blob;
	}

	public void setLineColor(Color value)
	{
		lineColor = value;
	}

	/**
	 * A line already drawn is still erased after the connector is hidden.
	 */
	public void setVisible(boolean value)
	{
		visible = value;
	}

	public void setType(int value)
	{
		type = value;
	}

	void draw(Graphics g)
	{
		if (!visible || blob1 == null || blob2 == null ||
			!(blob1.isVisible() || blob2.isVisible())) return;
		blob1.calcPixelLocation();
		blob2.calcPixelLocation();
		line.pt1.setLocation(blob1.getLocation());
		line.pt2.setLocation(blob2.getLocation());
		paintLine(g);
		line.drawn = true;
	}

	void erase(Graphics g)
	{
		if (line.drawn)
		{
			paintLine(g);
			line.drawn = false;
		}
	}

	/**
	 * The graph image was redrawn, so nothing of the connector is on it.
	 */
	void reset()
	{
		line.drawn = false;
	}

	// XOR: painting the same segment twice restores the pixels
	private void paintLine(Graphics g)
	{
		g.setColor(lineColor);
		g.setXORMode(graph.getPlotColor());
		if (type == 1)
		{
			g.drawRect(Math.min(line.pt1.x, line.pt2.x), Math.min(line.pt1.y, line.pt2.y),
				Math.abs(line.pt1.x - line.pt2.x), Math.abs(line.pt1.y - line.pt2.y));
		}
		else
		{
			g.drawLine(line.pt1.x, line.pt1.y, line.pt2.x, line.pt2.y);
		}
		g.setPaintMode();
		graph.invalidatePoint(line.pt1);
		graph.invalidatePoint(line.pt2);
	}
}
