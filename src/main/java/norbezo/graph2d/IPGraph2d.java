/*
 * Draws a 2D graph in an AWT component: two PlotAxis objects convert between world values and
 * pixels, and draw paints the title, axes, user layers, plots, markers and blobs in a fixed order.
 * Mouse events go first to the BlobManager and then, for presses, to the PlotManager. In zoom mode
 * a text blob follows the cursor and is joined by a connector to an origin blob; releasing the
 * text blob turns the dragged rectangle into new axis ranges. zoom pushes the previous ranges on a
 * stack and unZoom pops them. The listener Vectors are copy-on-write, so each fire loop walks a
 * snapshot.
 */
package norbezo.graph2d;

import norbezo.designer.DesignableParent;
import norbezo.tools.IPColorManager;
import norbezo.tools.IPItemPaintSite;
import norbezo.tools.IPItemPainter;
import norbezo.tools.IPTextItemPainter;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Graph component that also acts as the paint site for its own title, returning the title
 * alignment, margins and itself to the painter.
 */
public class IPGraph2d extends GraphFrame implements DesignableParent, GraphConst, IPItemPaintSite
	
{
	/**
	 * The x axis maps world values to columns and the y axis maps them to rows; draw gives the y
	 * axis a reversed view so larger values go up.
	 */
	private PlotAxis xAxis;
	private PlotAxis yAxis;
	private BlobManager blobMgr;
	private PlotManager plotMgr;
	
	/**
	 * Both listener Vectors are replaced by new copies on add and remove and never changed in
	 * place, so a fire loop that has read the field keeps a stable list.
	 */
	private transient Vector blobListeners;
	private transient Vector plotClickListeners;
	private Color axisColor;
	private Font axisFont;

	private Color titleColor = null;

	/**
	 * Location codes used by setAxisLocations: 0 puts the axis at world zero, 2 at the other
	 * axis's maximum, 3 at the user value, and anything else at the minimum.
	 */
	private int yAxisLocation = 1;
	/**
	 * World x value where the vertical axis crosses; setAxisLocations overwrites it on each draw
	 * unless yAxisLocation is 3.
	 */
	private double yAxisLocationValue;

	private int xAxisLocation = 1;
	private double xAxisLocationValue;
	
	private String title;
	private int titleAlignment;
	private Font titleFont;
	private IPTextItemPainter defaultTitlePainter = new IPTextItemPainter();
	/**
	 * Sorted ascending by layer number; null while no layer is registered.
	 */
	private Vector layers = null;
	private IPItemPainter titlePainter;
	private Insets titleMargins = null;
    /**
     * Null whenever no marker is registered, because removeMarker drops the empty Vector.
     */
    private Vector markers = null;
    private int clickRange = 5;
    /**
     * Zoom state: the following blob, its fixed origin and the connector are built lazily on the
     * first mouse move in zoom mode and reused after that.
     */
    private boolean zooming = false;
    private Blob zoomBlob = null;
    private Blob zoomBlobOrigin = null;
    private IPBlobConnector zoomConnector = null;
    private Cursor preZoomCursor = null;
    /**
     * Each entry is {xmin, xmax, ymin, ymax} as it was before a zoom.
     */
    private Stack zoomStack = null;
    /**
     * A zoom drag must move more than this many pixels both horizontally and vertically, otherwise
     * it is dropped.
     */
    public static final int ZOOM_LIMIT = 3;
    /**
     * Group id given to the zoom blobs; handleBlobZoom moves the origin blob to group 0 during a
     * drag and back to this id afterwards.
     */
    private static final int ZOOM_GROUP = -381932;
    /**
     * True only while drawTitle runs; getForeground and getFont check it.
     */
    private boolean drawingTitle = false;

	/**
	 * Both axes start with a world range of 0 to 100 and ticks every 10. The events are enabled so
	 * that the process* overrides below receive mouse input even without registered listeners.
	 */
	public IPGraph2d()
	{
		xAxis = new PlotAxis(this);
		yAxis = new PlotAxis(this);
		xAxis.setWorld(0,100);
		yAxis.setWorld(0,100);
		xAxis.setTickSpacing(10);
		yAxis.setTickSpacing(10);
		xAxis.setOrientation(Adjustable.HORIZONTAL);
		yAxis.setOrientation(Adjustable.VERTICAL);
		blobMgr = new BlobManager(this);
		plotMgr = new PlotManager(this);
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK |
			AWTEvent.CONTAINER_EVENT_MASK |
			AWTEvent.FOCUS_EVENT_MASK |
			AWTEvent.KEY_EVENT_MASK |
			AWTEvent.MOUSE_EVENT_MASK | 
			AWTEvent.MOUSE_MOTION_EVENT_MASK |
			AWTEvent.WINDOW_EVENT_MASK |
			AWTEvent.ACTION_EVENT_MASK |
			AWTEvent.ADJUSTMENT_EVENT_MASK);
	}
	
	/**
	 * Builds a user label table keyed by Double position, pairing positions[i] with labels[i].
	 * labels must be at least as long as positions, and a repeated position keeps the later label.
	 * Example: positions {0, 50} with labels {"low", "high"} gives 0.0 -> "low" and 50.0 ->
	 * "high".
	 */
	public static Hashtable createLabelTable(
		double [] positions, Object[] labels)
	{
		Hashtable table = new Hashtable(positions.length*2);
		for (int i=0; i<positions.length; i++)
		{
			table.put(new Double(positions[i]), labels[i]);
		}
		return table;
	}


	public String getGroupName()
	{
		return "2D Plots";
	}
	
	
	public int worldXToView(double wxPos)
	{
		return xAxis.worldToView(wxPos);
	}

	public int worldYToView(double wyPos)
	{
		return yAxis.worldToView(wyPos);
	}
	
	public Point worldToView(double wxPos, double wyPos)
	{
		return new Point(xAxis.worldToView(wxPos), yAxis.worldToView(wyPos));
	}

	/**
	 * The Point overload reads its world coordinates as ints, so it cannot carry fractional
	 * values.
	 */
	public Point worldToView(Point wxyPos)
	{
		return new Point(xAxis.worldToView(wxyPos.x),
			yAxis.worldToView(wxyPos.y));
	}
	
	public double viewXToWorld(int vxPos)
	{
		return xAxis.viewToWorld(vxPos);
	}

	public double viewYToWorld(int vyPos)
	{
		return yAxis.viewToWorld(vyPos);
	}
	
	/**
	 * The invalid flag is set even while a blob is being moved, but the repaint is held back until
	 * the move ends so the drag is not interrupted; draw clears the flag.
	 */
	public void redraw()
	{
		invalid = true;
		if(blobMgr.moving) return;
		repaint();
	}

	/**
	 * A positive time asks for a repaint within that many milliseconds; zero or a negative time
	 * draws at once through redrawImmediately.
	 */
	public void redraw(int time)
	{
		invalid = true;
		
		if(blobMgr.moving) return;
		if(time > 0)
			repaint(time);
		else
			redrawImmediately();
	}
	
	/**
	 * While the title is being painted, anything that asks this component for its foreground
	 * receives the title color instead.
	 */
	public synchronized Color getForeground()
	{
		if(drawingTitle)
		{
			return getTitleColor();
		}
		else
		{
			return super.getForeground();
		}
	}

	/**
	 * While the title is being painted, the title font is reported if one is set, otherwise the
	 * normal font.
	 */
	public synchronized Font getFont()
	{
		if(drawingTitle)
		{
			return titleFont != null ? titleFont : super.getFont();
		}
		else
		{
			return super.getFont();
		}
	}
	

	/**
	 * The title fills the band from the top of the inside bounds down to the top of plotRect, so
	 * plotRect must already be laid out. The finally block clears drawingTitle even if the painter
	 * throws, so color and font lookups return to normal.
	 */
	protected synchronized void drawTitle(Graphics g)
	{
		if(title == null) return;
		Rectangle rect = getInsideBounds();
		rect.height = plotRect.y - rect.y;
		IPItemPainter painter = titlePainter != null ? titlePainter : 
			defaultTitlePainter;
		// while drawingTitle is set, getForeground and getFont report the title color and font
		drawingTitle = true;
		try
		{
			painter.paint(title, g, rect, 0, this);
		}
		finally
		{
			drawingTitle = false;
		}
	}
    
    protected void drawBackgroundMarkers(Graphics g)
    {
        drawMarkers(g, true);
    }

    protected void drawForegroundMarkers(Graphics g)
    {
        drawMarkers(g, false);
    }
    
    public void setColor(Color value)
    {
        color = value;
    }
    
    /**
     * Falls back to super.getForeground rather than the overridden getForeground. Otherwise,
     * during title drawing, getTitleColor -> getColor -> getForeground -> getTitleColor would
     * recurse without end when no title color is set.
     */
    public Color getColor()
    {
        return color != null ? color : super.getForeground();
    }

    private Color color = null;
    
    /**
     * Draws only the markers whose background flag matches onBack, in the order they were added;
     * draw calls this twice, before and after the plots.
     */
    protected void drawMarkers(Graphics g, boolean onBack)
    {
        if(markers != null)
		{
			Enumeration e = markers.elements();
			while (e.hasMoreElements()) 
			{
				GraphMarker m = (GraphMarker) e.nextElement();
				if(m.isOnBackground() == onBack)
				{
					m.draw(g, this);
				}
			}
		}
    }

	/**
	 * Works on a copy of the plot rectangle and shrinks it by one pixel in width and height, so
	 * the clip leaves out the last column and row.
	 */
	public void clipPlotArea(Graphics g)
	{
		Rectangle r = new Rectangle(getPlotRect());
		r.width--; r.height--;
		g.setClip(r);
	}

	/**
	 * The axis views are set from the current plotRect before anything converts coordinates. The y
	 * view runs bottom to top: with plotRect.y 10 and height 200, the y world minimum maps to row
	 * 209 and the maximum to row 10. Each later step paints over the earlier ones, so layer groups
	 * 0 through 6000 fall between the fixed parts and the blobs end up on top.
	 */
	protected void draw(Graphics g)
	{
		super.draw(g);
		xAxis.setView(plotRect.x, plotRect.x+plotRect.width-1);
		yAxis.setView(plotRect.y+plotRect.height-1, plotRect.y);

        setAxisLocations();
		drawLayerGroup(g, 0);
		drawTitle(g);
		xAxis.paint(g);
		yAxis.paint(g);
		drawLayerGroup(g, 1000);
		drawLayerGroup(g, 2000);
        drawBackgroundMarkers(g);
		drawLayerGroup(g, 3000);
		plotMgr.draw(g);
		drawLayerGroup(g, 4000);
        drawForegroundMarkers(g);
		drawLayerGroup(g, 5000);
		drawLayerGroup(g, 6000);
		blobMgr.draw(g);
		invalid = false;
	}

    /**
     * Resolves each axis's location code to a world value, converts it to a pixel and moves that
     * pixel one step outside the plot when the value equals a range end, except in zero mode.
     * Example: plotRect.x 40, width 300, x world 0..100 and code 1 give value 0, pixel 40, then
     * 39. The result is clamped to plotRect.x-1 .. plotRect.x+width, so a user value outside the
     * range draws the axis at the edge.
     */
    private void setAxisLocations()
    {
        // 0: at zero, 2: at maximum, 3: user value, otherwise at minimum
        switch (yAxisLocation)
        {
            case 0:
                yAxisLocationValue = 0;
                break;
            case 2:
                yAxisLocationValue = xAxis.getWorldMax();
                break;
            case 3:
                break;
            default:
                yAxisLocationValue = xAxis.getWorldMin();
                break;
        }
        int x = xAxis.worldToView(yAxisLocationValue);

        if(yAxisLocation != 0)
        {
            if(yAxisLocationValue == xAxis.getWorldMin())
            {
                // Minimum moves left and maximum moves right, one column past the plot edge.
                x--;
            }
            else if(yAxisLocationValue == xAxis.getWorldMax())
            {
                x++;
            }
        }

        if(x < plotRect.x-1) x=plotRect.x-1;
        if(x > plotRect.x+plotRect.width) x=plotRect.x+plotRect.width;
        yAxis.setLocation(x);
        
        switch (xAxisLocation)
        {
            case 0:
                xAxisLocationValue = 0;
                break;
            case 2:
                xAxisLocationValue = yAxis.getWorldMax();
                break;
            case 3:
                break;
            default:
                xAxisLocationValue = yAxis.getWorldMin();
                break;
        }
        // Rows grow downward, so the minimum shifts one row down and the maximum one row up.
        int y = yAxis.worldToView(xAxisLocationValue);

        if(xAxisLocation != 0)
        {
            if(xAxisLocationValue == yAxis.getWorldMin())
            {
                y++;
            }
            else if(xAxisLocationValue == yAxis.getWorldMax())
            {
                y--;
            }
        }

        if(y < plotRect.y-1) y=plotRect.y-1;
        if(y > plotRect.y+plotRect.height) y=plotRect.y+plotRect.height;
        xAxis.setLocation(y);
    }
        
    //multiple plots

	void addPlot(PlotFunc plot)
	{
		plotMgr.addPlot(plot);
	}

	void removePlot(PlotFunc plot)
	{
		plotMgr.removePlot(plot);
	}

    //markers
    
    void addMarker(GraphMarker marker)
    {
        // Created on the first marker.
        if(markers == null)
        {
            markers = new Vector(10);
        }
        markers.addElement(marker);
    }
    
    /**
     * Removes one matching marker; the Vector is released once it is empty, so drawMarkers can
     * return at once.
     */
    void removeMarker(GraphMarker marker)
    {
        if(markers != null)
        {
            markers.removeElement(marker);
            if(markers.size() == 0)
            {
                markers = null;
            }
        }
    }
    
    // Blob support
    
	void addBlob(Blob blob)
	{
		blobMgr.addBlob(blob);
	}

	void removeBlob(Blob blob)
	{
		blobMgr.removeBlob(blob);
	}
	
	void addBlobConnector(IPBlobConnector connector)
	{
		blobMgr.addBlobConnector(connector);
	}

	void removeBlobConnector(IPBlobConnector connector)
	{
		blobMgr.removeBlobConnector(connector);
	}

	public void activateBlob(Blob blob)
	{
		blobMgr.activateBlob(blob);
	}
	
	public void resetActiveBlob()
	{
		blobMgr.resetActiveBlob();
	}

	public Blob getActiveBlob()
	{
		return blobMgr.activeBlob;
	}


	/**
	 * The blob manager gets the press first and consumes it by returning true; only then does the
	 * plot manager get a chance.
	 */
	protected void processMousePressed(MouseEvent e)
	{
		super.processMousePressed(e);
		Point loc=e.getPoint();
		double x = viewXToWorld(loc.x);
		double y = viewYToWorld(loc.y);
		if(blobMgr.mousePressed(loc, x, y)) return;
		if(plotMgr.mousePressed(loc)) return;
	}

	protected void processMouseDragged(MouseEvent e)
	{
		super.processMouseDragged(e);
		Point loc=e.getPoint();
		double x = viewXToWorld(loc.x);
		double y = viewYToWorld(loc.y);
		if(blobMgr.mouseDragged(x,y)) return;
	}

	/**
	 * If the blob manager did not handle the exit and the zoom band is showing, the band is
	 * hidden, the following blob's x is set to NaN and the origin's y is set to NaN.
	 */
	protected void processMouseExited(MouseEvent e)
	{
		super.processMouseExited(e);
		if(blobMgr.mouseExited()) return;
		if(zoomBlob != null && zooming && zoomBlob.isVisible())
		{
			zoomBlob.setVisible(false);
			zoomBlob.moveX(Double.NaN);

			zoomBlobOrigin.setVisible(false);
			zoomBlobOrigin.moveY(Double.NaN);
		}
	}

	/**
	 * In zoom mode, a move that no blob consumed drags the zoom blob to the cursor's world
	 * position.
	 */
	protected void processMouseMoved(MouseEvent e)
	{
		super.processMouseMoved(e);
		Point loc=e.getPoint();
		double x = viewXToWorld(loc.x);
		double y = viewYToWorld(loc.y);
		if(blobMgr.mouseMoved(x,y)) return;
		if(zooming) moveZoomBlob(x, y);
	}

	/**
	 * On first use, creates a text blob that follows the cursor, a disabled image blob as the
	 * origin and a type 1 connector between them. None of them is held inside the plot area. Each
	 * call makes all three visible and moves only the text blob.
	 */
	private void moveZoomBlob(double x, double y)
	{
		if(zoomBlob == null)
		{
			zoomBlob = new IPTextBlob(" zoom");
			zoomBlob.setGraph(this);
			zoomBlob.setKeepInPlotArea(false);
			zoomBlob.setGroup(ZOOM_GROUP);

			zoomBlobOrigin = new IPImageBlob();
			zoomBlobOrigin.setGraph(this);
			zoomBlobOrigin.setKeepInPlotArea(false);
			zoomBlobOrigin.setEnabled(false);
			zoomBlobOrigin.setGroup(ZOOM_GROUP);

			zoomConnector = new IPBlobConnector();
			zoomConnector.setGraph(this);
			zoomConnector.setBlob1(zoomBlob);
			zoomConnector.setBlob2(zoomBlobOrigin);
			zoomConnector.setType(1);
		}
		zoomConnector.setVisible(true);
		zoomBlobOrigin.setVisible(true);

		zoomBlob.setVisible(true);
		zoomBlob.move(x, y);
	}
	
	protected void processMouseReleased(MouseEvent e)
	{
		super.processMouseReleased(e);
		blobMgr.mouseRelease();
	}
	
	/**
	 * Moves the blob through the blob manager, which keeps moving-state handling in one place.
	 */
	public void moveBlob(Blob blob, double x, double y)
	{
		blobMgr.moveBlob(blob, x, y, 0);
	}
	
	/**
	 * Spans the full plot height at the world x; drawHLine below does the same across the plot
	 * width.
	 */
	public void drawVLine(double xWorld, Color color, boolean xor)
	{
		int x = worldXToView(xWorld);
		int ymin = plotRect.y;
		int ymax = plotRect.y+plotRect.height;
		drawLine(x, ymin, x, ymax, color, xor);
	}

	public void drawHLine(double yWorld, Color color, boolean xor)
	{
		int y = worldYToView(yWorld);
		int xmin = plotRect.x;
		int xmax = plotRect.x+plotRect.width;
		drawLine(xmin, y, xmax, y, color, xor);
	}
	
	/**
	 * Draws straight onto the graph image rather than through repaint. In XOR mode against the
	 * plot color, drawing the same line a second time restores the pixels, which allows
	 * rubber-band style lines. The Graphics is disposed after each call.
	 */
	public void drawLine(int x1, int y1, int x2, int y2, Color color, boolean xor)
	{
		Graphics g = getGraphImage().getGraphics();
		g.setColor(color);
		if(xor)
		{
			g.setXORMode(getPlotColor());
		}
		g.drawLine(x1, y1, x2, y2);
		if(xor)
		{
			g.setPaintMode();
		}
		g.dispose();
	}
	
	/**
	 * Removal is done on a clone, so a fire loop already iterating the old Vector is not
	 * disturbed.
	 */
	public synchronized void removeBlobListener(BlobListener l)
	{
		if (blobListeners != null && blobListeners.contains(l))
	    {
	    	Vector v = (Vector) blobListeners.clone();
	    	v.removeElement(l);
	    	blobListeners = v;
	    }                           
	}

	/**
	 * Duplicates are ignored; the field is replaced only when the listener was actually added.
	 */
	public synchronized void addBlobListener(BlobListener l)
	{
		Vector v = blobListeners == null ? new Vector(2) : 
			(Vector) blobListeners.clone();
		if (!v.contains(l))
		{
	  		v.addElement(l);
	  		blobListeners = v;
		}
	}

	/**
	 * On a press (type 1) the origin blob moves to group 0. On a release (type 3) all three zoom
	 * items are hidden and the drag becomes a world rectangle, with each axis's ends ordered by
	 * pixel position. Example: zoom blob at pixel (100,50) = world (20,80) and origin at (200,150)
	 * = world (50,40) give x0=20, x1=50, y0=40, y1=80. A smaller pixel y is the larger world y
	 * because rows grow downward.
	 */
	private void handleBlobZoom(BlobEvent e)
	{
		if(zoomBlob == null || zoomBlobOrigin == null) return;

		if(e.getBlob() != zoomBlob)
		{
			return;
		}

		// 1: pressed, 3: released
		switch (e.getType())
		{
			case 1:
				zoomBlobOrigin.setGroup(0);
				break;
			case 3:
				zoomBlobOrigin.setGroup(ZOOM_GROUP);
				zoomBlob.setVisible(false);
				zoomBlobOrigin.setVisible(false);
				zoomConnector.setVisible(false);
				
				Point loc1 = zoomBlob.getLocation();
				Point loc2 = zoomBlobOrigin.getLocation();
				// Drags of ZOOM_LIMIT pixels or less in either direction cancel the zoom; the
				// items are still hidden.
				if(Math.abs(loc1.x - loc2.x) > ZOOM_LIMIT && Math.abs(loc1.y - loc2.y) > ZOOM_LIMIT)
				{
					double x0;
					double x1;
					if(loc1.x < loc2.x)
					{
						x1 = zoomBlobOrigin.getXWorld();
						x0 = zoomBlob.getXWorld();
					}
					else
					{
						x0 = zoomBlobOrigin.getXWorld();
						x1 = zoomBlob.getXWorld();
					}
					double y0;
					double y1;
					if(loc1.y < loc2.y)
					{
						y0 = zoomBlobOrigin.getYWorld();
						y1 = zoomBlob.getYWorld();
					}
					else
					{
						y1 = zoomBlobOrigin.getYWorld();
						y0 = zoomBlob.getYWorld();
					}
					zoom(x0, x1, y0, y1);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Events from the zoom blob go only to handleBlobZoom and events from the origin blob are
	 * dropped, so listeners never see the zoom machinery. Types 0 and 2 both reach blobMoved;
	 * other types are ignored.
	 */
	void fireBlobEvent(BlobEvent e)
	{
		if(e.getBlob() == zoomBlob)
		{
			handleBlobZoom(e);
			return;
		}
		
		if(e.getBlob() == zoomBlobOrigin)
		{
			return;
		}
		if(blobListeners == null)
		{
			return;
		}
		// Reads the field once, so listeners added or removed during the loop take effect on the
		// next event.
		Vector listeners = blobListeners;
		int count = listeners.size();
		// 0: moved, 1: pressed, 2: dragged, 3: released
		switch (e.getType())
		{
			case 0:
			case 2:
			    for (int i = 0; i < count; i++)
			    {
			    	((BlobListener) listeners.elementAt(i)).blobMoved(e);
			    }
			    break;
			case 1:
			    for (int i = 0; i < count; i++)
			    {
			    	((BlobListener) listeners.elementAt(i)).blobPressed(e);
			    }
			    break;
			case 3:
			    for (int i = 0; i < count; i++)
			    {
			    	((BlobListener) listeners.elementAt(i)).blobReleased(e);
			    }
			    break;
		}
	}

	public synchronized void removePlotClickListener(PlotClickListener l)
	{
		if (plotClickListeners != null && plotClickListeners.contains(l))
	    {
	    	Vector v = (Vector) plotClickListeners.clone();
	    	v.removeElement(l);
	    	plotClickListeners = v;
	    }                           
	}

	public synchronized void addPlotClickListener(PlotClickListener l)
	{
		Vector v = plotClickListeners == null ? new Vector(2) : 
			(Vector) plotClickListeners.clone();
		if (!v.contains(l))
		{
	  		v.addElement(l);
	  		plotClickListeners = v;
		}
	}

	void firePlotClickedEvent(PlotClickEvent e)
	{
		if(plotClickListeners == null)
		{
			return;
		}
		Vector listeners = plotClickListeners;
		int count = listeners.size();
	    for (int i = 0; i < count; i++)
	    {
	    	((PlotClickListener) listeners.elementAt(i)).plotClicked(e);
	    }
	}

	/**
	 * Zoom events use the plot click listener list and call plotZoomed on each listener.
	 */
	void firePlotZoomedEvent(PlotZoomEvent e)
	{
		if(plotClickListeners == null)
		{
			return;
		}
		Vector listeners = plotClickListeners;
		int count = listeners.size();
	    for (int i = 0; i < count; i++)
	    {
	    	((PlotClickListener) listeners.elementAt(i)).plotZoomed(e);
	    }
	}
	
	public void doLayout()
	{
		super.doLayout();
	}

	public PlotAxis getXAxis()
	{
		return this.xAxis;
	}

	public void setYAxis(PlotAxis newYAxis)
	{
		this.yAxis = newYAxis;
	}

	public PlotAxis getYAxis()
	{
		return this.yAxis;
	}

	public void setAxisColor(Color newAxisColor)
	{
		this.axisColor = newAxisColor;
	}

	/**
	 * With no axis color set, the axes follow the general graph color.
	 */
	public Color getAxisColor()
	{
		if(axisColor != null)
		{
			return this.axisColor;
		}
		else
		{
			return this.getColor();
		}
	}

	public void setTitleColor(Color newTitleColor)
	{
		this.titleColor = newTitleColor;
	}

	public Color getTitleColor()
	{
		if(titleColor != null)
		{
			return this.titleColor;
		}
		else
		{
			return this.getColor();
		}
	}

	/**
	 * Font changes invalidate the component; setTitleFont below only schedules a repaint within 10
	 * ms.
	 */
	public void setAxisFont(Font newAxisFont)
	{
		this.axisFont = newAxisFont;
		this.invalidate();
	}

	public Font getAxisFont()
	{
		return this.axisFont != null ? this.axisFont : super.getFont();
	}

	public void setAxisTitleFont(Font newAxisTitleFont)
	{
		this.axisTitleFont = newAxisTitleFont;
		this.invalidate();
	}

	public Font getAxisTitleFont()
	{
		return this.axisTitleFont != null ? this.axisTitleFont : super.getFont();
	}

	public void setTitleFont(Font newTitleFont)
	{
		this.titleFont = newTitleFont;
		this.repaint(10);
	}

	public Font getTitleFont()
	{
		return this.titleFont != null ? this.titleFont : super.getFont();
	}
	private Font axisTitleFont = null;

	public void setXAxisOrigin(int value)
	{
		this.xAxis.setOrigin(value);
		this.invalidate();
	}

	public int getXAxisOrigin()
	{
		return this.xAxis.getOrigin();
	}

	public void setXAxisOriginValue(double value)
	{
		this.xAxis.setOriginValue(value);
		this.invalidate();
	}

	public double getXAxisOriginValue()
	{
		return this.xAxis.getOriginValue();
	}

	public void setXAxisShowLabels(boolean value)
	{
		this.xAxis.setShowLabels(value);
		this.invalidate();
	}

	public boolean isXAxisShowLabels()
	{
		return this.xAxis.isShowLabels();
	}

	public boolean isZoomMode()
	{
		return zooming;
	}

	/**
	 * The cursor from before zoom mode is captured on each entry and restored on exit.
	 */
	public void setZoomMode(boolean value)
	{
		if(zooming != value)
		{
			zooming = value;
			if(zooming)
			{
				if(preZoomCursor == null)
				{
					preZoomCursor = getCursor();
				}
				setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			}
			else
			{
				if(preZoomCursor != null)
				{
					setCursor(preZoomCursor);
					preZoomCursor = null;
				}
				if(zoomBlob != null)
				{
					zoomBlob.setVisible(false);
					zoomBlob.moveX(Double.NaN);
					zoomBlobOrigin.setVisible(false);
					zoomConnector.setVisible(false);
				}
			}
		}
	}

	/**
	 * Restores the ranges from before the last zoom; _zoom does not push, so repeated calls walk
	 * back through each earlier zoom until the stack is empty.
	 */
	public void unZoom()
	{
		if(canUnZoom())
		{
			double [] pts = (double []) zoomStack.pop();
			if(pts != null)
			{
				_zoom(pts[0], pts[1], pts[2], pts[3]);
			}
		}
	}
	
	/**
	 * Saves the current ranges before applying new ones. Example: from 0..100 on both axes,
	 * zoom(20, 50, 40, 80) pushes {0, 100, 0, 100}, which unZoom later restores.
	 */
	public void zoom(double xmin, double xmax, double ymin, double ymax)
	{
		if(zoomStack == null)
		{
			zoomStack = new Stack();
		}
		zoomStack.push(new double [] {getXAxisMinimum(),getXAxisMaximum(),
			getYAxisMinimum(),getYAxisMaximum()});
		_zoom(xmin, xmax, ymin, ymax);
	}


	public boolean canUnZoom()
	{
		return zoomStack != null && zoomStack.size() > 0;
	}
	
	/**
	 * Applies the four limits, asks for a redraw and tells plot click listeners the new ranges;
	 * zoom and unZoom both use it.
	 */
	private void _zoom(double xmin, double xmax, double ymin, double ymax)
	{
		setXAxisMinimum(xmin);
		setXAxisMaximum(xmax);
		setYAxisMinimum(ymin);
		setYAxisMaximum(ymax);
		redraw();
		firePlotZoomedEvent(new PlotZoomEvent(this, xmin, xmax, ymin, ymax));

	}

	public void setXAxisShowTicks(boolean value)
	{
		this.xAxis.setShowTicks(value);
		this.invalidate();
	}

	public boolean isXAxisShowTicks()
	{
		return this.xAxis.isShowTicks();
	}

	public void setYAxisShowTicks(boolean value)
	{
		this.yAxis.setShowTicks(value);
		this.invalidate();
	}

	public boolean isYAxisShowTicks()
	{
		return this.yAxis.isShowTicks();
	}

	public void setXAxisShowLine(boolean value)
	{
		this.xAxis.setShowLine(value);
		this.invalidate();
	}

	public boolean isXAxisShowLine()
	{
		return this.xAxis.isShowLine();
	}

	public void setXAxisTickSpacing(double value)
	{
		this.xAxis.setTickSpacing(value);
		this.invalidate();
	}

	public double getXAxisTickSpacing()
	{
		return this.xAxis.getTickSpacing();
	}

	public void setXAxisLabelSpacing(int value)
	{
		this.xAxis.setLabelSpacing(value);
		this.invalidate();
	}

	public int getXAxisLabelSpacing()
	{
		return this.xAxis.getLabelSpacing();
	}

	public void setXAxisMinimum(double value)
	{
		this.xAxis.setWorldMin(value);
		this.invalidate();
	}

	public double getXAxisMinimum()
	{
		return this.xAxis.getWorldMin();
	}

	public void setXAxisMaximum(double value)
	{
		this.xAxis.setWorldMax(value);
		this.invalidate();
	}

	public double getXAxisMaximum()
	{
		return this.xAxis.getWorldMax();
	}

	/**
	 * Takes one of the location codes read by setAxisLocations; both the axis and the graph are
	 * invalidated.
	 */
	public void setXAxisLocation(int value)
	{
		this.xAxisLocation = value;
		this.xAxis.invalidate();
		this.invalidate();
	}

	public int getXAxisLocation()
	{
		return this.xAxisLocation;
	}

	/**
	 * Also switches the code to 3, the user-value mode, so setAxisLocations keeps this value
	 * instead of overwriting it.
	 */
	public void setXAxisLocationValue(double value)
	{
		this.xAxisLocation = 3;
		this.xAxisLocationValue = value;
		this.xAxis.invalidate();
		this.invalidate();
	}

	public double getXAxisLocationValue()
	{
		return this.xAxisLocationValue;
	}

	public void setYAxisOrigin(int value)
	{
		this.yAxis.setOrigin(value);
		this.invalidate();
	}

	public int getYAxisOrigin()
	{
		return this.yAxis.getOrigin();
	}

	public void setYAxisOriginValue(double value)
	{
		this.yAxis.setOriginValue(value);
		this.invalidate();
	}

	public double getYAxisOriginValue()
	{
		return this.yAxis.getOriginValue();
	}

	public void setYAxisShowLabels(boolean value)
	{
		this.yAxis.setShowLabels(value);
		this.invalidate();
	}

	public boolean isYAxisShowLabels()
	{
		return this.yAxis.isShowLabels();
	}

	public void setYAxisShowLine(boolean value)
	{
		this.yAxis.setShowLine(value);
		this.invalidate();
	}

	public boolean isYAxisShowLine()
	{
		return this.yAxis.isShowLine();
	}

	public void setYAxisTickSpacing(double value)
	{
		this.yAxis.setTickSpacing(value);
		this.invalidate();
	}

	public double getYAxisTickSpacing()
	{
		return this.yAxis.getTickSpacing();
	}

	public void setYAxisLabelSpacing(int value)
	{
		this.yAxis.setLabelSpacing(value);
		this.invalidate();
	}

	public int getYAxisLabelSpacing()
	{
		return this.yAxis.getLabelSpacing();
	}

	public void setYAxisMinimum(double value)
	{
		this.yAxis.setWorldMin(value);
		this.invalidate();
	}

	public double getYAxisMinimum()
	{
		return this.yAxis.getWorldMin();
	}

	public void setYAxisMaximum(double value)
	{
		this.yAxis.setWorldMax(value);
		this.invalidate();
	}

	public double getYAxisMaximum()
	{
		return this.yAxis.getWorldMax();
	}

	public void setYAxisLocation(int value)
	{
		this.yAxisLocation = value;
		this.yAxis.invalidate();
		this.invalidate();
	}

	public int getYAxisLocation()
	{
		return this.yAxisLocation;
	}

	/**
	 * Same as setXAxisLocationValue, but sets the x world value where the vertical axis crosses.
	 */
	public void setYAxisLocationValue(double value)
	{
		this.yAxisLocation = 3;
		this.yAxisLocationValue = value;
		this.yAxis.invalidate();
		this.invalidate();
	}

	public double getYAxisLocationValue()
	{
		return this.yAxisLocationValue;
	}

	public void setXAxisDetachLabels(boolean value)
	{
		this.xAxis.setDetachLabels(value);
		this.invalidate();
	}

	public boolean isXAxisDetachLabels()
	{
		return this.xAxis.isDetachLabels();
	}

	public void setYAxisDetachLabels(boolean value)
	{
		this.yAxis.setDetachLabels(value);
		this.invalidate();
	}

	public boolean isYAxisDetachLabels()
	{
		return this.yAxis.isDetachLabels();
	}

	public void setXAxisTitle(String value)
	{
		this.xAxis.setTitle(value);
		this.invalidate();
	}

	public String getXAxisTitle()
	{
		return this.xAxis.getTitle();
	}

	public void setYAxisTitle(String value)
	{
		this.yAxis.setTitle(value);
		this.invalidate();
	}

	public String getYAxisTitle()
	{
		return this.yAxis.getTitle();
	}

	public void setXAxisTitleAlignment(int value)
	{
		this.xAxis.setTitleAlignment(value);
		this.invalidate();
	}

	public int getXAxisTitleAlignment()
	{
		return this.xAxis.getTitleAlignment();
	}

	public void setYAxisTitleAlignment(int value)
	{
		this.yAxis.setTitleAlignment(value);
		this.invalidate();
	}

	public int getYAxisTitleAlignment()
	{
		return this.yAxis.getTitleAlignment();
	}

	/**
	 * Neither invalidates nor repaints; the new title appears on the next draw.
	 */
	public void setTitle(String newTitle)
	{
		this.title = newTitle;
	}

	public String getTitle()
	{
		return this.title;
	}

	/**
	 * Invalidates only when the alignment actually changes.
	 */
	public void setTitleAlignment(int value)
	{
		if(this.titleAlignment != value)
		{
			this.titleAlignment = value;
			this.invalidate();
		}
	}

	public int getTitleAlignment()
	{
		return this.titleAlignment;
	}

	/**
	 * IPItemPaintSite settings for the title painter: transparent, using the title alignment.
	 */
	public boolean isTransparent()
	{
		return true;
	}
	
	public int getAlignment()
	{
		return this.titleAlignment;
	}
	/**
	 * With no margins set, a new zero Insets is returned on each call.
	 */
	public Insets getItemMargins()
	{
		return titleMargins != null ? titleMargins : new Insets(0,0,0,0);
	}
	public Component getSiteComponent()
	{
		return this;
	}
	
	public void setXAxisShowTitle(boolean newXAxisShowTitle)
	{
		this.xAxis.setShowTitle(newXAxisShowTitle);
		this.invalidate();
	}

	public boolean isXAxisShowTitle()
	{
		return this.xAxis.isShowTitle();
	}

	public void setYAxisShowTitle(boolean newYAxisShowTitle)
	{
		this.yAxis.setShowTitle(newYAxisShowTitle);
		this.invalidate();
	}

	public boolean isYAxisShowTitle()
	{
		return this.yAxis.isShowTitle();
	}	
	
	/**
	 * Inserts the holder before the first one with a larger number, keeping the list sorted; equal
	 * numbers stay in the order added. Example: with 1000 and 3000 present, 2500 goes between them
	 * and a second 1000 goes after the first.
	 */
	public void addLayer(int layer, GraphLayer graphLayer)
	{
		if(layers == null)
		{
			layers = new Vector(10);
		}
		GraphLayerHolder layerholder = new GraphLayerHolder(layer, graphLayer);
		for(int i=0; i<layers.size(); i++)
		{
			GraphLayerHolder l = (GraphLayerHolder) layers.elementAt(i);
			if(l.layer > layerholder.layer)
			{
				layers.insertElementAt(layerholder, i);
				return;
			}
		}

		layers.addElement(layerholder);
	}
	
	/**
	 * A match needs both the number and the same GraphLayer instance; only the first match is
	 * removed.
	 */
	public void removeLayer(int layer, GraphLayer graphLayer)
	{
		if(layers == null)
		{
			return;
		}
		for(int i=0; i<layers.size(); i++)
		{
			GraphLayerHolder l = (GraphLayerHolder) layers.elementAt(i);
			if(l.layer == layer && l.graphLayer == graphLayer)
			{
				layers.removeElementAt(i);
				if(layers.size()==0)
				{
					layers = null;
				}
				return;
			}
		}
	}

	// layers are kept sorted; a group spans [layer, layer+1000), the last group (6000) is open-ended
	private void drawLayerGroup(Graphics g, int layer)
	{
		if(layers == null)
		{
			return;
		}
		// Because the list is sorted, the loop stops at the first holder at or beyond the next
		// group. Numbers below 0 match no group and are never drawn. Example: layer 2500 is drawn
		// in group 2000, after the axes and before the background markers.
		for(int i=0; i<layers.size(); i++)
		{
			GraphLayerHolder l = (GraphLayerHolder) layers.elementAt(i);
			if(l.layer >= layer &&
				(layer == 6000 || l.layer < layer+1000))
			{
				if(l.graphLayer != null)
				{
					// Each layer gets its own Graphics copy, so clip, color or transform changes
					// do not leak into later drawing; the group base, not the holder's number, is
					// passed on.
					Graphics gTemp = g.create();
					l.graphLayer.drawLayer(gTemp, this, layer);
					gTemp.dispose();
				}
			}
			else if(l.layer >= layer+1000)
			{
				return;
			}
		}
	}
	
	/**
	 * Pairs a layer number with the layer drawn for it.
	 */
	class GraphLayerHolder
	{
		int layer;
		GraphLayer graphLayer;
		public GraphLayerHolder(int layer, GraphLayer graphLayer)
		{
			this.layer = layer;
			this.graphLayer = graphLayer;
		}
	}

	public void setTitlePainter(IPItemPainter newTitlePainter)
	{
		this.titlePainter = newTitlePainter;
	}

	public IPItemPainter getTitlePainter()
	{
		return this.titlePainter;
	}

	public void setXAxisTitlePainter(IPItemPainter newXAxisTitlePainter)
	{
		xAxis.setTitlePainter(newXAxisTitlePainter);
	}

	public IPItemPainter getXAxisTitlePainter()
	{
		return xAxis.getTitlePainter();
	}

	public void setXAxisUserLabels(Hashtable table)
	{
		this.xAxis.setUserLabels(table);
	}

	public Hashtable getXAxisUserLabels()
	{
		return xAxis.getUserLabels();
	}

	public void setYAxisUserLabels(Hashtable table)
	{
		this.yAxis.setUserLabels(table);
	}

	public Hashtable getYAxisUserLabels()
	{
		return yAxis.getUserLabels();
	}

	public void setXAxisLabelPainter(IPItemPainter newXAxisLabelPainter)
	{
		xAxis.setLabelPainter(newXAxisLabelPainter);
	}

	public IPItemPainter getXAxisLabelPainter()
	{
		return xAxis.getLabelPainter();
	}

	public void setYAxisTitlePainter(IPItemPainter newYAxisTitlePainter)
	{
		yAxis.setTitlePainter(newYAxisTitlePainter);
	}

	public IPItemPainter getYAxisTitlePainter()
	{
		return yAxis.getTitlePainter();
	}

	public void setYAxisLabelPainter(IPItemPainter newYAxisLabelPainter)
	{
		yAxis.setLabelPainter(newYAxisLabelPainter);
	}

	public IPItemPainter getYAxisLabelPainter()
	{
		return yAxis.getLabelPainter();
	}

	public void setTitleMargins(Insets value)
	{
		titleMargins = value;
	}

	public Insets getTitleMargins()
	{
		return titleMargins;
	}

    public void setClickRange(int newClickRange)
    {
        this.clickRange = newClickRange;
    }

    public int getClickRange()
    {
        return this.clickRange;
    }

	public void bringToTop(PlotFunc plot)
	{
		plotMgr.bringToTop(plot);
	}

	/**
	 * Acts only when the color manager is enabled, looking up each property by key with the
	 * current value as default. Colors and fonts that were only fallbacks become explicit values
	 * afterwards, so axis and title colors stop following later setColor calls.
	 */
	public void updateColors(IPColorManager colorMgr)
	{
		if (isUseColorManager())
		{
			this.setForeground(colorMgr.getForeground());
			this.setBackground(colorMgr.getBackground());
			this.setColor(colorMgr.getColor("graph.color", getColor()));
			this.setPlotColor(colorMgr.getColor(
				"graph.plotcolor", getPlotColor()));
			this.setAxisColor(colorMgr.getColor(
				"graph.axiscolor", getAxisColor()));
			this.setTitleColor(colorMgr.getColor(
				"graph.titlecolor", getTitleColor()));
			this.setAxisFont(colorMgr.getFont(
				"graph.axisfont", getAxisFont()));
			this.setTitleFont(colorMgr.getFont(
				"graph.titlefont", getTitleFont()));
		}
	}

}
