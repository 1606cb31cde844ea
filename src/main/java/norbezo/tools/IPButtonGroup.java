package norbezo.tools;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *The IPButtonGroup contains the state of a collection of buttons,
 * keeping track of which one is on at any given instant.   This provides
 * a way for one button to change the state of another button when it is
 * repressed.
 *
 */
 
public class IPButtonGroup {

/** 
  * Current active button in group
  *
  */
private IPBaseButton current = null;

/** 
  * Allow all buttons in this group to be up
  *
  */
private boolean allowAllUp = false;

protected transient ActionListener actionListener;

/**
 * Set the current group button, which corresponds to the one that
 * is pressed down.  This method may be used to programmatically change
 * the state of a new button, or to change the state of an existing one.

 * @param but New button to set active
 */
public void setCurrent (IPBaseButton but) 
{
	setCurrent (but, false);
}

	
/**
 * Same as above, but with an option to repaint the newly
 * selected button.
 *
 * @param but New button to set active
 * @param repaint If true, repaint the new active button
 */
public void setCurrent (IPBaseButton but, boolean repaint) 
{
	// Adopting a button into this group also puts it in toggle mode and removes it from its
	// previous group.
	if (but != null && but.getGroup() != this)
		but.setGroup (this);

	if ((current != null) && (current != but)) {
		// setStateInternal is used instead of setSelected so the button does not call back into
		// this group.
		current.setStateInternal(false);
		current.repaint();
	}
	
	// Only the new button's repaint is optional; the released one is always repainted. Passing
	// null leaves no button selected.
	if ((but != null) && (but != current)) {
		current = but;
		if (current != null) {
			current.setStateInternal(true);
			if (repaint)
				current.repaint();
		}
	}
	else 
		current = but;
}

/**
 *Get the current active button.  Note that this may return null
 * if this group is allowAllUp enabled and no buttons have been pushed.
 *
 * @return Current active button (or null)
 */
public IPBaseButton getCurrent() 
{
	return current;
}
/**
 * Query whether all buttons can be in their unset
 * state.  The default value is <code>false</code>.
 */
public boolean isAllowAllUp() 
{
	return allowAllUp;
}


/**
 *Set whether all buttons can be in their unset
* state.  The default value is <code>false</code>.
 *
 * @param value New flag. If true, allow all buttons to come up at once
 */
public void setAllowAllUp(boolean value) 
{
	allowAllUp = value;
}


/**
 *Return a string describing the current state of the group. If
 * no current button is set, return the string "null"
 *
 * @return String describing the group.
 */
public String toString() 
{
	String n = "null";
	if(current != null)
	{
		n = current.toString();
	}
	return "IPButtonGroup: "+n;
}


//==============================================================
// EventListener
//==============================================================


void fireActionEvent(ActionEvent e) {
	 // AWTEventMulticaster keeps actionListener null when no listener is registered, and one call
	 // reaches every listener.
	 if(actionListener != null) {
		 actionListener.actionPerformed(e);
	 }
}

/**
 * Add an event listener to this group
 *
 * @param l Listener to add
 */
public synchronized void addActionListener(ActionListener l) {
	 actionListener = AWTEventMulticaster.add(actionListener, l);
}


/**
 * Remove an event listerner from this group
 *
 * @param l Listener to remove
 */
public synchronized void removeActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.remove(actionListener, l);
}
}
