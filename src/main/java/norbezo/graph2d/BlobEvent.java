/*
 * Carries a blob and an integer event type to BlobListener callbacks; the setters let one instance
 * be reused.
 */
package norbezo.graph2d;

/**
Event describing an action on a blob.
*/
public class BlobEvent extends java.util.EventObject
{
	private Blob blob;
	private int type;

	/**
	 * Blob stays null and type zero until setBlob and setType fill them.
	 */
	public BlobEvent(Object source)
	{
		super(source);
	}

	public BlobEvent(Object source, Blob blob, int type)
	{
		super(source);
		this.type = type;
		this.blob = blob;
	}

	public void setType(int value)
	{
		type = value;
	}

	public int getType()
	{
		return type;
	}

	public void setBlob(Blob value)
	{
		blob = value;
	}

	public Blob getBlob()
	{
		return blob;
	}

}
