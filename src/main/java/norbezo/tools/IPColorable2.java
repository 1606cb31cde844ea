package norbezo.tools;

/**
* A colorable object that may update the colors of its subcomponents itself.
*/
public interface IPColorable2 extends IPColorable {
	/**
	 * Tell the color manager whether this object handles color
	 * updates for itself and all subcomponents
	 *
	 * @return true if the subcomponents should not be updated by the color manager
	 */
	public boolean handlesColor();
}
