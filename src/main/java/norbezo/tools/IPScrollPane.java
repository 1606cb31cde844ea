package norbezo.tools;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * IPScrollPane shows a view inside a viewport, with horizontal and vertical
 * scrollbars displayed according to the scrollbar policies.
 *
 */
public class IPScrollPane extends IPPanelHeavy implements AdjustmentListener, IPColorable2 {

  /**
   * use as policy constant to scrollbars
   */
  public final static int SCROLLBAR_AS_NEEDED = 0;
  
  /**
   * use as policy constant to scrollbars
   */
  public final static int SCROLLBAR_ALWAYS = 1;

  /**
   * use as policy constant to scrollbars
   */
  public final static int SCROLLBAR_NEVER = 2;

  /**
   * Each policy holds one of the SCROLLBAR_ constants. A change takes effect at the next layout.
   */
  protected int verticalScrollbarPolicy = SCROLLBAR_AS_NEEDED;
  protected int horizontalScrollbarPolicy = SCROLLBAR_AS_NEEDED;

  private PaneScrollbar  vAdjustable;
  private PaneScrollbar  hAdjustable;

  private IPViewport viewport;

  /**
   * Each scrollbar sits alone in a holder panel, so layout shows, hides and places the holder
   * rather than the bar.
   */
  private IPPanelHeavy        vHolder;
  private IPPanelHeavy        hHolder;

  private int viewPosX = 0;
  private int viewPosY = 0;

  
  
  public IPScrollPane() {
    this(SCROLLBAR_AS_NEEDED, SCROLLBAR_AS_NEEDED);
  }
  
  /**
   *  Creates a new IPScrollPanel with the given scrollbar policies.
   */
  public IPScrollPane(int vScrollbarPolicy, int hScrollbarPolicy) {
    // Null layout, because layoutContents places the viewport and both holders itself.
    setLayout(null);

    this.verticalScrollbarPolicy = vScrollbarPolicy;
    this.horizontalScrollbarPolicy = hScrollbarPolicy;
   
    /* Setup vertical scroll pane */
    vHolder = new IPPanelHeavy();
    vHolder.setDoubleBuffered(true);
    vHolder.setLayout(new java.awt.BorderLayout());

    /* Setup Horizontal scroll pane */
    hHolder = new IPPanelHeavy();
    hHolder.setDoubleBuffered(true);
    hHolder.setLayout(new java.awt.BorderLayout());

    /* Setup scroll bars */
    vAdjustable = new PaneScrollbar(null, java.awt.Adjustable.VERTICAL, this);
    hAdjustable = new PaneScrollbar(null, java.awt.Adjustable.HORIZONTAL, this);

    vAdjustable.setVisible(true);
    hAdjustable.setVisible(true);
    
    viewport = new IPViewport();

    hHolder.add(hAdjustable, java.awt.BorderLayout.CENTER);
    vHolder.add(vAdjustable, java.awt.BorderLayout.CENTER);

    // These must be the first three children. addImpl treats every later add as the viewport's
    // view.
    add(vHolder);
    add(hHolder);
    add(viewport);

    // Listeners are registered after the bars are in place so value changes reach setScrollPosX
    // and setScrollPosY.
    vAdjustable.addAdjustmentListener(this);
    hAdjustable.addAdjustmentListener(this);

  } // IPScrollPane()


  /**
   * Adds the specified component to this container at the given
   * position. Only the first 3 components are added to this container;
   * any later component becomes the view of the viewport.
   */
  protected final void addImpl(Component comp,
                                                Object constraints,
                                                int index)
  {
    synchronized (getTreeLock()) {
      // Once the three fixed children exist, an add replaces the viewport's view instead of adding
      // a child. Constraints and index are then ignored.
      if (getComponentCount() < 3) {
        super.addImpl(comp, constraints, index);
      } else {
        viewport.setView(comp);
      }
    }
  } // IPScrollPane.addImpl()


  /** getViewportSize
   */
   public Dimension getViewportSize() {
     return viewport.size();
   } // IPScrollPane.getViewportSize()


  /**
   * Return the Component being viewed by the viewport of this
   * scrollpane.
   *
   *
   */
  protected Component getViewportView()  {
    return  viewport.getView();
  }


  /** getVerticalScrollbarPolicy
   */
  public int getVerticalScrollbarPolicy() {
    return verticalScrollbarPolicy;
  } // IPScrollPane.getVerticalScrollbarPolicy()


  /** setVerticalScrollbarPolicy
   */
  public void setVerticalScrollbarPolicy(int policy) {
    // Invalidates only on a real change, which marks the pane for re-layout on the next validate.
    if (verticalScrollbarPolicy != policy) {
        verticalScrollbarPolicy = policy;
        invalidate();
    }
  } // IPScrollPane.setVerticalScrollbarPolicy()


  /** getHorizontalScrollbarPolicy
   */
  public int getHorizontalScrollbarPolicy() {
    return horizontalScrollbarPolicy;
  } // IPScrollPane.getHorizontalScrollbarPolicy


  /** setHorizontalScrollbarPolicy
   */
  public void setHorizontalScrollbarPolicy(int policy) {
    if (horizontalScrollbarPolicy != policy) {
        horizontalScrollbarPolicy = policy;
        invalidate();
    }
  } // IPScrollPane.setHorizontalScrollbarPolicy()


  /** getVAdjustable
   */
  public Adjustable getVAdjustable() {
    return vAdjustable;
  } // IPScrollPane.getVAdjustable()


  /** getHAdjustable
   */
  public Adjustable getHAdjustable() {
    return hAdjustable;
  } // IPScrollPane.getHAdjustable()


  /** setScrollPosition
   */
  public void setScrollPosition(int x, int y) {
    synchronized (getTreeLock()) {
      hAdjustable.setValue(x);
      vAdjustable.setValue(y);
    }
  } // IPScrollPane.setScrollPosition()


  /**
   * Signals that this pane recolours itself. updateColors also passes the colour manager on to the
   * viewport.
   */
  public boolean handlesColor() {
    return true;
  } // IPScrollPane.handlesColor()
  
  
  public void updateColors(IPColorManager colorMgr) {
    super.updateColors(colorMgr);
    if (viewport != null)
      colorMgr.updateColors(viewport);
  } // IPScrollPane.updateColors()
  

  /** setViewportColor
   */
  public void setViewportColor(Color newViewportColor) {
    viewport.setBackground(newViewportColor);
  } // IPScrollPane.setViewportColor()
  

  /** getViewportColor
   */
  public Color getViewportColor() {
    return viewport.getBackground();
  } // IPScrollPane.getViewportColor()


  /** getScrollPosition
   */
  public Point getScrollPosition() {
    return new Point(hAdjustable.getValue(), vAdjustable.getValue());
  } // IPScrollPane.getScrollPosition()


  /** IPScrollPane.setScrollPosition()
   */
  public void setScrollPosition(Point p) {
    setScrollPosition(p.x, p.y);
  } // IPScrollPane.setScrollPosition()


  /** setScrollPositionX
   */
  public void setScrollPositionX(int x) {
    synchronized (getTreeLock()) {
      hAdjustable.setValue(x);
    }
  } // IPScrollPane.setScrollPositionX()


  /** setScrollPositionY
   */
  public void setScrollPositionY(int y) {
    synchronized (getTreeLock()) {
      vAdjustable.setValue(y);
    }
  } // IPScrollPane.setScrollPositionY()


  protected void setViewPos() {
    viewport.setViewPos(viewPosX, viewPosY);
  } // IPScrollPane.setViewPos()


  public void doLayout() {
    layoutContents();
  } // IPScrollPane.doLayout()


  /**
   * Both sizes come from the viewport alone, so scrollbar space is not included.
   */
  public Dimension getMinimumSize() {
    return viewport.getMinimumSize();
  } // IPScrollPane.getMinimumSize()


  public Dimension getPreferredSize() {
    return viewport.getPreferredSize();
  } // IPScrollPane.getPreferredSize()


  /**
   * Decides which scrollbars to show, then sizes the viewport, the view and the bars. It ends by
   * moving the viewport origin to the scroll position.
   */
  public void layoutContents() {
    /*
     * Start with available bounds
     */ 
    java.awt.Rectangle availR = new java.awt.Rectangle(getInsideBounds());
    Component view = getViewportView();

    if (viewport != null) {
      viewport.setBounds(availR);
    }
    Dimension extentSize = availR.getSize();
    boolean viewTracksViewportWidth = false;
    boolean viewTracksViewportHeight = false;
    Dimension viewPrefSize;

    if (view instanceof IPScrollable) {
      IPScrollable sv = (IPScrollable) view;
      viewTracksViewportWidth = sv.getScrollableTracksViewportWidth();
      viewTracksViewportHeight = sv.getScrollableTracksViewportHeight();
      viewPrefSize = sv.getPreferredScrollableViewportSize();
    }
    else {
      viewPrefSize = ((view != null) ? view.getPreferredSize() : new Dimension(0,0));
    }

    java.awt.Rectangle vsbR = new java.awt.Rectangle(0, availR.y, 0, 0);
    boolean vsbNeeded;
    if (verticalScrollbarPolicy == SCROLLBAR_ALWAYS) {
        vsbNeeded = true;
    }
    else if (verticalScrollbarPolicy == SCROLLBAR_NEVER) {
      vsbNeeded = false;
    }
    else {
        // The first vertical test uses the full height.
        vsbNeeded = !viewTracksViewportHeight && (viewPrefSize.height > extentSize.height);
    }
    if ((vAdjustable != null) && (vsbNeeded)) {
      int vsbWidth = vAdjustable.getPreferredSize().width;
      availR.width -= vsbWidth;
      vsbR.x = availR.x + availR.width;
      vsbR.width = vsbWidth;
    }

/*
* This rather strange code segment is here because we have to determine whether
* or not to display the horizontal scrollbar based on whether we are displaying
* the vertical scrollbar (which we just did above).  This is because the viewport
* extent size is dependent on whether or not the vertical scrollbar is displayed.
* Why is this strange?  Well if we determine whether to display the vertical scrollbar
* based on whether the viewport.Extent.height < the vertical pref view size and then
* we add the horizontal scrollbar and determine that we also need to display the
* horizontal scrollbar because extentsize.width < hsbView size.width, then the
* viewport.Extent.size is now less than it used to be.  This means the view size
* might have to be changed --- and it might mean that the vertical infraction is
* no longer true.
*
* The thing that must be decided first is whether or not the horizontal scrollbar
* is to be displayed.  This determination affects the size of the extent slightly.
* Now we have to decide whether or not we need the vertical scrollbar because if
* we display the horizontal one we will have to display the vertical one.
*/
    java.awt.Rectangle hsbR = new java.awt.Rectangle(availR.x, 0, 0, 0);
    boolean hsbNeeded;
    if (horizontalScrollbarPolicy == SCROLLBAR_ALWAYS) {
        hsbNeeded = true; 
    }
    else if (horizontalScrollbarPolicy == SCROLLBAR_NEVER) {
      hsbNeeded = false;
    }
    else {
        // The horizontal test uses the width left after any vertical bar. Example with a 100x100
        // area, 16 px bars and a 110x95 view: vertical is not needed at first (95 <= 100);
        // horizontal is (110 > 100); the height drops to 84, so the check below then adds the
        // vertical bar too.
        hsbNeeded = !viewTracksViewportWidth && (viewPrefSize.width > availR.width);
    }
    if ((hAdjustable != null) && (hsbNeeded)) {
      int hsbHeight  = hAdjustable.getPreferredSize().height;
      availR.height -= hsbHeight;
      hsbR.y = availR.y + availR.height;
      hsbR.height = hsbHeight;

/*
* If we added the horizontal scrollbar and we think we need to display
* the vertical one, that might not be the case any longer because one
* less scrollbar is now being displayed.  Remedy the scrollbar display
* policy here by deciding yet again (sigh) whether or not to display the vertical
* scrollbar.  If we add the vertical scrollbar then in theory we have
* to make room for the horizontal one again, but recursion hell is ensured
* if we do it here.
*/
        if ((vAdjustable != null) && !vsbNeeded && verticalScrollbarPolicy != SCROLLBAR_NEVER) {
          // This re-check never leads to another horizontal test.
          extentSize = availR.getSize();
          vsbNeeded = viewPrefSize.height > extentSize.height;
          if (vsbNeeded) {
            int vsbWidth = vAdjustable.getPreferredSize().width;
            availR.width -= vsbWidth;
            vsbR.x = availR.x + availR.width;
            vsbR.width = vsbWidth;
          }
        }
    }
    // availR now contains the viewport.boundingRectangle,
    // lets assign it.
    //
  
    vsbR.height = availR.height;
    // Each bar spans only the final viewport edge, leaving the corner where both bars meet empty.
    hsbR.width  = availR.width;

    if (viewport != null) {
      viewport.setBounds(availR);
    }

    if (view != null) {
      // The preferred size is asked again after invalidate, because the view may report a new size
      // once the viewport has changed.
      if (vsbNeeded || hsbNeeded) {
        view.invalidate();

        if (view instanceof IPScrollable)  {
          IPScrollable sv = (IPScrollable) view;
          viewPrefSize = sv.getPreferredScrollableViewportSize();
        }
        else {
          viewPrefSize = view.getPreferredSize();
        }
      }
      // On an axis without a bar, the view is sized exactly to the viewport.
      if (!vsbNeeded)  {
        viewPrefSize.height = availR.height;
      }
      if (!hsbNeeded) {
        viewPrefSize.width = availR.width;
      }
      view.setSize(viewPrefSize);
   }

    if (vAdjustable != null) {
      if (vsbNeeded) {
        vHolder.setVisible(true);
        vHolder.setBounds(vsbR);
        // The visible amount is the viewport height and the maximum is the view height.
        vAdjustable.setValues(viewPosY, availR.height,
                                           0, viewPrefSize.height);
        if (view instanceof IPScrollable) {
          IPScrollable sv = (IPScrollable) view;
          vAdjustable.setUnitIncrement(sv.getScrollableUnitIncrement(
                                              availR, java.awt.Adjustable.VERTICAL, 0));
        }
        else {
          vAdjustable.setUnitIncrement(1);
        }
        // The position is read back so the stored position matches the value the bar accepted.
        viewPosY = vAdjustable.getValue();
      }
      else  {
        vHolder.setVisible(false);
        // A hidden bar resets its axis to the origin.
        viewPosY = 0;
      }
    }
    if (hAdjustable != null) {
      if (hsbNeeded) {
        hHolder.setVisible(true);
        hHolder.setBounds(hsbR);
        hAdjustable.setValues(viewPosX, availR.width,
                                           0, viewPrefSize.width);
        if (view instanceof IPScrollable) {
          IPScrollable sv = (IPScrollable) view;
          hAdjustable.setUnitIncrement(sv.getScrollableUnitIncrement(
                                                availR, java.awt.Adjustable.HORIZONTAL, 0));
        }
        else  {
          hAdjustable.setUnitIncrement(1);
        }
        viewPosX = hAdjustable.getValue();
      }
      else { 
          hHolder.setVisible(false);
          viewPosX = 0;
      }
    }
    // This is where the viewports origin gets set
    setViewPos();
  } // IPScrollPane.layoutContents()


  /**
   * Moves the viewport only on an actual change.
   */
  void setScrollPosY(int pos) {
    if (viewPosY != pos) {
      viewPosY = pos;
      setViewPos();
    }
  } // IPScrollPane.setScrollPosY()


  void setScrollPosX(int pos) {
    if (viewPosX != pos)  {
      viewPosX = pos;
      setViewPos();
    }
  } // IPScrollPane.setScrollPosX()
  
  
  /**
   * The bar is identified by reference, and its current value becomes the view position on that
   * axis.
   */
  public void adjustmentValueChanged(AdjustmentEvent e)  {
    Adjustable adjustable = e.getAdjustable();

    if (adjustable == vAdjustable) {
      setScrollPosY(adjustable.getValue());
    }
    else if (adjustable == hAdjustable) {
      setScrollPosX(adjustable.getValue());
    }
  } // IPScrollPane.adjustmentValueChanged()
  
  
  /** helper function to return the block increment to the pane's scroll bars.
   */
  protected int getBlockIncrement(int orientation, int direction) {
    Component view = getViewportView();
    if (view instanceof IPScrollable) {
      IPScrollable sv = (IPScrollable) view;
      Rectangle   rect = viewport.getViewRectangle();
      rect.setSize(viewport.getSize());
      return sv.getScrollableBlockIncrement(rect, orientation, direction);
    }
    else if (orientation == java.awt.Adjustable.VERTICAL) {
      // Without an IPScrollable view, a page is one pixel less than the viewport, so a height of
      // 200 scrolls 199.
      return (viewport.getBounds().height - 1);
    }
    else {
      return (viewport.getBounds().width - 1);
    }    
  } // IPScrollPane.getBlockIncrement()
  

  /**
   * Scrollbar that asks the pane for its block increment, so the page size follows the current
   * viewport.
   */
  static class PaneScrollbar extends IPScrollbar {
    final IPScrollPane owner;
    IPScrollPane scrollPane;


    /** PaneScrollBar constructor
     */
    PaneScrollbar(IPScrollPane owner, int orientation, IPScrollPane scrollPane) {
      super(orientation);
      this.owner = owner;
      this.scrollPane = scrollPane;
    } // PaneScrollbar()


    /** getBlockIncrement
     */
    public int getBlockIncrement() {
      // With no direction given, direction 1 is used.
      return getBlockIncrement(1);
    } // PaneScrollbar.getBlockIncrement()


    /** getBlockIncrement
     */
    public int getBlockIncrement(int direction) {
      return scrollPane.getBlockIncrement(getOrientation(), direction);
    } // PaneScrollbar.getBlockIncrement()


  } // PaneScrollbar


} // IPScrollPane
