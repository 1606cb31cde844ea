/*
 * Declares a border that paints around a component, reports the insets it takes and whether it is
 * opaque, and accepts change listeners.
 */
package norbezo.tools.border;

import javax.swing.event.ChangeListener;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public interface Border
{
    public void paintBorder(Component  c, Graphics g, int x, int y, int width, int height);
    public Insets getBorderInsets(Component c);
    public boolean  isBorderOpaque();
	public void addChangeListener(ChangeListener l);
	public void removeChangeListener(ChangeListener l);
}
