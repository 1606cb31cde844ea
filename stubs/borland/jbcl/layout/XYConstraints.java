// Stand-in for the outside library class borland.jbcl.layout.XYConstraints, which no registry
// serves: written from this project's callers, with only the members they use.
package borland.jbcl.layout;

public class XYConstraints
{
  public int x, y, width, height;

  public XYConstraints(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
