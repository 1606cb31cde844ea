package norbezo.tools;

import borland.jbcl.util.InvalidFormatException;

/**
 * Turns an item's value into the text a painter shows.
 */
public interface IPItemFormatter
{
    public String format(Object value) throws InvalidFormatException;
}
