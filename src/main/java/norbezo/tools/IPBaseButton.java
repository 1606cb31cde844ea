package norbezo.tools;

import norbezo.tools.border.BevelBorder;
import norbezo.tools.border.Border;
import norbezo.tools.border.ThinBevelBorder;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 *Base class for buttons in norbezo.tools.  Buttons have much of
 * the functionality of {@link java.awt.Button Button} but differ from
 * them in several ways.  Most significantly, various painters can be
 * set to draw the icons and text displayed on the button.  Also, buttons
 * may be members of <code>IPButtonGroup</code>s, with various traditional
 * button behaviors.
 *
 */
public class IPBaseButton extends IPComponent implements IPItemPaintSite,IPTimerClient {
    //
    // Button Border Constants
    //
    public static final int NONE = 0;
    /**
     * Border types. LOW uses ThinBevelBorder, HIGH uses BevelBorder and NONE paints no border (see
     * updateBorders).
     */
    public static final int LOW = 1;
    public static final int HIGH = 2;

    //
    //Button Outline Constants
    //
    public final static int PARTIAL = 1;
    /**
     * Outline types. PARTIAL draws the right and bottom edges while up and a full rectangle while
     * down. FULL always draws a rectangle, and SPECIAL always draws only the right and bottom
     * edges.
     */
    public final static int FULL = 2;
    public final static int SPECIAL = 3;

    /**
     * if true, display the rollover state of the button
     */
    private boolean showRollover = false;

    /**
     * Command string passed with action events
     */
    protected String actionCommand;

    /**
     * The state of the button.  If a bit in the state is asserted, the
     * corresponding state is true (bit 0 = disabled, bit 2 = selected/down,
     * bit 6 = rollover).
     */
    protected int state;

    /**
     * Alignment mask used for alignment of label.
     */
    protected int alignment = 34;

    /**
     * true if the mouse is currently down in this button
     */
    protected boolean mouseDown;

    /**
     * true if the mouse is currently over this button
     */
    protected boolean mouseOver;

    /**
     * Border to use for formed-up button
     */
    protected Border upBorder = null;

    /**
     * Border to use for pushed-in button
     */
    protected Border dnBorder = null;

    /**
     * The type of button - either NONE, LOW, or HIGH
     */
    protected int borderType = LOW;

    /**
     * ItemPainter to display contents and icon of this button
     */
    protected IPItemPainter painter;

    /**
     *true if the mouse has been dragged out of the button,
     * to track clicks
     */
    boolean dragOut = false;

    /**
     * True when the mouse is dragging
     */
    boolean dragging = false;

    /**
     * Outline type: NONE, PARTIAL, FULL or SPECIAL
     */
    private int outline = PARTIAL;

    /**
     * if true, fire more ActionEvents while the button is held down
     */
    private boolean autoRepeat;

    /**
     * if true, this button is in toggle mode
     */
    private boolean toggle;

    /**
     * true if the button was down when the mouse was pressed
     */
    private boolean wasDown;

    /**
     * ButtonGroup this button is part of
     */
    private IPButtonGroup group;

    /**
     * Create a button with no painter and other settings
     * initialized to defaults.
     */
    public IPBaseButton() {
        // Without these masks no mouse events reach this component unless listeners are
        // registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

/**
  * Set the margins (the distance between the border and the icon/label
  * contents).
  *
  * @param margins New margins to apply
  */
    public void setItemMargins(Insets margins) {
        setMargins(margins);
    }

    /**
     * Get the margins (the distance between the border and the icon/label
     * contents).
     *
     * @return Current margins
     */
    public Insets getItemMargins() {
        return getMargins();
    }

    /**
     * Query whether this button is transparent.
     * @return true if the button is not opaque
     */
    public boolean isTransparent() {
        return(!isOpaque());
    }

    /**
     * IPItemPaintSite interface method
     *
     * @return <I>this</I>
     */
    public Component getSiteComponent() {
        return this;
    }

/**
 * Set the alignment of the label and icon.
 *
 * @param a New aligment of the label and icon
 */
    public void setAlignment(int a) {
        alignment = a;
    }

    /**
     * Get the alignment of the label and icon.
     *
     * @return the current alignment of the label and icon
     */
    public int getAlignment() {
        return alignment;
    }


    /**
     * Get the value of the selected state
     *
     * @return true if the button is selected
     */
    public boolean isSelected() {
        // This is the same bit as isDown: selected and pushed in are one state.
        return((state & 4) != 0);
    }

    /**
     * internal method used by IPButtonGroup so that it can set
     * this button without getting back and calling itself
     */
    void setStateInternal(boolean on) {
        // Touches only bit 4, does not repaint and never calls back into a group. IPButtonGroup
        // uses it to avoid recursing through setState.
        if (on) {
            state |= 4;
        } else {
            state &= ~4;
        }
    }

    /**
     * Set the selected state
     *
     * @param on desired state (true or false)
     */
    private void setState(boolean on) {
        // Inside a group the group decides. Turning on makes this the current button and deselects
        // the previous one. Turning off only takes effect on the group's current button, and only
        // when the group allows all buttons up; otherwise the button stays selected.
        if (group == null) {
            setStateInternal(on);
        } else {
            if (on) {
                group.setCurrent(this);
            } else
            if (group.getCurrent() == this && group.isAllowAllUp())  /* Only clear the group if it */
              {
                /* allows all buttons to be up. */
                group.setCurrent(null);
            }
        }
    }

    /**
     * Sets the selected state.  Event listeners are not notified
     * if this is invoked programmatically.
     *
     * @param on desired state (true or false)
     */
    public void setSelected(boolean on) {
        setState(on);
        repaint(100);
    }

    /**
     * Enables or disables this button. A disabled button is also deselected.
     *
     * @param on true to enable this button
     */
    public void setEnabled(boolean on) {
        // Acts only on a real change. Disabling sets the disabled bit, drops the rollover bit and
        // deselects, following the group rules when in a group.
        if (isEnabled() != on) {
            if (on) {
                state&= ~1;
            } else {
                state|= 1;
                state&= ~0x40;
                setState(false);
                stopTimer();
            }

            super.setEnabled(on);
            repaint(100);
        }
    }

    /**
     * Set the action command of the button.
     *
     * @param actionCommand String to pass with action events
     */
    public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }

    /**
     * Get the current action command of the button.
     *
     * @return the action command used by the button
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * Update the button borders based on the state of borderType
     */
    private void updateBorders () {
        // Borders are created only when null, so an upBorder or dnBorder already set survives
        // here. A borderType other than the three constants leaves the borders as they are.
        if (borderType == NONE) {
            dnBorder=null;
            upBorder=null;
        }
        else if (borderType == LOW) {
            if (upBorder == null) {
                upBorder = new ThinBevelBorder(ThinBevelBorder.RAISED);
            }
            if (dnBorder == null) {
                dnBorder = new ThinBevelBorder(ThinBevelBorder.LOWERED);
            }
        } else if (borderType == HIGH) {
            if (upBorder == null) {
                upBorder = new BevelBorder(BevelBorder.RAISED);
            }
            if (dnBorder == null) {
                dnBorder = new BevelBorder(BevelBorder.LOWERED);
            }
        }
    } //updateBorders

    /**
     * Get the button's border type

     * @return One of {@link #NONE}, {@link #LOW}, {@link #HIGH}
     */
    public int getBorderType ()
    {
        return borderType;
    }

    /**
     * Set the button's border type
     *
     * @param borderType One of {@link #NONE}, {@link #LOW}, {@link #HIGH}
     */
    public void setBorderType (int borderType)
    {
        if (this.borderType != borderType) {
            this.borderType = borderType;
            // Cleared so that updateBorders builds the borders for the new type on next use.
            dnBorder = null;
            upBorder = null;
            invalidate();
        }
    }

    /**
     * Returns true if button is currently down.
     *
     * @return  <I>true</I> if the button is currently down
     */
    public boolean isDown() {
        return((state & 4) != 0);
    }

    /**
     * Get the minimum size of this button.  The size of the button
     * is computed so that the painter size, the insets, the margins of the
     * Border and the outline are taken into account.
     *
     * @return the minimum size of this button.
     */
    public Dimension getMinimumSize() {
        // Once a minimum size has been set, it bypasses the calculation.
        if (minimumSize != null)
            return minimumSize;

        updateBorders();

        Graphics g = painter != null ? getGraphics() : null;
        Dimension innerSize;
	Insets bin;
	// The insets depend on whether the button is down at the time of the call.
	Border b = (((state & 4)) != 0) ? dnBorder : upBorder;

        bin = (b != null) ? b.getBorderInsets(this) :
                            new Insets(0,0,0,0);

	// Include insets.
	Insets insets = getInsets();
	if (insets != null) {
	    bin.left += insets.left;
	    bin.right += insets.right;
	    bin.top += insets.top;
	    bin.bottom += insets.bottom;
	}

        // There is no break after SPECIAL. FULL and SPECIAL reserve one pixel on all four sides,
        // PARTIAL only on the right and bottom, NONE none. Example: PARTIAL with a 2-pixel border,
        // no insets and a 30x12 painter gives 35x17.
        switch (outline) {
        case FULL:
        case SPECIAL:
            bin.left++;
            bin.top++;

        case PARTIAL:
            bin.right++;
            bin.bottom++;
        }

        // Without a painter, a 20x10 content area is assumed.
        if (painter != null)
          {
            innerSize = painter.getPreferredSize(getData(), g, state, this);
            if (g != null)
                g.dispose();


            return new Dimension(innerSize.width+bin.left+bin.right,
                                 innerSize.height+bin.top+bin.bottom);
          } else
          return new Dimension(bin.left+bin.right+20, bin.top+bin.bottom+10);
    }

    /**
     * Paint this button's border.
     * 
     * @param g graphics context used for painting
     */
    public void paintBorder (Graphics g)
    {
        updateBorders();

        // Use the whole button area to display
        Dimension sz = getSize();
        int x = 0;
        int y = 0;
        int w = sz.width;
        int h = sz.height;

        //
        // Paint the outline, if one has been requested.
        //
        if (outline > 0) {
            // The outline is black and lies inside the component bounds. Afterwards w and h shrink
            // so the border is painted inside it, and FULL or SPECIAL also move the origin one
            // pixel right and down.
            Color oc = g.getColor();
            g.setColor(Color.black);

            //
            // Paint a rectangle outlining the button
            //
            if (outline == SPECIAL) {
                g.drawLine(w - 1, 0, w - 1, h - 1);
                g.drawLine(w - 1, h - 1, 0, h - 1);
            } else if ((outline == PARTIAL) && ((state & 4) == 0)) {
                g.drawLine(w - 1, 0, w - 1, h - 1);
                g.drawLine(w - 1, h - 1, 0, h - 1);
            } else {
                g.drawRect(0, 0, w - 1, h - 1);
            }

            g.setColor(oc);
            w--;
            h--;

            if ((outline == FULL) || (outline == SPECIAL)) {
                w--;
                h--;
                x++;
                y++;
            }
        }

        // NONE skips the border, but the outline above has already been drawn.
        if (borderType == NONE) return;

        if ((state & 4) != 0) {
            // With PARTIAL the pushed border is shifted one pixel down and right.
            if (outline == PARTIAL) {
                x++;
                y++;
            }
            
            dnBorder.paintBorder (this, g, x, y, w, h);
        } else {
            // With rollover on, the up border is painted only while the rollover bit is set, so
            // the button looks flat until hovered.
            if ((showRollover == false) || ((state & 0x40) != 0)) {
                upBorder.paintBorder (this, g, x, y, w, h);
            }
        }
    }

    /**
     * Get the data object to pass to the painter as contents
     * to paint
     * @return null for base button
     */
    protected Object getData() {
        return null;
    }

/**
 *  Paint the contents of this button.  Default method does nothing
 *  if there is no painter set.  The following defaults are set up
 *  for painting:
 *
 *  <ul>
 *    <li> Painter draws into the area inside the border, insets and outline </li>
 *    <li> Painting is clipped to that area plus the insets</li>
 *  </ul>
 *
 *  @param g Graphics to paint to
 */
    public void paintComponent(Graphics g) {
        Dimension outerSize = getSize();
        Insets insets = getInsets();
	Insets bin = new Insets(0, 0, 0, 0);
        Dimension innerSize;

        // Get inner frame size
        if (isDown()) {
           // The down insets gain one pixel at left and top, and r is later widened by one. As a
           // result the contents keep their size but move one pixel down and right when pressed.
           if (dnBorder != null) {
               bin = dnBorder.getBorderInsets(this);
               bin.left++;
               bin.top++;
           }
        }
        else if (upBorder != null) bin = upBorder.getBorderInsets(this);
        
	// Add insets.
	if (insets != null) {
	    bin.left += insets.left;
	    bin.right += insets.right;
	    bin.top += insets.top;
	    bin.bottom += insets.bottom;
	}
        
        // This is the same outline reservation as in getMinimumSize; both must agree for the
        // painter area to match the size requested.
        switch (outline) {
        case FULL:
        case SPECIAL:
          bin.left++;
          bin.top++;
  
        case PARTIAL:
          bin.right++;
          bin.bottom++;
        }   
        
        innerSize = new Dimension(outerSize.width-bin.left-bin.right, outerSize.height-bin.top-bin.bottom);
                       
        // Paint into painter rectangle...
        if (painter != null) {
            Rectangle r = new Rectangle (bin.left, bin.top, innerSize.width, innerSize.height);
            // The clip covers the inner area plus the component insets, and the previous clip is
            // restored after painting.
            Rectangle clip = g.getClipBounds();
            g.clipRect(r.x - insets.left, r.y - insets.top,
	               r.width + insets.left + insets.right,
	               r.height + insets.top + insets.bottom);
                       
            if (isDown() && dnBorder != null) {
                r.height++;
                r.width++;
            }
            
            g.setColor(getBackground());
            g.setFont(getFont());
            painter.paint (getData(), g, r, state, this);
            g.setClip(clip);
        }
    }

    /**
     * Set whether this button is visible or not. When is not visible, it's pushed to the
     * 'up' state.
     *
     * @param b new visible state of this button
     */
    public void setVisible(boolean b) {
        // Hiding ends a press in progress and deselects, which in a group follows the group's
        // rules.
        if (!b) {
            mouseDown = false;
            setSelected(false);
            stopTimer();
        }

        super.setVisible(b);
    }

    /**
     * Start auto-repeating timer
     */
    protected void startTimer() {
        IPTimer.startTimer(this, 0, 500, false);
    }

    /**
     * Stop all timers
     */
    protected void stopTimer() {
        // Both ids must be stopped, because timer 0 starts timer 1.
        IPTimer.stopTimer(this, 0);
        IPTimer.stopTimer(this, 1);
    }

    /**
     * Handle mouse pressed event from the parent container. Sets the
     * selected state, as well as the mouseDown and mouseOver states to
     * true. If the event has been consumed, do nothing.
     *
     * @param evt a MouseEvent object specifying the event
     */
    protected void processMousePressed(MouseEvent evt) {
        if (!evt.isConsumed()) {
            //for toggle buttons, we need to remember if the mouse was
            //down before, in order to determine if we need to change
            //its state or not
            if (toggle) {
                // Only toggle buttons record wasDown; it decides their state after release.
                wasDown = isDown();
            }

            // The down bit is set directly, not through setState, so a group is not changed until
            // the release.
            state|= 4;
            state&= ~0x40;

            mouseDown = true;
            mouseOver = true;
            repaint();

            if (autoRepeat) {
                startTimer();
            }
        }
    }

    /**
     *Handle a mouse released event from the parent container.
     * Clears the pressed state and
     * resets the mouseOver and mouseDown states. If an ActionListener
     * is registed, their events will be notified. If the event has
     * been consumed, it will do nothing
     *
     * @param evt a MouseEvent object specifying the event
     */
    protected void processMouseReleased(MouseEvent evt) {
        if (!evt.isConsumed()) {
            if (autoRepeat) {
                stopTimer();
            }

            dragging = false;

            // Computed before setState changes bit 4. A plain button fires only if it is still
            // pushed in, which it is not after being dragged out. A toggle button always
            // qualifies.
            boolean action = toggle || ((state & 4) != 0);

            // A toggle flips relative to its state at press time, and only if released over the
            // button. Other buttons return to wasDown, which only toggle presses update.
            if (toggle) {
                if (mouseOver) {
                    setState(!wasDown);
                }
            } else {
                setState(wasDown);
            }

            mouseDown = false;

            if (mouseOver && showRollover) {
                state|= 0x40;
            }

            repaint();

            //fire event
            if (action && mouseOver) {
                // No event is sent when the mouse is released outside the button.
                processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,getActionCommand()));
            }
        }
    }

    /**
     *Handle a mouse dragged event from the parent container.  The
     * state is updated to whether the mouse is currently pushed down
     * or not. Track the dragOut state.  If the event has already been consumed,
     * do nothing.
     *
     * @param evt a MouseEvent object specifying the event
     */
    protected void processMouseDragged(MouseEvent evt) {
        if (!evt.isConsumed()) {
            state&= ~0x40;
            dragging = true;

            // dragOut makes each boundary crossing change the state once rather than on every drag
            // event.
            if (!contains(evt.getX(), evt.getY())) {
                if (!dragOut) {
                    dragOut = true;
                    mouseOver = false;

                    // Leaving lifts the button, except for a toggle that was already down before
                    // the press, which stays down.
                    if ((mouseDown) && (!toggle || (toggle && !wasDown))) {
                        state&= ~4;
                        repaint();
                    }
                }
            } else {
                if (dragOut) {
                    dragOut = false;
                    mouseOver = true;

                    if (mouseDown) {
                        state|= 4;
                        repaint();
                    }
                }
            }
        }
    }

    /**
     * Handle a mouse entered event from the parent container.  If the
     * the mouse was pressed before it entered this component, change
     * the look so that the button looks pushed in.  Be sure to handle
     * showRollover correctly. If the event has been consumed, do nothing.
     *
     * @param evt a MouseEvent object specifying the event
     */
    protected void processMouseEntered(MouseEvent evt) {
        if (!evt.isConsumed()) {
            // While dragging, entering and exiting are tracked by processMouseDragged; dragging is
            // cleared only on release.
            if (dragging) {
                return;
            }

            mouseOver = true;

            boolean paint = false;

            if (mouseDown) {
                state|= 4;
                paint = true;
            }

            //rollover may override mousedown state
            if (showRollover) {
                state|= 0x40;
                paint = true;
            }

            if (paint) {
                repaint();
            }
        }
    }

    /**
     * Handle a mouse exited event from the parent container.  The
     * state changes back to unselected (the button coming back
     * up) unless this is a toggle button. Be sure to
     * handle showRollover correctly.  If the event has been consumed,
     * just return.
     *
     * @param evt a MouseEvent object specifying the event
     */
    protected void processMouseExited(MouseEvent evt) {
        if (!evt.isConsumed()) {
            if (dragging) {
                return;
            }

            mouseOver = false;

            boolean paint = false;

            // A toggle keeps its pushed look when the mouse leaves with the button held.
            if (mouseDown && !toggle) {
                state&= ~4;
                paint = true;
            }

            //rollover may override mousedown state
            if (showRollover && !mouseDown) {
                state&= ~0x40;
                paint = true;
            }

            if (paint) {
                repaint();
            }
        }
    }


    /**
     * Get the painter for this button.
     *
     * @return Current painter
     */
    public IPItemPainter getItemPainter() {
        return painter;
    }

    /**
     * Set the painter for this button and invalidate the layout,
     * since the size presumably changes.
     *
     * @param painter Painter to use for this button
     */
    public void setItemPainter(IPItemPainter painter) {
        this.painter = painter;
        invalidate();
    }


    /**
     * Returns an indication true if this component has been enabled.
     *
     * @return the enabled state, true if this component has been enabled
     */
    public boolean isEnabled() {
        return(super.isEnabled());
    }

    /**
     * Query whether this component is visible.
     *
     * @return true if this component is visible
     */
    public boolean isVisible() {
        return(super.isVisible());
    }


    /**
     * Set the outline type to be one of {@link #PARTIAL}, {@link #FULL},
     * or {@link #SPECIAL}
     *
     * @param outline new outline type
     */
    public void setOutline(int outline) {
        if (this.outline != outline) {
            this.outline = outline;
            invalidate();
        }
    }


    /**
     *Get the outline type, which will be one of {@link #PARTIAL},
     * {@link #FULL} or {@link #SPECIAL}
     *
     * @return current outline type
     */
    public int getOutline() {
        return outline;
    }


    /**
     *Set whether autorepeat is on for this button.  If on, then
     * each time the button is pressed, several ActionEvents wil be
     * generated.
     *
     * @param newAutoRepeat if true, turn on autorepeat.
     */
    public void setAutoRepeat(boolean newAutoRepeat) {
        autoRepeat = newAutoRepeat;
    }


    /**
     *Query whether or not autorepeat is enabled
     *
     * @return true if autorepeat is enabled
     */
    public boolean isAutoRepeat() {
        return autoRepeat;
    }

    /**
     * Timer event to perform autorepeat actions
     *
     * @param id Id of timer that fired
     */
    public void timerEvent(int id) {
        if (id == 0) {
            // Timer 0 only starts the repeating timer 1; each tick of timer 1 fires an action
            // event.
            IPTimer.startTimer(this, 1, 50, true);
        } else if (id == 1) {
            processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                               getActionCommand()));
        }
    }

    /**
     *Handle an action event from the button.  It retargets
     * the event to notify all registered listeners, then it
     * fires the action event into the button group, if this
     * button is part of a group.
     *
     * @param event Action event to process
     */
    protected void processActionEvent(ActionEvent event) {
        //handles listeners
        super.processActionEvent(event);

        //pass event to buttongroup if we have one
        if (group != null) {
            // The button's own listeners are notified before the group's listeners.
            group.fireActionEvent(event);
        }
    }

    /**
     * Set the toggle behavior for this button.
     *
     * @param newToggle if true, turn on toggle behavior
     */
    public void setToggle(boolean newToggle) {
        toggle = newToggle;
    }

    /**
     * Query the toggle behavior for this button
     *
     * @return true if toggle behavior is on
     */
    public boolean isToggle() {
        return toggle;
    }

    /**
     * Set the group to which this button belongs.
     *
     * @param newGroup group to make this button part of
     */
    public void setGroup(IPButtonGroup newGroup) {
        // Remove from current button group.
        if (group != null && (group != newGroup) && (group.getCurrent() == this)) {
            // Leaving a group clears that group's current button only if it is this one.
            group.setCurrent(null);
        }

        group = newGroup;

        //if in a group, then we automatically have toggle behavior.
        if (group != null) {
            // Joining a group forces toggle mode; setting the group to null leaves toggle on.
            toggle = true;
        }
    }

    /**
     * Get the group to which this button belongs.
     *
     * @return group of this button
     */
    public IPButtonGroup getGroup() {
        return group;
    }
}
