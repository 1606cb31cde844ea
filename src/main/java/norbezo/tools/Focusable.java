package norbezo.tools;

/**
 * Special interface defined on compound controls and components that are to participate in
 * focus management
 */

public interface Focusable	{

/**
 * Does control manage its own focus (is a 'Focus Cycle Root')
 */
public boolean	isManagingFocus();
/**
 * Make focus for this control
 */

public void	grabFocus	();
/**
 * Does control manage its own focus
 */
public boolean isFocusCycleRoot();
}
