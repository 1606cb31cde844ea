/*
 * Supplies tokens one at a time; FormTokenMgr implements it.
 */
package norbezo.formedit;

public interface TokenManager
{

    public abstract Token getNextToken();
}
