/*
 * Checks FloatFormat's string conversion in its GENERAL, FIXED and EXPONENTIAL modes, through both
 * the static and the instance toString, and its round helper. In GENERAL and EXPONENTIAL the digit
 * count means significant digits; in FIXED it means decimal places.
 */
package norbezo.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FloatFormatTest
{
  @Test
  public void generalModeKeepsSignificantDigitsAndDropsLeadingZero()
  {
    // Four significant digits round 1234.5678 to 1235.
    assertEquals("1235", FloatFormat.toString(1234.5678, 4, FloatFormat.GENERAL));
    assertEquals("12.5", FloatFormat.toString(12.5, 4, FloatFormat.GENERAL));
    // The leading zero before the decimal point is dropped.
    assertEquals(".00125", FloatFormat.toString(0.00125, 4, FloatFormat.GENERAL));
    assertEquals("-.25", FloatFormat.toString(-0.25, 4, FloatFormat.GENERAL));
    assertEquals("0", FloatFormat.toString(0, 4, FloatFormat.GENERAL));
    // a long general form gives way to the shorter exponential one
    assertEquals("1.235E7", FloatFormat.toString(12345678, 4, FloatFormat.GENERAL));
    // unknown modes format as general
    assertEquals("12.5", FloatFormat.toString(12.5, 4, 7));
  }

  @Test
  public void fixedModeRoundsToDecimalPlaces()
  {
    FloatFormat ff = new FloatFormat(2, FloatFormat.FIXED);
    assertEquals("3.14", ff.toString(3.14159));
    assertEquals("3.05", ff.toString(3.05));
    assertEquals("2", ff.toString(2.0));
    assertEquals("-1.5", ff.toString(-1.5));
    assertEquals("-.25", ff.toString(-0.25));
    // 0.0004 rounds to 0.00 at two places and prints as "0".
    assertEquals("0", ff.toString(0.0004));
    assertEquals("1.235E10", FloatFormat.toString(1.2345e10, 4, FloatFormat.FIXED));
    assertEquals("3000000000.5", FloatFormat.toString(3000000000.5, 2, FloatFormat.FIXED));
  }

  @Test
  public void exponentialModeCarriesRoundingIntoExponent()
  {
    assertEquals("1.235E3", FloatFormat.toString(1234.56, 4, FloatFormat.EXPONENTIAL));
    // 9999.9 rounds to 10000 at four significant digits, so the mantissa becomes 1 and the
    // exponent 4.
    assertEquals("1E4", FloatFormat.toString(9999.9, 4, FloatFormat.EXPONENTIAL));
    assertEquals("-1.5E-3", FloatFormat.toString(-0.0015, 4, FloatFormat.EXPONENTIAL));
    // An exponent of zero is left out.
    assertEquals("1.5", FloatFormat.toString(1.5, 4, FloatFormat.EXPONENTIAL));
    assertEquals("5E3", FloatFormat.toString(5000, 1, FloatFormat.EXPONENTIAL));
    assertEquals("5E-1", FloatFormat.toString(0.5, 1, FloatFormat.EXPONENTIAL));
    assertEquals("NaN", FloatFormat.toString(Double.NaN, 4, FloatFormat.EXPONENTIAL));
  }

  @Test
  public void roundHalfUp()
  {
    assertEquals(3.14, FloatFormat.round(3.14159, 2), 1e-12);
    // Half-up rounding goes toward positive infinity, so -2.5 becomes -2, not -3.
    assertEquals(-2.0, FloatFormat.round(-2.5, 0), 1e-12);
  }
}
