package norbezo.graph2d;

import java.util.EventListener;

/***
 * The <i>norbezo.graph2d.PlotClickListener</i> interface provides
 * a signaling mechanism for the graph2d package.
 **/
public interface PlotClickListener extends EventListener {
/***
 * Process a zoom event
 ***/
    public void plotZoomed(PlotZoomEvent e);
/***
 * Process a plot click event
 ***/
    public void plotClicked(PlotClickEvent e);
}
