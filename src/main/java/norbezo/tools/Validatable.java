package norbezo.tools;

/**
 * Lets a component report whether its current data is valid.
 */
public interface Validatable
{
	/**
	 * Return <b>true</b> if data returned by this component is valid.
	 */
	public boolean
	isDataValid();
}
