/*
 * Builds one lesson step as a panel. The left side holds an HTML instruction page. The right side
 * holds a column with an image and live x and f(x) readouts. The centre holds a graph that plots a
 * function with a jump at x = 1. Dragging the diamond on the x-axis is the only input handled: the
 * graph's blob listener passes it to graph1_blobMoved, which may snap x to 1 and then calls
 * updateBlobMove. updateBlobMove keeps the shared x1 and y1 = getY1(x1) in step with the three
 * blobs and both readouts, and jbInit ends by calling resetAll to place the point at x = 2.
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
import norbezo.graph2d.IPMarker;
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
import java.util.Hashtable;

public class PanelStep4 extends IPPanelHeavy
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
	 * Supplies g1Func1's points: for the y-of-x function type it fills value.y from getY1 and
	 * returns ok; any other type gets return code 2 and no value is set.
	 */
	FunctionData dataY1 = new FunctionData()
	{
		public int getDataValue(int functionType, double input,
			PlotPoint value, IPFunctionPlot pg)
		{
			if (functionType == y_of_x)
			{
				value.y = getY1(input);
				return ok;
			}
			else
				return 2;
		}
	};
	IPFunctionPlot g1Func2 = new IPFunctionPlot();
	/**
	 * Same pattern as dataY1, but backed by getY2.
	 */
	FunctionData dataY2 = new FunctionData()
	{
		public int getDataValue(int functionType, double input,
			PlotPoint value, IPFunctionPlot pg)
		{
			if (functionType == y_of_x)
			{
				value.y = getY2(input);
				return ok;
			}
			else
				return 2;
		}
	};
	/**
	 * Tick labels run from -2 to 4 in steps of 1 with 0 left out; the origin label comes from
	 * mrkOrigin instead, drawn just below (0, 0).
	 */
	Hashtable xLabels = IPGraph2d.createLabelTable(
		new double[] { -2.0, -1.0, 1.0, 2.0, 3.0, 4.0 },
		new String[] { "-2", "-1", "1", "2", "3", "4" });
	Hashtable yLabels = IPGraph2d.createLabelTable(
		new double[] { -2.0, -1.0, 1.0, 2.0, 3.0, 4.0 },
		new String[] { "-2", "-1", "1", "2", "3", "4" });
	double x0 = 1.0;
	double y0 = -6.0;
	/**
	 * Current point on the curve; updateBlobMove recomputes y1 from x1 each time it runs.
	 */
	double x1 = 0.0;
	double y1 = 0.0;
	/**
	 * Both axes span -2 to 4; jbInit passes these values to graph1.
	 */
	private double xMin = -2.0;
	private double xMax = 4.0;
	private double yMin = -2.0;
	private double yMax = 4.0;
	int curPage = 0;
	Color plotBkColor = new Color(37, 40, 60);
	IPHtmlPanel htmlPage1 = new IPHtmlPanel();
	IPScrollPane scrollPane = new IPScrollPane();
	static final String[] pages = { "page1.html" };
	FloatFormat format2 = new FloatFormat(2, FloatFormat.FIXED);
	FloatFormat format3 = new FloatFormat(3, FloatFormat.FIXED);
	FloatFormat format4 = new FloatFormat(4, FloatFormat.FIXED);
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
	 * Loaded once when the panel is created, as a resource looked up relative to the named class;
	 * iPImage2 shows it above the readouts.
	 */
	Image img1 = 
		IPImageLoader.loadFromResource("pw_f4.gif", 
		"norbezo.awlcalc.mod2.MainWindow");
	IPImage iPImage2 = new IPImage();
	IPMarker iPMarker1 = new IPMarker();
	IPMarker iPMarker2 = new IPMarker();

	//Construct the panel
	public PanelStep4()
	{
		// A failure inside jbInit is only printed, so the panel may be left partly built and
		// resetAll may not have run.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//Component initialization
	void jbInit() throws Exception
	{
                // Components are configured first and added to the instructions (WEST), controls
                // (EAST) and graph (CENTER) areas only near the end of this method.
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
		htmlPage1.setFileName("html/page4.html");
		htmlPage1.setImagePath("html");
		htmlPage1.addActionListener(new java.awt.event.ActionListener()
		{   public void actionPerformed(ActionEvent e)
			{	htmlPage1_actionPerformed(e);
			}
		}
		);
		pnlControls.setDoubleBuffered(true);
		pnlControls.setMargins(new Insets(5, 0, 0, 0));
		pnlControls.setMinimumSize(new Dimension(80, 10));
		pnlControls.setPreferredSize(new Dimension(170, 10));
		pnlControls.setLayout(xYLayout1);
		pnlGraph.setDoubleBuffered(true);
		pnlGraph.setLayout(borderLayout2);
		mrkXTitle.setText("x~");
		mrkXTitle.setTextPosition(35);
		mrkXTitle.setXPos(4.1D);
		mrkYTitle.setText("f ( x )");
		mrkYTitle.setTextPosition(18);
		mrkYTitle.setXPos(0.0D);
		mrkOrigin.setYPos(-0.1D);
		mrkOrigin.setText("0~");
		mrkOrigin.setTextPosition(49);
		mrkOrigin.setXPos(0.0D);
		// updateBlobMove places blbVert1 on the y-axis at (0, y1), but it is hidden;
		// iPBlobConnector12 still joins it to blbFunc1.
		blbVert1.setImageName("reddiamond");
		blbVert1.setConstraint(6);
		blbVert1.setVisible(false);
		blbVert1.setGraph(graph1);
		blbVert1.setGroup(12);
		// blbFunc1 is tied to g1Func1, so it marks the point on the plotted curve.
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
		// The two cyan circles mark the jump at x = 1: iPMarker1 sits at (1, 1.5), the value getY1
		// returns at x = 1, and iPMarker2, set unfilled, sits at (1, 0.5), the limit from the
		// right.
		iPMarker1.setColor(Color.cyan);
		iPMarker1.setGraph(graph1);
		iPMarker1.setShape(GraphConst.SHAPE_CIRCLE);
		iPMarker1.setYPos(1.5D);
		iPMarker2.setXPos(1.0D);
		iPMarker2.setYPos(0.5D);
		iPMarker2.setShape(GraphConst.SHAPE_CIRCLE);
		iPMarker2.setColor(Color.cyan);
		iPMarker2.setFillShape(false);
		iPMarker2.setGraph(graph1);
		iPMarker1.setXPos(1.0D);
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
		// A snap interval of 0.01 is set on the dragged x-axis blob; graph1_blobMoved separately
		// pulls x to 1 when it is within 0.05.
		blbHor1.setSnapInterval(0.01D);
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
		mrkYTitle.setYPos(4.1D);
		mrkYTitle.setColor(Color.white);
		mrkYTitle.setGraph(graph1);
		mrkYTitle.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 14));
		mrkXTitle.setItalicVariables(true);
		mrkXTitle.setYPos(0.0D);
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
		graph1.setXAxisTickSpacing(1.0D);
		graph1.setXAxisTitleAlignment(35);
		graph1.setXAxisUserLabels(xLabels);
		graph1.setYAxisLocation(0);
		graph1.setYAxisMaximum(yMax);
		graph1.setYAxisMinimum(yMin);
		graph1.setYAxisShowTitle(false);
		graph1.setYAxisTitle("f(x)");
		graph1.setYAxisTickSpacing(2.0D);
		graph1.setXAxisTitle("x");
		graph1.setYAxisLabelSpacing(2);
		graph1.setYAxisTitleAlignment(18);
		graph1.setYAxisUserLabels(yLabels);
		graph1.setPlotMargins(new Insets(30, 10, 10, 10));
		graph1.setFont(IPFont.getFont("TimesRoman", Font.PLAIN, 13));
		// Every blob move on graph1 is routed here; graph1_blobMoved ignores all blobs except
		// blbHor1.
		graph1.addBlobListener(new BlobAdapter()
		{   public void blobMoved(BlobEvent e)
			{	graph1_blobMoved(e);
			}
		}
		);
		g1Func1.setData(dataY1);
		g1Func1.setGraph(graph1);
		g1Func1.setFunctionType(GraphConst.y_of_x);
		g1Func1.setZorder(10);
		g1Func1.setCheckAsymptote(true);
		g1Func1.setColor(Color.cyan);
		// g1Func2 draws the same data as g1Func1, but only from 0.97 to 1.03 and in black, at the
		// same z-order of 10.
		g1Func2.setData(dataY1);
		g1Func2.setGraph(graph1);
		g1Func2.setFunctionType(GraphConst.y_of_x);
		g1Func2.setPlotStart(0.97D);
		g1Func2.setUseDefaultLimits(false);
		g1Func2.setZorder(10);
		g1Func2.setPlotEnd(1.03D);
		g1Func2.setCheckAsymptote(true);
		g1Func2.setColor(Color.black);
		// The HTML page sits inside the scroll pane, which fills the instructions panel.
		this.add(pnlInstructions, BorderLayout.WEST);
		pnlInstructions.add(scrollPane, BorderLayout.CENTER);
		scrollPane.add(htmlPage1);
		this.add(pnlControls, BorderLayout.EAST);
		// Fixed pixel positions in the XYLayout: the image is at the top, the x row at y = 115 and
		// the f(x) row 20 pixels lower, with labels left of the value fields at x = 46.
		pnlControls.add(lblX1, new XYConstraints(10, 115, 34, 19));
		pnlControls.add(fldX1, new XYConstraints(46, 115, 34, 16));
		pnlControls.add(fldF1, new XYConstraints(46, 135, 34, 16));
		pnlControls.add(lblF1, new XYConstraints(-1, 135, 45, 16));
		pnlControls.add(iPImage2, new XYConstraints(1, 25, 170, 86));
		this.add(pnlGraph, BorderLayout.CENTER);
		pnlGraph.add(graph1, BorderLayout.CENTER);

		resetAll();
	}
	
	/**
	 * Starts the point at x = 2, where getY1 gives 0.5·1² + 0.5 = 1.0, so the readouts show 2.00
	 * and 1.000.
	 */
	void resetAll()
	{
		x1 = 2.0;
		updateBlobMove();
	}
	
	/**
	 * For x ≤ 1 this is a downward parabola with its top at (1, 1.5); for x > 1 it is an upward
	 * one with its bottom at (1, 0.5), so the value drops by 1 at x = 1. For example, x = 0 gives
	 * -0.5 + 1.5 = 1.0, and x = 3 gives 0.5·4 + 0.5 = 2.5. Only NaN fails both tests and reaches
	 * the final 0.0.
	 */
	public double getY1(double x)
	{
		if (x <= 1.0)
			return -0.5 * (x - 1.0) * (x - 1.0) + 1.5;
		else if (x > 1.0)
			return 0.5 * (x - 1.0) * (x - 1.0) + 0.5;
		else
			return 0.0;
	}
	
	/**
	 * Splits at x = 1 the same way, with both pieces centred on 1.5. At x = 1 it gives 0.125 - 1 =
	 * -0.875, and just right of 1 it gives about 0.125, a jump of 1 upward. NaN returns 0.0.
	 */
	public double getY2(double x)
	{
		if (x <= 1.0)
			return 0.5 * (x - 1.5) * (x - 1.5) - 1.0;
		else if (x > 1.0)
			return 0.5 * (x - 1.5) * (x - 1.5);
		else
			return 0.0;
	}
	
	/**
	 * Reads the dragged x from blbHor1 and pulls it to exactly 1 when it is within 0.05: 0.96
	 * becomes 1.0, while 0.95 stays. Writing the snapped value back with setXWorld keeps the blob
	 * at the x used for the readouts.
	 */
	void graph1_blobMoved(BlobEvent e)
	{
		if (e.getBlob() == blbHor1)
		{	x1 = blbHor1.getXWorld();
			// snap to x = 1 when the blob comes close
			if (Math.abs(x1 - 1.0) < 0.05)
			{	x1 = 1.0;
				blbHor1.setXWorld(x1);
			}
			updateBlobMove();
		}
	}
	
	/**
	 * Recomputes y1 from x1 and moves blbHor1 onto the x-axis, blbVert1 onto the y-axis and
	 * blbFunc1 onto the curve at (x1, y1); the gray connectors join the first two to blbFunc1.
	 * Readouts use 2 decimals for x and 3 for f(x), so x1 = 1 shows 1.00 and 1.500, since getY1
	 * takes the left piece at 1.
	 */
	void updateBlobMove()
	{	y1 = getY1(x1);
		blbHor1.move(x1, 0.0);
		blbVert1.move(0.0, y1);
		blbFunc1.move(x1, y1);
		fldX1.setText(format2.toString(x1));
		fldF1.setText(format3.toString(y1));
	}

	/**
	 * Called for each action from htmlPage1; the command must parse as an int, or Integer.parseInt
	 * throws NumberFormatException.
	 */
	void htmlPage1_actionPerformed(ActionEvent e)
	{
		Integer.parseInt(e.getActionCommand());
	}

}
