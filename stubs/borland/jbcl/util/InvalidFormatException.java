// Stand-in for the outside library class borland.jbcl.util.InvalidFormatException, which no
// registry serves: a checked exception, as this project's callers use it.
package borland.jbcl.util;

public class InvalidFormatException extends Exception
{
  public InvalidFormatException()
  {
  }

  public InvalidFormatException(String message)
  {
    super(message);
  }
}
