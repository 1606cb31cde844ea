package norbezo.graph2d;

import norbezo.tools.IPEqTextItemPainter;

/**
 * A marker whose text is drawn as an equation. Each marker has its own painter, because the
 * painter holds the italic setting.
 */
public class IPEqMarker extends IPMarker {

    private IPEqTextItemPainter eqPainter = new IPEqTextItemPainter();

    public IPEqMarker() {
        textPainter = eqPainter;
    }

    /**
     * Draw the variables of the equation in italics.
     * @param value True for italic variables
     */
    public void setItalicVariables(boolean value) {
        eqPainter.setItalicVariables(value);
        repaintGraph();
    }
}
