package norbezo.graph2d;

import norbezo.tools.IPItemPaintSite;
import norbezo.tools.IPItemPainter;
import norbezo.tools.IPTextItemPainter;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps world values on one axis to pixel positions, either linearly (type 0) or in log10 (type 1),
 * and paints the axis line, ticks, labels and title. Painters call back into it as their
 * IPItemPaintSite to get the font, alignment and colours.
 */
public class PlotAxis implements IPItemPaintSite, GraphConst {

    /**
     * Clamp for view coordinates, so that the long from Math.round is always in int range before
     * the cast in worldToView.
     */
    public static final int CLIPLIMIT = 30000;
    private static final double LOG10 = Math.log(10);
    private int viewMin, viewMax;
    private double worldMin, worldMax;
    private double ratio;
    private int axisType, logMinor, ticks;
    private boolean showLabels, showTitle, showTicks, showLine, detachLabels;
    private Color color;
    private Font font;
    private int orientation, location, origin, majorTickSize = 4, minorTickSize = 2,
            titleAlignment = 0;
    private double tickSpacing, originValue;
    private int labelSpacing;

    private int maximumLabelHeight;
    private int tickPos;
    private String title;
    /**
     * Tells getFont and getAlignment whether a painter callback is for a label or for the title.
     * It is 0 outside paintLabels.
     */
    private int drawState = 0;
    private static final int DRAWING_TITLE = 2, DRAWING_LABELS = 1;
    private Hashtable internalLabels, userLabels;
    private IPGraph2d plot;
    private IPItemPainter labelPainter, titlePainter;
    private static IPTextItemPainter defaultLabelPainter = new IPTextItemPainter(),
            defaultTitlePainter = new IPTextItemPainter();
    private double intercept;

    public PlotAxis() {
        axisType = 0;
        color = null;
        font = null;
        viewMin = viewMax = 0;
        worldMin = worldMax = 0;
        ratio = 0;
        location = 0;
        logMinor = 2;
        tickSpacing = 0;
        tickPos = 0;
        ticks = -1;
        labelSpacing = 1;
        showLabels = showTitle = showTicks = showLine = true;
    }

    /***
     * This constructor binds the axis to a plot on creation. The plot is
     * needed to draw the labels and the title.
     */
    public PlotAxis(IPGraph2d p) {
        this();
        plot = p;
    }

    /**
     * Decimal exponent of the magnitude. For example, 250 gives 2 and 0.03 gives -2. Zero and tiny
     * values give -40 through Log10.
     */
    static int numExp(double val) {
        return (int) Math.floor(Log10(Math.abs(val)));
    }

    /**
     * Values below 1e-40, including zero and negatives, give -40, so a log axis never sees NaN or
     * -Infinity.
     */
    static double Log10(double val) {
        if (val < 1e-40) {
            return -40;
        } else {
            return Math.log(val) / LOG10;
        }
    }

    public void setIntercept(double i) {
        intercept = i;
    }

    public double getIntercept() {
        return intercept;
    }

    /**
     ** Initialize the axis for a World and View min and max
     */
    public void init(int vmin, int vmax, double wmin, double wmax, int type) {
        // The type is set first so that the recalculation triggered by setView or setWorld uses
        // the new mode.
        axisType = type;
        setView(vmin, vmax);
        setWorld(wmin, wmax);
    }

    public void setLocation(int value) {
        location = value;
    }

    public int getLocation() {
        return location;
    }

    /**
     ** Set the view limits along this axis
     *
     ** @param vmin minimum view value
     ** @param vmax maximum view value
     */
    public void setView(int vmin, int vmax) {
        // The ratio is only recomputed when a limit actually changes. Cached labels are kept
        // because they depend only on world values.
        if (vmin != viewMin || vmax != viewMax) {
            viewMin = vmin;
            viewMax = vmax;
            reCalc();
        }
    }

    /**
     ** Set the world limits along this axis
     *
     ** @param wmin minimum world value
     ** @param wmax maximum world value
     */
    public void setWorld(double wmin, double wmax) {
        // Tick positions depend on the world range, so the cached labels are dropped and the ratio
        // is recomputed.
        if (wmin != worldMin || wmax != worldMax) {
            worldMin = wmin;
            worldMax = wmax;
            invalidate();
        }
    }

    /**
     ** Set the minimum world value in this axis
     *
     ** @param value the new world minimum.
     */
    public void setWorldMin(double value) {
        if (value != worldMin) {
            worldMin = value;
            invalidate();
        }
    }

    /**
     ** Set the maximum world value in this axis
     *
     ** @param value the new world maximum.
     */
    public void setWorldMax(double value) {
        if (value != worldMax) {
            worldMax = value;
            invalidate();
        }
    }

    /**
     ** Set the type of this axis
     *
     ** @param type New axis type
     */
    public void setType(int type) {
        axisType = type;
        invalidate();
    }

    /**
     ** Convert a world value to view value
     *
     ** @param wpos world value
     *
     ** @return view value
     */
    public int worldToView(double wpos) {
        long vpos;
        try {
            if (axisType == 1) {
                wpos = Log10(wpos);
            }
            // Example on a linear axis: with world 0..10, view 50..550 and ratio 50, a wpos of 4
            // maps to 250. Math.round returns a long, so clamping happens before narrowing.
            vpos = Math.round((wpos - (axisType == 1 ? Log10(worldMin) : worldMin)) * ratio)
                    + viewMin;
            if (Math.abs(vpos) > CLIPLIMIT) {
                if (vpos < 0) {
                    vpos = -CLIPLIMIT;
                } else {
                    vpos = CLIPLIMIT;
                }
            }
        } catch (Exception e) {
            vpos = 0;
        }
        return (int) vpos;
    }

    /***
     ** Convert a view value to world value
     *
     ** @param vpos View value
     ** @return world value
     */
    public double viewToWorld(int vpos) {
        double wpos;
        try {
            // Inverse of worldToView. With the numbers above, a vpos of 250 gives (250-50)/50+0 =
            // 4. Division by a zero ratio gives infinity or NaN, not an exception.
            wpos = (vpos - viewMin) / ratio
                    + (axisType == 1 ? Log10(worldMin) : worldMin);
            if (axisType == 1) {
                wpos = Math.pow(10.0, wpos);
            }
        } catch (Exception e) {
            wpos = 0;
        }
        return wpos;
    }

    /**
     ** Recalculate all axis settings that depend on window size
     */
    private void reCalc() {
        // The ratio is pixels per world unit. It is negative when viewMin > viewMax, as on a
        // vertical axis drawn from the bottom up. Other axis types leave the ratio unchanged.
        if (axisType == 0) {
            if (worldMax - worldMin != 0) {
                ratio = (viewMax - viewMin) / (worldMax - worldMin);
            } else {
                // Equal world limits would divide by zero, so the ratio falls back to 1.
                ratio = 1.0;
            }
        } else if (axisType == 1) {
            ratio = (viewMax - viewMin) / (Log10(worldMax) - Log10(worldMin));
        }
    }

    /**
     ** Set the tick spacing along this axis
     */
    public void setTickSpacing(double value) {
        if (value != tickSpacing) {
            tickSpacing = value;
            // Only the labels depend on tick spacing, so the ratio is left alone.
            internalLabels = null;
        }
    }

    /**
     ** Get the tick spacing along this axis
     */
    public double getTickSpacing() {
        return tickSpacing;
    }

    /**
     ** Get the maximun World value for this axis
     */
    public double getWorldMax() {
        return worldMax;
    }

    /**
     ** Get the minimun World value for this axis
     */
    public double getWorldMin() {
        return worldMin;
    }

    /**
     ** Set the painter stored for the axis labels.
     **
     ** @see norbezo.tools.IPItemPainter
     **/
    public void setLabelPainter(IPItemPainter new_labelPainter) {
        labelPainter = new_labelPainter;
    }

    /**
     ** Get the painter stored for the axis labels.
     **
     ** @see norbezo.tools.IPItemPainter
     **/
    public IPItemPainter getLabelPainter() {
        return labelPainter;
    }

    /**
     ** Set the method the axis uses to draw its title
     **
     ** @see norbezo.tools.IPItemPainter
     **/
    public void setTitlePainter(IPItemPainter value) {
        titlePainter = value;
    }

    /**
     ** Get the method the axis uses to draw its title
     **
     ** @see norbezo.tools.IPItemPainter
     **/
    public IPItemPainter getTitlePainter() {
        return titlePainter;
    }

    /**
     ** Set axis labels. This allows the caller to supply a table of
     ** double values to axis, used instead of the generated labels.
     **
     ** @param labels Hashtable of Double values to labels
     **/
    public void setUserLabels(Hashtable labels) {
        userLabels = labels;
        // A non-null user table takes precedence over generated labels. Setting it back to null
        // makes the next paint regenerate them.
        if (userLabels != null) {
            internalLabels = null;
        }
    }

    public Hashtable getUserLabels() {
        return userLabels;
    }

    /**
     ** Create a set of labels. This generates a set of tick labels
     ** for drawing on the axis grid. Returns a hashtable with a key
     ** equal to the position of the tick and the value of the table
     ** to the text label to be displayed. Empty strings indicate
     ** ticks that are rendered without a text annotation.
     **/
    private Hashtable createStandardLabels() {
        // Returns null when tickSpacing <= 0, which means no ticks. Example: world 0..10, origin
        // 0, spacing 2.5 and labelSpacing 2 give ticks at 0, 2.5, 5, 7.5 and 10, with text only on
        // 0, 5 and 10.
        Hashtable ht = null;

        if (tickSpacing > 0) {
            ht = new Hashtable();
            // At most two decimals, so 7.5 gives "7.5" and 1/3 gives "0.33".
            DecimalFormat df = new DecimalFormat("##0.##");
            String text;
            double o;
            // The tick grid is anchored at worldMin (1), worldMax (2), originValue (3), or
            // otherwise 0.
            switch (origin) {
                case 1:
                    o = worldMin;
                    break;
                case 2:
                    o = worldMax;
                    break;
                case 3:
                    o = originValue;
                    break;
                default:
                    o = 0;
                    break;
            }
            int i, imin, imax;
            imin = (int) Math.ceil((worldMin - o) / tickSpacing);
            imax = (int) Math.floor((worldMax - o) / tickSpacing);
            // The downward loop covers a reversed range. With worldMin 10 and worldMax 0, imin is
            // 4 and imax is 0, so it counts from 4 down to 0.
            if (imin < imax) {
                Double d;
                for (i = imin; i <= imax; i++) {
                    d = new Double(i * tickSpacing + o);
                    // labelSpacing must not be zero, or this modulo throws. Negative i still gives
                    // 0 for multiples.
                    if (i % labelSpacing == 0) {
                        text = df.format(d);
                    } else {
                        text = "";
                    }
                    // Keys are Doubles, so equal tick values collapse to one entry. Hashtable
                    // order is undefined, so the painting order is arbitrary.
                    ht.put(d, text);
                }
            } else {
                Double d;
                for (i = imin; i >= imax; i--) {
                    d = new Double(i * tickSpacing + o);
                    if (i % labelSpacing == 0) {
                        text = df.format(d);
                    } else {
                        text = "";
                    }
                    ht.put(d, text);
                }
            }
        }
        return ht;
    }

    /**
     ** Paint this axis.
     *
     ** @param g a graphics context
     */
    void paint(Graphics g) {
        // The caller's colour is restored afterwards.
        Color oldColor = g.getColor();
        g.setColor(getColor());
        if (showLine) {
            if (orientation == Adjustable.VERTICAL) {
                g.drawLine(location, viewMin, location, viewMax);
            } else {
                g.drawLine(viewMin, location, viewMax, location);
            }
        }
        paintLabels(g);
        g.setColor(oldColor);
    }

    /**
     * Shares the lock with getFont and getAlignment, which read drawState during painter
     * callbacks. Needs a bound plot, because plot.getPlotRect() is called.
     */
    synchronized void paintLabels(Graphics g) {
        Rectangle pRect = plot.getPlotRect();
        int tsize, x, y, titlePos;
        String text;
        // The title starts at the bottom edge of the plot rectangle (horizontal) or its left edge
        // (vertical), and is pushed outward past every label below.
        if (orientation == Adjustable.HORIZONTAL) {
            titlePos = pRect.y + pRect.height;
        } else {
            titlePos = pRect.x;
        }

        // Labels are generated lazily after an invalidation.
        if ((userLabels == null) && (internalLabels == null)) {
            internalLabels = createStandardLabels();
        }
        Hashtable labels;
        if (userLabels != null) {
            labels = userLabels;
        } else {
            labels = internalLabels;
        }
        if (labels != null) {
            drawState = DRAWING_LABELS;
            IPItemPainter painter = labelPainter != null ? labelPainter : defaultLabelPainter;
            Enumeration e = labels.keys();
            Rectangle rect = new Rectangle();
            while (e.hasMoreElements()) {
                // A user table must map Double keys to non-null String values, or these casts and
                // text.length() fail.
                Double d = (Double) e.nextElement();
                text = (String) labels.get(d);
                Dimension dim;
                // Empty labels get a minor tick and no text
                if (text.length() > 0) {
                    dim = painter.getPreferredSize(text, g, 0, this);
                    tsize = majorTickSize;
                } else {
                    dim = null;
                    tsize = minorTickSize;
                }
                if (orientation == Adjustable.HORIZONTAL) {
                    x = worldToView(d.doubleValue());
                    y = location;
                    // Horizontal ticks go down from location, and labels start at the end of the
                    // tick.
                    if (showTicks) {
                        g.drawLine(x, y, x, y + tsize);
                        y += tsize;
                    }
                    rect.setBounds(x, y, 0, 0);
                    if (showLabels) {
                        // Detached labels are pushed down to at least the bottom edge of the plot
                        // rectangle.
                        if (detachLabels && plot != null) {
                            y = Math.max(plot.plotRect.y + plot.plotRect.height, y);
                        }
                        if (dim != null) {
                            rect.setBounds(x - dim.width / 2, y, dim.width, dim.height);
                        }
                    }
                    // Tracks the lowest label bottom so that the title sits below all labels. A
                    // zero-size rect still counts its y.
                    if (titlePos < rect.y + rect.height) {
                        titlePos = rect.y + rect.height;
                    }
                } else {
                    y = worldToView(d.doubleValue());
                    x = location;
                    if (showTicks) {
                        // Vertical ticks go left, and labels are right-aligned to the tick end and
                        // centred on it vertically.
                        g.drawLine(x, y, x - tsize, y);
                        x -= tsize;
                    }
                    rect.setBounds(x, y, 0, 0);
                    if (showLabels) {
                        if (detachLabels && plot != null) {
                            x = Math.min(plot.plotRect.x, x);
                        }
                        if (dim != null) {
                            rect.setBounds(x - dim.width, y - dim.height / 2, dim.width, dim.height);
                        }
                    }
                    // Tracks the leftmost label edge so that the vertical title sits left of all
                    // labels.
                    if (titlePos > rect.x) {
                        titlePos = rect.x;
                    }
                }
                if (dim != null && showLabels) {
                    painter.paint(text, g, rect, 0, this);
                }
            }
        }
        if (showTitle) {
            IPItemPainter titPainter;
            if (titlePainter == null) {
                titPainter = defaultTitlePainter;
            } else {
                titPainter = titlePainter;
            }
            if (titPainter != null) {
                // This must be set before getPreferredSize so that getFont returns the plot's
                // title font.
                drawState = DRAWING_TITLE;
                Rectangle titleRect = new Rectangle();
                Dimension titleDim = titPainter.getPreferredSize(title, g, 0, this);
                if (orientation == Adjustable.HORIZONTAL) {
                    titleRect.x = viewMin;
                    titleRect.width = viewMax - viewMin;
                    titleRect.y = titlePos;
                    titleRect.height = titleDim.height;
                } else {
                    // min and abs keep the rectangle valid when viewMin > viewMax.
                    titleRect.x = titlePos - titleDim.width;
                    titleRect.width = titleDim.width;
                    titleRect.height = Math.abs(viewMax - viewMin);
                    titleRect.y = Math.min(viewMin, viewMax);
                }
                titPainter.paint(title, g, titleRect, 0, this);
            }
        }
        // Outside painting, getFont returns only an explicitly set font.
        drawState = 0;
    }

    /**
     ** Sets whether labels are visible along this axis.
     **/
    public void setShowLabels(boolean newShowLabels) {
        if (showLabels != newShowLabels) {
            showLabels = newShowLabels;
            internalLabels = null;
        }
    }

    /**
     ** Gets whether labels are visible along this axis.
     **/
    public boolean isShowLabels() {
        return showLabels;
    }

    /**
     ** Sets wehther the title is visible for this axis.
     **/
    public void setShowTitle(boolean newShowTitle) {
        if (showTitle != newShowTitle) {
            showTitle = newShowTitle;
        }
    }

    /**
     ** Gets whether the title is visible for this axis.
     **/
    public boolean isShowTitle() {
        return showTitle;
    }

    public Color getBackground() {
        if (plot != null) {
            return plot.getBackground();
        } else {
            return null;
        }
    }

    public Color getForeground() {
        return getColor();
    }

    public boolean isTransparent() {
        return true;
    }

    /**
     ** Set the font used to draw axis lables. If this property is
     ** unset, the axis or axis title font of the owning plot is used.
     **/
    public void setFont(Font value) {
        font = value;
    }

    /**
     ** Get the font used to draw axis labels. If this value is unset
     ** the font of the plot to which this axis is bound is returned.
     **/
    public synchronized Font getFont() {
        // An explicit font always wins. Without one, the plot's title or axis font is used during
        // painting, and null otherwise.
        if (font == null && plot != null) {
            if (drawState == DRAWING_TITLE) {
                return plot.getAxisTitleFont();
            } else if (drawState == DRAWING_LABELS) {
                return plot.getAxisFont();
            }
        }
        return font;
    }

    /**
     ** Returns drawing alignment for this item. Implements the
     ** IPItemPaintSite method.
     **/
    public synchronized int getAlignment() {
        // Label codes 35 and 18 are passed unchanged to the painter. The title uses
        // titleAlignment.
        if (drawState == DRAWING_TITLE) {
            return titleAlignment;
        } else if (orientation == Adjustable.VERTICAL) {
            return 35;
        } else {
            return 18;
        }
    }

    /**
     ** Returns margins for this item to ensure the space is
     ** reserved for the paint operation. Required for drawing
     ** text labels.
     **/
    public Insets getItemMargins() {
        // One pixel of margin on the left and right of each item.
        return new Insets(0, 1, 0, 1);
    }

    /**
     ** Return the owning graph as the site Component. Required for
     ** drawing text labels.
     **/
    public Component getSiteComponent() {
        return plot;
    }

    /**
     ** Set the color used to draw the axis and its labels
     **/
    public void setColor(Color newColor) {
        color = newColor;
    }

    /**
     ** Gets the color used to draw the axis labels. If this value is
     ** unset, it will return the value of the axis color for the plot
     ** object that owns this object.
     **/
    public Color getColor() {
        // Falls back to the plot's axis colour. Returns null if neither is set.
        if (color == null && plot != null) {
            return plot.getAxisColor();
        }
        return color;
    }

    /**
     ** Sets axis orientation. The values defined are for vertical and
     ** horizontal.
     **/
    public void setOrientation(int newOrientation) {
        orientation = newOrientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrigin(int newOrigin) {
        if (newOrigin != origin) {
            origin = newOrigin;
            invalidate();
        }
    }

    public int getOrigin() {
        return origin;
    }

    public void setOriginValue(double newOriginValue) {
        originValue = newOriginValue;
        // Invalidates even when the value is unchanged.
        invalidate();
    }

    public double getOriginValue() {
        return originValue;
    }

    public void setShowTicks(boolean newShowTicks) {
        showTicks = newShowTicks;
    }

    public boolean isShowTicks() {
        return showTicks;
    }

    public void setShowLine(boolean newShowLine) {
        showLine = newShowLine;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setLabelSpacing(int value) {
        if (value != labelSpacing) {
            labelSpacing = value;
            invalidate();
        }
    }

    /**
     * Called by world, type, origin and spacing setters. It drops the cached labels and recomputes
     * the ratio.
     */
    void invalidate() {
        internalLabels = null;
        reCalc();
    }

    public int getLabelSpacing() {
        return labelSpacing;
    }

    public void setDetachLabels(boolean newDetachLabels) {
        detachLabels = newDetachLabels;
    }

    public boolean isDetachLabels() {
        return detachLabels;
    }

    /**
     ** Set the title for this axis.
     **/
    public void setTitle(String newTitle) {
        title = newTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleAlignment(int value) {
        titleAlignment = value;
    }

    public int getTitleAlignment() {
        return titleAlignment;
    }


}
