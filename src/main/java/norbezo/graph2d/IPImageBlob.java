/*
 * Holds an image as a Blob's painted content, set directly or loaded by name as a GIF from the
 * images resource folder; the image is stored both in the field and as the Blob's data.
 */
package norbezo.graph2d;

import norbezo.tools.IPImageItemPainter;
import norbezo.tools.IPImageLoader;

import java.awt.Image;
import java.awt.Point;

public class IPImageBlob extends Blob
{

	private Image image;
	private String imageName;

	public IPImageBlob()
	{
		setPainter(new IPImageItemPainter());
	}

	/**
	* Returns the Image object.
	*/
	public Image getImage()
	{
		return image;
	}
	/**
	* Sets the Image object.  This overrides ImageName.
	*/
	public void setImage(Image image)
	{
		this.image = image;
		setData(image);
	}
	/**
	* Indicates which image we want to use.
	*/
	public void setImageName(String imageName)
	{
		 if (imageName != null && !"".equals(imageName) && !"<none>".equals(imageName))
		{
		 	this.imageName=imageName;
			setImage(IPImageLoader.loadFromResource("images/"+imageName+".gif",this));
		 	// The origin is the image's centre, so a 32x20 image gives (16,10).
		 	setOrigin(new Point(image.getWidth(null)/2,image.getHeight(null)/2));
		}
		else
		{
			this.imageName=null;
			setImage(null);
		}

	}

	public String getImageName()
	{
		return imageName;
	}
}
