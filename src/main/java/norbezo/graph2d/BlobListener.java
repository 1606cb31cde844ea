package norbezo.graph2d;

/**
 * Receives blob move, press and release events. BlobAdapter supplies empty defaults.
 */
public interface BlobListener extends java.util.EventListener
{
	/**
	Fires to indicate that a blob is moving.
	@param evt The event object.
	*/
	public void blobMoved(BlobEvent evt);

	/**
	Fires to indicate that a blob is pressed.
	@param evt The event object.
	*/
	public void blobPressed(BlobEvent evt);

	/**
	Fires to indicate that a blob is released.
	@param evt The event object.
	@see Blob#setKeepActive
	*/
	public void blobReleased(BlobEvent evt);
}
