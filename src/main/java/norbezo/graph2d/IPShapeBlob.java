package norbezo.graph2d;

import norbezo.tools.IPShapePainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

/**
 * A BLOB derived class for shape items.
 * @see norbezo.graph2d.Blob
 */
public class IPShapeBlob extends Blob {
    private Color foreground;
    private Color background;
    private int shape = SHAPE_CIRCLE;
    private boolean fill = true;
    private Dimension size = null;
    private Point origin = null;
    private String imageName;
    
    /**
     * Default constructor
     */
    public IPShapeBlob() {
        // The painter must be set before setSize, which passes the size on to an IPShapePainter.
        setPainter(new IPShapePainter());      
        setEnabled(false);
        setSize(new Dimension(7, 7));
        // Builds the initial painter data from the default shape 1 and fill = true.
        resetData();
    }
    
    /**
     * Get the selected shape.
     * @return Selected shape. Use one of the SHAPE_ constants to compare.
     */
    public int getShape() {
        return shape;
    }

    /**
     * Set a new shape to be drawn at the marker position.
     * @param newShape New shape. Use one of the SHAPE_ constants as parameter.
     */
    public void setShape(int newShape) {
        if (shape != newShape) {
            shape = newShape;
            resetData();
                        
        }
    }
    
    /**
     * Get the Fill property.
     * @return fill flag
     */
    public boolean getFill() {
        return fill;
    }
        
    /**
     * Set the fill property. If true, the shape id drawn filled, else only the outline 
     * is drawn.
     * @param value
     */    
    public void setFill(boolean value) {
        if (value != fill) {
            fill = value;
            resetData();
        }
    }
    
    /**
     * Set the required size of the item
     * @param value Dimension
     */
    public void setSize(Dimension value) {
        // Without an explicit origin, the base origin is re-centred on every size change, e.g. 7x7
        // gives (3,3) and 10x6 gives (5,3). A null value then fails on value.width.
        size = value;
        if (getPainter() instanceof IPShapePainter)
            ((IPShapePainter)getPainter()).setSize(value);
        if (origin == null)
            super.setOrigin(new Point(value.width / 2, value.height / 2)); 
        repaintGraph();        
    }
    
    /**
     * Set the point of the image, where the supposed location of the item should 
     * be positioned.
     * @param value Point
     */
    public void setOrigin(Point value) {
        // A non-null origin stops setSize from re-centring. Null lets the next setSize centre it
        // again.
        origin = value;
        super.setOrigin(value);
    }
    
    /**
     * Get the origin, the point in the image, which represents the actual location.
     * This is normally the center of the image.
     * @return Image origin
     */
    public Point getOrigin() {
        // Without an explicit origin this is the centred one that setSize gave the base class.
        return super.getOrigin();
    }
    
    /**
     * Get the size of the shape
     * @return Size
     */    
    public Dimension getSize() {
        return size;
    }
    
    /**
     * Called on every shape or fill change so the painter data matches both. With fill set, bit 31
     * makes the Integer negative.
     */
    private void resetData() {
        int data = shape;
        // the high bit tells the shape painter to fill the shape
        if (fill)
            data |= 0x80000000;
        setData(new Integer(data));        
    }    
    /**
     * Get the background color. 
     * @return background color, if no color was specifed, it will be derived from the 
     * foreground color if fill is set. Otherwise it will be the same as defined for the 
     * graph itself.
     */
    public Color getBackground() {  
        // Fallback order: explicit background, then the foreground when filled, then the base
        // class value.
        if (background != null)
            return background;
        else if (background == null && foreground != null && fill)
            return foreground;
        else
            return super.getBackground();
    }   
    /**
     * Get the foreground color. 
     * @return foreground color or, if no color was specifed, the same as defined for the graph itself.
     */
    public Color getForeground() {  
        if (foreground != null)
            return foreground;
        else
            return super.getForeground();        
    }  
    /**
     * Set the foreground color. 
     * @param value foreground color or null
     */
    public void setForeground(Color value) {  
        foreground = value;
        repaintGraph();
    }     
    /**
     * Set the background color. 
     * @param value background color or null
     */
    public void setBackground(Color value) {  
        background = value;
        repaintGraph();
    }
}
