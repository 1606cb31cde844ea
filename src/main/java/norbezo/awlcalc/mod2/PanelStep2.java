/*
 * Builds one step of an interactive lesson: an HTML instruction page on the left, a graph of a
 * piecewise function in the centre and a readout of x and f(x) on the right. Dragging the red
 * diamond on the x-axis fires a blob event. graph1_blobMoved reads that blob's x, and
 * updateBlobMove evaluates getY, moves the curve point and the y-axis point to match, and rewrites
 * both readouts. The plot draws its curve by calling back into getY through dataY, so the curve
 * and the point use the same formula. The fields x1 and y1 hold the current point that these
 * methods share.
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
import norbezo.tools.IPImage;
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

public class PanelStep2 extends IPPanelHeavy
{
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
   * Supplies curve values to g1Func1. For the y_of_x type it fills value.y from getY and returns
   * ok. Any other type gets 2 back, with value left untouched.
   */
  FunctionData dataY = new FunctionData()
  {
    public int getDataValue(int functionType, double input,
                            PlotPoint value, IPFunctionPlot plot)
    {
      if(functionType == y_of_x)
      {
        value.y = getY(input);
        return ok;
      }
      else
        return 2;
    }
  };

  /**
   * The labels leave out 0 because mrkOrigin draws the origin's 0 just below the point where the
   * axes cross.
   */
  Hashtable xLabels = IPGraph2d.createLabelTable(
      new double[]{ -2.,-1.,1.,2.,3.,4.},
      new String[]{"-2","-1","1","2","3","4"}
      );
  Hashtable yLabels = IPGraph2d.createLabelTable(
      new double[]{ -2.,-1.,1.,2.,3.,4.},
      new String[]{"-2","-1","1","2","3","4"}
      );

  double x0 = 1.;
  double y0 = -6;

  /**
   * Current point: x1 comes from the x-axis blob or from resetAll, and after updateBlobMove y1
   * equals getY(x1).
   */
  double x1 = 0.;
  double y1 = 0.;

  /**
   * Axis range for both axes. The title markers at 4.1 sit just past the maximum of 4.
   */
  private double xMin = -2.;
  private double xMax = 4.;
  private double yMin = -2.;
  private double yMax = 4.;

  int curPage = 0;

  Color plotBkColor = new Color(0x25,0x28,0x3C);

  IPHtmlPanel htmlPage1 = new IPHtmlPanel();
  IPScrollPane scrollPane = new IPScrollPane();
  static final String[] pages = {"page1.html"};
  FloatFormat format2 = new FloatFormat(2,FloatFormat.FIXED);
  FloatFormat format3 = new FloatFormat(3,FloatFormat.FIXED);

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
  /**
   * Loaded once, as a resource named relative to the MainWindow class, and shown at the top of the
   * controls panel by iPImage2.
   */
  Image img1 = IPImageLoader.loadFromResource("pw_f2.gif", "norbezo.awlcalc.mod2.MainWindow");
  IPImage iPImage2 = new IPImage();

  /**
   * Any exception from jbInit is printed and swallowed, so a failure leaves the panel partly built
   * instead of failing construction.
   */
  public PanelStep2()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    setLayout(borderLayout1);

    setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));
    pnlInstructions.setMinimumSize(new Dimension(180, 317));
    pnlInstructions.setPreferredSize(new Dimension(180, 317));
    pnlInstructions.setLayout(cardLayout1);
    pnlInstructions.setMargins(new Insets(4, 4, 4, 4));
    scrollPane.setBorder(thinBevelBorder1);
    htmlPage1.setBorder(thinBevelBorder1);
    // Page text comes from html/page2.html, resolved with this panel as the file base, and its
    // images are looked up under html.
    htmlPage1.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 13));    htmlPage1.setFileBase(this);
    htmlPage1.setFileName("html/page2.html");
    htmlPage1.setImagePath("html");
    htmlPage1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        htmlPage1_actionPerformed(e);
      }
    });
    pnlControls.setDoubleBuffered(true);
    pnlControls.setMargins(new Insets(5, 0, 0, 0));
    pnlControls.setMinimumSize(new Dimension(80, 10));
    pnlControls.setPreferredSize(new Dimension(170, 10));
    pnlControls.setLayout(xYLayout1);
    pnlGraph.setDoubleBuffered(true);
    pnlGraph.setLayout(borderLayout2);
    mrkXTitle.setText("x~");
    mrkXTitle.setTextPosition(35);
    mrkXTitle.setXPos(4.100000);
    mrkYTitle.setText("f ( x )");
    mrkYTitle.setTextPosition(18);
    mrkYTitle.setXPos(0.000000);
    mrkOrigin.setYPos( -0.050000);
    mrkOrigin.setText("0~");
    mrkOrigin.setTextPosition(49);
    mrkOrigin.setXPos(0.000000);
    // blbVert1 is hidden, so on the y-axis only its gray connector to blbFunc1 marks the f(x)
    // level.
    blbVert1.setImageName("reddiamond");
    blbVert1.setConstraint(6);
    blbVert1.setVisible(false);
    blbVert1.setGraph(graph1);
    blbVert1.setGroup(12);
    // The curve point is tied to the plotted function, but its position is still set explicitly in
    // updateBlobMove.
    blbFunc1.setConstrainedPlot(g1Func1);
    blbHor1.setGroup(10);
    iPBlobConnector12.setGraph(graph1);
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
    iPImage2.setImage(img1);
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
    // blbHor1 is the only blob whose moves graph1_blobMoved acts on, and its x snaps in steps of
    // 0.01.
    blbHor1.setSnapInterval(0.010000);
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
    mrkYTitle.setYPos(4.100000);
    mrkYTitle.setColor(Color.white);
    mrkYTitle.setGraph(graph1);
    mrkYTitle.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));
    mrkXTitle.setItalicVariables(true);
    mrkXTitle.setYPos(0.000000);
    mrkXTitle.setColor(Color.white);
    mrkXTitle.setGraph(graph1);
    mrkXTitle.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));

    // Graph setup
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

    // Every blob move on the graph is routed through graph1_blobMoved, which filters by blob.
    graph1.addBlobListener(new BlobAdapter()  { public void blobMoved(BlobEvent e) {
      graph1_blobMoved(e);
    }  }   );
    // g1Func1 draws its curve by asking dataY for y_of_x values, which in turn come from getY.
    g1Func1.setData(dataY);
    g1Func1.setGraph(graph1);
    g1Func1.setFunctionType(GraphConst.y_of_x);
    g1Func1.setColor(Color.cyan);
    add(pnlInstructions, BorderLayout.WEST);
    pnlInstructions.add(scrollPane, BorderLayout.CENTER);
    scrollPane.add(htmlPage1);
    add(pnlControls, BorderLayout.EAST);
    pnlControls.add(lblX1,
                     new XYConstraints(9, 115, 34, 19));
    pnlControls.add(fldX1, new XYConstraints(45, 115, 34, 16));
    pnlControls.add(fldF1, new XYConstraints(45, 135, 34, 16));
    pnlControls.add(lblF1, new XYConstraints( -2, 135, 45, 16));
    pnlControls.add(iPImage2, new XYConstraints(0, 25, 170, 86));
    add(pnlGraph, BorderLayout.CENTER);
    pnlGraph.add(graph1, BorderLayout.CENTER);

    // Runs last, after every blob has its graph and both readouts exist, so the first update can
    // place them all at x = 1.
    resetAll();
  }

  /**
   * Puts the point back at x = 1. Since getY(1) = 0.25 - 1 + 1 = 0.25, the curve point lands at
   * (1, 0.25).
   */
  void resetAll()
  {
    x1 = 1.;
    updateBlobMove();
  }

  /**
   * Piecewise function joined at x = 2, where the cubic gives 0.25*8 - 2 + 1 = 1 and the parabola
   * gives 0.5*4 - 1 = 1, so the curve is continuous. For example, x = 3 gives 0.5*1 - 1 = -0.5. A
   * NaN x fails both comparisons and falls through to the last branch, which returns 0.
   */
  public double getY(double x)
  {
    if(x <= 2)
      return 0.25 * Math.pow(x,3) - x + 1;
    else if(x > 2)
      return 0.5 * ((x-4)*(x-4)) - 1;
    else
      return 0.;
  }

  /**
   * Events for other blobs are ignored, so the x-axis blob is the single input that changes x1.
   */
  void graph1_blobMoved(BlobEvent e)
  {
    if(e.getBlob() == blbHor1)
    {
      x1 = blbHor1.getXWorld();
      updateBlobMove();
    }
  }

  /**
   * Derives y1 from x1 and moves all three blobs together: the x-axis blob to (x1, 0), the y-axis
   * blob to (0, y1) and the curve point to (x1, y1), so the two connectors form guide lines to
   * each axis. The readouts use format2 and format3, which are built with 2 and 3 in FIXED mode.
   */
  void updateBlobMove()
  {
    y1 = getY(x1);
    blbHor1.move(x1,0.);
    blbVert1.move(0.,y1);
    blbFunc1.move(x1,y1);
    fldX1.setText(format2.toString(x1));
    fldF1.setText(format3.toString(y1));
  }

  void htmlPage1_actionPerformed(ActionEvent e)
  {
    // The action command from the HTML panel is parsed as a decimal integer, and a non-numeric
    // command throws NumberFormatException out of the listener.
    Integer.parseInt(e.getActionCommand());
  }
}
