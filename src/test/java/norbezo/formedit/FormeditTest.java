/*
 * Tests Formedit.parseString by rendering each tree in a compact text form and comparing strings.
 * The cases cover plain terms, operator precedence, spacing, new lines, font changes and malformed
 * input. The last two tests check that IPEqText still lays out bad text and that font settings
 * changed after layout reach its width and fonts.
 */
package norbezo.formedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import norbezo.formedit.ExprNode.*;
import org.junit.Test;

public class FormeditTest
{
  /** The tree in the notation of the notes: L, NL, Op"x", Over, Sup, Sub, Font<n>, V/N/F/S, Sp, q. */
  static String tree(ExprNode n)
  {
    if (n == null)
      return "null";
    // List and newline nodes both print their children comma-separated from their list fields,
    // prefixed NL or L.
    if (n instanceof ExprListNode || n instanceof NewLineNode)
    {
      String s = "";
      for (Object o : n instanceof NewLineNode ? ((NewLineNode)n).list : ((ExprListNode)n).list)
        s += (s.isEmpty() ? "" : ", ") + tree((ExprNode)o);
      return (n instanceof NewLineNode ? "NL(" : "L(") + s + ")";
    }
    if (n instanceof BinaryNode)
    {
      BinaryNode b = (BinaryNode)n;
      // Any other BinaryNode subtype prints as Sub.
      String name = n instanceof OperatorNode ? "Op\"" + ((OperatorNode)n).oper + "\""
          : n instanceof OverNode ? "Over" : n instanceof SuperNode ? "Sup" : "Sub";
      return name + "(" + tree(b.left) + ", " + tree(b.right) + ")";
    }
    if (n instanceof TextNode)
      return "FNVS".charAt(((TextNode)n).fontType) + " " + ((TextNode)n).textText;
    if (n instanceof FontChangeNode)
      return "Font" + ((FontChangeNode)n).fFontType + "(" + tree(((FontChangeNode)n).fExpr) + ")";
    // Any remaining node is cast to SpaceNode, and the cast throws for any other type.
    SpaceNode s = (SpaceNode)n;
    // One full space prints as Sp and one quarter as q. Any other mix prints Sp followed by both
    // counts, so 2 full and 1 quarter give Sp21, and none give Sp00.
    return s.fullCount == 1 && s.quarterCount == 0 ? "Sp"
        : s.fullCount == 0 && s.quarterCount == 1 ? "q" : "Sp" + s.fullCount + s.quarterCount;
  }

  static void check(String expected, String formula)
  {
    // The formula serves as the assertion message, so a failure shows which input went wrong.
    assertEquals(formula, expected, tree(Formedit.parseString(formula)));
  }

  @Test
  public void panelStringsGiveTheirTrees()
  {
    check("L(V x, Sp)", "x~");
    check("L(V f, F (, V x, F ))", "f ( x )");
    check("L(N 0, Sp)", "0~");
    // In these inputs "~" yields a full space and "`" a quarter space.
    check("Op\"=\"(L(V x, Sp), q)", "x~=`");
    check("Op\"=\"(L(V f, q, F (, q, V x, q, F ), Sp), q)", "f`(`x` )~=`");
    check("Op\"+\"(Op\"-\"(Op\"=\"(L(V f, q, F (, q, V x, q, F ), q), L(q, Over(N 1, N 2), Sp, Sup(V x, N 3), q)),"
        + " L(q, V x, q)), L(q, N 1))", "f`(`x`)`=`1 over 2~x^3`-`x`+`1");
    check("Op\"=\"(L(V f, q, F (, q, V x, q, F ), q), L(q, Over(N 1, Op\"-\"(V x, N 2))))",
        "f`(`x`)`=`1 over{ x-2}");
    // A leading minus gives an operator whose left operand is null.
    check("Op\"-\"(null, N 2)", "-2");
  }

  @Test
  public void precedenceAndAssociativity()
  {
    check("Over(Sup(V x, N 2), N 2)", "x^2 over 2");
    // over groups from the left, and within a list it takes only its adjacent terms, as "a b over
    // c d" shows.
    check("Over(Over(V a, V b), V c)", "a over b over c");
    check("Sup(Sub(V x, N 1), N 2)", "x_1^2");
    check("L(V a, Over(V b, V c), V d)", "a b over c d");
    check("Op\"+\"(L(V a, V b), L(V c, V d))", "a b + c d");
    check("Sup(V e, Op\"-\"(null, Sup(V x, N 2)))", "e^{-x^2}");
    check("Op\"=\"(V x, Op\"-\"(null, N 1))", "x = -1");
    check("Sup(V x, Op\"-\"(null, N 1))", "x^-1");
    check("Over(null, V x)", "over x");
    // "pi" becomes symbol text holding π.
    check("L(N 2, S \u03c0, V r)", "2pi r");
  }

  @Test
  public void spacesMergeAndEmptyOperandsStayInTheTree()
  {
    // Adjacent spaces merge into one node that counts full and quarter spaces, and empty braces
    // leave an empty space node.
    check("L(V x, Sp21, V y)", "x~~`y");
    check("L(V a, Sp00, V b)", "a{}b");
    check("Op\"=\"(V x, null)", "x =");
    check("Op\"-\"(null, Sp00)", "-");
  }

  @Test
  public void newlineStacksLines()
  {
    // # splits a formula into lines, each of which is parsed on its own.
    check("NL(V a, V b)", "a##b");
    check("NL(V a, L(V b, V c), Op\"+\"(V d, N 1))", "a#b c#d+1");
  }

  @Test
  public void fontChangeWrapsOneOperand()
  {
    check("L(Font0(V abc), Font2(V x))", "text{abc} var x");
    check("L(Font1(V x), V y)", "num x y");
    check("Sup(Font3(V a), N 2)", "$a^2");
  }

  @Test
  public void malformedFormulaGivesRawTextAndNeverThrows()
  {
    assertNull(Formedit.parseString(null));
    assertNull(Formedit.parseString(""));
    // Each bad input comes back as one variable text node holding the whole input string.
    for (String bad : new String[] {"x^", "{", "a}b", "^2", "x over", "text"})
      check("V " + bad, bad);
    IPEqText eq = new IPEqText();
    eq.setText("a}b");
    // Text that does not parse still lays out to a positive width, and null text clears the
    // expression.
    assertTrue(eq.getWidth() > 0);
    eq.setText(null);
    assertNull(eq.fExpr);
  }

  @Test
  public void fontChangesAfterLayoutTakeEffect()
  {
    IPEqText eq = new IPEqText();
    eq.setText("iiiii");
    int width = eq.getWidth();
    // Fonts overridden after layout must give the same width as the same override applied to a
    // fresh object, and the width must differ from the default font's width.
    eq.overrideFontTypes(IPEqText.FONTSYMBOL);
    IPEqText mono = new IPEqText();
    mono.setText("iiiii");
    mono.overrideFontTypes(IPEqText.FONTSYMBOL);
    assertNotEquals(width, mono.getWidth());
    assertEquals(mono.getWidth(), eq.getWidth());
    // With font types mapped 0 to 3 in order, the variable font is upright until italic variables
    // are switched on.
    eq.setFontType(new int[] {0, 1, 2, 3});
    assertFalse(eq.getFont(IPEqText.FONTVAR, 0).isItalic());
    eq.setItalicVariables(true);
    assertTrue(eq.getFont(IPEqText.FONTVAR, 0).isItalic());
  }
}
