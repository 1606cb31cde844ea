/*
 * Integer codes for the token kinds that FormTokenMgr assigns and the parser reads, with
 * tokenImage holding a printable name for each code.
 */
package norbezo.formedit;

/**
 * Token kind codes, in the grammar's token order. The values must not change.
 */
public interface FormeditConstants
{

    public static final int EOF = 0;
    public static final int NEWLINE = 1;
    public static final int OPERATOR = 2;
    public static final int OVER = 3;
    public static final int SUB = 4;
    public static final int SUPER = 5;
    public static final int FONTCHANGETEXT = 6;
    public static final int FONTCHANGEVAR = 7;
    public static final int FONTCHANGESYM = 8;
    public static final int FONTCHANGENUM = 9;
    public static final int NUMBER = 10;
    public static final int LBRACE = 11;
    public static final int RBRACE = 12;
    public static final int TEXT = 13;
    public static final int SYMBOL = 14;
    public static final int FUNCTEXT = 15;
    public static final int SPACE = 16;
    /**
     * tokenImage[k] names kind k, so entries must follow the constants 0 to 16 in order, and a new
     * kind needs both a constant and an entry at that index.
     */
    public static final String tokenImage[] = {
        "<EOF>", "<NEWLINE>", "<OPERATOR>", "<OVER>", "<SUB>", "<SUPER>", "<FONTCHANGETEXT>", "<FONTCHANGEVAR>", "<FONTCHANGESYM>", "<FONTCHANGENUM>", 
        "<NUMBER>", "<LBRACE>", "<RBRACE>", "<TEXT>", "<SYMBOL>", "<FUNCTEXT>", "<SPACE>"
    };

}
