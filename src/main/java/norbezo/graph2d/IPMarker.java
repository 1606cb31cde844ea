package norbezo.graph2d;

import norbezo.tools.IPItemPaintSite;
import norbezo.tools.IPItemPainter;
import norbezo.tools.IPMisc;
import norbezo.tools.IPShapePainter;
import norbezo.tools.IPTextItemPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.Beans;

/**
 * Used in the Graph2D package. IPMarker is a kind of 'sticker' that is attached
 * to the <code>IPGraph2d</code>. It can consist of a shape and a text field.
 * The position of the marker in the Graph2d grid can be set in absolute or
 * relative coordinates.
 * 
 * @see IPGraph2d
 */
public class IPMarker implements GraphConst, GraphMarker, IPItemPaintSite {

    /**
     * Both painters are static, so every marker shares one instance. Per-marker state reaches them
     * only through the site callbacks on this object.
     */
    static IPItemPainter shapePainter = new IPShapePainter();
    static IPItemPainter defaultTextPainter = new IPTextItemPainter();
    protected IPItemPainter textPainter = defaultTextPainter;
    private IPGraph2d graph;
    private int shape;
    private Color color = null;
    private boolean hLineVisible;
    private boolean vLineVisible;
    private int hLinePosition;
    private int vLinePosition;
    private double xPos;
    private double yPos;
    private int coordSystem;
    private String text;
    private int textPosition;
    private boolean onBackground;
    private Dimension shapeSize = new Dimension(7, 7);
    private Insets textMargins;
    private Font font;
    private boolean showArrow;
    private int arrowLength = 10;

    /**
     * drawState tells the site callbacks (getBackground, getItemMargins) which part of the marker
     * is being painted. It keeps its last value after draw returns.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SHAPE = 1;
    private static final int STATE_ARROW = 2;
    private static final int STATE_TEXT = 3;

    private int drawState = STATE_NONE;

    private boolean visible = true;
    private boolean fillShape = true;

    /**
     * Get the graph that is containing the marker.
     */
    public IPGraph2d getGraph() {
        return graph;
    }

    /**
     * Set the graph that is containing the marker.
     * @param newGraph Graph2d that contains the marker.
     */
    public void setGraph(IPGraph2d newGraph) {
        // An unchanged graph is skipped, so the same marker is never removed and re-added. The old
        // graph is detached and redrawn before the new one is attached.
        if (newGraph != graph) {
            if (graph != null) {
                graph.removeMarker(this);
                repaintGraph();
            }
            graph = newGraph;
            if (graph != null) {
                graph.addMarker(this);
                repaintGraph();
            }
        }
    }

    /**
     * Set the shape of the marker. Select one of the SHAPE_ constants.
     * @param newShape Selected shape. Use one of the SHAPE_ constants as value.
     */
    public void setShape(int newShape) {
        if (shape != newShape) {
            shape = newShape;
            repaintGraph();
        }
    }

    /**
     * Get the shape of the marker.
     * @return The actual shape. Use one of the SHAPE_ constants to evaluate.
     */
    public int getShape() {
        return shape;
    }

    /**
     * Set the color to be indiviually used by the marker. 
     * When null is set, the same color is used as by the graphs data points.
     * @param newColor The new color
     */
    public void setColor(Color newColor) {
        color = newColor;
        repaintGraph();
    }

    /**
     * Get the color that is used by the marker.
     * @return Color to be used.
     */
    public Color getColor() {
        // Fallback order: own color, then the graph's color, then null when unattached.
        if (color != null)
            return color;
        else if (graph != null)
            return graph.getColor();
        else
            return null;
    }


    /**
     * Set if a horizontal line should be drawn at the position of the marker.
     * @param newHLineVisible True if line is visible
     * @see #setHLinePosition
     */
    public void setHLineVisible(boolean newHLineVisible) {
        if (hLineVisible != newHLineVisible) {
            hLineVisible = newHLineVisible;
            repaintGraph();
        }
    }

    /**
     * Returns the horizontal line visible status. 
     * @return true if line is visible
     */
    public boolean isHLineVisible() {
        return hLineVisible;
    }

    /**
     * Set if a vertical line should be drawn at the position of the marker. 
     * @param newVLineVisible True if line is visible
     * @see #setVLinePosition
     */
    public void setVLineVisible(boolean newVLineVisible) {
        if (vLineVisible != newVLineVisible) {
            vLineVisible = newVLineVisible;
            repaintGraph();
        }
    }

    /**
     * Returns the vertical line visible status. 
     * @return True if line is visible
     */
    public boolean isVLineVisible() {
        return vLineVisible;
    }


    /**
     * Set the length of the horizontal line to be drawn at the marker.
     * Use one of the LINEPOS_ constants.
     * @param newHLinePosition Selected position
     * @see #setHLineVisible
     */
    public void setHLinePosition(int newHLinePosition) {
        if (hLinePosition != newHLinePosition) {
            hLinePosition = newHLinePosition;
            repaintGraph();
        }
    }

    /** 
     * Get the horizontal line segment selection.
     * @return Line segment selection. Use one of the LINEPOS_ constants to evaluate.
     */
    public int getHLinePosition() {
        return hLinePosition;
    }


    /**
     * Set the length of the vertical line to be drawn at the marker.
     * Use one of the LINEPOS_ constants.
     * @param newVLinePosition Selected position
     * @see #setVLineVisible
     */
    public void setVLinePosition(int newVLinePosition) {
        if (vLinePosition != newVLinePosition) {
            vLinePosition = newVLinePosition;
            repaintGraph();
        }
    }


    /**
     * Get the vertical line segment selection.
     * @return Line segment selection. Use one of the LINEPOS_ constants to evaluate.
     */
    public int getVLinePosition() {
        return vLinePosition;
    }

    /**
     * Set the X position of the marker.
     * @param newXPos New X position
     * @see IPGraph2d
     */
    public void setXPos(double newXPos) {
        if (xPos != newXPos) {
            xPos = newXPos;
            repaintGraph();
        }
    }

    /**
     * Get the X position of the marker.
     * @return The X position of the marker.
     */
    public double getXPos() {
        return xPos;
    }

    /**
     * Set the Y position of the marker.
     * @param newYPos The new Y position of the marker.
     * @see IPGraph2d
     */
    public void setYPos(double newYPos) {
        if (yPos != newYPos) {
            yPos = newYPos;
            repaintGraph();
        }
    }

    /**
     * Get the Y position of the marker.
     * @return The Y position of the marker.
     */
    public double getYPos() {
        return yPos;
    }

    /**
     * Set the coordinate system to be used with X and Y position.
     * Use one of the COORDSYS_ constants.
     * @param newCoordSystem Selected coordinate system
     * @see IPGraph2d
     */
    public void setCoordSystem(int newCoordSystem) {
        // xPos and yPos are not converted here. The same numbers are read in the new coordinate
        // system.
        coordSystem = newCoordSystem;
        repaintGraph();
    }

    /**
     * Get the actual coordinate system
     * @return Actual coordinate system selection. Use any of the constants
     * COORDSYS_ to evaluate. 
     */
    public int getCoordSystem() {
        return coordSystem;
    }

    /**
     * Set the text to be drawn at the marker.
     * @param newText New marker text
     */
    public void setText(String newText) {
        text = newText;
        repaintGraph();
    }

    /**
     * Get the text of the marker.
     * @return The actual text
     */
    public String getText() {
        return text;
    }

    /**
     * Set the position of the text.
     * @param newTextPosition Selected text position. Use one of the
     * TEXTPOS_ constants.
     * @see #setTextMargins
     */
    public void setTextPosition(int newTextPosition) {
        if (textPosition != newTextPosition) {
            textPosition = newTextPosition;
            repaintGraph();
        }
    }

    /**
     * Get the selected text position.
     * @return Selected text position. Use one of the constants TEXTPOS_ to
     * evaluate.
     * @see #getTextMargins
     */
    public int getTextPosition() {
        return textPosition;
    }

    /**
     * Draw the marker. Normally called by the Graph2d.
     * @param g Graphics where the item should be drawn onto.
     * @param graphView The responsible Graph2d.
     */
    public void draw(Graphics g, IPGraph2d graphView) {

        // With no graph there is no plot rectangle or coordinate mapping to draw against.
        if (graph == null)
            return;
        if (!visible)
            return;

        Color oldColor = g.getColor();

        int x = getXPixel();
        int y = getYPixel();
        // Centres the shape on the marker pixel. Example: x = 100 with width 7 gives 7 / 2 = 3, so
        // the rectangle spans 97..103.
        Rectangle shapeRect = new Rectangle(x - shapeSize.width / 2, 
        y - shapeSize.height / 2, 
        shapeSize.width, shapeSize.height);

        Rectangle plotRect = graph.getPlotRect();

        // The caller's color is saved above and restored at the end of draw.
        g.setColor(getColor());

        if (hLineVisible) {
            // Value 1 runs from the plot's left edge to the marker, 2 from the marker to the right
            // edge, 3 to the Y axis location. Any other value spans the full plot width.
            switch (hLinePosition) {
            case 1:
                g.drawLine(plotRect.x, y, x, y);
                break;
            case 2:
                g.drawLine(x, y, plotRect.x + plotRect.width, y);
                break;
            case 3:
                g.drawLine(x, y, graph.getYAxis().getLocation(), y);
                break;
            default:
                g.drawLine(plotRect.x, y, plotRect.x + plotRect.width, y);
                break;
            }
        }

        if (vLineVisible) {
            // Value 1 runs from the marker down to the plot bottom, 2 from the plot top to the
            // marker, 3 to the X axis location. Any other value spans the full plot height.
            switch (vLinePosition) {
            case 1:
                g.drawLine(x, y, x, plotRect.y + plotRect.height);
                break;
            case 2:
                g.drawLine(x, plotRect.y, x, y);
                break;
            case 3:
                g.drawLine(x, y, x, graph.getXAxis().getLocation());
                break;
            default:
                g.drawLine(x, plotRect.y, x, plotRect.y + plotRect.height);
                break;
            }
        }
        // In the shape phase getBackground returns the marker color, so a filled shape is painted
        // in it.
        drawState = STATE_SHAPE;
        // the high bit tells the shape painter to fill the shape
        shapePainter.paint(new Integer(fillShape ? (shape | 0x80000000): shape), g, shapeRect, 0, this);

        Dimension textSize;

        // TEXT is set before measuring so getItemMargins already returns the text margins. Null or
        // empty text measures as 0x0.
        if (text != null && text.length() > 0) {
            drawState = STATE_TEXT;
            textSize = textPainter.getPreferredSize(text, g, 0, this);
        }
        else
            textSize = new Dimension(0, 0);

        int xOff = 0, yOff = 0;
        // With shape 0 the text and arrow start at the marker point itself. Otherwise they clear
        // half the shape plus a 2 px gap, e.g. 7x7 gives offsets of 3 + 2 = 5.
        if (shape != SHAPE_NONE) {
            xOff = shapeSize.width / 2 + 2;
            yOff = shapeSize.height / 2 + 2;
        }
        int aLength = 0;
        int offArrow = 0;
        // A zero or negative arrowLength leaves aLength at 0, so the text sits right at the gap.
        if (showArrow && arrowLength > 0)
            aLength = arrowLength;

        int arrowX1, arrowX2, arrowY1, arrowY2;

        Rectangle textRect = new Rectangle(0, 0, textSize.width, textSize
        .height);
        // low nibble: horizontal text position
        switch (textPosition & 0xf) {
        default:
            arrowX2 = x - xOff;
            arrowX1 = arrowX2 - aLength;
            textRect.x = arrowX1 - textRect.width;
            break;
        case 2:
            arrowX1 = arrowX2 = x;
            textRect.x = x - textRect.width / 2;
            break;
        case 3:
            arrowX2 = x + xOff;
            arrowX1 = arrowX2 + aLength;
            textRect.x = arrowX1;
            break;
        };
        // second nibble: vertical text position
        switch (textPosition & 0xf0) {
        default:
            arrowY2 = y - yOff;
            arrowY1 = arrowY2 - aLength;
            textRect.y = arrowY1 - textRect.height;
            break;
        case 32:
            arrowY2 = arrowY1 = y;
            textRect.y = y - textRect.height / 2;
            break;
        case 48:
            arrowY2 = y + yOff;
            arrowY1 = arrowY2 + aLength;
            textRect.y = arrowY1;
            break;
        };

        // The arrow is drawn whenever showArrow is set, with or without text. Point 1 is the label
        // side and point 2 the shape side. When both positions are centred, or aLength is 0 with
        // the other axis centred, the two points coincide.
        if (showArrow) {
            IPMisc.drawArrowLine(g, arrowX1, arrowY1, arrowX2, arrowY2);
        }


        if (text != null && text.length() > 0) {
            drawState = STATE_TEXT;
            textPainter.paint(text, g, textRect, 0, this);
        }
        // Restores the caller's color so the graph's later drawing is unaffected.
        g.setColor(oldColor);

    }

    /**
     * Setters redraw the graph only while Beans.isDesignTime() is true. Otherwise a change shows
     * up on the graph's next redraw.
     */
    protected void repaintGraph() {
        if (graph != null) {
            if (Beans.isDesignTime())
            graph.redraw(100);
        }
    }

    /**
     * Choose if the marker is drawn on the background layer, means behind the graph
     * and the axis. Otherwise, it is drawn on a layer above.
     * @param newOnBackground True if marker should be drawn on background, false if not.
     */
    public void setOnBackground(boolean newOnBackground) {
        if (onBackground != newOnBackground) {
            onBackground = newOnBackground;
            repaintGraph();
        }
    }

    /**
     * Get the status if the marker is drawn in background.
     * @return True if marker is drawn in background of the graph, false if not.
     */
    public boolean isOnBackground() {
        return onBackground;
    }

    /**
     * Returns -1 without a graph. Percent example: xPos = 50, plot x = 20, width 400 gives 0.01 *
     * 50 * 400 + 20 = 220.
     */
    private int getXPixel() {
        if (graph == null)
            return -1;
        switch (coordSystem) {
        case 1: // percent of the plot area
            return (int) Math.round(.01 * xPos * graph.getPlotRect().width + graph
            .getPlotRect().x);
        case 2: // percent of the whole component
            return (int) Math.round(.01 * xPos * graph.getSize().width);
        case 3: // absolute pixels
            return (int) Math.round(xPos);
        default: // world coordinates
            return graph.worldXToView(xPos);
        }
    }

    /**
     * Percent of the plot is measured from its top edge, so 0 is the top. Example: yPos = 25, plot
     * y = 10, height 200 gives 60.
     */
    private int getYPixel() {
        if (graph == null)
            return -1;
        switch (coordSystem) {
        case 1: // percent of the plot area
            return (int) Math.round(.01 * yPos * graph.getPlotRect().height + graph
            .getPlotRect().y);
        case 2: // percent of the whole component
            return (int) Math.round(.01 * yPos * graph.getSize().height);
        case 3: // absolute pixels
            return (int) Math.round(yPos);
        default: // world coordinates
            return graph.worldYToView(yPos);
        }
    }

    /**
     * Set the size of the marker shape.
     * @param newSize New size
     * @see #setShape
     */
    public void setShapeSize(Dimension newSize) {
        // Must not be null, since draw reads width and height. The object is kept as passed, so
        // changing it later bypasses repaintGraph.
        shapeSize = newSize;
        repaintGraph();
    }

    /**
     * Get the size of the marker shape.
     * @return Actual size
     * @see #getShape
     */
    public Dimension getShapeSize() {
        return shapeSize;
    }


    // __________________ IPItemPaintSite interface ________________

    /**
     * Get the background color for the item.
     * @return background color
     */
    public Color getBackground() {
        // The shape phase uses the marker color. The text phase uses the plot color, or null
        // without a graph.
        if (drawState == STATE_SHAPE)
            return getColor();
        else if (graph != null)
            return graph.getPlotColor();
        else
            return null;
    }

    /**
     * Get the foreground color for the item.
     * @return Foreground color
     */
    public Color getForeground() {
        return getColor();
    }

    /**
     * Get the transparency status.
     * @return true if background is transparent
     */
    public boolean isTransparent() {
        // Always true, so painters draw no background box behind shape or text.
        return true;
    }

    /**
     * Set the font.
     * @param value Font
     */
    public void setFont(Font value) {
        font = value;
        repaintGraph();
    }

    /**
     * Get the item font.
     * @return Font
     */
    public Font getFont() {
        // Own font first, then the graph's font, then null.
        if (font == null && graph != null)
            return graph.getFont();
        else if (font != null)
            return font;
        else
            return null;
    }

    /**
     * Get the alignment for a label inside the rectangle.
     * @return Alignment
     */
    public int getAlignment() {
        return 0;
    }

    /**
     * Get the margins for an item.
     * @return item margins
     */
    public Insets getItemMargins() {
        // Text gets the set margins, or 1 px on each side when none are set. The shape phase gets
        // null.
        if (drawState == STATE_TEXT) {
            if (textMargins == null)
                return new Insets(1, 1, 1, 1);
            else
                return textMargins;
        } else
            return null;
    }

    /**
     * Get the graph2d
     * @return graph2d
     */
    public Component getSiteComponent() {
        // Null while the marker is not attached to a graph.
        return graph;
    }

    /**
     * Set the margins of the text in the marker.
     * @param newTextMargins New margins
     * @see #getTextPosition
     */
    public void setTextMargins(Insets newTextMargins) {
        textMargins = newTextMargins;
        repaintGraph();
    }

    /**
     * Get the text margins.
     * @return Text marings of the marker label.
     * @see #setTextMargins
     */
    public Insets getTextMargins() {
        return textMargins;
    }

    /**
     * Set if an arrow should be drawn that connects the label with the shape of
     * the marker.
     * @param newShowArrow True if arrow should be drawn, false if not.
     * @see #setArrowLength
     */
    public void setShowArrow(boolean newShowArrow) {
        if (showArrow != newShowArrow) {
            showArrow = newShowArrow;
            repaintGraph();
        }
    }

    /**
     * Get the status of the arrow drawing.
     * @return True if arrow will be drawn, false if not.
     */
    public boolean isShowArrow() {
        return showArrow;
    }

    /**
     * Set the length of the arrow line that connects label and shape.
     * @param newArrowLength Length of the arrow line. 0 disables the drawing.
     * @see #setShowArrow
     */
    public void setArrowLength(int newArrowLength) {
        // Values of 0 or less remove the label offset in draw, but the arrow is still drawn while
        // showArrow is set.
        if (arrowLength != newArrowLength) {
            arrowLength = newArrowLength;
            repaintGraph();
        }
    }

    /**
     * Get the length of the arrow line.
     * @return The arrow line length.
     */
    public int getArrowLength() {
        return arrowLength;

    }

    /**
     * Set the visibility status of the item.
     * @param newVisible True: Item is visible, False: Item is invisible
     */
    public void setVisible(boolean newVisible) {
        if (visible != newVisible) {
            visible = newVisible;
            repaintGraph();
        }
    }

    /**
     * Get the visibility status of the item.
     * @return True: Item is visible, false: Item is invisible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Set the filled status of the shape. If set to true, the shape will be drawn
     * in the solid color, if false only the border line with the outlne color is
     * used.
     * @param newFillShape Shape
     */
    public void setFillShape(boolean newFillShape) {
        if (fillShape != newFillShape) {
            fillShape = newFillShape;
            repaintGraph();
        }
    }

    /**
     * Get the filled status of the shape.
     * @return newFillShape Shape
     */
    public boolean isFillShape() {
        return fillShape;
    }

}
