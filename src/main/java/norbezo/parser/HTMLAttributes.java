package norbezo.parser;

/**
 *  This class keeps the name and value of one attribute
 *  of an HTML element.
 *
 */

class HTMLAttributes
{
    String name;
    String value;

    /**
     * Values are stored as given; ButtonNode trims and lowercases the name before comparing.
     */
    public HTMLAttributes(String name, String value)
    {
	this.name = name;
	this.value = value;
    }

}
