package norbezo.tools;

/**
 * Formatting utility for double values
 */

public class FloatFormat
{
	// Text formatting mode constants
	
	public static final int GENERAL = 0;	// 1234.5678, 1.25E10
	public static final int FIXED = 1;		// 1234.56
	public static final int EXPONENTIAL = 2;// 1.23456E4
	
	public int mode = GENERAL;
	public int precision = 4;
/**
 * Create FloatFormat object
 * @param	precision	number of digits to the right of decimal point
 * @param	mode	one of the class mode constants
 */
public FloatFormat	(int precision, int mode)	{
	this.mode = mode;
	this.precision = precision;
}
public FloatFormat	(int precision)	{
	this.precision = precision;
}
public FloatFormat	()	{
}
/**
 * Create formatted representation of floating point value
 * @param	value	the floating point value
 * @return	formatted form of value
 */
public String toString (double value) {
   	return (FloatFormat.toString(value,precision,mode));
}
/**
 * Create formatted representation of floating point value
 * 
 * @param value
 *		The value to be converted into a string.
 * @param precision
 *		THIS VALUE MUST BE A VALUE FROM 1 TO 9. IT SPECIFIES HOW MANY DIGITS
 *		TO THE RIGHT OF THE DECIMAL TO KEEP.
 * @param	mode	one of the class mode constants
 *
 * This function is necessary because Double.toString(value) will return '.312' as '0.312'
 * and '3.12e-2' as '0.0312'.  We don't want these leading zeroes.
 *
 */

static final public String toString (double value, int precision, int mode) {
	
	// Any mode other than FIXED or EXPONENTIAL is formatted as GENERAL.
	switch (mode)	{
	case FIXED:
		return toStringFixed (value, precision);
	case EXPONENTIAL:
		return toStringExp	(value, precision);
	default:
		return toStringGen (value, precision);
	}
}
/**
 * Compute rounded form of floating point value
 * @param	value			the floating point value
 * @param	decimalPlace	number of digits to right of decimal point
 */
public static double	round (double value, int decimalPlace)	{
	// Scales by 10^decimalPlace, rounds half up, scales back: round(3.14159, 2) gives 314.159,
	// then 314, then 3.14. A negative count acts as 0.
	double power_of_ten = 1;
	while (decimalPlace-- > 0)
   		power_of_ten *= 10;
	return Math.round(value * power_of_ten) / power_of_ten;
}
// Compute power of ten exponent
private static int getExponent	(double value)	{
	int	power;
	// Magnitudes under 1e-20, including 0, get exponent 0, and their mantissa then rounds to 0.
	if (Math.abs(value) < 1e-20)
		return 0;
	// Number of digits left of the point: 1234.56 gives floor(3.09)+1 = 4; 0.00125 gives
	// floor(-2.9)+1 = -2, the value being 0.125 times 10^-2.
	power = (int) Math.floor(Math.log(Math.abs(value))/Math.log(10.0));
	power++;
	return power;
}
// Get mantissa of value
private static int getMantissa	(double value, int digits, int power)	{
	// Scales the value into [0.1, 1) and keeps 'digits' significant digits: 1234.56 with 4 digits
	// and exponent 4 gives 0.123456, then 1235. The sign of value carries into the result.
	double fraction = value/Math.pow(10,power);
	return (int) Math.round(fraction * Math.pow(10, digits));
}
// Adjust exponent by zeros in mantissa
private static int	fixExponent	(int	exp, int mant, int prec) {
	String	mantString = Integer.toString (Math.abs(mant));	
	int	mantLength = mantString.length();
	// Rounding can carry into an extra digit: 9999.9 with 4 digits gives mantissa 10000, so the
	// exponent grows from 4 to 5.
	if (mantLength > prec)
		exp += (mantLength-prec);
	return exp;
}
// Build exponential form from mantissa digits and exponent
private static String	expPrim	(int mant, int exp)	{
	// The exponent belongs to 0.d1d2...; moving the point past the first digit lowers it by one,
	// so mantissa 1235 with exponent 4 gives 1.235E3.
	exp--;
	String	expForm;
	if (mant == 0)
		expForm = "0";
	else	{
		String	sign = (mant < 0) ? "-" : "";
		String	mantString = Integer.toString (Math.abs(mant));
		int	mantLength = mantString.length();
		if (mantLength == 1)
			expForm = sign + mantString + (exp != 0 ? "E" + exp : "");
		else {
			String	right = removeTrailingZeros (mantString.substring (1, mantLength));
			expForm = sign + mantString.charAt (0);
			if (right.length() > 0)
				expForm += "." + right;
			// An exponent of 0 is left off, so 1235 with exponent 1 gives 1.235.
			if (exp != 0)
				expForm += "E" + exp;
		}
	}
	return expForm;
}
/**
 * Creates a string representation of the number provided using scientific notation.
 *
 *  This routine will accept a 'precision' value from 0 to 9 inclusive.  This
 *  'precision' value controls how many digits to the right of the decimal point
 *  to round the representation to.
 */

static final public String toStringExp (double value, int precision) {
  // Infinity and NaN have no exponent, so the Double.toString text is returned.
  if (Double.isInfinite (value) || Double.isNaN (value))
  	return Double.toString (value);

  // Find the exponent
  int exp = 0;
	exp = getExponent	(value);	
  // Here precision counts significant digits, not decimal places.
  int	mant = getMantissa	(value, precision, exp);

	//force the exponent to exactly what it needs to be.  There may be zeros at the end of the string!
	//I am assuming that we NEVER have Exponents > Integer.MAX_VALUE!!
	exp = fixExponent	(exp, mant, precision);

	return expPrim	(mant, exp);
}
/**
 * Creates a string representation of the number provided WITHOUT using scientific notation.
 *
 * This routine will accept a 'precision' value from 0 to 9 inclusive.  This
 * 'precision' value controls how many digits to the right of the decimal point
 * to round the representation to.
 *
 */

static final public String toStringFixed (double value, int precision) {
  // Just to be defensive we put in a couple of special cases
  if (Double.isInfinite (value) || Double.isNaN (value))
  	return Double.toString (value);                //Infinity or NaN, just use the Java builtin
  // Magnitudes of 1e10 and up go to exponential form.
  if (Math.abs(value) >= 1.0E10)
    return toStringExp (value, precision);         //yucky big ... will REALLY fill the screen
  // Anything smaller than 10^-(precision+1) prints as 0; with precision 2 that bound is 0.001.
  if (Math.abs(value) < Math.pow(10, ((-precision)-1)))
    return "0";                                    //yucky small...less than 2 digits or more

  // fairly big or REALLY small numbers are weeded out above

  double power_of_ten = 1;
  for (int i = 0; i < precision; i++)    //this is really Math.pow(10, precision)   
    power_of_ten *= 10;

  // multiple the value to be displayed by power_of_ten so that the single rounding operation below is
 // sufficient to round to the desired precision

  double newValue = Math.round(value * power_of_ten) / power_of_ten;

  // split the doubleing point value into leftValue.rightValue
  long left  = (long)newValue;            // left-of-the-decimal-point
  // The fraction digits as an integer: 3.14 at precision 2 gives left 3, right 14. Absolute values
  // keep right positive for negative input.
  int right = (int) Math.round(power_of_ten * (Math.abs(newValue) - Math.abs(left))); // right-of-the-decimal-point

  // now use the String class to do the right justifying for us
  // no right padding ... Fixed point
  if (right > 0) {                        // quick test to see if right should be displayed at all
    String rightString = Integer.toString (right);
    int	l = rightString.length();
   	// Restores the zeros lost in the integer form: 3.05 gives right 5, padded to "05".
   	if (l < precision)	{                 // pad with leading zeros
	  	rightString = padZeros (precision - l) + removeTrailingZeros (rightString);
	   } else
  		rightString = removeTrailingZeros	(rightString);
	   // No leading 0 before the point. The sign comes from value because left is 0 for -0.25,
	   // giving "-.25".
	   if (left == 0)
      return ((value < 0) ? "-" : "") + "." + rightString;
	   else
		  return left + "." + rightString;
  } else
    return Long.toString (left);      // Don't append .00000000 for integers
}
/**
 * Remove trailing zeros from String
 * @param	buf	the String
 * @return	string with trailing zeros removed
 */
public static String	removeTrailingZeros	(String buf)		{
	// An empty or all-zero string gives "".
	int l = buf.length()-1;
	while (l >= 0)	{
		if (buf.charAt(l) == '0')
			l--;
		else break;
	}
	if (l < 0)
		return "";
	else
		return buf.substring (0, l+1);
}
/**
 * Create String with fixed number of zero characters.
 */

public static String padZeros (int amount)	{
	String	result = "";
	for (int i = 0; i < amount; i++)
		result += "0";
	return result;
}
/**
 * Creates a string representation of the number provided (selects either exponential or fixed format)
 *
 *  This routine will accept a 'precision' value from 0 to 9 inclusive.  This
 *  'precision' value controls how many digits to the right of the decimal point
 *  to round the representation to.
 */

static final public String toStringGen (double value, int precision) {
  if (Double.isInfinite (value) || Double.isNaN (value))
  	return Double.toString (value);

  // Find the exponent
  int exp = 0;
	exp = getExponent	(value);	
  int	mant = getMantissa	(value, precision, exp);

	//force the exponent to exactly what it needs to be.  There may be zeros at the end of the string!
	//I am assuming that we NEVER have Exponents > Integer.MAX_VALUE!!
	exp = fixExponent	(exp, mant, precision);
	
	String	expForm = expPrim 	(mant, exp);

	String	genForm;
	String	sign = (mant < 0) ? "-" : "";
	
	// A negative exponent means zeros right after the point: 0.00125 at precision 4 gives mantissa
	// 1250 and exponent -2, so ".00" followed by "125".
	if (exp < 0)	{
		String	right = padZeros (-exp) + Math.abs(mant);
		genForm = sign + "." + removeTrailingZeros(right);
	} else if (exp > 0)	{
		// More integer digits than the mantissa holds are filled with zeros: 1234567 at precision
		// 4 gives mantissa 1235 and "1235000".
		if (exp >= precision)	{
			String	left = Integer.toString (Math.abs(mant));
			left = left.substring (0, precision);
			genForm = sign + left + padZeros (exp - precision);
		} else
		{
			// The point falls inside the mantissa: 12.5 gives 1250 with exponent 2, split into
			// "12" and "5".
			String	buf = Integer.toString (Math.abs(mant));
			String	right = removeTrailingZeros (buf.substring (exp, buf.length()));
			genForm = sign + buf.substring (0, exp);
			if (right.length() > 0)
				genForm += "." + right;
		}
	} else	{
		// Mantissa 0 here only for magnitudes under 1e-20; otherwise the value rounds into [0.1,
		// 1) and prints as, e.g., ".5".
		if (mant == 0)
			genForm = "0";
		else	{
			genForm = sign + "." + removeTrailingZeros (Integer.toString (Math.abs(mant)));
		}
	}

	// Use the exponential form when the general form is long and not shorter
	int	gLength = genForm.length();
	// Exponential form wins only when the general form exceeds six characters and is strictly
	// longer: 12345678 at precision 4 gives "12350000" against "1.235E7".
	if (gLength > 6 && gLength> expForm.length())
		return expForm;
	else
		return genForm;
}
}
