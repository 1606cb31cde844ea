package norbezo.tools;

import borland.jbcl.util.BlackBox;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * A lightweight scroll bar component with two arrow buttons, a track
 * and a draggable thumb.
 */
public class IPScrollbar extends IPComponent implements BlackBox, Adjustable
{

	/** The orientation of this scrollbar.  It's either horizontal
	 * or vertical.
	 */
	private int orientation = Adjustable.VERTICAL;

	// Keep these bulletproof: min <= value <= extent+min <= max
	/** 'value' property of the scroll bar as an int.
	 */
	private int value = 0;

	/** The 'extent' property of the scroll bar. Extent specifies the scrollabe
	 * amount. For instance the height of a slider or knob with a scroll bar.
	 */
	private int extent = 0;

	/** The left (or top) end of a scroll bar's range of values.  */
	private int minimum = 0;

	/**The right (or bottom) end of a scroll bar's range of values.  */
	private int maximum = 100;

	/** The amount which the scroll bar moves when an arrow is pressed
	 * at either end.  */
	private int unitIncrement = 1;

	/** The amount which the scroll bar moves when the track of the
	 * scroll bar is pressed.  */
	private int blockIncrement = 1;

	/** Vector with the listeners that are registered with this class.*/
	private transient Vector adjustmentListeners;

	/** The length of this component. For vertical scroll bars, the length is
	 * the height, and for horizontal scroll bars, it is the width. The
	 * preferred length is used in getMinimumSize(). */
	private int preferredLength = 100;

	/** The button that increases the value. For vertical scroll bars this
	 * button is a down button, for horizontal it is a right button	 */
	private IPButton incrButton;

	/** The button that decreases the value. For vertical scroll bars this
	 * button is a up button, for horizontal it is a left button.	 */
	private IPButton decrButton;

	/** Minimum dimension of the scroll bar thumb.*/
	protected Dimension minimumThumbSize;

	/** Maximun dimension of the scroll bar thumb.*/
	protected Dimension maximumThumbSize;

	/** The highlight color of the thumb.*/
	protected Color thumbHighlightColor;
	/** The light shadow color of the thumb.*/
	protected Color thumbLightShadowColor;
	/** The dark shadow color of the thumb.*/
	protected Color thumbDarkShadowColor;
	/** The color of the thumb.*/
	protected Color thumbColor;
	/** The color of the track.*/
	protected Color trackColor;

	/** The highlight color of the track.*/
	protected Color trackHighlightColor;

	/** The last know background color of this component.*/
	protected Color lastBackground = null;

	/** A flag that indicates that the valueIsAdjusting.*/
	private boolean valueIsAdjusting = false;

	/** The rectangle marking the position and size of the thumb.*/
	protected Rectangle thumbRect;

	/** The rectangle marking the track between the two buttons.*/
	protected Rectangle trackRect;

	/** The part of the track that must paint in some different color or pattern.
	 * This part is specified with the constants NO_HIGHLIGHT, DECREASE_HIGHLIGHT
	 * or INCREASE_HIGHLIGHT.
	 */
	protected int trackHighlight;

	/** A flag that indicates that we are dragging the thumb.*/
	protected boolean isDragging;


	/** Constant to mark that the scroll bar doesn't specify a area that must be drawn
	 * in some different color or pattern.
	 */
	protected static final int NO_HIGHLIGHT = 0;

	/** Constant that specifies a specific area of the scroll bar must be
	 * drawn in some different color or pattern. This is the area between the
	 * decrease button and the thumb. That is where a bite has been eaten of
	 * the scroll bar's track.
	 */
	protected static final int DECREASE_HIGHLIGHT = 1;

	/**Constant that specifies a specific area of the scroll bar must be
	 * drawn in some different color or pattern. This is the area between the
	 * thumb and the increase button. That is where a bite has been eaten of
	 * the scroll bar's track.
	 */
	protected static final int INCREASE_HIGHLIGHT = 2;

	/** Timer client that repeats scrolling while a mouse button is held down.*/
	protected ScrollListener scrollListener;

	/** Timer for mouse actions.*/
	protected IPTimer scrollTimer;

	/** Repeat delay of the scroll timer.*/
	private static final int scrollSpeedThrottle = 60;// delay in milli seconds

	/** Adapter for Arrow buttons.*/
	protected ArrowButtonListener buttonListener;

	/** Listener for track actions.*/
	protected TrackListener trackListener;

	/**The painters for the arrow buttons.*/
	private static IPArrowItemPainter painterUp =
	        new IPArrowItemPainter(IPArrowItemPainter.UP);
	private static IPArrowItemPainter painterDown =
	        new IPArrowItemPainter(IPArrowItemPainter.DOWN);
	private static IPArrowItemPainter painterLeft =
	        new IPArrowItemPainter(IPArrowItemPainter.LEFT);
	private static IPArrowItemPainter painterRight =
	        new IPArrowItemPainter(IPArrowItemPainter.RIGHT);

	/**
	 * Constructs a scrollbar with the specified orientation and dimensions.
	 *
	 * @param orient the orientation of this scrollbar.
	 * @param value the position of the thumb.
	 * @param extent the size of the thumb.
	 * @param min the minimum value.
	 * @param max the maximum value.
	 */
	public IPScrollbar(int orient, int value, int extent, int min, int max)
	{

		incrButton = new IPButton();
		decrButton = new IPButton();

		incrButton.setOutline(IPBaseButton.SPECIAL);
		decrButton.setOutline(IPBaseButton.SPECIAL);

		incrButton.setMargins(new Insets(0, 0, 0, 0));
		decrButton.setMargins(new Insets(0, 0, 0, 0));

		thumbRect = new Rectangle(0, 0, 0, 0);
		trackRect = new Rectangle(0, 0, 0, 0);

		minimumThumbSize = new Dimension(7, 7);
		maximumThumbSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

		// The listeners attach to incrButton and decrButton, so both buttons must be created
		// before this call.
		addListeners();

		add(incrButton);
		add(decrButton);

		unitIncrement = 1;
		// A zero extent would make block scrolling a no-op, so it falls back to 1.
		blockIncrement = (extent == 0) ? 1 : extent;

		// These fields are assigned directly, so no clamping, layout or adjustment event happens
		// here. setupPainters reads orientation, so orientation must be set before it is called.
		orientation = orient;
		this.value = value;
		this.minimum = min;
		this.maximum = max;
		this.extent = extent;

		setupPainters();
	}

	/**
	 * Constructs a scrollbar with the specified orientation.
	 *
	 * @param orient the orientation of this scrollbar.
	 */
	public IPScrollbar(int orient)
	{
		this(orient, 0, 10, 0, 100);
	}

	/**
	 * Constructs a default vertical scrollbar.
	 */
	public IPScrollbar()
	{
		this(Adjustable.VERTICAL);
	}

	/** Setup the painters for the buttons to change the vertical
	 * direction into a horizontal direction or visa versa.
	 */
	protected void setupPainters()
	{

		if (orientation == Adjustable.VERTICAL)
		{
			incrButton.setItemPainter(painterDown);
			decrButton.setItemPainter(painterUp);

			incrButton.setMargins(new Insets(4, 2, 4, 2));
			decrButton.setMargins(new Insets(4, 2, 4, 2));
		}
		else
		{
			incrButton.setItemPainter(painterRight);
			decrButton.setItemPainter(painterLeft);

			incrButton.setMargins(new Insets(2, 4, 2, 4));
			decrButton.setMargins(new Insets(2, 4, 2, 4));
		}
	}

	/**
	 * Creates the mouse listeners and the scroll timer used by this
	 * scroll bar. The scrollbar itself listens for mouse actions on the
	 * track, the arrow buttons for mouse presses.
	 * See the inner classes of this class for more details.
	 */
	protected void addListeners()
	{
		trackListener = new TrackListener(this);
		buttonListener = new ArrowButtonListener(this);

		addMouseListener(trackListener);
		addMouseMotionListener(trackListener);

		incrButton.addMouseListener(buttonListener);
		decrButton.addMouseListener(buttonListener);

		scrollListener = new ScrollListener();
		scrollTimer = new IPTimer();
	}

	protected void configureScrollbarColors()
	{
		Color b;
		if (getBackground() != null)
			b = getBackground();
		else
			b = Color.gray;

		// Colors are recomputed only when the background changes. Without a background, gray is
		// used.
		if (lastBackground == null || (!b.equals(lastBackground)))
		{
			lastBackground = b;
			thumbHighlightColor = lastBackground.brighter();
			thumbLightShadowColor = lastBackground.darker();
			thumbDarkShadowColor = thumbLightShadowColor.darker();
			thumbColor = lastBackground;
			trackColor = lastBackground.brighter();
			trackHighlightColor = thumbDarkShadowColor.darker();
		}
	}

	/** Paint the component. This method derives the thumb and track
	 *  colors from the background of this component first.
	 * @param g The graphics context to paint into.
	 */
	public void paint(Graphics g)
	{

		// Colors are derived before super.paint so they are in place before anything is painted.
		configureScrollbarColors();

		super.paint(g);
	}

	/** Paint the actual component.
	 * @param g The graphics context to paint into.
	 */
	protected void paintComponent(Graphics g)
	{

		paintTrack(g, getTrackBounds());
		paintThumb(g, getThumbBounds());

	}

	/** Paint the portion of the track, that is currently highlighted.
	 * That is the area between the decrease button and the
	 * the thumb.
	 * @param g The graphics context to paint into.
	 */
	protected void paintDecreaseHighlight(Graphics g)
	{
		Insets insets = getInsets();
		Rectangle thumbR = getThumbBounds();
		int tw, th, tx, ty;

		g.setColor(trackHighlightColor);

		if (getOrientation() == Adjustable.VERTICAL)
		{
			tx = insets.left;
			ty = decrButton.getLocation().y + decrButton.getSize().height;
			tw = getSize().width - (insets.left + insets.right);
			th = thumbR.y - ty;
			g.fillRect(tx, ty, tw, th);
		}
		else
		{
			tx = decrButton.getLocation().x + decrButton.getSize().width;
			ty = insets.top;
			tw = thumbR.x - tx;
			th = getSize().height - (insets.top + insets.bottom);
			g.fillRect(tx, ty, tw, th);
		}
	}

	/** Paint the portion of the track, that is currently highlighted.
	 * That is the area between the thumb and the increase button.
	 * @param g The graphics context to paint into.
	 */
	protected void paintIncreaseHighlight(Graphics g)
	{
		Insets insets = getInsets();
		Rectangle thumbR = getThumbBounds();
		int tw, th, tx, ty;

		g.setColor(trackHighlightColor);

		if (getOrientation() == Adjustable.VERTICAL)
		{
			tx = insets.left;
			ty = thumbR.y + thumbR.height;
			tw = getSize().width - (insets.left + insets.right);
			th = incrButton.getLocation().y - ty;
			g.fillRect(tx, ty, tw, th);
		}
		else
		{
			tx = thumbR.x + thumbR.width;
			ty = insets.top;
			tw = incrButton.getLocation().x - tx;
			th = getSize().height - (insets.top + insets.bottom);
			g.fillRect(tx, ty, tw, th);
		}
	}

	/** Paint the track background.
	 * @param g The graphics context to paint into.
	 */
	protected void paintTrack(Graphics g, Rectangle trackBounds)
	{

		g.setColor(trackColor);

		// Fill the track
		g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);

		if (trackHighlight == DECREASE_HIGHLIGHT)
		{
			paintDecreaseHighlight(g);
		}
		else if (trackHighlight == INCREASE_HIGHLIGHT)
		{
			paintIncreaseHighlight(g);
		}

	}

	/** Paint the thumb of the scroll bar.
	 * @param g The graphics context to paint into.
	 */
	protected void paintThumb(Graphics g, Rectangle thumbBounds)
	{
		// A disabled scrollbar shows only the track. Returning before translate means nothing
		// needs restoring.
		if (thumbBounds.isEmpty() || !isEnabled())
		{
			return;
		}

		int w = thumbBounds.width;
		int h = thumbBounds.height;
		g.translate(thumbBounds.x, thumbBounds.y);

		// Fill the thumb with it's current color
		g.setColor(thumbDarkShadowColor);
		g.drawRect(0, 0, w - 1, h - 1);
		g.setColor(thumbColor);
		g.fillRect(0, 0, w - 1, h - 1);

		// Draw lines above the thumb
		g.setColor(thumbHighlightColor);
		g.drawLine(1, 1, 1, h - 2);
		g.drawLine(2, 1, w - 3, 1);

		// Draw lines below the thumb
		g.setColor(thumbLightShadowColor);
		g.drawLine(2, h - 2, w - 2, h - 2);
		g.drawLine(w - 2, 1, w - 2, h - 3);
		// The translation is undone because the same Graphics is used after this method returns.
		g.translate(-thumbBounds.x, -thumbBounds.y);

	}

	/** Answer the minimum size (@see Dimension) of the thumb of the
	 * scroll bar.
	 * @return The minimum thumb size as a dimension.
	 */
	protected Dimension getMinimumThumbSize()
	{
		return minimumThumbSize;
	}

	/** Answer the maximum size (@see Dimension) of the thumb of the
	 * scroll bar.
	 * @return The maximum thumb size as a dimension.
	 */
	protected Dimension getMaximumThumbSize()
	{
		return maximumThumbSize;
	}

	/**
	 * Answers an integer indicating this scrollbars's orientation.
	 *
	 * @return an integer indicating this scrollbar's orientation.
	 * @see #setOrientation
	 */
	public int getOrientation()
	{
		return orientation;
	}

	/**
	 * Sets the orientation of this scrollbar to either <code>VERTICAL</code>
	 * or <code>HORIZONTAL</code>.
	 *
	 * @param orientation an integer giving the orientation
	 * @see #getOrientation
	 */
	public void setOrientation(int orientation)
	{
		if (orientation != this.orientation)
		{
			this.orientation = orientation;
			// Swapping the painters turns the arrows to match the new direction. invalidate defers
			// the relayout to the container.
			setupPainters();
			invalidate();
		}
	}

	/**
	 * Sets value, extent, minimum, maximum and the adjusting flag at once,
	 * keeping minimum <= value <= value + extent <= maximum. Lays out the
	 * scrollbar on any change and notifies the listeners when the value
	 * changed.
	 */
	void setRangeProperties(int newValue, int newExtent, int newMin, int newMax, boolean adjusting)
	{
		if (newMin > newMax)
		{
			newMin = newMax;
		}

		/* Keep going with the constraint minimum <= value <= extent + minimum
		 * <= maximum.
		 */
		if (newValue < newMin)
		{
			newMin = newValue;
		}

		// An extent wider than the range is cut to the range. Example: min 0, max 100, extent 150
		// becomes 100.
		if (newExtent > (newMax - newMin))
		{
			newExtent = newMax - newMin;
		}

		// The value is pulled back so value + extent stays within max. Example: max 100, extent
		// 10, value 95 becomes 90.
		if (newValue > (newMax - newExtent))
		{
			newValue = newMax - newExtent;
		}

		// The extent is floored at zero only after the value check above, so that check ran with
		// the unfloored extent.
		if (newExtent < 0)
		{
			newExtent = 0;
		}

		// A change to the adjusting flag alone counts as a change and triggers a layout, but only
		// a new value fires an event.
		boolean isChange = (newValue != value) || (newExtent != extent) || (newMin != minimum) || (newMax != maximum)
		        || (adjusting != valueIsAdjusting);

		if (isChange)
		{
			boolean valueChanged = (value != newValue);
			value = newValue;
			extent = newExtent;
			minimum = newMin;
			maximum = newMax;
			valueIsAdjusting = adjusting;

			doLayout();

			if (valueChanged)
			{
				fireStateChanged();
			}
		}
	}

	public void setMinimum(int min)
	{
		/*
		 * Use max, extent of min, value (since reorienting around min
		 * is a separate operation).
		 */
		int newMax = Math.max(min, maximum);
		// Example: min 120 with max 100, extent 10, value 50 gives max 120, extent 0, value 120.
		int newExtent = Math.min(newMax - min, extent);
		int newValue = Math.max(min, value);
		newValue = Math.min(newValue, newMax - newExtent);

		setRangeProperties(newValue, newExtent, min, newMax, valueIsAdjusting);
	}

	public int getMinimum()
	{
		return minimum;
	}

	public void setMaximum(int max)
	{
		/*
		 * Use min, value of max (since reorienting around max is a
		 * separate operation). Ensure max >= min by setting extent
		 * as close to original extent as possible.
		 */
		int newMin = Math.min(max, minimum);
		// Example: max 50 with min 0, extent 10, value 45 gives extent 10 and value 40.
		int newExtent = Math.min(max - newMin, extent);
		int newValue = Math.max(newMin, value);
		newValue = Math.min(newValue, max - newExtent);

		setRangeProperties(newValue, newExtent, newMin, max, valueIsAdjusting);
	}

	public int getMaximum()
	{
		return maximum;
	}

	public void setUnitIncrement(int u)
	{
		unitIncrement = u;
	}

	public int getUnitIncrement()
	{
		return unitIncrement;
	}

	/**
	 * The direction is ignored, so both directions step by the same amount.
	 */
	public int getUnitIncrement(int direction)
	{
		return unitIncrement;
	}

	public void setBlockIncrement(int b)
	{
		blockIncrement = b;
	}

	public int getBlockIncrement()
	{
		return blockIncrement;
	}

	public int getBlockIncrement(int direction)
	{
		return blockIncrement;
	}

	public void setVisibleAmount(int v)
	{
		int newExtent = Math.max(0, v);
		newExtent = Math.min(newExtent, maximum - minimum);
		// The field keeps the old value until setRangeProperties, so a value moved by this clamp
		// fires an adjustment event.
		int newValue = Math.min(value, maximum - newExtent);

		setRangeProperties(newValue, newExtent, minimum, maximum, valueIsAdjusting);
	}

	public int getVisibleAmount()
	{
		return extent;
	}

	public void setValues(int newValue, int newExtent, int newMin, int newMax)
	{
		setRangeProperties(newValue, newExtent, newMin, newMax, valueIsAdjusting);
	}

	public void setValue(int v)
	{
		// Example: v 95 with extent 10, max 100 gives 90. Values below the minimum are raised to
		// it.
		int newValue = Math.max(v, minimum);

		if (newValue + extent > maximum)
		{
			newValue = maximum - extent;
		}

		setRangeProperties(newValue, extent, minimum, maximum, valueIsAdjusting);
	}

	public void fireStateChanged()
	{
		doLayout();
		// Every change is reported as TRACK, whether it came from a button, the track or a setter.
		fireAdjustmentValueChanged(AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, getValue());
	}

	public int getValue()
	{
		return value;
	}

	public boolean getValueIsAdjusting()
	{
		return valueIsAdjusting;
	}

	public void setValueIsAdjusting(boolean b)
	{
		valueIsAdjusting = b;
	}

	/**
	 * Removes an AdjustmentListener.
	 *
	 * @param l  the AdjustmentListener to remove
	 */
	public synchronized void removeAdjustmentListener(AdjustmentListener l)
	{
		if (adjustmentListeners != null && adjustmentListeners.contains(l))
		{
			// Listener lists are copy-on-write: add and remove swap in a modified clone, so a
			// dispatch in progress keeps iterating its old list.
			Vector v = (Vector) adjustmentListeners.clone();
			v.removeElement(l);
			adjustmentListeners = v;
		}
	}

	/**
	 * Adds an AdjustmentListener.
	 *
	 * @param l  the AdjustmentListener to be added
	 */
	public synchronized void addAdjustmentListener(AdjustmentListener l)
	{

		// A listener already in the list is not added twice.
		Vector v = adjustmentListeners == null ? new Vector(2) : (Vector) adjustmentListeners.clone();

		if (!v.contains(l))
		{
			v.addElement(l);
			adjustmentListeners = v;
		}
	}

	protected void fireAdjustmentValueChanged(int id, int type, int value)
	{
		fireAdjustmentValueChanged(new AdjustmentEvent(this, id, type, value));
	}

	protected void fireAdjustmentValueChanged(AdjustmentEvent e)
	{

		if (adjustmentListeners != null)
		{
			// The list is read into a local once, so listeners added or removed during dispatch
			// only take effect on the next event.
			Vector listeners = adjustmentListeners;
			int count = listeners.size();

			for (int i = 0; i < count; i++)
			{
				((AdjustmentListener) listeners.elementAt(i)).adjustmentValueChanged(e);
			}
		}
	}

	/**
	 * Returns the mimimum size of this scrollbar.  If
	 * <code>minimumSize</code> is <code>null</code>, the size is computed
	 * from the width or height of the buttons and the preferred length,
	 * respecting the insets.
	 *
	 * @return the minimum size, or a computed minimum size if
	 *                 <code>minimumSize</code> is <code>null</code>
	 * @see #setMinimumSize
	 */
	public Dimension getMinimumSize()
	{
		Dimension sz;

		// minimumSize is null unless setMinimumSize was called. Then the size follows the button's
		// preferred breadth and preferredLength, plus insets.
		if (minimumSize == null)
		{
			Dimension bSize = incrButton.getPreferredSize();
			Insets in = getInsets();

			if (getOrientation() == Adjustable.VERTICAL)
			{
				sz = new Dimension(bSize.width + in.left + in.right, preferredLength + in.top + in.bottom);
			}
			else
			{
				sz = new Dimension(in.left + in.right + preferredLength, bSize.height + in.top + in.bottom);
			}
		}
		else
		{
			sz = super.getMinimumSize();
		}

		return sz;
	}

	public void setMinimumSize(Dimension value)
	{
		super.setMinimumSize(value);
	}

	/**
	 * Sets the preferred length of this scrollbar.
	 *
	 * @param newPreferredLength an integer giving the preferred length of this
	 * scrollbar in pixels
	 * @see #getPreferredLength
	 */
	public void setPreferredLength(int newPreferredLength)
	{
		if (newPreferredLength != preferredLength)
		{
			preferredLength = newPreferredLength;
			invalidate();
		}
	}

	/**
	 * Answers the preferred length of this scrollbar.
	 *
	 * @return an integer giving the preferred length
	 * @see #setPreferredLength
	 */
	public int getPreferredLength()
	{
		return preferredLength;
	}

	/**
	 * Enables or disables this scrollbar.
	 * <p>
	 * This method also enables or disables the subcontrols.
	 *
	 * @param x if true, enables this scrollbar
	 */
	public void setEnabled(boolean x)
	{
		super.setEnabled(x);

		Component[] children = getComponents();

		for (int i = 0; i < children.length; i++)
		{
			// Children are the two arrow buttons, so disabling the bar also disables them.
			children[i].setEnabled(x);
		}
	}

	protected void layoutVScrollbar()
	{
		Dimension sbSize = getSize();
		Insets sbInsets = getInsets();

		/* Width and left edge of the buttons and thumb.
		 */
		int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
		int itemX = sbInsets.left;

		/* Height and top edge of the buttons.
		 */
		int decrButtonH = decrButton.getPreferredSize().height;
		int decrButtonY = sbInsets.top;

		int incrButtonH = incrButton.getPreferredSize().height;
		int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

		/* Height of the track: the full height of the scrollbar
		 * without the insets and the buttons.
		 */
		int sbInsetsH = sbInsets.top + sbInsets.bottom;
		int sbButtonsH = decrButtonH + incrButtonH;
		float trackH = sbSize.height - (sbInsetsH + sbButtonsH);

		/* Compute the height and origin of the thumb, within the
		 * minimum and maximum thumb sizes. When the value is at its
		 * maximum the thumb sticks to the incrButton.
		 */
		float min = getMinimum();
		float extent = getVisibleAmount();
		float range = getMaximum() - min;
		float value = getValue();

		// A zero or negative range takes the maximum thumb height, which is at least trackH, so
		// the thumb is hidden below. Example: trackH 88, extent 10, range 100 gives (int) 8.8 = 8,
		// then raised to the minimum of 7 if needed.
		int thumbH = (range <= 0) ? getMaximumThumbSize().height : (int) (trackH * (extent / range));

		thumbH = Math.max(thumbH, getMinimumThumbSize().height);
		thumbH = Math.min(thumbH, getMaximumThumbSize().height);

		int thumbY = incrButtonY - thumbH;

		if (getValue() < (getMaximum() - getVisibleAmount()))
		{
			float thumbRange = trackH - thumbH;

			// Example: trackH 88, thumbH 8, min 0, max 100, extent 10, value 45 gives 0.5 + 80 *
			// (45 / 90) = 40.5, truncated to 40, then offset by the top button height. The
			// enclosing test keeps range - extent above zero, so this never divides by zero.
			thumbY = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));

			thumbY += decrButtonY + decrButtonH;
		}

		/* If the buttons don't fit, allocate half of the available
		 * space to each button.
		 */
		int sbAvailButtonH = (sbSize.height - sbInsetsH);

		// Example: 20 pixels available for two 16-pixel buttons gives each button 10.
		if (sbAvailButtonH < sbButtonsH)
		{
			incrButtonH = decrButtonH = sbAvailButtonH / 2;
			incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
		}

		decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
		incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

		/* Update the trackRect field.
		 */
		int itrackY = decrButtonY + decrButtonH;
		int itrackH = incrButtonY - itrackY;

		trackRect.setBounds(itemX, itrackY, itemW, itrackH);

		/* Hide the thumb when it doesn't fit in the track, otherwise
		 * keep it between the two buttons.
		 */
		if (thumbH >= (int) trackH)
		{
			setThumbBounds(0, 0, 0, 0);
		}
		else
		{
			if ((thumbY + thumbH) > incrButtonY)
			{
				thumbY = incrButtonY - thumbH;
			}

			if (thumbY < (decrButtonY + decrButtonH))
			{
				// A thumb above the track start is placed one pixel below the decrease button.
				thumbY = (decrButtonY + decrButtonH) + 1;
			}

			setThumbBounds(itemX, thumbY, itemW, thumbH);
		}
	}

	protected void layoutHScrollbar()
	{
		Dimension sbSize = getSize();
		Insets sbInsets = getInsets();

		/* Height and top edge of the buttons and thumb.
		 */
		int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
		int itemY = sbInsets.top;

		/* Width and left edge of the buttons.
		 */
		int decrButtonW = decrButton.getPreferredSize().width;
		int decrButtonX = sbInsets.left;

		int incrButtonW = incrButton.getPreferredSize().width;
		int incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);

		/* Width of the track: the full width of the scrollbar
		 * without the insets and the buttons.
		 */
		int sbInsetsW = sbInsets.left + sbInsets.right;
		int sbButtonsW = decrButtonW + incrButtonW;
		float trackW = sbSize.width - (sbInsetsW + sbButtonsW);

		/* Compute the width and origin of the thumb, within the
		 * minimum and maximum thumb sizes. When the value is at its
		 * maximum the thumb sticks to the incrButton.
		 */
		float min = getMinimum();
		float extent = getVisibleAmount();
		float range = getMaximum() - min;
		float value = getValue();

		int thumbW = (range <= 0) ? getMaximumThumbSize().width : (int) (trackW * (extent / range));

		thumbW = Math.max(thumbW, getMinimumThumbSize().width);
		thumbW = Math.min(thumbW, getMaximumThumbSize().width);

		int thumbX = incrButtonX - thumbW;

		if (getValue() < (getMaximum() - getVisibleAmount()))
		{
			float thumbRange = trackW - thumbW;

			// Same mapping as the vertical case. The enclosing test only passes when value < max -
			// extent, so range - extent is positive here.
			thumbX = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));

			thumbX += decrButtonX + decrButtonW;
		}

		/* If the buttons don't fit, allocate half of the available
		 * space to each button.
		 */
		int sbAvailButtonW = (sbSize.width - sbInsetsW);

		if (sbAvailButtonW < sbButtonsW)
		{
			incrButtonW = decrButtonW = sbAvailButtonW / 2;
			incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);
		}

		decrButton.setBounds(decrButtonX, itemY, decrButtonW, itemH);
		incrButton.setBounds(incrButtonX, itemY, incrButtonW, itemH);

		/* Update the trackRect field.
		 */
		int itrackX = decrButtonX + decrButtonW;
		int itrackW = incrButtonX - itrackX;

		trackRect.setBounds(itrackX, itemY, itrackW, itemH);

		/* Hide the thumb when it doesn't fit in the track, otherwise
		 * keep it between the two buttons.
		 */
		if (thumbW >= (int) trackW)
		{
			setThumbBounds(0, 0, 0, 0);
		}
		else
		{
			if ((thumbX + thumbW) > incrButtonX)
			{
				thumbX = incrButtonX - thumbW;
			}

			if (thumbX < (decrButtonX + decrButtonW))
			{
				thumbX = (decrButtonX + decrButtonW) + 1;
			}

			setThumbBounds(thumbX, itemY, thumbW, itemH);
		}
	}

	void stopTimer()
	{
		IPTimer.stopTimer(scrollListener, 0);
	}

	void startTimer()
	{
		IPTimer.startTimer(scrollListener, 0, 300, scrollSpeedThrottle, true);
	}

	/**
	 * Lays out the scrollbar's subcomponents. It uses the value, minimum,
	 * maximum and extent properties of the scrollbar to determine where
	 * to place the buttons, the track and the thumb. Nothing is done while
	 * the thumb is being dragged.
	 *
	 * @see #setValues
	 * @see #setValue
	 * @see #setMinimum
	 * @see #setMaximum
	 * @see #setVisibleAmount
	 */
	public void doLayout()
	{
		// Layout is skipped while dragging because mouseDragged places the thumb itself. Without
		// this, its setValue call would re-run layout and snap the thumb to the rounded value
		// position under the mouse.
		if (isDragging)
		{
			return;
		}

		if (orientation == Adjustable.VERTICAL)
		{
			layoutVScrollbar();
		}
		else
		{
			layoutHScrollbar();
		}
	}

	protected void setThumbBounds(int x, int y, int width, int height)
	{

		// An unchanged thumb returns early so no repaint is queued.
		if ((thumbRect.x == x) && (thumbRect.y == y) && (thumbRect.width == width) && (thumbRect.height == height))
		{
			return;
		}
		else
		{
			int minX = Math.min(x, thumbRect.x);
			int minY = Math.min(y, thumbRect.y);
			int maxX = Math.max(x + width, thumbRect.x + thumbRect.width);
			int maxY = Math.max(y + height, thumbRect.y + thumbRect.height);

			thumbRect.setBounds(x, y, width, height);
			// The repaint covers the union of the old and new thumb. Example: old y 40, height 8,
			// new y 50 repaints y 40 to 58, height 18.
			repaint(minX, minY, maxX - minX, maxY - minY);
		}
	}

	protected Rectangle getThumbBounds()
	{
		return thumbRect;
	}

	protected Rectangle getTrackBounds()
	{
		return trackRect;
	}

	protected void scrollByBlock(int direction)
	{

		// This uses the same lock as addAdjustmentListener and removeAdjustmentListener.
		synchronized (this)
		{
			int oldValue = getValue();
			int blockIncrement = this.getBlockIncrement(direction);
			int delta = blockIncrement * ((direction > 0) ? +1 : -1);

			setValue(oldValue + delta);
			// The highlight stays set until TrackListener.mouseReleased clears it and repaints the
			// track.
			trackHighlight = direction > 0 ? INCREASE_HIGHLIGHT : DECREASE_HIGHLIGHT;

			Rectangle dirtyRect = getTrackBounds();

			// The whole track is repainted, not just the thumb, so the highlighted part is
			// redrawn.
			repaint(dirtyRect.x, dirtyRect.y, dirtyRect.width, dirtyRect.height);
		}
	}

	protected void scrollByUnit(int direction)
	{

		synchronized (this)
		{
			int delta;

			if (direction > 0)
			{
				delta = getUnitIncrement(direction);
			}
			else
			{
				delta = -getUnitIncrement(direction);
			}

			setValue(delta + getValue());
		}
	}

	class ScrollListener implements IPTimerClient
	{

		int direction = 1;
		boolean useBlockIncrement;

		ScrollListener()
		{
			direction = 1;
			useBlockIncrement = false;
		}

		ScrollListener(int dir, boolean block)
		{
			direction = dir;
			useBlockIncrement = block;
		}

		public void setDirection(int direction)
		{
			this.direction = direction;
		}

		public void setScrollByBlock(boolean block)
		{
			this.useBlockIncrement = block;
		}


		public void timerEvent(int id)
		{

			if (useBlockIncrement)
			{
				IPScrollbar.this.scrollByBlock(direction);

				// Stop once the thumb has reached the mouse position
				if (IPScrollbar.this.getOrientation() == Adjustable.VERTICAL)
				{
					if (direction > 0)
					{
						// currentMouseX and currentMouseY are only written in mousePressed, so
						// repeated block scrolling stops where the press happened, even if the
						// mouse moves afterwards.
						if ((IPScrollbar.this.getThumbBounds().y + IPScrollbar.this.getThumbBounds().height) >=
						        IPScrollbar.this.trackListener.currentMouseY)
							IPScrollbar.this.stopTimer();
					}
					else if (IPScrollbar.this.getThumbBounds().y - IPScrollbar.this.trackListener.currentMouseY <= 0)
						IPScrollbar.this.stopTimer();
				}
				else if (direction > 0)
				{
					if ((IPScrollbar.this.getThumbBounds().x + IPScrollbar.this.getThumbBounds().width) >=
					        IPScrollbar.this.trackListener.currentMouseX)
						IPScrollbar.this.stopTimer();
				}
				else if (IPScrollbar.this.getThumbBounds().x - IPScrollbar.this.trackListener.currentMouseX <= 0)
					IPScrollbar.this.stopTimer();
			}
			else
			{
				IPScrollbar.this.scrollByUnit(direction);
			}

			// Repeats always stop at either end of the range, for both unit and block scrolling.
			if (direction > 0 && IPScrollbar.this.getValue() + IPScrollbar.this.getVisibleAmount() >=
			        IPScrollbar.this.getMaximum())
				IPScrollbar.this.stopTimer();
			else if (direction < 0 && IPScrollbar.this.getValue() <= IPScrollbar.this.getMinimum())
				IPScrollbar.this.stopTimer();
		}

	}

	/**
	 * A listener to listen for mouse clicks on the incr and decr buttons
	 * AKA the arrow buttons of the scroll bar.
	 */
	static protected class ArrowButtonListener extends MouseAdapter
	{
		final IPScrollbar scrollbar;
		/** Set while a press on an arrow button is being handled. */
		boolean handledEvent;

		protected ArrowButtonListener(IPScrollbar scrollbar)
		{
			super();
			this.scrollbar = scrollbar;
		}

		public void mousePressed(MouseEvent e)
		{
			if (!scrollbar.isEnabled())
			{
				return;
			}

			if (!IPMisc.isLeftMouseButton(e))
			{
				return;
			}

			// The event source identifies which arrow was pressed. The increase button steps
			// forward and the other steps back.
			int direction = (e.getSource() == scrollbar.incrButton) ? 1
			        : -1;

			// One step is taken at once, so a single click moves one unit before any repeats
			// begin.
			scrollbar.scrollByUnit(direction);

			// Stop any scrolling that's already in progress
			// then start the timer which repeats scrollByUnit()
			// while the button is held down.
			scrollbar.stopTimer();
			scrollbar.scrollListener.setDirection(direction);
			scrollbar.scrollListener.setScrollByBlock(false);
			scrollbar.startTimer();

			handledEvent = true;
		}


		public void mouseReleased(MouseEvent e)
		{
			scrollbar.stopTimer();
			handledEvent = false;
			scrollbar.setValueIsAdjusting(false);
		}

	}

	static protected class TrackListener extends MouseAdapter implements MouseMotionListener
	{
		final IPScrollbar scrollbar;

		protected transient int offset;
		protected transient int currentMouseX;
		protected transient int currentMouseY;

		protected TrackListener(IPScrollbar scrollbar)
		{
			this.scrollbar = scrollbar;
		}


		public void mouseReleased(MouseEvent e)
		{
			if (!scrollbar.isEnabled())
			{
				return;
			}

			// The track is repainted only when a highlight was shown, to erase it.
			if (scrollbar.trackHighlight != NO_HIGHLIGHT)
			{
				Rectangle r = scrollbar.getTrackBounds();

				scrollbar.repaint(r.x, r.y, r.width, r.height);
			}

			scrollbar.trackHighlight = IPScrollbar.NO_HIGHLIGHT;
			scrollbar.isDragging = false;
			offset = 0;
			scrollbar.stopTimer();
			scrollbar.setValueIsAdjusting(false);
		}


		public void mousePressed(MouseEvent e)
		{
			if (!scrollbar.isEnabled())
			{
				return;
			}

			scrollbar.setValueIsAdjusting(true);

			currentMouseX = e.getX();
			currentMouseY = e.getY();

			if (scrollbar.getThumbBounds().contains(currentMouseX, currentMouseY))
			{
				switch (scrollbar.getOrientation())
				{
				case Adjustable.VERTICAL:
					// This is the distance from the mouse to the thumb's leading edge, which
					// mouseDragged subtracts so the thumb does not jump to the cursor.
					offset = currentMouseY - scrollbar.getThumbBounds().y;
					break;
				case Adjustable.HORIZONTAL:
					offset = currentMouseX - scrollbar.getThumbBounds().x;
					break;
				}

				// While this flag is set, doLayout does nothing until mouseReleased clears it.
				scrollbar.isDragging = true;

				return;
			}

			scrollbar.isDragging = false;

			Dimension sbSize = scrollbar.getSize();
			int direction = +1;

			switch (scrollbar.getOrientation())
			{
			case Adjustable.VERTICAL:

				// Without a thumb, the center of the scroll bar decides
				// the direction.

				if (scrollbar.getThumbBounds().isEmpty())
				{
					// Without a thumb, a press in the upper half scrolls back and a press in the
					// lower half scrolls forward.
					int scrollbarCenter = sbSize.height / 2;

					direction = (currentMouseY < scrollbarCenter) ? -1 : 1;

					break;
				}

				int thumbY = scrollbar.getThumbBounds().y;

				// Only the thumb's leading edge is compared, so any press past it that is outside
				// the thumb scrolls forward.
				direction = (currentMouseY < thumbY) ? -1 : 1;

				break;

			case Adjustable.HORIZONTAL:

				// Without a thumb, the center of the scroll bar decides
				// the direction.

				if (scrollbar.getThumbBounds().isEmpty())
				{
					int scrollbarCenter = sbSize.width / 2;

					direction = (currentMouseX < scrollbarCenter) ? -1 : 1;

					break;
				}

				int thumbX = scrollbar.getThumbBounds().x;

				direction = (currentMouseX < thumbX) ? -1 : 1;

				break;
			} // end switch

			scrollbar.scrollByBlock(direction);

			// Unless the thumb is now under the mouse, stop any scrolling
			// that's already in progress and start the timer which repeats
			// scrollByBlock() while the mouse button is held down.
			if (!scrollbar.getThumbBounds().contains(currentMouseX, currentMouseY))
			{
				scrollbar.stopTimer();
				scrollbar.scrollListener.setDirection(direction);
				scrollbar.scrollListener.setScrollByBlock(true);
				scrollbar.startTimer();
			}
		}

		public void mouseDragged(MouseEvent e)
		{
			if (!scrollbar.isEnabled())
			{
				return;
			}

			if (!scrollbar.isDragging)
			{
				return;
			}

			Rectangle thumbR = scrollbar.getThumbBounds();
			int thumbMin, thumbMax, thumbPos;

			float trackLength;

			if (scrollbar.getOrientation() == Adjustable.VERTICAL)
			{
				thumbMin = scrollbar.decrButton.getLocation().y + scrollbar.decrButton.getSize().height;
				thumbMax = scrollbar.incrButton.getLocation().y - scrollbar.getThumbBounds().height;
				// The grab offset from mousePressed keeps the point under the mouse fixed on the
				// thumb. The position is clamped between the two buttons.
				thumbPos = Math.min(thumbMax, Math.max(thumbMin, e.getY() - offset));

				scrollbar.setThumbBounds(thumbR.x, thumbPos, thumbR.width, thumbR.height);

				trackLength = scrollbar.getTrackBounds().height;
			}
			else
			{
				thumbMin = scrollbar.decrButton.getLocation().x + scrollbar.decrButton.getSize().width;
				thumbMax = scrollbar.incrButton.getLocation().x - scrollbar.getThumbBounds().width;
				thumbPos = Math.min(thumbMax, Math.max(thumbMin, e.getX() - offset));
				scrollbar.setThumbBounds(thumbPos, thumbR.y, thumbR.width, thumbR.height);

				trackLength = scrollbar.getTrackBounds().width;
			}

			/* Set the scrollbars value.  If the thumb has reached the
			 * end of the scrollbar, then just set the value to its
			 * maximum.  Otherwise compute the value as accurately as
			 * possible.
			 */
			if (thumbPos == thumbMax)
			{
				scrollbar.setValue(scrollbar.getMaximum() - scrollbar.getVisibleAmount());
			}
			else
			{
				float valueMax = scrollbar.getMaximum() - scrollbar.getVisibleAmount();
				float valueRange = valueMax - scrollbar.getMinimum();
				float thumbValue = thumbPos - thumbMin;
				float thumbRange = thumbMax - thumbMin;
				// Example: thumbMin 16, thumbMax 96, thumbPos 56, valueRange 90 gives 40 / 80 * 90
				// = 45, plus 0.5 and truncated to 45, before the minimum is added back.
				int value = (int) (0.5 + ((thumbValue / thumbRange) * valueRange));

				scrollbar.setValue(value + scrollbar.getMinimum());
			}
		}


		public void mouseMoved(MouseEvent e)
		{
		}

	} // end of class TrackListener

} // end of class IPScrollbar
