package norbezo.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Hashtable;

/** A central hash table that stores all of the colors for a norbezo.tools
    application.  Typically, application components hold a reference to this
    object, and call getColor("background") or getColor("foreground") to get
    colors that the application as a whole is aware of.  This color manager tracks
    colors in a hashing table. */
public class IPColorManager 
{
	private Hashtable colorTable  = new Hashtable();
	private Hashtable fontTable = new Hashtable();

	/** Default background color name */
	public static String BACKGROUND = "background";

	/** Default foreground color name */
	public static String FOREGROUND = "foreground";

	/** Default highlight color name */
	public static String HILITE = "hilite";

	/** Default shadow color name */
	public static String SHADOW = "shadow";

	/**
	 *  Creates an IPColorManager with only a background and a
	*   foreground color. The background is lightGray and the foreground is black.
	 */
	public IPColorManager() 
	{
		// Only background and foreground exist by default. Hilite and shadow fall back to shades
		// of the background, and no fonts are set.
		colorTable = new Hashtable();
		colorTable.put(BACKGROUND, Color.lightGray);
		colorTable.put(FOREGROUND, Color.black);
    }

	/**
	 * Gets a Color of a properties name. If the Color does not exist, the method will return null.
	 *
	 * @param	String The name of the color.
	 * @return 	Color the color if it exists, otherwise null
	 */
	public Color getColor(String name) 
	{
		return getColor(name, null);
    }

	/**
	 * Gets a Color of a properties name. If the Color does not exist, the method will
	 * return the defaultColor.
	 *
	 * @param	String The name of the Color.
	 * @param 	defaultColor The default color to be returned in case the properties does
	 *			not exit.
	 * @return 	Color the color if it exists, defaultColor otherwise.
	 */
	public Color getColor(String name, Color defaultColor) 
	{
		// Names are lowercased on both get and set, so lookups ignore case. A null name throws
		// NullPointerException.
		name = name.toLowerCase();
		Color c = (Color)colorTable.get(name);
		return ((c != null)  ? c : defaultColor);
	}

	/**
	 * Sets a Color of a properties name. If the Color does not exist, a new entry is created
	 *  where as if the Color exists it is overwriten.
	 *
	 * @param	String The name of the properties.
	 * @param 	Color The new color.
	 */
	public void setColor(String name, Color color) 
	{
		name = name.toLowerCase();
		if(colorTable.contains(name)) 
		{
			colorTable.remove(name);
		}
		// Hashtable rejects null values, so a null color throws NullPointerException instead of
		// removing the entry.
		colorTable.put(name, color);
   }

	/**
	 * Returns the color of the background property.
	 */
	public Color getBackground() 
	{
		return getColor(BACKGROUND);
    }

	/**
	 * Returns the color of the foreground property.
	 */
	public Color getForeground() 
	{
		return getColor(FOREGROUND);
    }

	/**
	 * Sets the color of the background property.
	 */
	public void setBackground(Color color) 
	{
		setColor(BACKGROUND, color);
	}

	/**
	 * Sets the color of the foreground property.
	 */
	public void setForeground(Color color) 
	{
		setColor(FOREGROUND, color);
     }
	/**
	 * Returns the color of hilite property. If it does not exist, the method will return a
	 * brighter color of the background.
	 */
	public Color getHighlight() 
	{
		Color color = getColor(HILITE);
		// Derived from the current background on each call, so it follows background changes until
		// a hilite color is set.
		if (color == null)
			return getBackground().brighter();
		else
			return color;
	}
	/**
	 * Returns the color of shadow property. If it does not exist, the method will return a
	 * darker color of the background.
	 */
	public Color getShadow() 
	{
		Color color = getColor(SHADOW);
		if (color == null)
			return getBackground().darker();
		else
			return color;
	}

	/**
	 * Update colors of a component and, unless it handles them itself, of its
	 * subcomponents. Components implementing IPColorable are notified.
	 */
	public void updateColors(Component comp) 
	{
		// The tree lock is held for the whole walk so the component hierarchy cannot change during
		// it.
		synchronized(comp.getTreeLock()) {
			if (comp instanceof IPColorable)
				((IPColorable)comp).updateColors(this);
			// A component is notified before its children. An IPColorable2 that handles color is
			// still notified itself, but its children are left to it.
			if ((comp instanceof Container) && (!(comp instanceof IPColorable2 && ((IPColorable2)comp).handlesColor()))) {
				Container container = (Container)comp;
				Component[] comps = container.getComponents();
				for (int i = 0; i < comps.length; i++)
					updateColors(comps[i]);
			}
		}
	}
	public void setFont(String name, Font font) 
	{
		// As with colors, the name is lowercased, and a null name or font throws
		// NullPointerException.
		name = name.toLowerCase();
		if(fontTable.contains(name)) 
		{
			fontTable.remove(name);
		}
		fontTable.put(name, font);
	}

	/**
	 * Gets a Font of a properties name. If the Font does not exist, the method will return null.
	 *
	 * @param	String The name of the font.
	 * @return 	Font the font if it exists, otherwise null
	 */
	public Font getFont(String FontName) 
	{
		return getFont(FontName, null);
	}
	/**
	 * Gets a  Font of a properties name. If the Font does not exist, the method will
	 * return the defaultFont.
	 *
	 * @param	String The name of the Font.
	 * @param 	defaultFont The default Font to be returned in case the properties does
	 *			not exit.
	 * @return 	Font the Font if it exists, defaultFont otherwise.
	 */
	public Font getFont(String FontName, Font defaultFont) 
	{
		FontName = FontName.toLowerCase();
		Font f = (Font)fontTable.get(FontName);
		return ((f != null)  ? f : defaultFont);
	}


}
