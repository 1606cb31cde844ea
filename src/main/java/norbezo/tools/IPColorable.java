package norbezo.tools;

/** This is the interface that any class should extend if it would like
    to get notified when the default colors on a page need to change.
    If a platform switches the colors that it uses, or the user switches
    colors, then all of the visual components will need to change their
    colors.  Therefore, they should check to see if they implement
    <B>IPColorable</B>.  If so, then they will be notified via a call
    to <I>updateColors</I>, whenever a color change takes place. */
public interface IPColorable
{
	/** Update any colors used by this object to the colors in
	    the passed in colorManager.  This method should only be called
	    from platform components, not from visual components.  If you
	    change a color of one of your subcomponents, then you should
	    recursively call IPColorManager->updateColors for each of
	    those subcomponents. */
	public void updateColors(IPColorManager colorManager);
}
