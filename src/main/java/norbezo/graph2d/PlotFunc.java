/*
 * Base class for one drawable plot bound to an IPGraph2d, holding its color, id, z-order,
 * visibility and legend. draw, getClosestDist and constrainPoint are empty defaults for subclasses
 * to replace. setGraph keeps the graph's plot list in step by removing the plot from the old graph
 * before adding it to the new one. Setters that change appearance call repaintGraph. The
 * getDistSquare helpers measure hit distances in view pixels through the graph's world-to-view
 * conversion.
 */
package norbezo.graph2d;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.Beans;

public abstract class PlotFunc {

    private Color color = Color.white;
    private int id, zorder;
    private boolean visible = true;
    private IPGraph2d graph = null;
    private String legend;

    public Color getColor() {
        return color;
    }

    public void setColor(Color newColor) {
        color = newColor;
        repaintGraph();
    }

    public void setId(int newId) {
        id = newId;
    }

    public int getId() {
        return id;
    }

    public void setZorder(int newZorder) {
        if (zorder != newZorder) {
            zorder = newZorder;
            repaintGraph();
        }
    }

    public int getZorder() {
        return zorder;
    }

    public void setVisible(boolean newVisible) {
        if (visible != newVisible) {
            visible = newVisible;
            repaintGraph();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * A redraw is requested only when a graph is bound and Beans reports design time; at run time
     * this method does nothing.
     */
    protected void repaintGraph() {
        if (graph != null && Beans.isDesignTime()) {
            graph.redraw(100);
        }
    }

    public void draw(Graphics g) {
    }

    public void setGraph(IPGraph2d new_graph) {
        // Passing the current graph again is ignored, so the plot is never added to the same graph
        // twice.
        if (new_graph != graph) {
            if (graph != null) {
                graph.removePlot(this);
                repaintGraph();
            }
            graph = new_graph;
            if (graph != null) {
                graph.addPlot(this);
                repaintGraph();
            }
        }
    }

    public IPGraph2d getGraph() {
        return graph;
    }

    /**
     * The default Integer.MAX_VALUE can never beat the starting distance in
     * PlotManager.mousePressed, so a plot that does not override this is never picked by a click.
     */
    public int getClosestDist(double x, double y) {
        return Integer.MAX_VALUE;
    }

    /**
     ** Sets the legend string for this plot
     **
     **/
    public void setLegend(String newLegend) {
        legend = newLegend;
    }

    /**
     ** Gets the legend string for this plot
     **
     **/
    public String getLegend() {
        return legend;
    }

    /***
     * Brings this plot to the top of the hiarchy of plots for its graph
     ***/
    public void bringToTop() {
        if (graph != null) {
            graph.bringToTop(this);
        }
    }

    public boolean constrainPoint(PlotPoint pt, Blob blob) {
        return false;
    }

    /**
     * Returns the squared pixel distance from (xp, yp) to the segment pt1-pt2. It starts from the
     * distance to pt2, and r is where the click projects along the segment from pt1. If r lies in
     * [0, 1], the perpendicular distance s*s*l2 replaces it when smaller; otherwise the pt2
     * distance is kept. Example in view pixels: pt1 (0,0), pt2 (10,0), click (5,3) gives 34 to
     * pt2, l2 100, r 0.5, s -0.3, so the result is 9.
     */
    int getDistSquare(int xp, int yp, PlotPoint pt1, PlotPoint pt2) {
        if (graph == null) {
            return Integer.MAX_VALUE;
        } else {
            double x1 = graph.worldXToView(pt1.x);
            double y1 = graph.worldYToView(pt1.y);
            double x2 = graph.worldXToView(pt2.x);
            double y2 = graph.worldYToView(pt2.y);
            double x0 = xp;
            double y0 = yp;
            double dist = (x2 - x0) * (x2 - x0) + (y2 - y0) * (y2 - y0);
            double l2 = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
            // Segments shorter than about 0.001 pixel skip the projection, which avoids dividing
            // by a near-zero length.
            if (l2 > 1e-6) {
                double r = ((y1 - y0) * (y1 - y2) - (x1 - x0) * (x2 - x1)) / l2;
                if (r >= 0 && r <= 1) {
                    double s = ((y1 - y0) * (x2 - x1) - (x1 - x0) * (y2 - y1)) / l2;
                    double d = s * s * l2;
                    if (d < dist) {
                        dist = d;
                    }
                }
            }
            return (int) Math.round(dist);
        }
    }

    /**
     * Squared distance in view pixels between the click and a single point, for example 3*3 + 4*4
     * = 25 for an offset of (3,4).
     */
    int getDistSquare(int xp, int yp, PlotPoint pt) {
        int x = graph.worldXToView(pt.x);
        int y = graph.worldYToView(pt.y);
        return (xp - x) * (xp - x) + (yp - y) * (yp - y);
    }

}
