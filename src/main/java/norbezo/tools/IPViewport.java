/*
 * Scrolls a single child component inside a panel that has no layout manager. The child's location
 * is the negated scroll offset, so placing the view at (-x, -y) shows the region that starts at
 * (x, y). Each getter and setter derives the offset from that location, and the panel sizes itself
 * to the view's minimum size.
 */
package norbezo.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public
class IPViewport extends IPPanelHeavy
{
	public
	IPViewport()
	{
		setDoubleBuffered(true);
		setLayout(null);
	}

	public void
	setView(Component c)
	{
		if (getView() == c)
			return;
		// Clearing all children first keeps at most one child, which lets getView treat component
		// 0 as the view.
		removeAll();
		if (c != null) {
			add(c);
			// A newly set view starts unscrolled, at offset (0, 0).
			c.setLocation(0, 0);
		}
	}

	public Component
	getView()
	{
		return getComponentCount() > 0 ? getComponent(0) : null;
	}

	public int
	getViewX()
	{
		Component c = getView();
		return c != null ? -c.getLocation().x : 0;
	}

	public Rectangle
	getViewRectangle()
	{
		Component c = getView();
		if (c != null) {
			Rectangle rect = c.getBounds();
			Point     p = c.getLocation();
			// Keeps the view's size but replaces its position with the scroll offset, e.g. a view
			// at (-30, -10) gives a rectangle at (30, 10).
			rect.x = -p.x;
			rect.y = -p.y;
			return rect;
		}
		return null;
	}

	public int
	getViewY()
	{
		Component c = getView();
		return c != null ? -c.getLocation().y : 0;
	}

	public void
	setViewX(int x)
	{
		Component c = getView();
		if (c != null)
			c.setLocation(-x, -getViewY());
	}

	public void
	setViewY(int y)
	{
		Component c = getView();
		if (c != null)
			c.setLocation(-getViewX(), -y);
	}

	public void
	setViewPos(int x, int y)
	{
		Component c = getView();
		if (c != null)
			c.setLocation(-x, -y);
	}

	public Dimension
	getMinimumSize()
	{
		Component c = getView();
		Dimension dim;
		if (c != null)
			dim = c.getMinimumSize();
		else
			dim = super.getMinimumSize();
		return dim;
	}

	public Dimension
	getPreferredSize()
	{
		// The preferred size follows the minimum size, so the viewport asks for the view's minimum
		// size.
		return getMinimumSize();
	}
}
