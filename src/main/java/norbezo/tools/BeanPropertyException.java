package norbezo.tools;

/**
 * An error occurred working with bean properties
 */

public class BeanPropertyException extends Exception {

	// Error type constants

	public static final int ERROR_UNKNOWN 		= 0;
	public static final int PROPERTY_NOT_FOUND	= 1;
	public static final int ERROR_SETTING_VALUE	= 2;

	int type = ERROR_UNKNOWN;

/**
 * Create BeanPropertyException object
 * @param	errorType	one of the type constants
 */
public	BeanPropertyException (int errorType, String msg)	{
	super (msg);
	// Stores one of the type constants for getType; no range check is made, so any int is kept as
	// given.
	type = errorType;
}
/**
 * Get type of error
 * @return	one of the type constants
 */
public	int	getType	()	{
	return type;
}
}
