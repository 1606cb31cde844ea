/*
 * Builds an interactive panel that plots f(x) = 1/(x - 2) for x from -2 to 4 and y from -4 to 4.
 * It places an HTML instruction page on the left, numeric readouts on the right and the graph in
 * the centre. The user drags a marker along the x axis, and graph1_blobMoved stores its position
 * in x1. updateBlobMove then computes y1 from x1, moves the marker on the curve and the one on the
 * y axis to match, and refreshes the readouts. jbInit must finish configuring the graph before it
 * calls resetAll, which places every marker at the starting point x = 1.
 */
package norbezo.awlcalc.mod2;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import norbezo.graph2d.BlobAdapter;
import norbezo.graph2d.BlobEvent;
import norbezo.graph2d.FunctionData;
import norbezo.graph2d.GraphConst;
import norbezo.graph2d.IPBlobConnector;
import norbezo.graph2d.IPEqMarker;
import norbezo.graph2d.IPFunctionPlot;
import norbezo.graph2d.IPGraph2d;
import norbezo.graph2d.IPImageBlob;
import norbezo.graph2d.IPShapeBlob;
import norbezo.graph2d.PlotPoint;
import norbezo.parser.IPHtmlPanel;
import norbezo.tools.FloatFormat;
import norbezo.tools.IPEqLabel;
import norbezo.tools.IPFont;
import norbezo.tools.IPLabel;
import norbezo.tools.IPPanelHeavy;
import norbezo.tools.IPScrollPane;
import norbezo.tools.border.EtchedBorder;
import norbezo.tools.border.ThinBevelBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class PanelStep3 extends IPPanelHeavy {
    BorderLayout borderLayout1 = new BorderLayout();
    XYLayout xYLayout1 = new XYLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    ThinBevelBorder thinBevelBorder1 = new ThinBevelBorder();
    EtchedBorder etchedBorder = new EtchedBorder();
    IPPanelHeavy pnlInstructions = new IPPanelHeavy();
    CardLayout cardLayout1 = new CardLayout();
    IPPanelHeavy pnlControls = new IPPanelHeavy();
    IPPanelHeavy pnlGraph = new IPPanelHeavy();
    IPGraph2d graph1 = new IPGraph2d();
    IPFunctionPlot g1Func1 = new IPFunctionPlot();
    /**
     * The plot g1Func1 draws its curve from this object, calling getDataValue for each x it
     * samples.
     */
    FunctionData dataY = new YData();

    //function to be plotted
    class YData extends FunctionData {
        /**
         * For a y_of_x request it writes getY(input) into value.y and returns ok, so input 3 gives
         * 1/(3 - 2) = 1. Any other function type returns 2 and leaves value untouched.
         */
        public int getDataValue(int functionType, double input, PlotPoint value, IPFunctionPlot plot) {
            if (functionType == y_of_x) {
                value.y = getY(input);
                return ok;
            }
            return 2;
        }
    }

    /**
     * The tables pair axis positions with label text. Zero is left out of both, so no tick label
     * appears at the origin; mrkOrigin sits just below the origin instead.
     */
    Hashtable xLabels = IPGraph2d.createLabelTable(new double[]{-2., -1., 1., 2., 3., 4.}, new String[]{"-2", "-1", "1", "2", "3", "4"});
    Hashtable yLabels = IPGraph2d.createLabelTable(new double[]{-4., -3., -2., -1., 1., 2., 3., 4.}, new String[]{"-4", "-3", "-2", "-1", "1", "2", "3", "4"});

    /**
     * x1 and y1 hold the current point shared by the drag handler and updateBlobMove, and y1 is
     * always recomputed from x1 before use.
     */
    double x0 = 1, y0 = -6, x1 = 0, y1 = 0;
    /**
     * These bounds are handed to graph1 in jbInit and match the span covered by the label tables
     * above.
     */
    private double xMin = -2, xMax = 4, yMin = -4, yMax = 4;
    int curPage = 0;
    Color plotBkColor = new Color(37, 40, 60);
    IPHtmlPanel htmlPage1 = new IPHtmlPanel();
    IPScrollPane scrollPane = new IPScrollPane();
    static final String pages[] = {"page1.html"};
    /**
     * format2 is used for the x readout and format3 for the f(x) readout in updateBlobMove.
     */
    FloatFormat format2 = new FloatFormat(2, FloatFormat.FIXED);
    FloatFormat format3 = new FloatFormat(3, FloatFormat.FIXED);
    IPEqMarker mrkXTitle = new IPEqMarker();
    IPEqMarker mrkYTitle = new IPEqMarker();
    IPEqMarker mrkOrigin = new IPEqMarker();
    IPImageBlob blbVert1 = new IPImageBlob();
    IPShapeBlob blbFunc1 = new IPShapeBlob();
    IPImageBlob blbHor1 = new IPImageBlob();
    IPBlobConnector iPBlobConnector12 = new IPBlobConnector();
    IPBlobConnector iPBlobConnector11 = new IPBlobConnector();
    IPEqLabel lblX1 = new IPEqLabel();
    IPLabel fldX1 = new IPLabel();
    IPLabel fldF1 = new IPLabel();
    IPEqLabel lblF1 = new IPEqLabel();
    IPEqLabel iPEqLabel1 = new IPEqLabel();

    /**
     * Any exception from jbInit is printed and not rethrown, so the panel is still constructed
     * with whatever was set up before the failure.
     */
    public PanelStep3() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires the layout, graph, markers and readouts. The markers and connectors need graph1
     * attached before they are moved, which is why resetAll is the last step.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));
        pnlInstructions.setMinimumSize(new Dimension(180, 317));
        pnlInstructions.setPreferredSize(new Dimension(180, 317));
        pnlInstructions.setLayout(cardLayout1);
        pnlInstructions.setMargins(new Insets(4, 4, 4, 4));
        scrollPane.setBorder(thinBevelBorder1);
        htmlPage1.setBorder(thinBevelBorder1);
        htmlPage1.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 13));
        htmlPage1.setFileBase(this);
        htmlPage1.setFileName("html/page3.html");
        htmlPage1.setImagePath("html");
        htmlPage1.addActionListener(new HtmlPageListener());
        pnlControls.setDoubleBuffered(true);
        pnlControls.setMargins(new Insets(5, 0, 0, 0));
        pnlControls.setMinimumSize(new Dimension(80, 10));
        pnlControls.setPreferredSize(new Dimension(170, 10));
        pnlControls.setLayout(xYLayout1);
        pnlGraph.setDoubleBuffered(true);
        pnlGraph.setLayout(borderLayout2);
        mrkXTitle.setText("x~");
        mrkXTitle.setTextPosition(35);
        mrkXTitle.setXPos(4.1);
        mrkYTitle.setText("f ( x )");
        mrkYTitle.setTextPosition(18);
        mrkYTitle.setXPos(0.0);
        mrkOrigin.setYPos( -0.1);
        mrkOrigin.setText("0~");
        mrkOrigin.setTextPosition(49);
        mrkOrigin.setXPos(0.0);
        blbVert1.setImageName("reddiamond");
        blbVert1.setConstraint(6);
        // blbVert1 stays hidden, but updateBlobMove still moves it to (0, y1) on every update.
        blbVert1.setVisible(false);
        blbVert1.setGraph(graph1);
        blbVert1.setGroup(12);
        // Ties the curve marker to the plotted function g1Func1.
        blbFunc1.setConstrainedPlot(g1Func1);
        blbHor1.setGroup(10);
        iPBlobConnector12.setGraph(graph1);
        // The two connectors share blbFunc1 as their second end: iPBlobConnector12 joins it to
        // blbVert1 and iPBlobConnector11 joins it to blbHor1.
        iPBlobConnector12.setBlob1(blbVert1);
        iPBlobConnector12.setLineColor(Color.gray);
        iPBlobConnector11.setGraph(graph1);
        iPBlobConnector11.setBlob1(blbHor1);
        iPBlobConnector11.setLineColor(Color.gray);
        lblX1.setAlignment(19);
        lblX1.setMinimumSize(new Dimension(127, 20));
        lblX1.setItalicVariables(true);
        lblX1.setText("x~=`");
        fldF1.setAlignment(17);
        fldF1.setMinimumSize(new Dimension(127, 20));
        lblF1.setText("f`(`x` )~=`");
        iPEqLabel1.setAlignment(50);
        iPEqLabel1.setMinimumSize(new Dimension(127, 30));
        iPEqLabel1.setItalicVariables(true);
        iPEqLabel1.setText("f`(`x`)`=`1 over{ x-2}");
        lblF1.setItalicVariables(true);
        lblF1.setMinimumSize(new Dimension(127, 20));
        lblF1.setAlignment(19);
        fldF1.setText("0");
        fldF1.setUseColorManager(false);
        fldX1.setText("0");
        fldX1.setUseColorManager(false);
        fldX1.setMinimumSize(new Dimension(127, 20));
        fldX1.setAlignment(17);
        iPBlobConnector11.setBlob2(blbFunc1);
        iPBlobConnector12.setBlob2(blbFunc1);
        // Drag positions of the x-axis marker are snapped to a 0.01 grid in world units before
        // graph1_blobMoved reads them.
        blbHor1.setSnapInterval(.01);
        blbHor1.setGraph(graph1);
        blbHor1.setConstraint(7);
        blbHor1.setImageName("reddiamond");
        blbFunc1.setGroup(11);
        blbFunc1.setGraph(graph1);
        blbFunc1.setConstraint(5);
        blbFunc1.setShape(GraphConst.SHAPE_DIAMOND);
        blbFunc1.setForeground(Color.red);
        blbFunc1.setBackground(Color.red);
        mrkOrigin.setColor(Color.lightGray);
        mrkOrigin.setGraph(graph1);
        mrkYTitle.setItalicVariables(true);
        mrkYTitle.setYPos(4.13);
        mrkYTitle.setColor(Color.white);
        mrkYTitle.setGraph(graph1);
        mrkYTitle.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));
        mrkXTitle.setItalicVariables(true);
        mrkXTitle.setYPos(0.0);
        mrkXTitle.setColor(Color.white);
        mrkXTitle.setGraph(graph1);
        mrkXTitle.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));
        graph1.setAxisColor(Color.lightGray);
        graph1.setTitle("");
        graph1.setXAxisLocation(0);
        graph1.setXAxisLabelSpacing(2);
        graph1.setXAxisMaximum(xMax);
        graph1.setXAxisMinimum(xMin);
        graph1.setXAxisShowTitle(false);
        graph1.setXAxisTitle("x");
        graph1.setXAxisTickSpacing(1.0);
        graph1.setXAxisTitleAlignment(35);
        graph1.setXAxisUserLabels(xLabels);
        graph1.setYAxisLocation(0);
        graph1.setYAxisMaximum(yMax);
        graph1.setYAxisMinimum(yMin);
        graph1.setYAxisShowTitle(false);
        graph1.setYAxisTitle("f(x)");
        graph1.setYAxisTickSpacing(2.0);
        graph1.setXAxisTitle("x");
        graph1.setYAxisLabelSpacing(2);
        graph1.setYAxisTitleAlignment(18);
        graph1.setYAxisUserLabels(yLabels);
        graph1.setPlotMargins(new Insets(30, 10, 10, 10));
        graph1.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 13));
        // Routes marker drag events on the graph to graph1_blobMoved.
        graph1.addBlobListener(new GraphBlobListener());
        g1Func1.setData(dataY);
        g1Func1.setGraph(graph1);
        g1Func1.setFunctionType(GraphConst.y_of_x);
        g1Func1.setCheckAsymptote(true);
        g1Func1.setColor(Color.cyan);
        // The instructions go on the West side, the readouts on the East side and the graph fills
        // the Center.
        this.add(pnlInstructions, "West");
        pnlInstructions.add(scrollPane, "Center");
        scrollPane.add(htmlPage1);
        this.add(pnlControls, "East");
        pnlControls.add(lblX1, new XYConstraints(34, 71, 34, 19));
        pnlControls.add(fldX1, new XYConstraints(72, 71, 34, 16));
        pnlControls.add(fldF1, new XYConstraints(72, 91, 40, 16));
        pnlControls.add(lblF1, new XYConstraints(23, 91, 45, 16));
        pnlControls.add(iPEqLabel1, new XYConstraints(21, 25, 80, -1));
        this.add(pnlGraph, "Center");
        pnlGraph.add(graph1, "Center");

        resetAll();
    }

    /**
     * Forwards action events from the HTML page to htmlPage1_actionPerformed.
     */
    class HtmlPageListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            htmlPage1_actionPerformed(e);
        }
    }

    /**
     * Only blobMoved is overridden, so other blob events fall through to BlobAdapter.
     */
    class GraphBlobListener extends BlobAdapter {
        public void blobMoved(BlobEvent e) {
            graph1_blobMoved(e);
        }
    }

    /**
     * Starting at x1 = 1 gives y1 = 1/(1 - 2) = -1. This puts the markers at (1, 0), (0, -1) and
     * (1, -1).
     */
    void resetAll() {
        x1 = 1;
        updateBlobMove();
    }

    /**
     * Uses double arithmetic, so at x = 2 the result is an infinite value and no exception is
     * thrown. The curve stays inside the y range of -4 to 4 only where |x - 2| >= 0.25; for
     * example x = 2.25 gives 4 and x = 1.75 gives -4.
     */
    public double getY(double x) {
        return 1 / (x - 2);
    }


    /**
     * Only drags of the x-axis marker are handled; moves of any other blob are ignored.
     */
    void graph1_blobMoved(BlobEvent e) {
        if (e.getBlob() == blbHor1) {
            x1 = blbHor1.getXWorld();
            //near the asymptote x = 2: snap to it and hide the point on the curve
            if (Math.abs(x1 - 2) < 0.05) {
                x1 = 2;
                blbHor1.setXWorld(x1);
                blbFunc1.setVisible(false);
                iPBlobConnector11.setVisible(false);
            }
            else {
                // Shows the curve marker and its connector again once the drag leaves the band
                // around x = 2.
                blbFunc1.setVisible(true);
                iPBlobConnector11.setVisible(true);
            }
            updateBlobMove();
        }
    }

    /**
     * y1 must be computed first because all three moves and the f(x) readout use it. blbHor1 is
     * moved even though it was just dragged, so it lands exactly on x1, including after a snap to
     * 2.
     */
    void updateBlobMove() {
        y1 = getY(x1);
        blbHor1.move(x1, 0);
        blbVert1.move(0, y1);
        blbFunc1.move(x1, y1);
        fldX1.setText(format2.toString(x1));
        fldF1.setText(format3.toString(y1));
    }

    void htmlPage1_actionPerformed(ActionEvent e) {
        Integer.parseInt(e.getActionCommand());
    }
}
