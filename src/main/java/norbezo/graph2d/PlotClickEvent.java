/*
 * Pairs an event source with the plot that was hit; PlotManager.mousePressed builds one with the
 * graph as source and the nearest plot within click range.
 */
package norbezo.graph2d;

import java.util.EventObject;

public class PlotClickEvent extends EventObject {

    private PlotFunc plot;

    public PlotClickEvent(Object source) {
        super(source);
    }

    public PlotClickEvent(Object source, PlotFunc plot) {
        super(source);
        this.plot = plot;
    }

    public void setPlot(PlotFunc value) {
        plot = value;
    }

    public PlotFunc getPlot() {
        return plot;
    }
}
