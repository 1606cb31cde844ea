package norbezo.graph2d;

import java.awt.Graphics;

/**
 * An item painted on the graph image, behind the plots when it is on the background, else in
 * front of them.
 */
public interface GraphMarker
{
	boolean isOnBackground();

	void draw(Graphics g, IPGraph2d graph);
}
