package norbezo.graph2d;

import java.awt.Graphics;

/**
 * User content painted in the slot of the graph's paint order that its layer number picks.
 */
public interface GraphLayer
{
	void drawLayer(Graphics g, IPGraph2d graph, int layer);
}
