/*
 * Checks that IPMisc.getResourceAsStream finds a file beside the given class and gives null for a
 * missing one. Given a code base URL, it must find a file under that base at the class's package
 * path. ConvertPoint is checked to shift a list's Point entries by a child's offset only when the
 * target is that child's ancestor.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;

public class IPMiscTest
{
  @Test
  public void getResourceAsStreamLooksBesideClassThenInCodeBase() throws Exception
  {
    InputStream is = IPMisc.getResourceAsStream(null, IPMisc.class, "IPMisc.class");
    assertNotNull(is);
    is.close();
    assertNull(IPMisc.getResourceAsStream(null, IPMisc.class, "missing.gif"));

    // The temporary folder mirrors the package as norbezo/tools, because page.txt is expected at
    // that path under the base URL.
    File base = Files.createTempDirectory("codebase").toFile();
    File dir = new File(base, "norbezo/tools");
    dir.mkdirs();
    Files.write(new File(dir, "page.txt").toPath(), "x".getBytes());
    is = IPMisc.getResourceAsStream(base.toURI().toURL(), IPMisc.class, "page.txt");
    assertEquals('x', is.read());
    is.close();
  }

  @Test
  public void convertPointMovesPointsUpToAnAncestorAndLeavesOthers()
  {
    java.awt.Panel outer = new java.awt.Panel(null), inner = new java.awt.Panel(null);
    inner.setLocation(10, 20);
    outer.add(inner);
    java.awt.Point p = new java.awt.Point(1, 2);
    java.util.Vector<Object> points = new java.util.Vector<Object>(java.util.List.of(p, "text"));
    IPMisc.ConvertPoint(points, inner, new java.awt.Panel());
    // An unrelated panel leaves the point unchanged. With outer as target, inner's location (10,
    // 20) is added to give (11, 22), and the String entry is left alone.
    assertEquals(new java.awt.Point(1, 2), p);
    IPMisc.ConvertPoint(points, inner, outer);
    assertEquals(new java.awt.Point(11, 22), p);
  }
}
