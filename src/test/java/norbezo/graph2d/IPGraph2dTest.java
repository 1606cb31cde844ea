/*
 * Builds an IPGraph2d in a real AWT Frame and checks its behaviour by reading pixels from the
 * graph's off-screen image. It also checks blob dragging, zooming, asymptote handling, axis label
 * painting and equation markers. Before each test, setUp fixes the axes, margins, colours and a
 * cyan plot of x/2 + 1, so world-to-view mappings are the same in every test. Tests call show or
 * redraw before reading pixels, because both run redrawImmediately through invokeAndWait and
 * return only after the image is complete. The mouse and drag helpers build synthetic mouse
 * events; drag dispatches them on the event thread so that blob and zoom listeners have run before
 * the asserts.
 */
package norbezo.graph2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A graph in a real Frame (run under xvfb-run): x -2..4, y -4..4, axes through 0, the plot
 * f(x) = x/2 + 1 in cyan on the default black plot.
 */
public class IPGraph2dTest
{
  /**
   * 24-bit RGB values, compared against rgb(), which strips the alpha byte.
   */
  static final int BLACK = 0, CYAN = 0x00ffff, RED = 0xff0000, GRAY = 0x808080;
  Frame frame = new Frame();
  IPGraph2d graph = new IPGraph2d();
  IPFunctionPlot plot = new IPFunctionPlot();

  /**
   * Answers only y_of_x requests by writing the y value into v; any other request type returns 2
   * instead of ok and leaves v untouched.
   */
  static class HalfPlusOne extends FunctionData
  {
    public int getDataValue(int type, double x, PlotPoint v, IPFunctionPlot p)
    {
      if (type != y_of_x) return 2;
      v.y = x / 2 + 1;
      return ok;
    }
  }

  @Before
  public void setUp()
  {
    // The 30-pixel top margin leaves a strip of background colour above the plot, which the first
    // test samples at (2, 2).
    graph.setPlotMargins(new Insets(30, 10, 10, 10));
    graph.setXAxisMinimum(-2);
    graph.setXAxisMaximum(4);
    graph.setYAxisMinimum(-4);
    graph.setYAxisMaximum(4);
    graph.setXAxisLocation(0);
    graph.setYAxisLocation(0);
    graph.setAxisColor(Color.lightGray);
    graph.setBackground(Color.darkGray);
    graph.setFont(new Font("Serif", Font.PLAIN, 14));
    // Data and function type are set before setGraph, so the plot is complete when it joins the
    // graph.
    plot.setData(new HalfPlusOne());
    plot.setFunctionType(GraphConst.y_of_x);
    plot.setColor(Color.cyan);
    plot.setGraph(graph);
    frame.add(graph);
    // The frame size fixes the view size, and so the world-to-view scale used by every pixel
    // lookup.
    frame.setSize(360, 300);
  }

  @After
  public void tearDown()
  {
    frame.dispose();
  }

  void show() throws Exception
  {
    frame.setVisible(true);
    redraw();
  }

  void redraw() throws Exception
  {
    // invokeAndWait blocks until the repaint has finished on the event thread, so pixels read
    // afterwards are final.
    EventQueue.invokeAndWait(graph::redrawImmediately);
  }

  int rgb(int x, int y)
  {
    // Masking with 0xffffff drops alpha so a value can equal the 24-bit constants; the cast relies
    // on getGraphImage returning a BufferedImage.
    return ((BufferedImage) graph.getGraphImage()).getRGB(x, y) & 0xffffff;
  }

  void mouse(int id, int x, int y)
  {
    // Press and release name BUTTON1 as the changed button, while press and drag carry the
    // held-button mask; move and release carry no mask.
    boolean button = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED;
    int mods = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ?
      InputEvent.BUTTON1_DOWN_MASK : 0;
    graph.dispatchEvent(new MouseEvent(graph, id, 0, mods, x, y, 1, false,
      button ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
  }

  /** Press at (x1,y1), drag to and release at (x2,y2), on the event thread. */
  void drag(int x1, int y1, int x2, int y2) throws Exception
  {
    // All four events run in one event-thread task, so every listener has seen the whole gesture
    // before drag returns.
    EventQueue.invokeAndWait(() -> {
      mouse(MouseEvent.MOUSE_MOVED, x1, y1);
      mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
      mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
      mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    });
  }

  @Test
  public void functionPlotDrawsItsCurveInItsColorWhereTheAxesPutIt() throws Exception
  {
    show();
    // Samples x = -1.7, -0.4, 0.9, 2.2 and 3.5 across the visible range.
    for (double x = -1.7; x < 4; x += 1.3)
    {
      // one sample per pixel column: the sample of column c is at viewXToWorld(c)
      int c = graph.worldXToView(x);
      assertEquals(CYAN, rgb(c, graph.worldYToView(graph.viewXToWorld(c) / 2 + 1)));
      // A point 2.5 world units below the curve must still show the black plot background.
      assertEquals(BLACK, rgb(c, graph.worldYToView(x / 2 - 1.5)));
    }
    assertEquals(Color.darkGray.getRGB() & 0xffffff, rgb(2, 2));
  }

  @Test
  public void draggingTheAxisHandleSnapsItAndTheCurveBlobAndConnectorFollow() throws Exception
  {
    IPImageBlob hor = new IPImageBlob();
    hor.setImageName("reddiamond");
    // With a snap interval of .01, move(1.004, 0) below lands on 1.0, which is the value the
    // listener records.
    hor.setSnapInterval(.01);
    hor.setConstraint(7);
    hor.setGraph(graph);
    IPShapeBlob func = new IPShapeBlob();
    func.setShape(GraphConst.SHAPE_DIAMOND);
    func.setBackground(Color.red);
    func.setConstraint(5);
    func.setConstrainedPlot(plot);
    func.setGraph(graph);
    IPBlobConnector con = new IPBlobConnector();
    con.setGraph(graph);
    con.setBlob1(hor);
    con.setBlob2(func);
    con.setLineColor(Color.gray);
    List<Double> moved = new ArrayList<>();
    List<PlotClickEvent> clicks = new ArrayList<>();
    // Each move of the axis handle drags the plot-constrained blob to the same x; its y comes from
    // the plot, so x = 1 gives 1.5.
    graph.addBlobListener(new BlobAdapter()
    {
      public void blobMoved(BlobEvent e)
      {
        if (e.getBlob() != hor) return;
        moved.add(hor.getXWorld());
        func.move(hor.getXWorld(), 0);
      }
    });
    graph.addPlotClickListener(new PlotClickListener()
    {
      public void plotZoomed(PlotZoomEvent e) {}
      public void plotClicked(PlotClickEvent e) { clicks.add(e); }
    });
    // before the graph is shown a move only sets the position and notifies
    hor.move(1.004, 0);
    assertEquals(List.of(1.0), moved);
    assertEquals(1.5, func.getYWorld(), 1e-12);

    show();
    // The location is copied because the handle's Point changes as it moves.
    Point p = new Point(hor.getLocation());
    assertEquals(RED, rgb(p.x, p.y));
    int c = graph.worldXToView(2.347);
    // Expected world x after the drag: the target column's world value snapped to the .01 grid.
    double x = hor.snapPos(graph.viewXToWorld(c));
    // The drag ends 20 pixels lower, but the handle's y world value stays 0, as the assert below
    // checks.
    drag(p.x, p.y, c, p.y + 20);
    assertEquals(List.of(1.0, x), moved);
    assertEquals(0, hor.getYWorld(), 0);
    assertEquals(x / 2 + 1, func.getYWorld(), 1e-12);
    assertEquals(RED, rgb(hor.getLocation().x, p.y));
    assertEquals(RED, rgb(func.getLocation().x, func.getLocation().y));
    // Both blobs share x, so the connector is vertical; its midpoint between (x, 0) and (x, x/2 +
    // 1) lies at y = x/4 + .5.
    assertEquals(GRAY, rgb(hor.getLocation().x, graph.worldYToView(x / 4 + .5)));
    // the old handle and connector are erased
    assertNotEquals(RED, rgb(p.x, p.y));
    // 0.75 is the midpoint of the old connector, which ran from (1, 0) to (1, 1.5).
    assertEquals(BLACK, rgb(p.x, graph.worldYToView(.75)));
    // The drag started on a blob, so it must not be reported as a plot click.
    assertTrue(clicks.isEmpty());
    // a hidden connector still erases the line it drew
    con.setVisible(false);
    int c2 = hor.getLocation().x;
    // The move runs on the event thread, like a real drag, and adds a third entry to moved.
    EventQueue.invokeAndWait(() -> hor.move(1, 0));
    assertEquals(BLACK, rgb(c2, graph.worldYToView(x / 4 + .5)));

    // a click away from any blob goes to the plot under it
    c = graph.worldXToView(-1);
    // A press and release at the same point, two pixels below the curve at x = -1 where y = 0.5,
    // counts as a click on the plot.
    drag(c, graph.worldYToView(.5) + 2, c, graph.worldYToView(.5) + 2);
    assertEquals(1, clicks.size());
    assertSame(plot, clicks.get(0).getPlot());
    // The click does not move the handle, so the moves stay at three: the snapped 1.004, the drag
    // and move(1, 0).
    assertEquals(3, moved.size());
  }

  @Test
  public void asymptoteCheckDrawsNoLineAcrossThePole() throws Exception
  {
    plot.setData(new FunctionData()
    {
      public int getDataValue(int type, double x, PlotPoint v, IPFunctionPlot p)
      {
        // The request type is ignored, so every sample is evaluated as y = 1/(x - 2).
        v.y = 1 / (x - 2);
        return ok;
      }
    });
    // 200 samples: none falls on x = 2
    plot.setUseDefaultPoints(false);
    plot.setNumberPoints(200);
    show();
    // y = 2.5 is reached at x = 2.4, since 1/0.4 = 2.5; near x = 2 only a segment that joins the
    // two branches would cross this row.
    int c = graph.worldXToView(2), r = graph.worldYToView(2.5);
    // Without the asymptote check, the segment from the last negative sample to the first positive
    // one passes through row r near column c.
    assertTrue(cyanNear(c, r));
    plot.setCheckAsymptote(true);
    redraw();
    assertFalse(cyanNear(c, r));
    // The genuine branch at x = 2.4 must still be drawn once the check is on.
    assertTrue(cyanNear(graph.worldXToView(2.4), r));
  }

  boolean cyanNear(int c, int r)
  {
    // Five columns of tolerance allow for where the segment crosses the row.
    for (int i = c - 2; i <= c + 2; i++)
      if (rgb(i, r) == CYAN) return true;
    return false;
  }

  @Test
  public void zoomBoxZoomsInUnlessItIsWithinZoomLimit() throws Exception
  {
    List<PlotZoomEvent> zooms = new ArrayList<>();
    graph.addPlotClickListener(new PlotClickListener()
    {
      public void plotZoomed(PlotZoomEvent e) { zooms.add(e); }
      public void plotClicked(PlotClickEvent e) {}
    });
    show();
    graph.setZoomMode(true);
    // A box exactly ZOOM_LIMIT pixels tall is within the limit, so the axes keep their range and
    // no zoom event fires.
    drag(100, 100, 160, 100 + IPGraph2d.ZOOM_LIMIT);
    redraw();
    assertEquals(-2, graph.getXAxisMinimum(), 0);
    assertTrue(zooms.isEmpty());

    // The box corners are converted to world values before zooming, because the mapping changes
    // afterwards.
    double x0 = graph.viewXToWorld(100), x1 = graph.viewXToWorld(160);
    // View y grows downward, so the lower row 140 gives the new y minimum.
    double y0 = graph.viewYToWorld(140), y1 = graph.viewYToWorld(100);
    // Dragging from bottom-right to top-left must still give the same ranges as the corners found
    // above.
    drag(160, 140, 100, 100);
    assertEquals(x0, graph.getXAxisMinimum(), 1e-12);
    assertEquals(x1, graph.getXAxisMaximum(), 1e-12);
    assertEquals(y0, graph.getYAxisMinimum(), 1e-12);
    assertEquals(y1, graph.getYAxisMaximum(), 1e-12);
    assertEquals(1, zooms.size());
    // unZoom restores the range set in setUp.
    graph.unZoom();
    assertEquals(4, graph.getXAxisMaximum(), 0);
  }

  @Test
  public void leavingZoomModeLeavesNoZoomBoxOnTheGraph() throws Exception
  {
    show();
    int[] before = pixels();
    graph.setZoomMode(true);
    // A mouse move in zoom mode may draw the zoom box; leaving zoom mode must remove it from the
    // image.
    EventQueue.invokeAndWait(() -> mouse(MouseEvent.MOUSE_MOVED, 100, 100));
    graph.setZoomMode(false);
    redraw();
    assertArrayEquals(before, pixels());
  }

  int[] pixels()
  {
    BufferedImage image = (BufferedImage) graph.getGraphImage();
    // Returns the whole image as ARGB ints, row by row, for an exact comparison.
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }

  @Test
  public void logAxisMapsDecadesEvenlyBothWays()
  {
    PlotAxis axis = new PlotAxis();
    // 200 view pixels span 10..1000, two decades; on a log scale, 100 is one decade in, halfway,
    // at pixel 100.
    axis.init(0, 200, 10, 1000, 1);
    assertEquals(100, axis.worldToView(100));
    assertEquals(100, axis.viewToWorld(100), 1e-9);
  }

  @Test
  public void axisLabelsGoThroughTheLabelPainterSet() throws Exception
  {
    List<Object> labels = new ArrayList<>();
    // The painter records each label's data instead of drawing it, so the test can see which
    // labels were requested.
    graph.getXAxis().setLabelPainter(new norbezo.tools.IPTextItemPainter()
    {
      public void paint(Object data, java.awt.Graphics g, java.awt.Rectangle r, int state,
        norbezo.tools.IPItemPaintSite site)
      {
        labels.add(data);
      }
    });
    // A spacing of 1 puts ticks on every integer from -2 to 4, including 2.
    graph.setXAxisTickSpacing(1);
    show();
    assertTrue(labels.contains("2"));
  }

  @Test
  public void blobsWithoutAnImageNameOrExplicitOriginKeepWorking()
  {
    IPImageBlob image = new IPImageBlob();
    image.setImageName("reddiamond");
    // Setting the name back to null must clear the loaded image and must not fail.
    image.setImageName(null);
    assertEquals(null, image.getImage());
    assertEquals(new Point(3, 3), new IPShapeBlob().getOrigin());
  }

  @Test
  public void eqMarkersDrawTheirFormulaBesideTheirPointWithTheirOwnItalics() throws Exception
  {
    // Two identical markers at x = 1 and y = -2 and -3; only the lower one uses italic variables.
    IPEqMarker plain = marker(-2), italic = marker(-3);
    italic.setItalicVariables(true);
    show();
    int px = graph.worldXToView(1), py = graph.worldYToView(-2), py2 = graph.worldYToView(-3);
    // Reads a strip 60 columns wide starting at the marker point; the formula must appear there
    // and not in the 40 columns to its left.
    String text = pixels(px, py, 60);
    assertTrue(text.contains("#"));
    assertFalse(pixels(px - 40, py, 40).contains("#"));
    assertTrue(pixels(px, py2, 60).contains("#"));
    // Italic variables must change the drawn glyphs, so the two strips differ.
    assertNotEquals(text, pixels(px, py2, 60));
  }

  IPEqMarker marker(double y)
  {
    IPEqMarker m = new IPEqMarker();
    m.setText("f`(`x`)");
    m.setTextPosition(35);
    m.setXPos(1);
    m.setYPos(y);
    m.setColor(Color.white);
    m.setGraph(graph);
    return m;
  }

  String pixels(int x0, int y, int w)
  {
    StringBuilder s = new StringBuilder();
    // Scans w columns from x0 and 21 rows centred on y, writing '#' for pure white pixels and '.'
    // for any other pixel.
    for (int x = x0; x < x0 + w; x++)
      for (int j = y - 10; j <= y + 10; j++)
        s.append(rgb(x, j) == 0xffffff ? '#' : '.');
    return s.toString();
  }
}
