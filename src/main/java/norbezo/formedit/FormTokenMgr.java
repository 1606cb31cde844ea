/*
 * Splits formula source text into tokens for a parser that pulls them one at a time through
 * getNextToken. A StreamTokenizer set up in the constructor yields words and single punctuation
 * characters. Each of these is then matched against the static keyWords table, cut into a leading
 * number and a remainder, or unescaped as literal text. A remainder is parked in leftover and
 * returned as the next word before the tokenizer is read again, and a trailing backslash makes
 * processLiteral pull one more raw token from the same tokenizer.
 */
package norbezo.formedit;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;

public class FormTokenMgr implements TokenManager, FormeditConstants
{

    /**
     * Shared by getNextToken and processLiteral, so an escape can consume an extra token that the
     * parser then never receives on its own.
     */
    StreamTokenizer tokens;
    /**
     * Remainder of a word after its leading number was split off; while it is non-null, the next
     * getNextToken call returns it instead of reading the tokenizer.
     */
    String leftover;

    static class TextToken
    {
        String image;
        String altImage;
        int kind;

        public TextToken(String name, int tokenKind, String img, String aImage)
        {
            image = img;
            kind = tokenKind;
            altImage = aImage;
        }
    }

     public FormTokenMgr(String istring)
    {
        tokens = new StreamTokenizer(new StringReader(istring));
        // resetSyntax turns off number parsing and quotes, so digits and '.' are word characters
        // and numbers arrive as words; codes 33 to 255 form words, and codes 0 to 32, line breaks
        // included, only separate them.
        tokens.resetSyntax();
        tokens.wordChars(33, 255);
        tokens.whitespaceChars(0, 32);
        // These calls make - _ ^ # ~ ` * + < = > { } ( ) [ ] $ ' ordinary, so each is a
        // one-character token even when written next to a word: "x^2" gives x, ^ and 2. The slash
        // stays a word character, so "/" matches its keyword only when it stands alone.
        tokens.ordinaryChar(45);
        tokens.ordinaryChar(95);
        tokens.ordinaryChar(94);
        tokens.ordinaryChar(35);
        tokens.ordinaryChar(126);
        tokens.ordinaryChar(96);
        tokens.ordinaryChar(42);
        tokens.ordinaryChar(43);
        tokens.ordinaryChars(60, 62);
        tokens.ordinaryChar(123);
        tokens.ordinaryChar(125);
        tokens.ordinaryChar(40);
        tokens.ordinaryChar(41);
        tokens.ordinaryChar(91);
        tokens.ordinaryChar(93);
        tokens.ordinaryChar(36);
        tokens.ordinaryChar(39);
    }

    /**
     * Keys must be upper-case, since processTextToken upper-cases the input before the lookup.
     */
    static void addTextToken(String name, int itok, String image, String altImage)
    {
        keyWords.put(name, new TextToken(name, itok, image, altImage));
    }

    static void addTextToken(String name, int itok, String image)
    {
        addTextToken(name, itok, image, null);
    }

    /**
     * Declared before the static block below so the table exists when that block fills it; static
     * initializers run in textual order, and putting this line after the block would throw a
     * NullPointerException.
     */
    static Hashtable keyWords = new Hashtable(150);

    static 
    {
        addTextToken("OVER", OVER, null);
        addTextToken("ALPHA", SYMBOL, "\u03b1", "\u0391");
        addTextToken("BETA", SYMBOL, "\u03b2", "\u0392");
        addTextToken("GAMMA", SYMBOL, "\u03b3", "\u0393");
        addTextToken("DELTA", SYMBOL, "\u03b4", "\u0394");
        addTextToken("EPSILON", SYMBOL, "\u03b5", "\u0395");
        addTextToken("ZETA", SYMBOL, "\u03b6", "\u0396");
        addTextToken("ETA", SYMBOL, "\u03b7", "\u0397");
        addTextToken("THETA", SYMBOL, "\u03b8", "\u0398");
        addTextToken("IOTA", SYMBOL, "\u03b9", "\u0399");
        addTextToken("KAPPA", SYMBOL, "\u03ba", "\u039a");
        addTextToken("LAMBDA", SYMBOL, "\u03bb", "\u039b");
        addTextToken("MU", SYMBOL, "\u03bc", "\u039c");
        addTextToken("NU", SYMBOL, "\u03bd", "\u039d");
        addTextToken("XI", SYMBOL, "\u03be", "\u039e");
        addTextToken("OMICRON", SYMBOL, "\u03bf", "\u039f");
        addTextToken("PI", SYMBOL, "\u03c0", "\u03a0");
        addTextToken("RHO", SYMBOL, "\u03c1", "\u03a1");
        addTextToken("SIGMA", SYMBOL, "\u03c3", "\u03a3");
        addTextToken("TAU", SYMBOL, "\u03c4", "\u03a4");
        addTextToken("UPSILON", SYMBOL, "\u03c5", "\u03a5");
        addTextToken("PHI", SYMBOL, "\u03c6", "\u03a6");
        addTextToken("CHI", SYMBOL, "\u03c7", "\u03a7");
        addTextToken("PSI", SYMBOL, "\u03c8", "\u03a8");
        addTextToken("OMEGA", SYMBOL, "\u03c9", "\u03a9");
        addTextToken("LTEQ", SYMBOL, "\u2264", "\u2264");
        addTextToken("GTEQ", SYMBOL, "\u2265", "\u2265");
        addTextToken("+", OPERATOR, null);
        addTextToken("-", OPERATOR, null);
        addTextToken("'", TEXT, null);
        addTextToken("*", OPERATOR, null);
        addTextToken("/", OPERATOR, null);
        addTextToken("=", OPERATOR, null);
        addTextToken("~", SPACE, null);
        addTextToken("`", SPACE, null);
        addTextToken("_", SUB, null);
        addTextToken("^", SUPER, null);
        addTextToken("#", NEWLINE, null);
        addTextToken("~", SPACE, null);
        addTextToken("`", SPACE, null);
        addTextToken("{", LBRACE, null);
        addTextToken("}", RBRACE, null);
        addTextToken("SIN", FUNCTEXT, null);
        addTextToken("COS", FUNCTEXT, null);
        addTextToken("TAN", FUNCTEXT, null);
        addTextToken("EXP", FUNCTEXT, null);
        addTextToken("LOG", FUNCTEXT, null);
        addTextToken("LN", FUNCTEXT, null);
        addTextToken("(", FUNCTEXT, null);
        addTextToken(")", FUNCTEXT, null);
        addTextToken("[", FUNCTEXT, null);
        addTextToken("]", FUNCTEXT, null);
        addTextToken("TEXT", FONTCHANGETEXT, null);
        addTextToken("VAR", FONTCHANGEVAR, null);
        addTextToken("$", FONTCHANGESYM, null);
        addTextToken("SYM", FONTCHANGESYM, null);
        addTextToken("NUM", FONTCHANGENUM, null);
    }

    static boolean isNumber(char c)
    {
        return c >= '0' && c <= '9' || c == '.';
    }


    void processTextToken(Token token)
    {
        // Lookup is case-insensitive, so "sin", "Sin" and "SIN" all become FUNCTEXT; a keyword
        // with a null image keeps the spelling as typed.
        TextToken texttoken = (TextToken)keyWords.get(token.image.toUpperCase());
        if(texttoken != null)
        {
            token.kind = texttoken.kind;
            // With both images set, the first letter decides: "Alpha" and "ALPHA" get altImage,
            // while "alpha" gets image.
            if(texttoken.altImage != null && texttoken.image != null)
            {
                if(Character.isUpperCase(token.image.charAt(0)))
                    token.image = texttoken.altImage;
                else
                    token.image = texttoken.image;
            } else
            if(texttoken.image != null)
                token.image = texttoken.image;
        } else
        if(token.image != null && isNumber(token.image.charAt(0)))
        {
            token.kind = NUMBER;
            char buf[] = token.image.toCharArray();
            boolean decfound = false;
            int i;
            // the number ends at the first non-digit or at a second decimal point
            for(i = 0; i < buf.length && (buf[i] == '.' ? !decfound : buf[i] >= '0' && buf[i] <= '9'); i++)
                if(buf[i] == '.')
                    decfound = true;
            // The word is split only when something follows its number: "3.14abc" stops at i = 4,
            // giving "3.14" and leftover "abc"; "1.2.3" stops at the second point, giving "1.2"
            // and ".3", which later becomes a number itself; "2sin" yields NUMBER 2 and then
            // FUNCTEXT sin.
            if(i < buf.length)
            {
                token.image = new String(buf, 0, i);
                leftover = new String(buf, i, buf.length - i);
            }
        } else
        if(token.image != null)
        {
            processLiteral(token);
            return;
        }
    }

    /**
     * Drops each unescaped backslash and copies the character after it unchanged, so a doubled
     * backslash yields one backslash, and \sin, which is one word, becomes the plain text "sin"
     * instead of a function keyword.
     */
    void processLiteral(Token token)
    {
        char buf[] = token.image.toCharArray();
        StringBuffer stringbuffer = new StringBuffer(buf.length);
        boolean literal = false;
        for(int i = 0; i < buf.length; i++)
            if(buf[i] == '\\' && !literal)
            {
                literal = true;
            } else
            {
                // "uXXXX" is replaced by the character with that hex code
                if(buf[i] == 'u' && i + 4 < buf.length)
                {
                    // The four characters after the u are parsed as hex. On success i skips them
                    // and the code overwrites the last one, so the append below adds the decoded
                    // character; on failure the u is copied as is. A preceding backslash makes no
                    // difference.
                    String hex = new String(buf, i + 1, 4);
                    try
                    {
                        int ucode = Integer.parseInt(hex, 16);
                        i += 4;
                        buf[i] = (char)ucode;
                    }
                    catch(NumberFormatException nfe) {}
                }
                stringbuffer.append(buf[i]);
                literal = false;
            }

        // a trailing backslash escapes the following token
        if(literal)
            try
            {
                // Reads the next raw token directly, which skips keyword lookup and number
                // splitting: a lone \ followed by { yields the text "{" instead of LBRACE. The
                // recursive call still handles that token's own escapes, and at end of input the
                // backslash simply disappears.
                int tok = tokens.nextToken();
                if(tok != StreamTokenizer.TT_EOF)
                {
                    Token nextToken = new Token();
                    nextToken.kind = TEXT;
                    nextToken.image = tokens.sval;
                    if(nextToken.image == null)
                        nextToken.image = (new Character((char)tok)).toString();
                    processLiteral(nextToken);
                    stringbuffer.append(nextToken.image);
                }
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        token.image = stringbuffer.toString();
    }

    public Token getNextToken()
    {
        Token token = new Token();
        int tok;
        String sval;
        if(leftover == null)
            try
            {
                tok = tokens.nextToken();
                sval = tokens.sval;
            }
            catch(IOException exp)
            {
                token.kind = EOF;
                exp.printStackTrace();
                return token;
            }
        else
        {
            tok = StreamTokenizer.TT_WORD;
            sval = leftover;
            leftover = null;
        }
        switch(tok)
        {
        default:
            // Ordinary characters arrive with a null sval, so the character code itself becomes
            // the one-letter image.
            token.kind = TEXT;
            if(sval != null)
                token.image = sval;
            else
                token.image = (new Character((char)tok)).toString();
            processTextToken(token);
            break;

        case StreamTokenizer.TT_EOF:
            token.kind = EOF;
            break;

        case StreamTokenizer.TT_NUMBER:
            token.kind = NUMBER;
            token.image = String.valueOf(tokens.nval);
            break;
        }
        return token;
    }

}
