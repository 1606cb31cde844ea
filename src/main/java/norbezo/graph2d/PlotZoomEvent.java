package norbezo.graph2d;

import java.util.EventObject;

/**
 * Carries the world-coordinate bounds of a zoom in public xmin, xmax, ymin and ymax fields along
 * with the event source; the one-argument constructor leaves all four at 0.
 */
public class PlotZoomEvent
        extends EventObject {

    public double xmin;
    public double xmax;
    public double ymin;
    public double ymax;

    public PlotZoomEvent(Object source) {
        super(source);
    }

    public PlotZoomEvent(Object source,
                         double xmin,
                         double xmax,
                         double ymin,
                         double ymax) {
        super(source);
        this.xmin = xmin;
        this.xmax = xmax;
        this.ymin = ymin;
        this.ymax = ymax;
    }

}
