package norbezo.graph2d;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Keeps the blobs and connectors of a graph, draws them on the graph image and moves them with
 * the mouse. The last blob in the list is drawn last, so it is the topmost.
 */
class BlobManager
{
	private IPGraph2d graph;
	private Vector blobs = new Vector(10);
	private Vector connectors = new Vector(4);
	/**
	 * True while a blob is moved or dragged. IPGraph2d.redraw then only sets the invalid flag,
	 * and the repaint follows when the move or drag ends.
	 */
	boolean moving = false;
	Blob activeBlob = null;

	BlobManager(IPGraph2d graph)
	{
		this.graph = graph;
	}

	void addBlob(Blob blob)
	{
		blobs.addElement(blob);
	}

	void removeBlob(Blob blob)
	{
		blobs.removeElement(blob);
	}

	void addBlobConnector(IPBlobConnector connector)
	{
		connectors.addElement(connector);
	}

	void removeBlobConnector(IPBlobConnector connector)
	{
		connectors.removeElement(connector);
	}

	/**
	 * Later mouse moves drive the blob as if it had been pressed.
	 */
	void activateBlob(Blob blob)
	{
		activeBlob = blob;
	}

	void resetActiveBlob()
	{
		activeBlob = null;
		moving = false;
	}

	/**
	 * Last step of a full redraw of the graph image.
	 */
	void draw(Graphics g)
	{
		for (int i=0; i<blobs.size(); i++)
		{
			((Blob) blobs.elementAt(i)).reset();
		}
		for (int i=0; i<connectors.size(); i++)
		{
			((IPBlobConnector) connectors.elementAt(i)).reset();
		}
		drawAll(g);
	}

	// connectors, then cross hairs, then blob images; eraseAll undoes them in reverse order
	private void drawAll(Graphics g)
	{
		for (int i=0; i<connectors.size(); i++)
		{
			((IPBlobConnector) connectors.elementAt(i)).draw(g);
		}
		for (int i=0; i<blobs.size(); i++)
		{
			((Blob) blobs.elementAt(i)).drawCrossHairs(g);
		}
		for (int i=0; i<blobs.size(); i++)
		{
			((Blob) blobs.elementAt(i)).draw(g);
		}
	}

	private void eraseAll(Graphics g)
	{
		for (int i=blobs.size()-1; i>=0; i--)
		{
			((Blob) blobs.elementAt(i)).erase(g);
		}
		for (int i=blobs.size()-1; i>=0; i--)
		{
			((Blob) blobs.elementAt(i)).eraseCrossHairs(g);
		}
		for (int i=connectors.size()-1; i>=0; i--)
		{
			((IPBlobConnector) connectors.elementAt(i)).erase(g);
		}
	}

	/**
	 * Picks the topmost visible, enabled blob under loc.
	 */
	boolean mousePressed(java.awt.Point loc, double x, double y)
	{
		for (int i=blobs.size()-1; i>=0; i--)
		{
			Blob blob = (Blob) blobs.elementAt(i);
			if (blob.isVisible() && blob.isEnabled() && blob.isPointIn(loc))
			{
				activeBlob = blob;
				moving = true;
				blob.notifyGraph(1);
				return true;
			}
		}
		return false;
	}

	boolean mouseDragged(double x, double y)
	{
		if (activeBlob == null) return false;
		moveBlob(activeBlob, x, y, 2);
		return true;
	}

	/**
	 * An activated or keep-active blob follows the mouse.
	 */
	boolean mouseMoved(double x, double y)
	{
		if (activeBlob == null) return false;
		moveBlob(activeBlob, x, y, 2);
		return true;
	}

	boolean mouseExited()
	{
		return activeBlob != null;
	}

	void mouseRelease()
	{
		if (activeBlob == null) return;
		activeBlob.notifyGraph(3);
		moving = false;
		if (!activeBlob.isKeepActive())
		{
			activeBlob = null;
		}
		if (graph.invalid) graph.repaint();
	}

	/**
	 * Moves the blob and the other blobs of its group (if not 0) on the graph image, copies the
	 * change to the screen, then notifies the graph. Before the graph is shown only the positions
	 * are set.
	 */
	void moveBlob(Blob blob, double x, double y, int type)
	{
		boolean wasMoving = moving;
		moving = true;
		try
		{
			Image img = graph.isShowing() ? graph.getGraphImage() : null;
			// Drawn only on a valid image; a pending full redraw shows the new position anyway.
			Graphics g = img != null && !graph.invalid ? img.getGraphics() : null;
			if (g != null) eraseAll(g);
			blob.setPosition(x, y, type);
			if (blob.getGroup() != 0)
			{
				for (int i=0; i<blobs.size(); i++)
				{
					Blob other = (Blob) blobs.elementAt(i);
					if (other != blob && other.getGroup() == blob.getGroup())
					{
						other.setPosition(blob.getXWorld(), blob.getYWorld(), type);
					}
				}
			}
			if (g != null)
			{
				drawAll(g);
				g.dispose();
				graph.flushInvalid();
			}
		}
		finally
		{
			moving = wasMoving;
		}
		blob.notifyGraph(type);
		if (graph.invalid) graph.repaint();
	}
}
