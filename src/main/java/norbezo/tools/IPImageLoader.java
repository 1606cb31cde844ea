package norbezo.tools;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.io.InputStream;
import java.net.URL;
import java.util.WeakHashMap;

/**
 * Loads images from resources beside a class, fully loaded on return, and makes greyed copies.
 */
public class IPImageLoader {
    private static final Component tracker = new Canvas();
    private static final WeakHashMap disabledImages = new WeakHashMap();

    /**
     * Loads a resource beside the named class; null when the class or resource is missing.
     */
    public static Image loadFromResource(String name, String className) {
        try {
            return loadFromResource(name, Class.forName(className), null);
        }
        catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Loads a resource beside the owner's class; null when missing.
     */
    public static Image loadFromResource(String name, Object owner) {
        return loadFromResource(name, owner.getClass(), null);
    }

    /**
     * Loads a resource beside the class, then from the code base plus the class's package path;
     * null when missing.
     */
    public static Image loadFromResource(String name, Class cl, URL codeBase) {
        InputStream is = IPMisc.getResourceAsStream(codeBase, cl, name);
        if (is == null)
            return null;
        try (InputStream in = is) {
            return waitFor(Toolkit.getDefaultToolkit().createImage(in.readAllBytes()));
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * A greyed copy of img (cached per image); null for a null image.
     */
    public static Image getDisabledImage(Component observer, Image img) {
        if (img == null)
            return null;
        synchronized (disabledImages) {
            Image dis = (Image) disabledImages.get(img);
            if (dis == null) {
                RGBImageFilter grey = new RGBImageFilter() {
                    public int filterRGB(int x, int y, int rgb) {
                        int v = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
                        v = 128 + v / 2;
                        return (rgb & 0xff000000) | (v << 16) | (v << 8) | v;
                    }
                };
                dis = waitFor(Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), grey)));
                disabledImages.put(img, dis);
            }
            return dis;
        }
    }

    /**
     * Waits until the image is loaded; null when it fails to load.
     */
    private static Image waitFor(Image img) {
        MediaTracker mt = new MediaTracker(tracker);
        mt.addImage(img, 0);
        try {
            mt.waitForID(0);
        }
        catch (InterruptedException e) {
        }
        return mt.isErrorID(0) ? null : img;
    }
}
