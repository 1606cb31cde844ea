package norbezo.graph2d;

import norbezo.designer.DesignableChild;
import norbezo.tools.IPItemPaintSite;
import norbezo.tools.IPItemPainter;

/**
 * A marker placed on an IPGraph2d at a world position, drawn by its painter with itself as the
 * paint site, with optional vertical, horizontal and tangent lines drawn in XOR mode against the
 * plot color.
 */
public class Blob implements IPItemPaintSite, DesignableChild, GraphConst
{
	private int constraint = 0;
	private IPItemPainter painter = null;

	private java.awt.Point origin = new java.awt.Point(0, 0);
	private java.awt.Rectangle bounds = new java.awt.Rectangle();
	private java.awt.Point pixLocation = new java.awt.Point(0, 0);
	private double xPos = 0.0, yPos = 0.0;
	private IPGraph2d graph = null;
	private Object data;
	private java.awt.Image saveImage = null;
	private PlotPoint constrainPt = new PlotPoint();
	/**
	 * Set only while hide() or show() runs its move, and cleared even if that move throws.
	 */
	boolean hidingShowing = false;

	private boolean vLineVisible = false;
	private java.awt.Color vLineColor = java.awt.Color.lightGray;
	private boolean hLineVisible = false;
	private java.awt.Color hLineColor = java.awt.Color.lightGray;
	private java.awt.Color tLineColor = java.awt.Color.lightGray;
	private boolean tLineVisible;
	private BlobEvent blobEvent;

	/**
	 * Each line remembers the pixel endpoints it was drawn at, so erasing redraws that exact
	 * segment even after the blob has moved.
	 */
	private BlobLine vLine = new BlobLine(), hLine = new BlobLine(),
			tLine = new BlobLine();

	private boolean moving = false;
	private PlotFunc constrainedPlot;

	/**
	Value used to group blobs. This is an arbitrary value that can be
	used as you would like.
	*/
	private int group;
	/**
	Set this property to disable the user from using the mouse to move
	the blob.
	*/
	private boolean enabled = true;

	/**
	Set this property to constrain the blob to the plot area.
	*/
	private boolean keepInPlotArea = true;

	private String testProp;

	/**
	Set to an integer value that defines where to draw the vertical line.
	*/
	private int vLinePosition;

	/**
	Set to an integer value that defines where to draw the horizontal line.
	*/
	private int hLinePosition;

	/**
	Tangent line size.
	Use 0% or omit to draw a line that extends across the plot
	on the tangent.
	*/
	private int tLineSize = 0;
	
	/**
	Set this property to true to make this blob visible.
	Otherwise, the blob is not drawn.

	*/
	private boolean visible = true;

	/**
	Set this property to true to limit the range where the
	blob can be moved. The minPos and maxPos properties specify the limits.
	*/
	private boolean useLimits;

	/**
	This property is only used when useLimits is true.
	It specifies the minimum location
	where the blob can be moved. This is an x value for blobs constrained
	to the top or bottom and a y value for blobs constrained to the
	left or right.
	*/
	private double minPos;

	/**
	This property is only used when useLimits is true.
	It specifies the maximum location where the blob
	can be moved. This is an x value for blobs constrained
	to the top or bottom and a y value for blobs constrained to the
	left or right.
	*/
	private double maxPos;

	private boolean inNotify = false;

	/**
	The interval for snapping the blob to valid locations on a grid.
	A value greater than zero will ensure that the blob stays
	at integer multiples of this value.
	A value of 1 will ensure that the blob stays at integral
	locations.
	Enter a value of zero or less if the blob can be moved anywhere.
	*/
	private double snapInterval;

	/**
	The origin that blobs snap to if the snapInterval property is set to a
	value greater than zero. This property is only used if snapInterval is
	greater than zero.
	*/
	private double snapOrigin;

	/**
	Set keepActive to TRUE to ensure that you always receive mouse
	events for this Blob.
	The default is FALSE.
	*/
	private boolean keepActive;

	/**
	 * Constrain on function.
	 * 
	 * @param x the x value
	 * @param y the y value
	 */
	private void constrainOnFunction(double x, double y)
	{
		boolean constrained = false;

		// The raw point is kept when no plot is set or the plot leaves it unchanged; no axis
		// clamp, minPos/maxPos limit or snapping applies here.
		xPos = x;
		yPos = y;

		if (constrainedPlot != null)
		{

			constrainPt.setLocation(x, yPos);
			constrained = constrainedPlot.constrainPoint(
					constrainPt, this);

			// The adjusted point is copied back only when constrainPoint returns true.
			if (constrained)
			{
				xPos = constrainPt.x;
				yPos = constrainPt.y;
			}
		}
	}

	/**
	 * Returns the pixel location of the blob.
	 */
	public java.awt.Point getLocation()
	{
		// Returns the internal Point, which calcPixelLocation updates in place, so callers see
		// later moves.
		return pixLocation;
	}

	/**
	Clamps x to the range given by minPos and maxPos when
	useLimits is set; otherwise returns x.
	*/
	private double limitPos(double x)
	{
		double ret;

		if (useLimits)
		{
			// For example, with minPos 2 and maxPos 5, 7 becomes 5 and 1 becomes 2.
			ret = Math.max(x, minPos);
			ret = Math.min(ret, maxPos);
		}
		else
		{
			ret = x;
		}

		return ret;
	}

	/**
	 * Limit position to the graph plot area.
	 * 
	 * @param x the x value
	 * @return the value limited to the graph area
	 */
	private double limitXGraph(double x)
	{
		double ret = x;
		// With keepInPlotArea off or no graph, the value passes through unclamped.
		if (keepInPlotArea && graph != null)
		{
			ret = Math.max(ret, graph.getXAxisMinimum());
			ret = Math.min(ret, graph.getXAxisMaximum());
		}
		return ret;
	}

	/**
	 * Limit position to the graph plot area.
	 * 
	 * @param y the y value
	 * @return the value limited to the graph area
	 */
	private double limitYGraph(double y)
	{
		double ret = y;
		if (keepInPlotArea && graph != null)
		{
			ret = Math.max(ret, graph.getYAxisMinimum());
			ret = Math.min(ret, graph.getYAxisMaximum());
		}
		return ret;
	}

	/**
	Used internally to snap the position to snapOrigin + n*snapInterval.
	*/
	public double snapPos(double pos)
	{
		if (snapInterval > 0)
		{
			// For example, with snapOrigin 0.5, snapInterval 2 and pos 3.7: (3.2 / 2) = 1.6 rounds
			// to 2, giving 2 * 2 + 0.5 = 4.5.
			return Math.round((pos - snapOrigin) / snapInterval)
					*snapInterval+snapOrigin;
		}
		else
		{
			return pos;
		}
	}

	/**
	 * Set the blob position in graph world coordinates. This method
	 * moves the blob without a repaint. Call
	 * move() or moveX()/moveY() to move the blob.
	 * 
	 * @param x the x position
	 * @param y the y position
	 * @param type a number used to indicate the source of the position change:
	 * 0 for a move, -1 when resetting
	 * @see #move(double, double)
	 * @see #moveX(double)
	 * @see #moveY(double)
	 */
	protected void setPosition(double x, double y, int type)
	{
		// set the xPos and yPos according to the constraint property

		switch (constraint)
		{
		// Cases 1 to 4 read the fixed coordinate from the axis world range, so they need a graph.
		// The moving coordinate is clamped to the axis, then to minPos/maxPos, then snapped. NaN
		// leaves it unchanged.
		case 1: // x moves, y fixed at the top
			if (!Double.isNaN(x))
			{
				xPos = limitXGraph(x);
				xPos = snapPos(limitPos(xPos));
			}
			yPos = graph.getYAxis().getWorldMax();
			break;
		case 2: // x moves, y fixed at the bottom
			if (!Double.isNaN(x))
			{
				xPos = limitXGraph(x);
				xPos = snapPos(limitPos(xPos));
			}
			yPos = graph.getYAxis().getWorldMin();
			break;
		case 3: // y moves, x fixed at the right
			if (!Double.isNaN(y))
			{
				yPos = limitYGraph(y);
				yPos = snapPos(limitPos(yPos));
			}
			xPos = graph.getXAxis().getWorldMax();
			break;
		case 4: // y moves, x fixed at the left
			if (!Double.isNaN(y))
			{
				yPos = limitYGraph(y);
				yPos = snapPos(limitPos(yPos));
			}
			xPos = graph.getXAxis().getWorldMin();
			break;
		case 5: // constrained to a function
			constrainOnFunction(x, y);
			break;
		// The snapped y ignores minPos/maxPos. The free x changes only for a move (type 0), so
		// reset() keeps it.
		case 6:
			if (!Double.isNaN(y))
			{
				yPos = snapPos(limitYGraph(y));
			}
			//vertical point constrains Y but allows X changes from other
			if (type == 0 && !Double.isNaN(x))
			{
				xPos = limitXGraph(x);
				xPos = limitPos(xPos);
			}
			break;
		// Same as case 6 with the axes swapped.
		case 7:
			if (!Double.isNaN(x))
			{
				xPos = snapPos(limitXGraph(x));
			}
			//horizontal point constrains X but allows Y changes from other
			if (type == 0 && !Double.isNaN(y))
			{
				yPos = limitYGraph(y);
				yPos = limitPos(yPos);
			}
			break;
		// Any other constraint moves both axes, with axis clamping and snapping but no
		// minPos/maxPos limits.
		default:
			if (!Double.isNaN(x))
			{
				xPos = snapPos(limitXGraph(x));
			}
			if (!Double.isNaN(y))
			{
				yPos = snapPos(limitYGraph(y));
			}
		} //end of switch
	}

	/**
	Used internally to erase the blob.
	*/
	protected void erase(java.awt.Graphics g)
	{
		// Restores the pixels saved before the last draw. Zeroing the size leaves nothing to
		// restore, so a second erase does nothing.
		if (!bounds.isEmpty() && saveImage != null)
		{
			graph.invalidateRect(bounds);
			g.drawImage(saveImage, bounds.x, bounds.y, null);
			bounds.width = 0;
			bounds.height = 0;
		}
	}

	/**
	Saves background pixels for restore in the erase method.
	*/
	private void saveBackground(java.awt.Graphics g)
	{
		// The saved image is reused while the blob size stays the same.
		if (saveImage == null
				|| saveImage.getWidth(null) != bounds.width
				|| saveImage.getHeight(null) != bounds.height)
		{
			saveImage = graph.createImage(bounds.width, bounds.height);
		}

		java.awt.Graphics gSave = saveImage.getGraphics();
		// Copies the graph image region under bounds to the saved image's top left corner. This
		// must run before the painter draws over that region.
		gSave.drawImage(graph.getGraphImage(), 0, 0,
				bounds.width, bounds.height,
				bounds.x, bounds.y,
				bounds.x + bounds.width, bounds.y + bounds.height,
				null, null);
		gSave.dispose();

	} // saveBackground

	/**
	Used internally to draw a vertical line segment.
	*/
	private void drawVLine(java.awt.Graphics g)
	{
		if (vLineVisible)
		{
			int x = graph.worldXToView(xPos);
			int ymin, ymax;
			// Position 1 runs from the plot bottom to the blob, 2 from the blob to the plot top,
			// and 3 from the blob to the x axis location. Anything else spans the plot height.
			switch (vLinePosition)
			{
			case 1:
				ymin = graph.getPlotRect().y
						+ graph.getPlotRect().height;
				ymax = graph.worldYToView(yPos);
				break;
			case 2:
				ymax = graph.worldYToView(yPos);
				ymin = graph.getPlotRect().y;
				break;
			case 3:
				ymin = graph.worldYToView(yPos);
				ymax = graph.getXAxis().getLocation();
				break;
			default:
				ymin = graph.getPlotRect().y;
				ymax = ymin + graph.getPlotRect().height;
				break;
			}

			java.awt.Color oldColor = g.getColor();
			g.setColor(vLineColor);
			g.drawLine(x, ymin, x, ymax);
			g.setColor(oldColor);

			// Recorded so eraseVLine can XOR the same segment again, which undoes the draw.
			vLine.pt1.setLocation(x, ymin);
			vLine.pt2.setLocation(x, ymax);
			vLine.drawn = true;
			graph.invalidatePoint(vLine.pt1);
			graph.invalidatePoint(vLine.pt2);

		}
	}

	/**
	Used internally to draw a horizontal line segment.
	*/
	private void drawHLine(java.awt.Graphics g)
	{
		if (hLineVisible)
		{
			int y = graph.worldYToView(yPos);
			int xmin, xmax;
			// Position 1 runs from the plot left edge to the blob, 2 from the blob to the right
			// edge, and 3 from the blob to the y axis location. Anything else spans the plot
			// width.
			switch (hLinePosition)
			{
			case 1:
				xmin = graph.getPlotRect().x;
				xmax = graph.worldXToView(xPos);
				break;
			case 2:
				xmax = graph.worldXToView(xPos);
				xmin = graph.getPlotRect().x
						+ graph.getPlotRect().width;
				break;
			case 3:
				xmin = graph.worldXToView(xPos);
				xmax = graph.getYAxis().getLocation();
				break;
			default:
				xmin = graph.getPlotRect().x;
				xmax = xmin + graph.getPlotRect().width;
				break;
			}

			java.awt.Color oldColor = g.getColor();
			g.setColor(hLineColor);
			g.drawLine(xmin, y, xmax, y);
			g.setColor(oldColor);

			hLine.pt1.setLocation(xmin, y);
			hLine.pt2.setLocation(xmax, y);
			hLine.drawn = true;
			graph.invalidatePoint(hLine.pt1);
			graph.invalidatePoint(hLine.pt2);
		}
	}

	/**
	Used internally to erase a horizontal line segment.
	*/
	private void eraseHLine(java.awt.Graphics g)
	{
		// Drawing the same segment again in XOR mode with the same color restores the pixels
		// beneath. The caller must have set XOR mode, as eraseCrossHairs does.
		if (hLine.drawn)
		{
			java.awt.Color oldColor = g.getColor();
			g.setColor(hLineColor);
			g.drawLine(hLine.pt1.x, hLine.pt1.y,
					hLine.pt2.x, hLine.pt2.y);
			g.setColor(oldColor);
			hLine.drawn = false;
			graph.invalidatePoint(hLine.pt1);
			graph.invalidatePoint(hLine.pt2);
		}
	}

	/**
	Used internally to erase a vertical line segment.
	*/
	private void eraseVLine(java.awt.Graphics g)
	{
		if (vLine.drawn)
		{
			java.awt.Color oldColor = g.getColor();
			g.setColor(vLineColor);
			g.drawLine(vLine.pt1.x, vLine.pt1.y,
					vLine.pt2.x, vLine.pt2.y);
			g.setColor(oldColor);
			vLine.drawn = false;
			graph.invalidatePoint(vLine.pt1);
			graph.invalidatePoint(vLine.pt2);
		}
	}

	/**
	Used internally to draw a tangent line.
	*/
	private void drawTLine(java.awt.Graphics g)
	{
		// Drawn only for a blob on a function (constraint 5) whose plot can report a slope.
		if (tLineVisible
				&& getConstraint() == 5 && 
				constrainedPlot instanceof IPFunctionPlot)
		{
			//y=slope*(x - xPos)+yPos
			//determine off-screen world plot coordinates
			int x = graph.worldXToView(xPos);
			int y = graph.worldYToView(yPos);
			double slope = ((IPFunctionPlot)constrainedPlot).getSlope(xPos);
			// The tangent through (xPos, yPos) is evaluated at both axis ends, so the line spans
			// the plot.
			double y1 = yPos + slope*(graph.getXAxisMinimum() - xPos);
			double y2 = yPos + slope*(graph.getXAxisMaximum() - xPos);
			tLine.pt1.x = graph.worldXToView(graph.getXAxisMinimum());
			tLine.pt2.x = graph.worldXToView(graph.getXAxisMaximum());
			tLine.pt1.y = graph.worldYToView(y1);
			tLine.pt2.y = graph.worldYToView(y2);

			//determine coordinates for normalized tLineSize
			if (tLineSize > 0)
			{
				// tLineSize is a percentage of the plot width, and len is half of that length. For
				// example, 50% of 400 pixels gives 200, so len is 100 on each side of the blob.
				int len = (int) Math.round(tLineSize*0.01
						*graph.getPlotRect().width)/2;
				// Vertical and horizontal pixel lines are handled here, so the division below
				// never has a zero length.
				if (tLine.pt1.x == tLine.pt2.x)
				{
					tLine.pt1.y = y - len;
					tLine.pt2.y = y + len;
				}
				else if (tLine.pt1.y == tLine.pt2.y)
				{
					tLine.pt1.x = x - len;
					tLine.pt2.x = x + len;
				}
				else
				{
					double dy = tLine.pt1.y - tLine.pt2.y;
					double dx = tLine.pt1.x - tLine.pt2.x;
					// Scales the direction to len. For example, dx 300 and dy 400 give length 500,
					// so with len 100, k is 0.2 and the offsets are 60 and 80.
					double k = len / Math.sqrt(dx*dx + dy*dy);
					tLine.pt1.x = x - (int)Math.round(k*dx);
					tLine.pt2.x = x + (int)Math.round(k*dx);
					tLine.pt1.y = y - (int)Math.round(k*dy);
					tLine.pt2.y = y + (int)Math.round(k*dy);
				}
			}

			java.awt.Color oldColor = g.getColor();
			g.setColor(tLineColor);
			g.drawLine(tLine.pt1.x, tLine.pt1.y, tLine.pt2.x, tLine.pt2.y);
			g.setColor(oldColor);
			tLine.drawn = true;
			graph.invalidatePoint(tLine.pt1);
			graph.invalidatePoint(tLine.pt2);
		}
	}

	/**
	Used internally to erase a tangent line.
	*/
	private void eraseTLine(java.awt.Graphics g)
	{
		if (tLine.drawn)
		{
			java.awt.Color oldColor = g.getColor();
			g.setColor(tLineColor);
			g.drawLine(tLine.pt1.x, tLine.pt1.y, tLine.pt2.x, tLine.pt2.y);
			g.setColor(oldColor);
			tLine.drawn = false;
			graph.invalidatePoint(tLine.pt1);
			graph.invalidatePoint(tLine.pt2);
		}
	}

	/**
	Used internally to erase the cross hairs.
	*/
	protected void eraseCrossHairs(java.awt.Graphics g)
	{
		// Clip and XOR color must match drawCrossHairs so each segment cancels exactly.
		if (!visible) return;
		
		java.awt.Rectangle r = graph.getPlotRect();
		java.awt.Shape oldClip = g.getClip();
		g.setClip(r.x, r.y, r.width, r.height);
		g.setXORMode(graph.getPlotColor());
		eraseVLine(g);
		eraseHLine(g);
		eraseTLine(g);
		// Paint mode and the old clip are restored so later drawing on g is unaffected.
		g.setPaintMode();
		g.setClip(oldClip);
	}

	/**
	Used internally to draw the cross hairs.
	*/
	protected void drawCrossHairs(java.awt.Graphics g)
	{
		if (!visible) return;

		java.awt.Rectangle r = graph.getPlotRect();
		java.awt.Shape oldClip = g.getClip();
		g.setClip(r.x, r.y, r.width, r.height);
		g.setXORMode(graph.getPlotColor());
		drawVLine(g);
		drawHLine(g);
		drawTLine(g);
		g.setPaintMode();
		g.setClip(oldClip);

	}

	/**
	Used internally to calculate the pixel location pixLocation from
	xPos and yPos.
	*/
	protected void calcPixelLocation()
	{
		if (graph != null)
		{
			java.awt.Rectangle rect;
			pixLocation.x = graph.worldXToView(xPos);

			pixLocation.y = graph.worldYToView(yPos);

			// Clamps to the plot rectangle, right and bottom edges included.
			if (keepInPlotArea)
			{
				rect = graph.getPlotRect();

				pixLocation.x = Math.max(pixLocation.x, rect.x);
				pixLocation.x = Math.min(pixLocation.x, rect.x+rect.width);
				pixLocation.y = Math.min(pixLocation.y, rect.y+rect.height);
				pixLocation.y = Math.max(pixLocation.y, rect.y);
			}

		}
	}

	/**
	Used internally to draw the blob.
	*/
	protected void draw(java.awt.Graphics g)
	{
		if (painter != null && visible)
		{

			java.awt.Dimension dim =
					painter.getPreferredSize(data, g, 0, this);

			calcPixelLocation();

			// Places the painter's image so that its origin point lands on the pixel location. For
			// example, pixLocation (100, 50) with origin (5, 5) and size 10x10 gives bounds (95,
			// 45, 10, 10).
			bounds.setBounds(
					pixLocation.x - origin.x,
					pixLocation.y - origin.y,
					dim.width, dim.height);
			if (!bounds.isEmpty())
			{
				// Used to save background pixels for restore in  the erase method.
				saveBackground(g);

				graph.invalidateRect(bounds);
				painter.paint(data, g, bounds, 0, this);
			}
		}
	}

	/**
	Returns true if the loc point is within the bounds of this blob.
	*/
	public boolean isPointIn(java.awt.Point loc)
	{
		// After erase() or reset() the bounds are empty, so no point is inside.
		if (bounds == null)
			return false;
		else
			return bounds.contains(loc);
	}

	/**
	Used internally to repaint the graph when drawing a blob in
	designer mode.
	*/
	protected void repaintGraph()
	{
		if (graph != null)
		{
			// Repaints only at design time, so at run time the property setters do not redraw.
			if (java.beans.Beans.isDesignTime())
			{
				graph.redraw(100);
			}
		}
	}

	/**
	Notify the graph of a blob event.
	*/
	protected void notifyGraph(int eventType)
	{
		// A listener that triggers another notification is ignored rather than recursing.
		if (inNotify)
		{
			return;
		}
		inNotify = true;
		try
		{
			if (blobEvent == null)
			{
				// Created once and reused for every notification, so listeners must copy what they
				// need rather than keep the event.
				blobEvent = new BlobEvent(graph);
			}

			blobEvent.setBlob(this);
			blobEvent.setType(eventType);
			graph.fireBlobEvent(blobEvent);

		}
		finally
		{
			inNotify = false;
		}
	}

	/**
	Moves the blob to the graph coordinates specified by x and y.
	If either x or y are NaN, the value is ignored.
	@param x The x-axis world coordinate where the end of blob will be
	displayed.
	Use Double.NaN to leave x unchanged.
	@param y The y-axis world coordinate where the end of blob will be
	displayed.
	Use Double.NaN to leave y unchanged.
	@see #moveX
	@see #moveY
	*/
	public void move(double x, double y)
	{
		if (graph != null)
		{
			graph.moveBlob(this, x, y);
		}
		else
		{
			// With no graph the position is set directly as a move (type 0), without drawing.
			setPosition(x, y, 0);
		}

	}

	/**
	Moves the blob to the graph x coordinate, x.
	@param x The x-axis world coordinate where the end of the blob
	will be 	displayed.
	@see #move
	@see #moveY
	*/
	public void moveX(double x)
	{
		move(x, Double.NaN);
	}

	/**
	Moves the blob to the graph y coordinate, y.
	@param y The y-axis world coordinate where the end of the blob
	will be 	displayed.
	@see #move
	@see #moveX
	*/
	public void moveY(double y)
	{
		move(Double.NaN, y);
	}

	/**
	Reset the bounds and drawn lines and reapply the position
	constraints.
	*/
	void reset()
	{
		// Clears the saved size and drawn flags so the next erase neither restores stale pixels
		// nor XORs old lines. Type -1 keeps the free axis of constraints 6 and 7.
		bounds.width = 0;
		bounds.height = 0;
		vLine.drawn = false;
		hLine.drawn = false;
		tLine.drawn = false;
		setPosition(xPos, yPos, -1);
	}

	/**
	This property sets/gets the graph where the blob will be displayed.
	*/
	public void setGraph(IPGraph2d graph)
	{
		if (graph != this.graph)
		{
			// Leaves the old graph before joining the new one. The same graph is a no-op.
			if (this.graph != null)
			{
				this.graph.removeBlob(this);
				repaintGraph();
			}
			this.graph = graph;
			if (this.graph != null)
			{
				this.graph.addBlob(this);
				repaintGraph();
			}
		} // if
	}

	public IPGraph2d getGraph()
	{
		return graph;
	}

	/**
	A reference to the painter used to draw the blob.
	*/
	public void setPainter(IPItemPainter value)
	{
		painter = value;
		repaintGraph();
	}

	public IPItemPainter getPainter()
	{
		return painter;
	}

	/**
	Used to set object that the painter can draw for each item.
	*/
	public void setData(Object data)
	{
		this.data = data;
		repaintGraph();
	}

	/**
	Gets a reference to the data displayed for each item.
	*/
	public Object getData()
	{
		return data;
	}

	/**
	 * Returns the background blob color.
	 * 
	 * @return The background color.
	 */
	public java.awt.Color getBackground()
	{
		return java.awt.Color.black;
	}

	/**
	 * Returns the foreground blob color.
	 * 
	 * @return The foreground color.
	 */
	public java.awt.Color getForeground()
	{
		return java.awt.Color.white;
	}

	/**
	 * Returns the transparent attribute.
	 * 
	 * @return TRUE.
	 */
	public boolean isTransparent()
	{
		return true;
	}

	/**
	 * Returns the blob font.
	 * 
	 * @return null.
	 */
	public java.awt.Font getFont()
	{
		return null;
	}

	/**
	 * Returns the blob alignment.
	 * 
	 * @return The blob alignment.
	 */
	public int getAlignment()
	{
		return 0;
	}

	/**
	 * Returns the item margins.
	 * 
	 * @return null
	 */
	public java.awt.Insets getItemMargins()
	{
		return null;
	}

	/**
	 * Gets the component containing the blob.
	 * 
	 * @return Returns a reference to the graph.
	 */
	public java.awt.Component getSiteComponent()
	{
		return graph;
	}

	/**
	The world x position of the blob.
	*/
	public void setXWorld(double value)
	{
		if (value != xPos)
		{
			// Set directly, with no constraint, limit or snapping.
			xPos = value;
			repaintGraph();
		}
	}

	/**
	The world y position of the blob.
	*/
	public void setYWorld(double value)
	{
		if (value != yPos)
		{
			yPos = value;
			repaintGraph();
		}
	}

	public double getXWorld()
	{
		return xPos;
	}

	public double getYWorld()
	{
		return yPos;
	}

	/**
	Used internally to set the visibility property of the VLine.
	*/
	public void setVLineVisible(boolean value)
	{
		if (vLineVisible != value)
		{
			vLineVisible = value;
			repaintGraph();
		}
	}

	public boolean isVLineVisible()
	{
		return vLineVisible;
	}

	/**
	The color of the vertical line that is displayed
	when isVLineVisible is true.
	The line is drawn in XOR mode against the plot color.
	*/
	public void setVLineColor(java.awt.Color value)
	{
		vLineColor = value;
		repaintGraph();
	}

	public java.awt.Color getVLineColor()
	{
		return vLineColor;
	}

	public void setHLineVisible(boolean value)
	{
		if (value != hLineVisible)
		{
			hLineVisible = value;
			repaintGraph();
		}
	}

	public boolean isHLineVisible()
	{
		return hLineVisible;
	}

	public void setHLineColor(java.awt.Color value)
	{
		hLineColor = value;
		repaintGraph();
	}

	public java.awt.Color getHLineColor()
	{
		return hLineColor;
	}

	public void setConstraint(int value)
	{
		if (value != constraint)
		{
			constraint = value;
			repaintGraph();
		}
	}

	public int getConstraint()
	{
		return constraint;
	}

	public java.lang.Class getDesignableParent()
	{
		try
		{
			return Class.forName("norbezo.graph2d.IPGraph2d");
		}
		catch (Throwable e)
		{
			// Passes ClassNotFoundException through unchanged without declaring it.
			throw rethrow(e);
		}
	}

	public java.lang.String getDesignableGroup()
	{
		return "blobs";
	}

	public java.lang.String getParentProperty()
	{
		return "graph";
	}

	public void setConstrainedPlot(PlotFunc newConstrainedPlot)
	{
		constrainedPlot = newConstrainedPlot;
	}

	public PlotFunc getConstrainedPlot()
	{
		return constrainedPlot;
	}

	/**
	 * The location in the blob image that will be placed at the
	 * world location of the blob.
	 * 
	 * @param newOrigin the origin
	 */
	public void setOrigin(java.awt.Point newOrigin)
	{
		// Stores the given Point itself.
		origin = newOrigin;
	}

	public java.awt.Point getOrigin()
	{
		return origin;
	}

	public void setGroup(int newGroup)
	{
		group = newGroup;
	}

	public int getGroup()
	{
		return group;
	}

	public void setEnabled(boolean newEnabled)
	{
		enabled = newEnabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setKeepInPlotArea(boolean newKeepInPlotArea)
	{
		keepInPlotArea = newKeepInPlotArea;
	}

	public boolean isKeepInPlotArea()
	{
		return keepInPlotArea;
	}

	public void setTLineColor(java.awt.Color newTLineColor)
	{
		tLineColor = newTLineColor;
	}

	public java.awt.Color getTLineColor()
	{
		return tLineColor;
	}

	public void setTLineVisible(boolean newTLineVisible)
	{
		tLineVisible = newTLineVisible;
	}

	public boolean isTLineVisible()
	{
		return tLineVisible;
	}

	public void setTestProp(String newTestProp)
	{
		testProp = newTestProp;
	}

	public String getTestProp()
	{
		return testProp;
	}

	public void setVLinePosition(int newVLinePosition)
	{
		if (vLinePosition != newVLinePosition)
		{
			vLinePosition = newVLinePosition;
			repaintGraph();
		}
	}

	public int getVLinePosition()
	{
		return vLinePosition;
	}

	public void setHLinePosition(int newHLinePosition)
	{
		if (hLinePosition != newHLinePosition)
		{
			hLinePosition = newHLinePosition;
			repaintGraph();
		}
	}

	public int getHLinePosition()
	{
		return hLinePosition;
	}

	/**
	A tangent line is drawn when the blob is constrained to a function
	and tLineVisible is set to true.
	*/
	public void setTLineSize(int newTLineSize)
	{
		tLineSize = newTLineSize;
	}

	public int getTLineSize()
	{
		return tLineSize;
	}

	/**
	 *  Hides the Blob from display.
	 */
	public void hide()
	{
		hidingShowing = true;
		try
		{
			setVisible(false);
			move(getXWorld(), getYWorld());
		}
		finally
		{
			hidingShowing = false;
		}
	}

	/**
	 *  Shows the Blob in the display.
	 */
	public void show()
	{
		hidingShowing = true;
		try
		{
			setVisible(true);
			move(getXWorld(), getYWorld());
		}
		finally
		{
			hidingShowing = false;
		}
	}

	/**
	 *  Set this property to true to make this blob visible.
	 *
	 * @param  newVisible
	 */
	public void setVisible(boolean newVisible)
	{
		visible = newVisible;
		if (!visible)
		{
			// The next erase will not redraw these lines.
			vLine.drawn = false;
			hLine.drawn = false;
			tLine.drawn = false;
		}
	}

	public boolean isVisible()
	{
		return visible;
	}

	/**
	 *  Get the useLimits attribute of the Blob object
	 *
	 * @return    The useLimits value
	 */
	public boolean isUseLimits()
	{
		return useLimits;
	}

	/**
	 *  Sets the useLimits attribute of the Blob object
	 *
	 * @param  newUseLimits  The new useLimits value
	 */
	public void setUseLimits(boolean newUseLimits)
	{
		useLimits = newUseLimits;
	}

	/**
	 *  Sets the minPos attribute of the Blob object
	 *
	 * @param  newMinPos  The new minPos value
	 */
	public void setMinPos(double newMinPos)
	{
		minPos = newMinPos;
	}

	/**
	 *  Gets the minPos attribute of the Blob object
	 *
	 * @return    The minPos value
	 */
	public double getMinPos()
	{
		return minPos;
	}

	/**
	 *  Sets the maxPos attribute of the Blob object
	 *
	 * @param  newMaxPos  The new maxPos value
	 */
	public void setMaxPos(double newMaxPos)
	{
		maxPos = newMaxPos;
	}

	/**
	 *  Gets the maxPos attribute of the Blob object
	 *
	 * @return    The maxPos value
	 */
	public double getMaxPos()
	{
		return maxPos;
	}

	/**
	The interval for snapping the blob to valid locations on a grid.
	A value greater than zero will ensure that the blob stays
	at integer multiples of this value.
	A value of 1 will ensure that the blob stays at integral
	locations.
	Enter a value of zero or less if the blob can be moved anywhere.
	*/
	public void setSnapInterval(double newSnapInterval)
	{
		snapInterval = newSnapInterval;
	}

	public double getSnapInterval()
	{
		return snapInterval;
	}

	public void setSnapOrigin(double newSnapOrigin)
	{
		snapOrigin = newSnapOrigin;
	}

	public double getSnapOrigin()
	{
		return snapOrigin;
	}

	public void setKeepActive(boolean newKeepActive)
	{
		keepActive = newKeepActive;
	}

	public boolean isKeepActive()
	{
		return keepActive;
	}

	/**
	Rethrows the given throwable unchanged, checked or not.
	*/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets the caller infer T as an unchecked type. The return type only
		// allows writing "throw rethrow(e)".
		throw (T) thrown;
	}

}
