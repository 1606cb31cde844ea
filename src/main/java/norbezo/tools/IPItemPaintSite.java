/*
 * Lets an item painter ask its host for colors, transparency, font, alignment, item margins and
 * the component used as image observer, so one painter can serve many hosts.
 */
package norbezo.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

public interface IPItemPaintSite
{
    // Umgebungsinformationen der Site
    public Color getBackground();
    public Color getForeground();
    public boolean isTransparent();
    public Font getFont();
    // Site Parameter Attribute
    public int getAlignment();
    public Insets getItemMargins();
    // Hosting (=sitedata) container
    public Component getSiteComponent();
}
