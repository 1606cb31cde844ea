// Stand-in for the outside library interface borland.jbcl.util.BlackBox, which no registry
// serves: an empty marker interface, as this project's classes use it.
package borland.jbcl.util;

public interface BlackBox
{
}
