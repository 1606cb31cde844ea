/*
 * Gives every BlobListener callback an empty body, so a subclass overrides only the blob events it
 * needs.
 */
package norbezo.graph2d;

public abstract class BlobAdapter implements BlobListener {

	/* (non-Javadoc)
	 * @see norbezo.graph2d.BlobListener#blobMoved(norbezo.graph2d.BlobEvent)
	 */
	public void blobMoved(BlobEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see norbezo.graph2d.BlobListener#blobPressed(norbezo.graph2d.BlobEvent)
	 */
	public void blobPressed(BlobEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see norbezo.graph2d.BlobListener#blobReleased(norbezo.graph2d.BlobEvent)
	 */
	public void blobReleased(BlobEvent e)
	{
	}

}
