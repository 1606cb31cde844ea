package norbezo.tools;

import borland.jbcl.util.BlackBox;

import com.objectspace.jgl.Pair;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.Insets;

/**
 * A push button, which may include some text, or an image,
 * or both.  These buttons differ from {@link java.awt.Button Button}
 * in that they have optional images, a richer selection of possible directions,
 * and more customizability.
 *
 */
public class IPButton extends IPBaseButton implements BlackBox {
/** 
  * The label displayed on the button
  *
  */
protected String label;
    
/** 
  * Image to use on the button
  *
  */
protected transient Image image;

/** 
  * Disabled version of image to use on the button (if any)
  *
  */
protected transient Image disabledImage;

/** 
  * Pressed version of image to use on the button (if any)
  *
  */ 
protected transient Image pressedImage;

/**
 * Handed to IPImageItemPainter.setImages as the fourth image.
 */
private Image disabledSelectedImage;

/** 
  * The text label/image orientation of the button
  *
  */
protected int orientation;

/** 
  * If true, the image precedes the label on the button (if
* both are present)
  *
  */
protected boolean imageFirst = true;

/** 
  * Painter for the text item (if any)
  *
  */
private IPItemPainter labelPainter;

/** 
  * Data object to pass to painter
  *
  */
protected Object data;

/**
 * When true, image and label go to a composite painter in overlay mode, and the image is always
 * first.
 */
private boolean overlay;

/**
 * Create a new instance of IPButton with default values and no label, text, or image
 */
public IPButton() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK |
			AWTEvent.MOUSE_MOTION_EVENT_MASK);

	// Margins are 2 top and bottom and 4 left and right, set before the first painter is built.
	setMargins(new Insets(2, 4, 2, 4));
	// A painter is built even without label or image: the text painter with null data.
	setupPainters();
    }

/**
 * Create a new instance of IPButton with a label
 *
 */
public IPButton(String label) {
	this();
	setLabel(label);
    }

/**
 * Create a new instance of IPButton with an image
 *
 */
public IPButton(Image image) {
	this();
	setImage(image);
    }

/**
 * Create a new instance of IPButton with a label and an image
 *
 */
public IPButton(String label, Image image) {
	this();
	setLabel(label);
    setImage(image);
}

/**
 * Set the text label orientation (which is automatically acted upon if 
* the label is shown for this button)
 *
 * @param o New Orientation
 * 
*/
public void setOrientation(int o) 
{
   orientation = o;
   invalidate();
   setupPainters();
}


/**
 * Get the text orientation (which is automatically acted upon if 
* the label is shown for this button)
 *
 * @return The current orientation
 * 
*/
public int getOrientation() 
{
   return orientation;
}


/**
 * Set whether the image or label is displayed first (when both are shown)
 * @param first true to show the image first, false to show the label first
 */
public void setImageFirst (boolean first) 
{
	imageFirst = first;
	setupPainters();
}


/**
 * Is the image displayed first (when both are shown)?
 * @return true if the image is displayed first, or else the label is displayed first
 */
public boolean isImageFirst ()
{
	return imageFirst;
}

/**
 * Set the label for this button
 *
 * @param l Label to use on the button
 * 
*/
public void setLabel(String l) 
{
    label = l;
    invalidate();
    setupPainters();
    repaint(50);
}

/**
 * Get the label for this button
 *
 * @return The label used on the button
 * 
*/
public String getLabel() 
{
    return this.label;
}

/**
 * Set the image for this button
 *
 * @param im The Image to use on the button
 * 
*/
public void setImage(Image im)
{
    this.image = im;
	invalidate();
	setupPainters();
 }


/**
 * Set the disabled image for this button
 *
 * @param im The disabled Image to use on the button
 * 
*/
public void setDisabledImage(Image im)
{
    this.disabledImage = im;
	invalidate();
	setupPainters();
 }

/**
 * Get the disabled image for this button
 *
 * @return The disabled Image used on the button
 * 
*/
public Image getDisabledImage() 
{
    return this.disabledImage;
}

/**
 * Set the pressed image for this button
 *
 * @param im The pressed Image to use on the button
 * 
*/
public void setPressedImage(Image im)
{
    this.pressedImage = im;
	invalidate();
	setupPainters();
 }

/**
 * Get the pressed image for this button
 *
 * @return The pressed Image used on the button
 * 
*/
public Image getPressedImage() 
{
    return pressedImage;
}

/**
 * Create a string representation of this button
 *
 */
protected String paramString() {
    return super.paramString() +
           ",label=" + getLabel() +
	   ",state=" + state;
}

protected Object getData() {
	return data;
}

/**
 * Called by every setter that affects content. Each call builds a new painter and data object and
 * installs them through setItemPainter.
 */
private void setupPainters() 
{
	// Get the initial image painter
	IPImageItemPainter imagePainter = (image != null) ? new IPImageItemPainter(this) : null;

	if (image != null) {
		imagePainter.setImages(image, 
					pressedImage, 
					disabledImage,
					disabledSelectedImage);
	}

	// Get the initial label painter
	IPItemPainter lblPainter = labelPainter;
	if (lblPainter == null) {
		// A label painter set by the user is reused; otherwise a new text painter is made on each
		// rebuild.
		lblPainter = new IPTextItemPainter(0, new Insets(1, 1, 1, 1));
	}

    IPItemPainter painter=null;

	data = null;
	
	// There are three cases. With no image the label (possibly null) is painted. An image with a
	// null or empty label is painted alone. Otherwise both go into a composite painter.
	if (image == null) {
		painter = lblPainter;
		data=label;
	}
	else if ((image != null) && ((label == null) || (label.length() == 0))) {
		painter = imagePainter;
		data=image;
	}
	else if ((image!= null) && (label != null)) {
		IPItemPainter firstPainter, secondPainter;
		// Overlay always paints the image first, and leaves imageFirst as it was set.
		if (imageFirst || overlay) {
			firstPainter = imagePainter;
			secondPainter = lblPainter;
			// The Pair order follows the painter order.
			this.data=new Pair(image,label);
		}
		else {
			firstPainter = lblPainter;
			secondPainter = imagePainter;
			this.data=new Pair(label, image);
		}
		
		painter = new IPCompositeItemPainter (firstPainter,
												secondPainter, 
												orientation,
												getAlignment(),
												0,
												overlay);
	}
	setItemPainter (painter);
}
/**
 * Get the image for this button
 *
 * @return The Image to use on the button
 * 
*/
public Image getImage() 
{
    return image;
}

/**
 * Set the label painter. The label painter usually
 * will automatically be created, but can be set by user
 * if desired.
 *
 * @param newLabelPainter New label painter
 */
public void setLabelPainter(IPItemPainter newLabelPainter) {
	
	labelPainter = newLabelPainter;
	invalidate();
	setupPainters();
}

/**
 * Get the label painter.
 * @return Current label painter
 */
public IPItemPainter getLabelPainter() {
	return labelPainter;
}

/**
 * True if the image is overlayed on top of the label
 *
 * @param newOverlay New boolean overlay value
 */
public void setOverlay(boolean newOverlay) {
	if (newOverlay != overlay) {
		overlay = newOverlay;
		invalidate();
		setupPainters();
	}
}

/**
 * Test if the image is overlayed on top of the label
 *
 * @return True if image is overlayed on label
 */
public boolean isOverlay() {
	return overlay;
}
/**
 * Set the disabled selected image for this button
 *
 * @param newDisabledSelectedImage The disabled selected Image to use on the button
 * 
*/
public void setDisabledSelectedImage(
	Image newDisabledSelectedImage) 
{
	disabledSelectedImage = newDisabledSelectedImage;
	invalidate();
	setupPainters();
 }

/**
 * Get the disabled selected image for this button
 *
 * @return The disabled selected Image used on the button
 * 
*/
public Image getDisabledSelectedImage() 
{
    return disabledSelectedImage;
}
}
