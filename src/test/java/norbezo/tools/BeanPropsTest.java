/*
 * Checks that BeanProps.setBeanProperty turns strings into the property types of a bean's setters
 * and reports bad input through BeanPropertyException type codes. Bean exposes one setter per
 * supported type and keeps the values in package-private fields, so the tests can read back what
 * was set.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import org.junit.Test;

public class BeanPropsTest
{
  public static class Bean
  {
    String text;
    int count;
    Color color;
    boolean flag;
    double value;
    Insets margins;
    Dimension size;

    public void setText(String s) { text = s; }
    public void setCount(int i) { count = i; }
    public void setColor(Color c) { color = c; }
    public void setFlag(boolean b) { flag = b; }
    /**
     * The getter makes flag a read-write property; the other properties are write-only.
     */
    public boolean isFlag() { return flag; }
    public void setValue(double d) { value = d; }
    public void setMargins(Insets i) { margins = i; }
    public void setSize(Dimension d) { size = d; }
  }

  @Test
  public void setsEachSupportedTypeFromString() throws Exception
  {
    Bean b = new Bean();
    BeanProps.setBeanProperty(b, "text", "hello");
    BeanProps.setBeanProperty(b, "count", "42");
    // Colours accept a name, matched here with mixed case, and a #RRGGBB hex form, checked below.
    BeanProps.setBeanProperty(b, "color", "Navy");
    BeanProps.setBeanProperty(b, "flag", "TRUE");
    BeanProps.setBeanProperty(b, "value", "2.5");
    BeanProps.setBeanProperty(b, "margins", "1,2,3,4");
    BeanProps.setBeanProperty(b, "size", "640,480");
    assertEquals("hello", b.text);
    assertEquals(42, b.count);
    assertEquals(new Color(0, 0, 0x80), b.color);
    assertEquals(true, b.flag);
    assertEquals(2.5, b.value, 0);
    assertEquals(new Insets(1, 2, 3, 4), b.margins);
    assertEquals(new Dimension(640, 480), b.size);
    BeanProps.setBeanProperty(b, "color", "#FF0000");
    assertEquals(Color.red, b.color);
  }

  /**
   * Fails when the value is accepted; otherwise checks that the exception reports the expected
   * type.
   */
  private static void expectError(String prop, String value, int type)
  {
    try {
      BeanProps.setBeanProperty(new Bean(), prop, value);
      fail(prop + "=" + value + " was accepted");
    }
    catch (BeanPropertyException e) {
      assertEquals(type, e.getType());
    }
  }

  @Test
  public void badValuesAndUnknownPropertiesThrow()
  {
    expectError("count", "many", BeanPropertyException.ERROR_SETTING_VALUE);
    expectError("color", "no such colour", BeanPropertyException.ERROR_SETTING_VALUE);
    // Insets need four comma-separated numbers and a Dimension needs two; fewer is a value error.
    expectError("margins", "1,2,3", BeanPropertyException.ERROR_SETTING_VALUE);
    expectError("size", "1", BeanPropertyException.ERROR_SETTING_VALUE);
    // "class" resolves to the read-only class property of every object, so setting it is a value
    // error rather than an unknown property.
    expectError("class", "x", BeanPropertyException.ERROR_SETTING_VALUE);
    expectError("nothing", "1", BeanPropertyException.PROPERTY_NOT_FOUND);
  }
}
