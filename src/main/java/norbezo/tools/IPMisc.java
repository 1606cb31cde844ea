package norbezo.tools;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers for colour parsing, quoting, component-tree walks, point and rectangle geometry,
 * drawing, a shared context table and mouse-button tests.
 */
public class IPMisc  {
  static Hashtable   colorTable;
  
  static {
    // Keys are lower case because decodeColor lower-cases its argument before the lookup. Names
    // that differ from the AWT constants map to those constants, such as "lime" to Color.green and
    // "aqua" to Color.cyan.
    colorTable = new Hashtable();
    colorTable.put("black",   java.awt.Color.black);
    colorTable.put("silver",  java.awt.Color.lightGray);
    colorTable.put("gray",    java.awt.Color.gray);
    colorTable.put("white",   java.awt.Color.white);

    colorTable.put("maroon",  new java.awt.Color(0x80, 0x00, 0x00));  // dark red
    colorTable.put("red",  java.awt.Color.red);
    colorTable.put("purple",  new java.awt.Color(0x80, 0x00, 0x80));
    colorTable.put("fuchsia", java.awt.Color.magenta);    

    colorTable.put("green",  new java.awt.Color(0x00, 0x80, 0x00));
    colorTable.put("lime", java.awt.Color.green);
    colorTable.put("olive",  new java.awt.Color(0x80, 0x80, 0x00));
    colorTable.put("yellow",  java.awt.Color.yellow);

    colorTable.put("navy",  new java.awt.Color(0x00, 0x00, 0x80));
    colorTable.put("blue",  java.awt.Color.blue);
    colorTable.put("teal",  new java.awt.Color(0x00, 0x80, 0x80));
    colorTable.put("aqua",  java.awt.Color.cyan);
  }
  
  /**
   * Create a Color from a String. Tries to interpret it as one of the
   * predefined colors in the HTML spec, and failing that calls 
   * Color.decode
   */
  public static java.awt.Color decodeColor(String colorString) {
      java.awt.Color color = null;
      // The lookup ignores case, so "Navy" and "NAVY" both match. A null argument throws here.
      color = (java.awt.Color) colorTable.get(colorString.toLowerCase());
      // Strings that are not names fall back to Color.decode, e.g. "#FF0000" or "0xFF0000". If
      // that cannot parse the string, its exception is swallowed and null is returned.
      if (color == null) {
          try {
            color = java.awt.Color.decode(colorString);
          }
          catch (Exception e) { }
      }
      return(color);
  } // IPMisc.decodeColor()

  /**
   * utility method to remove quotes from a simple string, so for
   * example "String" becomes String. No change if string is not
   * surrouned by quotes.
   */
  public static String deQuote(String toDeQuote) {
      return (deQuote(toDeQuote, false));
  }
  
  
  /**
   * utility method to remove quotes from a simple string, so for
   * example "String" becomes String. No change if string is not
   * surrouned by quotes. If removeBlanks is set, the string is trimmed first.
   */
  public static String deQuote(String toDeQuote, boolean removeBlanks) {
    if (removeBlanks) {
       toDeQuote = toDeQuote.trim();
    }
    
    // Only one layer of matching quotes is removed, and only when both ends use the same quote
    // kind. "'a'" gives 'a', while "'a\"" is returned unchanged.
    if (  (toDeQuote.startsWith("\"")) 
        &&(toDeQuote.endsWith("\""))  ) {
        return(toDeQuote.substring(1, toDeQuote.length() - 1));  
    }
    if (   (toDeQuote.startsWith("'")) 
         &&(toDeQuote.endsWith("'"))  ) {
         return(toDeQuote.substring(1, toDeQuote.length() - 1));  
    }
   
    return(toDeQuote);
  } // IPMisc.deQuote()
  

  /**
   * get top level parent the conatiner of this compnent
   *
   * @param compnent  to find the top parent
   * @return top parent of this component
   */
  public static Component getTopParent(Component comp) {
    Component parent;
    parent = comp;
    if (comp != null) {    
        // The walk stops at the first Panel, which may be comp itself, or at the root when there
        // is none. It returns null only for a null comp.
        while ((parent.getParent() != null) && !(parent instanceof java.awt.Panel)) {
          parent = parent.getParent();  
        }
    }
    return(parent);
  }
  
  /**
   * Convert Point from CompFrom to CompTo.
   * 
   * @param point to convert
   * @param compFrom component form which this point need conversion
   * @param compFrom component to which point should be converted
   * @return point if conversion is possible else return null
   */
  public static Point ConvertPoint(Point point, Component compFrom, Component compTo) { 
    Point currentPoint;
    Component comp;

    // The caller's point is copied and never modified.
    currentPoint = new Point(point);    
    comp = compFrom;
    if (comp != null) {    
      // Each step adds the current component's offset within its parent, then moves up. compTo
      // must be a strict ancestor of compFrom. If compTo equals compFrom, is not above it, or
      // compFrom is null, the result is null.
      while (comp.getParent() != null)  {
        currentPoint.translate(comp.getLocation().x, comp.getLocation().y);     
        comp = comp.getParent();
        if (comp == compTo) return(currentPoint);
      }
    }
    return(null);
  }
  
  /**
   * Convert a vector of Point from compFrom to compTo if compTo is in the heararchy of the compFrom.
   * The points in the vector are modified in place.
   * 
   * @param points vector of points to convert
   * @param compFrom component form which these points need conversion
   * @param compFrom component to which points should be converted
   * @return none
   */
  public static void ConvertPoint(Vector vec, Component compFrom, Component compTo) {
    int   xPoints[] = new int[vec.size()];
    int   yPoints[] = new int[vec.size()];

    /* Convert a vector of Points */
    for (int i=0; i < vec.size(); i++) {
      // Non-Point elements are left untouched. Each Point is changed in place, so other holders of
      // the same Point objects see the new location.
      if (vec.elementAt(i) instanceof Point) {
          Point point;
          Point newPoint;
          point = (Point)vec.elementAt(i);
          newPoint = ConvertPoint(point, compFrom, compTo);
          /* transform the original point to new one. Changes are reflected in the vector*/
          if (newPoint != null)
            point.setLocation(newPoint);
      }
    }
    return;
  }
  
  /**
   * this is helper function to get the center of the component.s
   */
  public static Point getCenter(Component cp) {
    // The centre is in the component's own coordinates, not its parent's. Integer division rounds
    // down, so a width of 5 gives x = 2.
    return(new Point(cp.getSize().width/2, cp.getSize().height/2));
  }
    
  /**
   * Draws the Points in vector order as one open polyline. A null vector draws nothing.
   */
  public static void drawPolyline(Graphics gr, Vector vec) {
      Point p;
      
      if (vec == null) return;
      int[] xPoints = new int[vec.size()];
      int[] yPoints = new int[vec.size()];
      int n = 0;
      for (int i=0; i < vec.size(); i++) {
          if (vec.elementAt(i) instanceof Point) {
              p = (Point) vec.elementAt(i);
              xPoints[n] = p.x; yPoints[n] = p.y; n++;
          }
      }
      // n counts only the Point elements, so the arrays can be longer than the part drawn.
      gr.drawPolyline(xPoints, yPoints, n);
  } // IPMisc.drawPolyline()

  
  public static java.applet.Applet getApplet(Component cp) {
    Component current;
    // The walk runs under the AWT tree lock so the parent chain cannot change while it is read. cp
    // must not be null. The search includes cp itself and yields null when no Applet encloses it.
    synchronized (cp.getTreeLock()) {
      current = cp;
      
      while (current != null) {
        if (current instanceof java.applet.Applet) 
            break;
        else
            current = current.getParent();
      }
      return ((java.applet.Applet)current);      
    }
  }
   
  public static java.awt.Frame getFrame(Component cp) {
    java.awt.Component current;
    // The same locked upward walk as getApplet, stopping at the first Frame, or null.
    synchronized (cp.getTreeLock()) {
      current = cp;
      
      while (current != null) {
        if (current instanceof java.awt.Frame) 
            break;
        else
            current = current.getParent();
      }
      return ((java.awt.Frame)current);      
    }
  }

  /**
   * Null when cp has no enclosing Applet.
   */
  public static java.net.URL getCodeBase(Component cp) {
    java.applet.Applet ap = getApplet(cp);
    if (ap != null) {
      return ap.getCodeBase();
    }
    return null;    
  }
  
  /**
   * First tries a lookup relative to cl. Then it tries codeBase plus cl's package path plus
   * resourceName. Returns null, after printing a message, when both fail or cl is null.
   */
  public static java.io.InputStream getResourceAsStream(java.net.URL   codeBase, 
                                                        Class<?>       cl, 
                                                        String         resourceName) {
    InputStream     is = null;
    StringTokenizer st;
    String          path = "";
  
    if (cl != null) {
      is = cl.getResourceAsStream(resourceName);
      if (is != null) {
          return is;
      }
      
      // All name segments but the last become directories, e.g. "a.b.C" gives "a/b/".
      st = new StringTokenizer(cl.getName(), ".");
      while (st.countTokens() > 1) {
         path += st.nextElement() + "/";
      }
      if (codeBase != null) {
        // Any failure to build or open the URL is swallowed and leaves is null.
        try {
          URL  url;
          url = new java.net.URL(codeBase, path + resourceName);
          if (url != null) {
              is = url.openStream();
          }
        }
        catch (Exception e) {
         
        }
      }
    }
    if (is == null) {
      System.out.println("IPMisc.GetResourceAsStream(" + codeBase + "," + cl + "," + resourceName
                         + ") failed to find file."
                        );
    }
    return is;
  }
  
 
  /**
   * normilize rect.width and rect.height by adjusting co-ordinate x and y so 
   * that rectangel lies in proper region. It does not change the source rectangle 
   * return result in the new rectangle,if width and height is normalized.
   * @param rect source rectangel to normalize
   * @return normilize rect.width and rect.height by adjusting co-ordinate x and y.
   */
  public static Rectangle normalizeRect(Rectangle rect) {
    return normalizeRect(rect.x, rect.y, rect.width, rect.height);  
  }  
  
  
  /**
   * pt0 is the anchor and pt1 the dragged corner. Either may lie left of or above the other.
   */
  public static Rectangle normalizeRect(Point pt0, Point pt1) {
      return normalizeRect(pt0.x, pt0.y, pt1.x - pt0.x, pt1.y - pt0.y);
  } // IPMisc.normalizeRect()  
  
  
  /**
   * normilize width and height by adjusting co-ordinate x and y so 
   * that rectangel lies in proper region. 
   * return result in a new rectangle.
   * @return normilize width and height by adjusting co-ordinate x and y.
   */
  public static Rectangle normalizeRect(int x, int y, int width, int height) {
    Rectangle   newRect = null;
    
    // A non-negative size is copied unchanged into a new Rectangle.
    if ((width >= 0) && (height >= 0)) 
      return new Rectangle(x, y, width, height);
    
    newRect = new Rectangle(x, y, width, height);
    if (width < 0) { 
        // A negative extent is flipped so the result still includes the start pixel as its last
        // column. x = 10 and width = -4 give x = 7 and width = 4, covering 7 to 10.
        newRect.x = x + width + 1;
        newRect.width  = -width;
    }
    if (height < 0) {
        newRect.y = y + height + 1;
        newRect.height = -height;
    }
    return(newRect);
  }  
  
  
  /**
   * helper function to draw a line with arrow at destination
   * @param gr Graphics to draw arrow line
   * @param xFrom x-coordinate of start point
   * @param yFrom y-coordinate of start point
   * @param xTo x-coordinate of end point (arrow tip)
   * @param yTo y-coordinate of end point (arrow tip)
   */
  public static void drawArrowLine(Graphics gr, int xFrom, int yFrom, int xTo, int yTo) {
    drawArrowLine(gr, xFrom, yFrom, xTo, yTo, 6);
  }  

/**
 * helper function to draw a line with arrow at destination
 * @param gr Graphics to draw arrow line
 * @param xFrom x-coordinate of start point
 * @param yFrom y-coordinate of start point
 * @param xTo x-coordinate of end point (arrow tip)
 * @param yTo y-coordinate of end point (arrow tip)
 * @param arrowLength arrow length
 */
public static void drawArrowLine(Graphics gr, int xFrom, int yFrom, int xTo, int yTo, int arrowLength) {
  // Draws the shaft, then a filled triangle whose tip is (xTo, yTo).
  double  sine, cosine;
  double  arrowWidth, length;
  double  xPlus, xMinus, yPlus, yMinus;
  double  xTemp, yTemp;

  Polygon pts = new Polygon();

  // Axis-aligned lines skip the square root.
  if (yFrom == yTo) {
    length = Math.abs(xFrom-xTo);
  } else if (xFrom == xTo) {
    length = Math.abs(yFrom-yTo);
  } else {
    length = Math.sqrt(Math.pow(((double) xFrom) - ((double) xTo), 2) + Math.pow(((double) yFrom) - ((double) yTo), 2));
  }

  // A zero-length line gives zero sine and cosine, so all three triangle corners fall on the tip.
  if (Math.abs(length) < 1.0e-6) {
    cosine = 0.0;
    sine   = 0.0;
  } else {
    cosine = (xTo - xFrom)/length;
    // Subtracts in the from-minus-to order because screen y grows downward. sine is then positive
    // for a line going up the screen.
    sine   = (yFrom- yTo)/length;
  }
  // get new end point
    
  length = arrowLength;
  // The base lies arrowLength back along the line and extends arrowLength/3 to each side. With the
  // default 6 that is 6 px back and 2 px each side.
  arrowWidth = arrowLength / 3.0;
    
  xTemp = xTo   - length*cosine;
  yTemp = yTo   + length*sine;
  xPlus = xTemp     + arrowWidth*sine;
  yPlus = yTemp     + arrowWidth*cosine;
  xMinus = xTemp    - arrowWidth*sine;
  yMinus = yTemp    - arrowWidth*cosine;

  pts.addPoint((int) Math.round(xMinus), (int) Math.round(yMinus));
  pts.addPoint(xTo,  yTo);
  pts.addPoint((int) Math.round(xPlus), (int) Math.round(yPlus));

  gr.drawLine(xFrom, yFrom, xTo, yTo);
  // The outline is drawn after the fill so the triangle's edges get the same pixels as drawn
  // lines.
  gr.fillPolygon(pts);
  gr.drawPolygon(pts);         
} // IPMisc.drawArrowLine()  

  /**
   * compare two objects for equality. This function checks for nulls., unlike Object.equals
   * @param arg1, first object to compare
   * @param arg2, second object to compare
   * @return true if arg1 == arg2 
   */
  public static boolean isObjectEqual(Object arg1, Object arg2) {
    // Two nulls are equal. A single null never is. Otherwise arg1.equals decides.
    if ((arg1 == null) || (arg2 == null)) {
        if ((arg1 == null) && (arg2 == null)) 
            return(true);
        return(false);
    }
    else {
        return(arg1.equals(arg2));    
    }
  }
  
  /**
   * compare two doubles for equality uptil precision.
   * @param double1, first double to compare
   * @param double2, second double to compare
   * @param precision, eg for precision n, number of digit after decimal point is 'n'. 
   */
  public static boolean isEqualTo(double double1, double double2, int precision)  {
    // The values are scaled by 10^precision and rounded to int before comparing. With precision 2,
    // 1.231 and 1.234 both become 123 and are equal, while 1.234 and 1.236 give 123 and 124.
    int scale  = (int)Math.round(Math.pow(10.0, precision));
    int dbl1 = (int)Math.round(double1 * scale);
    int dbl2 = (int)Math.round(double2 * scale);
    return(dbl1 == dbl2);    
  }

  
  /**
   * returns the value stored for key in the context table
   */
  static Object appContextGet(Object key) {
    // One static table is shared by every caller in the JVM, and access is limited to this
    // package.
    return(appContextTable.get(key));
  }


  /**
   * stores a value for key in the context table
   */
  static void appContextPut(Object key,  Object value) {
    appContextTable.put(key, value);    
  }

  /**
   * removes key from the context table
   */
  static void appContextRemove(Object key) {
    appContextTable.remove(key);    
  }
  
  
  /**
   * context table used by the appContext helpers
   */
  static Hashtable   appContextTable;
  

  static {
    appContextTable = new Hashtable(2);
  }

  static boolean     is1dot2 = true;
  
  static {
    try {
      // Presence of Class.getProtectionDomain sets the flag. getMethod throws instead of returning
      // null when the method is missing.
      Method method = Class.forName("java.lang.Class").getMethod("getProtectionDomain",  (Class[]) null);
      is1dot2 = (method != null);
    }

    catch(NoSuchMethodException noSuchMethod) {
      is1dot2 = false;
    }
    catch(ClassNotFoundException classNotFound) {
      // Failing to find java.lang.Class aborts loading of IPMisc.
      throw new ExceptionInInitializerError(classNotFound);
    }

    if (!is1dot2)
        System.err.println("warning: running 1.1 version of SwingUtilities");
  }
  
  /**
   * returns the first Window ancestor of the component, or null
   */
  public static Window getWindowAncestor(Component cp) {

    // The locked upward walk includes cp itself and returns the first Window, or null. cp must not
    // be null.
    synchronized (cp.getTreeLock()) {
      Component current;
      
      current = cp;
      while (current != null) {
        if (current instanceof Window) 
            break;
        else
            current = current.getParent();
      }
      return ((Window)current);      
    }    
  }  
 
 
  /**
   * returns the focus owner of the component's window, or null
   */
  public static Component getFocusedComponent(Component aComponent) {
    // Null when the component has no Window ancestor. Otherwise whatever that window reports as
    // its focus owner, which may also be null.
    Window window = getWindowAncestor(aComponent);    
    if (window != null)
        return window.getFocusOwner();
    else
        return null;
  }
  
 /**
  * true if the event involves the left mouse button
  */
public static boolean isLeftMouseButton(MouseEvent anEvent) {
  // When is1dot2 is false, an event with none of the bits in mask 12 set is also reported as left.
  if (is1dot2)
      return (anEvent.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
  else
      return (anEvent.getModifiers() & InputEvent.BUTTON1_MASK) != 0 || (anEvent.getModifiers() & 12) == 0;
}  


/**
 * true if the event involves the middle mouse button
 */
public static boolean isMiddleMouseButton(MouseEvent anEvent) {
  // True only when every bit of the mask is set in the modifiers.
  return (anEvent.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK;
}  

/**
 * true if the event involves the right mouse button
 */
public static boolean isRightMouseButton(MouseEvent anEvent) {
  return (anEvent.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK;
}  
  
  
} // IPMisc
