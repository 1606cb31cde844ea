/*
 * Plots the cubic f(x) = x³/2 − x + 1 and lets the user drag a marker along the x axis. Moving
 * that marker recomputes f, moves a point on the curve and a marker on the y axis, and updates two
 * numeric labels. DataYFunction feeds getY to the function plot, and Graph1BlobListener routes
 * blob moves to graph1_blobMoved. updateBlobMove is the one place where x1, y1, the three blobs
 * and the labels are brought into step. Layout puts an HTML help page on the left, the formula and
 * value labels on the right, and the graph in the center; jbInit ends with resetAll, so the blobs
 * are wired to graph1 before they are first moved.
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
import norbezo.tools.IPImageLoader;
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
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class PanelStep1 extends IPPanelHeavy {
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
  FunctionData dataY = new DataYFunction();


  /**
   * Lets g1Func1 sample getY; only the y_of_x function type is answered.
   */
  class DataYFunction extends FunctionData {
    /**
     * Supplies f(x) to the function plot.
     * @param functionType The type of function.
     * @param input        The x value.
     * @param value        Receives the computed y value.
     * @param plot         The plot object associated with the function.
     * @return 0 on success, 2 for an unsupported function type
     */
    public int getDataValue(int functionType, double input,
                            PlotPoint value, IPFunctionPlot plot) {
      // For any other type, 2 is returned and value is left untouched.
      if (functionType != y_of_x)
        return 2;
      // Example: input 2 gives 0.5·8 − 2 + 1 = 3.
      value.y = getY(input);
      return ok;
    }
  }

  /**
   * 0 is left out of both tables; the origin gets its "0~" label from mrkOrigin instead.
   */
  Hashtable xLabels = IPGraph2d.createLabelTable(new double[] {
          -2, -1, 1, 2, 3},
          new String[] {
          "-2", "-1", "1", "2", "3"});

  Hashtable yLabels = IPGraph2d.createLabelTable(new double[] {
          -2, -1, 1, 2, 3, 4},
          new String[] {
          "-2", "-1", "1", "2", "3", "4"});

  double x0 = 1;
  double y0 = -6;
  /**
   * x1 is the dragged marker's x position and y1 = getY(x1); both are written only in resetAll,
   * graph1_blobMoved and updateBlobMove.
   */
  double x1 = 0;
  double y1 = 0;
  /**
   * The ranges match the label tables. f(−2) = −1 fits, but f(3) = 11.5 is above yMax, so the
   * curve leaves the top of the plot near the right edge.
   */
  private double xMin = -2;
  private double xMax = 3;
  private double yMin = -2;
  private double yMax = 4;
  int curPage = 0;
  Color plotBkColor = new Color(37, 40, 60);
  IPHtmlPanel htmlPage1 = new IPHtmlPanel();
  IPScrollPane scrollPane = new IPScrollPane();
  /**
   * The help page loaded is "html/" plus pages[curPage].
   */
  final static String pages[] = {
          "page1.html",
  };
  /**
   * x is shown with two fixed decimals and f(x) with three.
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
    Image imgRedArrowLeft=IPImageLoader.loadFromResource("images/redarrowleft.gif", "norbezo.graph2d.Blob");
    Image imgGreenArrowright=IPImageLoader.loadFromResource("images/greenarrowRight.gif", "norbezo.graph2d.Blob");
    IPEqLabel iPEqLabel2 = new IPEqLabel();

  public PanelStep1() {
    try {
      // Errors are printed and the panel stays partly built.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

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
      htmlPage1.setFileName("html/" + pages[curPage]);
      htmlPage1.setPreferredWidth(180);
      htmlPage1.setImagePath("html");
      htmlPage1.addActionListener(new HtmlListener());
      pnlControls.setDoubleBuffered(true);
      pnlControls.setMargins(new Insets(5, 0, 0, 0));
      pnlControls.setMinimumSize(new Dimension(80, 10));
      pnlControls.setPreferredSize(new Dimension(170, 10));
      pnlControls.setLayout(xYLayout1);
      pnlGraph.setDoubleBuffered(true);
      pnlGraph.setLayout(borderLayout2);
      mrkXTitle.setText("x~");
      mrkXTitle.setTextPosition(35);
      mrkXTitle.setXPos(3.05);
      mrkYTitle.setText("f ( x )");
      mrkYTitle.setTextPosition(18);
      mrkYTitle.setXPos(0);
      mrkOrigin.setYPos( -0.05);
      mrkOrigin.setText("0~");
      mrkOrigin.setTextPosition(49);
      mrkOrigin.setXPos(0);
      // The y-axis marker starts hidden; connector 12 joins it to the curve point.
      blbVert1.setImageName("reddiamond");
      blbVert1.setConstraint(6);
      blbVert1.setVisible(false);
      blbVert1.setGraph(graph1);
      blbVert1.setGroup(12);
      // Ties the curve point to g1Func1, the same plot that draws the cubic.
      blbFunc1.setConstrainedPlot(g1Func1);
      blbHor1.setGroup(10);
      iPBlobConnector12.setGraph(graph1);
      iPBlobConnector12.setBlob1(blbVert1);
      iPBlobConnector11.setGraph(graph1);
      // Each connector's second end, blbFunc1, is set further down, along with its gray line
      // color.
      iPBlobConnector11.setBlob1(blbHor1);
        lblX1.setAlignment(19);
      lblX1.setMinimumSize(new Dimension(127, 20));
        lblX1.setItalicVariables(true);
        lblX1.setText("x~=`");
      fldF1.setAlignment(17);
      fldF1.setMinimumSize(new Dimension(127, 20));
      lblF1.setText("f`(`x` )~=`");
        iPEqLabel2.setAlignment(50);
        iPEqLabel2.setMinimumSize(new Dimension(127, 30));
        iPEqLabel2.setItalicVariables(true);
        iPEqLabel2.setText("f`(`x`)`=`1 over 2~x^3`-`x`+`1");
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
      iPBlobConnector11.setLineColor(Color.gray);
      iPBlobConnector12.setBlob2(blbFunc1);
      iPBlobConnector12.setLineColor(Color.gray);
      // The 0.01 snap step matches format2's two decimals, so the x label shows the marker's exact
      // position.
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

      mrkYTitle.setYPos(4.1);
      mrkYTitle.setColor(Color.white);
      mrkYTitle.setGraph(graph1);
        mrkYTitle.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));
        mrkXTitle.setItalicVariables(true);
        mrkXTitle.setYPos(0);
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
        // Blob moves on this graph reach graph1_blobMoved through this listener.
        graph1.addBlobListener(new Graph1BlobListener());
      // The plot pulls its points from dataY, and so from getY.
      g1Func1.setData(dataY);
      g1Func1.setGraph(graph1);
      g1Func1.setFunctionType(GraphConst.y_of_x);
      g1Func1.setColor(Color.cyan);
      this.add(pnlInstructions, BorderLayout.WEST);
        pnlInstructions.add(scrollPane, BorderLayout.CENTER);
      scrollPane.add(htmlPage1);

    this.add(pnlControls, BorderLayout.EAST);
          pnlControls.add(lblX1, new XYConstraints(25, 75, 34, 19));
          pnlControls.add(fldX1, new XYConstraints(63, 75, 34, 16));
          pnlControls.add(fldF1, new XYConstraints(63, 95, 43, 16));
          pnlControls.add(lblF1, new XYConstraints(14, 95, 45, 16));
          pnlControls.add(iPEqLabel2, new XYConstraints(12, 25, 111, -1));
    this.add(pnlGraph, BorderLayout.CENTER);
      pnlGraph.add(graph1, BorderLayout.CENTER);
      // Runs last because it moves blobs that need their graph, constraints and labels set up
      // first.
      resetAll();
  }

  class HtmlListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      htmlPage1_actionPerformed(e);
    }
  }

  class Graph1BlobListener extends BlobAdapter {
    public void blobMoved(BlobEvent e) {
      graph1_blobMoved(e);
    }
  }

  void resetAll() {
    // Starts at x = 1, where f(1) = 0.5 − 1 + 1 = 0.5.
    x1 = 1;
    updateBlobMove();
  }

  public double getY(double x) {
    return .5 * Math.pow(x, 3) - x + 1;
  }

  void graph1_blobMoved(BlobEvent e) {
    // Only drags of the x-axis marker are handled; moves of the other blobs are ignored here.
    if (e.getBlob() == blbHor1) {
          x1 = blbHor1.getXWorld();
      updateBlobMove();
    }
  }

  void updateBlobMove() {
    // Example: x1 = 2 gives y1 = 3, which puts blbHor1 at (2, 0), blbVert1 at (0, 3) and blbFunc1
    // at (2, 3); moving blbHor1 to y 0 keeps it on the x axis.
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
