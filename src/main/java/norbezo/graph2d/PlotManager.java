/*
 * Keeps an ordered Vector of PlotFunc objects for one IPGraph2d. It draws them clipped to the
 * graph's plot rectangle in list order, so later entries paint over earlier ones, and it hit-tests
 * mouse presses from the top of the list down.
 */
package norbezo.graph2d;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Enumeration;
import java.util.Vector;

public class PlotManager {

    Vector plots = null;
    IPGraph2d graph;

    public PlotManager(IPGraph2d graph) {
        super();
        this.graph = graph;
        plots = new Vector(10);
    }

    void addPlot(PlotFunc plot) {
        plots.addElement(plot);
    }

    void removePlot(PlotFunc plot) {
        plots.removeElement(plot);
    }

    void draw(Graphics g) {
        // The caller's clip is saved and put back afterwards, so other drawing on the same
        // Graphics is not cut off at the plot rectangle.
        Shape oldClip = g.getClip();
        Rectangle r = graph.getPlotRect();
        g.setClip(r.x, r.y, r.width, r.height);
        Enumeration e = plots.elements();
        while (e.hasMoreElements()) {
            ((PlotFunc) e.nextElement()).draw(g);
        }
        g.setClip(oldClip);
    }

    void bringToTop(PlotFunc plot) {
        // A plot is re-appended only when it was already in the list, so moving an unknown plot to
        // the top does not register it.
        if (plots.removeElement(plot)) {
            plots.addElement(plot);
        }
    }

    /**
     * Returns the first plot with that id, or null if none has it.
     */
    PlotFunc findPlot(int id) {
        Enumeration e = plots.elements();
        while (e.hasMoreElements()) {
            PlotFunc plot = (PlotFunc) e.nextElement();
            if (plot.getId() == id) {
                return plot;
            }
        }
        return null;
    }

    boolean mousePressed(Point loc) {
        PlotFunc plot = null;
        int dist = Integer.MAX_VALUE;
        double x = graph.viewXToWorld(loc.x);
        double y = graph.viewYToWorld(loc.y);
        // The list is scanned from the end, which is the topmost painted plot. Because the
        // comparison is strict, a tie goes to the plot drawn on top.
        for (int i = plots.size() - 1; i >= 0; i--) {
            int d = ((PlotFunc) plots.elementAt(i)).getClosestDist(x, y);
            if (d < dist) {
                plot = (PlotFunc) plots.elementAt(i);
                dist = d;
            }
        }
        // The event fires only if the nearest distance is within the graph's click range, and the
        // return value reports whether it fired.
        if (plot != null && dist <= graph.getClickRange()) {
            graph.firePlotClickedEvent(new PlotClickEvent(graph, plot));
            return true;
        } else {
            return false;
        }
    }

}
