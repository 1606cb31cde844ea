/*
 * A mutable, serializable x/y pair of doubles used for plot data in world coordinates.
 */
package norbezo.graph2d;

import java.io.Serializable;

public class PlotPoint
        implements Serializable {

    public double x;
    public double y;

    public PlotPoint() {
        x = 0;
        y = 0;
    }

    public PlotPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public PlotPoint(PlotPoint src) {
        this.x = src.x;
        this.y = src.y;
    }

    public boolean equals(Object object) {
        if (object instanceof PlotPoint) {
            // The non-short-circuit & still yields true only when both coordinates match. With ==,
            // NaN coordinates never compare equal, while 0.0 equals -0.0.
            if (((PlotPoint) object).x == x & ((PlotPoint) object).y == y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new copy, so changing the result leaves this point unchanged.
     */
    public PlotPoint getLocation() {
        return new PlotPoint(x, y);
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setLocation(PlotPoint pt) {
        this.x = pt.x;
        this.y = pt.y;
    }

    public String toString() {
        return Double.toString(x) + "," + Double.toString(y);
    }

    public void translate(double x, double y) {
        this.x += x;
        this.y += y;
    }

}
