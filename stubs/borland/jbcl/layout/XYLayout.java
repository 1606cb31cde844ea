// Stand-in for the outside library class borland.jbcl.layout.XYLayout, which no registry serves:
// written from this project's callers. Places each component at its XYConstraints, offset by the
// container's insets; a width or height of -1 (or 0) takes the component's preferred size.
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2
{
  private Hashtable constraints = new Hashtable();

  public XYLayout()
  {
  }

  public void addLayoutComponent(Component comp, Object constr)
  {
    if (constr instanceof XYConstraints)
      constraints.put(comp, constr);
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
    constraints.remove(comp);
  }

  private XYConstraints constraintsOf(Component comp)
  {
    XYConstraints c = (XYConstraints)constraints.get(comp);
    return c != null ? c : new XYConstraints(0, 0, -1, -1);
  }

  private Dimension sizeOf(Component comp, XYConstraints c)
  {
    Dimension pref = (c.width > 0 && c.height > 0) ? null : comp.getPreferredSize();
    return new Dimension(c.width > 0 ? c.width : pref.width, c.height > 0 ? c.height : pref.height);
  }

  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock()) {
      Insets ins = parent.getInsets();
      Component[] comps = parent.getComponents();
      for (int i = 0; i < comps.length; i++) {
        XYConstraints c = constraintsOf(comps[i]);
        Dimension d = sizeOf(comps[i], c);
        comps[i].setBounds(ins.left + c.x, ins.top + c.y, d.width, d.height);
      }
    }
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    synchronized (parent.getTreeLock()) {
      Insets ins = parent.getInsets();
      int w = 0, h = 0;
      Component[] comps = parent.getComponents();
      for (int i = 0; i < comps.length; i++) {
        XYConstraints c = constraintsOf(comps[i]);
        Dimension d = sizeOf(comps[i], c);
        w = Math.max(w, c.x + d.width);
        h = Math.max(h, c.y + d.height);
      }
      return new Dimension(w + ins.left + ins.right, h + ins.top + ins.bottom);
    }
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container target)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container target)
  {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target)
  {
    return 0.5f;
  }

  public void invalidateLayout(Container target)
  {
  }
}
