/*
 * Drives the four limit panels and MainWindow through a real Frame. Each test builds panels and
 * adds them to a shared frame, which is disposed after the test. It then sends synthetic mouse
 * events straight to the components on the event thread. The checks cover the text readouts, the
 * world positions of the curve points, which card is visible, and how parameters are looked up.
 * Because real windows are shown, a display must be present.
 */
package norbezo.awlcalc.mod2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Map;
import norbezo.graph2d.IPGraph2d;
import norbezo.graph2d.IPImageBlob;
import norbezo.graph2d.IPShapeBlob;
import norbezo.parser.IPHtmlPanel;
import norbezo.tools.IPLabel;
import org.junit.After;
import org.junit.Test;

/** The four limit panels and the main window, in a real Frame (run under xvfb-run). */
public class LimitPanelsTest
{
  /**
   * JUnit 4 creates a new instance for each test, so each test gets a fresh frame.
   */
  Frame frame = new Frame();

  @After
  public void tearDown()
  {
    // Disposing releases the native window, so frames from earlier tests do not remain.
    frame.dispose();
  }

  void show(Component c) throws Exception
  {
    frame.add(c);
    frame.setSize(813, 340);
    frame.setVisible(true);
    // Validating on the event thread finishes the layout before any event is dispatched or any
    // size is read.
    EventQueue.invokeAndWait(frame::validate);
  }

  static void mouse(Component c, int id, int x, int y)
  {
    // Press and release carry BUTTON1, while drags carry NOBUTTON with BUTTON1_DOWN_MASK still
    // set, like a held-button drag. A release has no modifiers, and the click count is always 1.
    boolean button = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED;
    int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    c.dispatchEvent(new MouseEvent(c, id, 0, mods, x, y, 1, false, button ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
  }

  /** Drags the x-axis handle of a panel's graph to world x. */
  static void drag(IPGraph2d graph, IPImageBlob handle, double x) throws Exception
  {
    EventQueue.invokeAndWait(() -> {
      // Redrawing first makes the handle's location match the current layout before it is read.
      graph.redrawImmediately();
      Point p = handle.getLocation();
      // The target world x becomes a view pixel through the graph's current mapping.
      int to = graph.worldXToView(x);
      mouse(graph, MouseEvent.MOUSE_PRESSED, p.x, p.y);
      // The handle is dragged halfway and then to the target with y moved 3 pixels, so it receives
      // an intermediate drag and one that is not purely horizontal. It is released at the final
      // point.
      mouse(graph, MouseEvent.MOUSE_DRAGGED, (p.x + to) / 2, p.y);
      mouse(graph, MouseEvent.MOUSE_DRAGGED, to, p.y + 3);
      mouse(graph, MouseEvent.MOUSE_RELEASED, to, p.y + 3);
    });
  }

  static void assertReadouts(String x, String f, IPLabel fldX, IPLabel fldF)
  {
    assertEquals(x, fldX.getText());
    assertEquals(f, fldF.getText());
  }

  @Test
  public void eachPanelStartsWithItsXAndF()
  {
    PanelStep1 p1 = new PanelStep1();
    PanelStep2 p2 = new PanelStep2();
    PanelStep3 p3 = new PanelStep3();
    PanelStep4 p4 = new PanelStep4();
    // The readouts are compared as text, so the expected strings must match the label format
    // exactly, as in ".5" with no leading zero.
    assertReadouts("1", ".5", p1.fldX1, p1.fldF1);
    assertReadouts("1", ".25", p2.fldX1, p2.fldF1);
    assertReadouts("1", "-1", p3.fldX1, p3.fldF1);
    assertReadouts("2", "1", p4.fldX1, p4.fldF1);
  }

  static void assertOnCurve(IPShapeBlob blob, double x, double y)
  {
    assertEquals(x, blob.getXWorld(), 1e-9);
    assertEquals(y, blob.getYWorld(), 1e-9);
  }

  @Test
  public void draggingTheHandleOfLimit1And2MovesTheCurvePointAndReadouts() throws Exception
  {
    PanelStep1 p1 = new PanelStep1();
    show(p1);
    drag(p1.graph1, p1.blbHor1, 2);
    assertReadouts("2", "3", p1.fldX1, p1.fldF1);
    // The curve point must follow the handle to the new x and to the f shown, within 1e-9.
    assertOnCurve(p1.blbFunc1, 2, 3);
    // show adds to the same frame, so p1 is removed before p2 goes in.
    frame.remove(p1);

    PanelStep2 p2 = new PanelStep2();
    show(p2);
    drag(p2.graph1, p2.blbHor1, 3);
    assertReadouts("3", "-.5", p2.fldX1, p2.fldF1);
    assertOnCurve(p2.blbFunc1, 3, -.5);
  }

  @Test
  public void limit3SnapsToThePoleAndHidesTheCurvePoint() throws Exception
  {
    PanelStep3 p = new PanelStep3();
    show(p);
    // Dropping 0.03 from 2 must land exactly on 2, with a tolerance of 0. There the readout shows
    // the x, the curve point is hidden, and moving to 3 brings it back.
    drag(p.graph1, p.blbHor1, 2.03);
    assertEquals(2, p.blbHor1.getXWorld(), 0);
    assertEquals("2", p.fldX1.getText());
    assertFalse(p.blbFunc1.isVisible());
    drag(p.graph1, p.blbHor1, 3);
    assertReadouts("3", "1", p.fldX1, p.fldF1);
    assertTrue(p.blbFunc1.isVisible());
    assertOnCurve(p.blbFunc1, 3, 1);
  }

  @Test
  public void limit4SnapsToTheJump() throws Exception
  {
    PanelStep4 p = new PanelStep4();
    show(p);
    // A drop 0.03 past 1 must snap to exactly 1, where f reads 1.5.
    drag(p.graph1, p.blbHor1, 1.03);
    assertEquals(1, p.blbHor1.getXWorld(), 0);
    assertReadouts("1", "1.5", p.fldX1, p.fldF1);
    assertOnCurve(p.blbFunc1, 1, 1.5);
  }

  @Test
  public void eachPanelsPageLoadsAndLaysOut() throws Exception
  {
    PanelStep1 p1 = new PanelStep1();
    IPHtmlPanel[] pages = {p1.htmlPage1, new PanelStep2().htmlPage1, new PanelStep3().htmlPage1,
      new PanelStep4().htmlPage1};
    show(p1);
    // A minimum height above 150 pixels shows that each page's content was loaded and laid out
    // rather than left empty.
    for (IPHtmlPanel page : pages)
      assertTrue(page.getMinimumSize().height > 150);
    // the first page is taller than its scroll pane, so the scrollbar is needed
    assertTrue(p1.htmlPage1.getMinimumSize().height > p1.scrollPane.getSize().height);
  }

  /**
   * A minimal AppletStub: parameters come from the map and the code base is the location
   * MainWindow was loaded from, while the document base and context are null.
   */
  static class Stub implements AppletStub
  {
    Map<String, String> params;

    Stub(Map<String, String> params)
    {
      this.params = params;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return MainWindow.class.getProtectionDomain().getCodeSource().getLocation(); }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) {}
  }

  @Test
  public void getParameterReadsSystemPropertiesOnlyWhenStandalone()
  {
    MainWindow w = new MainWindow();
    w.setStub(new Stub(Map.of("textColor", "1, 2, 3")));
    // A system property with a different value shows which source getParameter reads in each mode.
    System.setProperty("textColor", "4, 5, 6");
    try {
      assertEquals("1, 2, 3", w.getParameter("textColor", "d"));
      assertEquals("d", w.getParameter("foreColor", "d"));
      // With isStandalone set, the value comes from system properties instead of the stub. A name
      // found in neither source returns the default in both modes.
      w.isStandalone = true;
      assertEquals("4, 5, 6", w.getParameter("textColor", "d"));
      assertEquals("d", w.getParameter("foreColor", "d"));
    }
    finally {
      // The property is cleared in finally, so later tests do not see it.
      System.clearProperty("textColor");
    }
  }

  @Test
  public void colourParametersReachThePanelsAndATabClickShowsItsCard() throws Exception
  {
    MainWindow w = new MainWindow();
    w.setStub(new Stub(Map.of("plotBkColor", "1, 2, 3")));
    w.init();
    show(w);
    assertEquals(new Color(1, 2, 3), w.panelStep3.graph1.getPlotColor());
    // the default text colour stands out from the default text background
    assertNotEquals(w.panelStep1.htmlPage1.getBackground(), w.panelStep1.htmlPage1.getForeground());
    Container cards = w.pnlMain;
    Component[] panels = {w.panelStep1, w.panelStep2, w.panelStep3, w.panelStep4};
    assertTrue(panels[0].isVisible());
    FontMetrics fm = w.tabMain.getFontMetrics(w.tabMain.getFont());
    // A tab's width is the text width of "Limit 1" plus 16, which is PAD on each side in IPTabSet.
    // Tab i's centre is i * tab + tab / 2 when all tabs share that width and the left inset is
    // zero.
    int tab = fm.stringWidth("Limit 1") + 16;
    // The tabs are visited out of order, so each click must switch to a different card. Example:
    // with tab = 60, i = 2 clicks at x = 150.
    for (int i : new int[] {2, 0, 3, 1}) {
      int x = i * tab + tab / 2;
      EventQueue.invokeAndWait(() -> {
        mouse(w.tabMain, MouseEvent.MOUSE_PRESSED, x, 5);
        mouse(w.tabMain, MouseEvent.MOUSE_RELEASED, x, 5);
      });
      // After each click, exactly the clicked card is visible.
      for (int k = 0; k < 4; k++)
        assertEquals("tab " + i + " card " + k, k == i, panels[k].isVisible());
    }
    assertEquals(4, cards.getComponentCount());
  }

  @Test
  public void aBadColourIsReportedAndTheWindowStillOpens() throws Exception
  {
    PrintStream err = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // "dark" is not a list of numbers, so reading the colour must fail. System.err is captured to
    // check that a NumberFormatException is printed.
    System.setProperty("backColor", "dark");
    System.setErr(new PrintStream(out, true));
    try {
      EventQueue.invokeAndWait(() -> MainWindow.main(new String[0]));
    }
    finally {
      System.setErr(err);
      System.clearProperty("backColor");
    }
    assertTrue(out.toString(), out.toString().contains("NumberFormatException"));
    Frame shown = null;
    // The window main opened is found among all frames by its title and by being on screen.
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && "Limits".equals(f.getTitle()))
        shown = f;
    assertNotNull(shown);
    MainWindow w = (MainWindow) shown.getComponent(0);
    assertTrue(w.panelStep1.isShowing());
    // main's frame is not the shared one, so the test disposes it itself.
    shown.dispose();
  }
}
