/*
 * Checks how IPHtmlPanel parses and lays out its subset of HTML by reading the node list its
 * parser leaves in nodeVector. panel sets the text and runs doLayout at a given width, so node
 * offsets are filled in before any assert. describe turns a node list into compact text, so one
 * string comparison covers node kinds, styles, glue and flags. find picks the nth node of an exact
 * class. The tests cover a page using every supported feature, word wrapping, loading from a
 * resource, malformed input, a panel with no text and list copying.
 */
package norbezo.parser;

import norbezo.tools.IPLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

public class IPHtmlPanelTest {

    /**
     * One page covers text outside <html>, a comment, unknown tags and entities, styles, entities,
     * a loadable and a missing image, a table, a button, an answer blank and an embedded object.
     */
    static final String PAGE = "junk <b>before</b> <html><!-- a <b>comment</b> -->"
        + "<center>Title</center>plain <b>bold</b> <i>it</i> <tt>mono</tt> x<sub>1</sub>y<sup>2</sup><br>"
        + "two <blink a=1>u&bogus; v<p><nobr>no break</nobr> "
        + "a&lt;b &nbsp;&degree; &alpha;&#181;"
        + "<img src=\"b_nor.gif\"> <img src=missing.gif>"
        + "<table border=1 width=\"80%\"><tr align=center><td width=30% bgcolor=\"255,255,200\">cell <b>one</b>"
        + "<td align=right></td></tr><tr></tr></table>"
        + "<button src='b.gif' action='7'> <answerblank>"
        + "<object classid=\"norbezo.tools.IPLabel\" id=Lab width=50><param name=text value=hello>"
        + "<param name=background value=red></object></html> junk after";

    /** Node list as text: | break, ~ glued to the node before, [text] with b i t _ ^ c n for its flags. */
    static String describe(Vector nodes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < nodes.size(); i++) {
            HTMLNode n = (HTMLNode)nodes.elementAt(i);
            // '~' is written before the node's own mark, so it sits between the two glued
            // neighbours.
            if (n.noSoftBreak)
                sb.append('~');
            if (n instanceof BreakNode)
                sb.append('|');
            else if (n instanceof TextNode) {
                TextNode t = (TextNode)n;
                sb.append('[').append(t.image).append(']').append(t.bold ? "b" : "").append(t.italic ? "i" : "")
                    .append(t.teleType ? "t" : "").append(t.subScript ? "_" : "").append(t.superScript ? "^" : "");
            }
            else if (n instanceof SpecialCharNode)
                sb.append('&').append(((SpecialCharNode)n).key);
            else
                sb.append(n.getClass().getSimpleName().replace("Node", ""));
            // The c and n flags are appended after every node kind, not only after text.
            sb.append(n.center ? "c" : "").append(n.noBreak ? "n" : "").append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Height is fixed at 600, so only the width affects wrapping.
     */
    static IPHtmlPanel panel(String text, int width) {
        IPHtmlPanel p = new IPHtmlPanel();
        p.setText(text);
        p.setSize(width, 600);
        p.doLayout();
        return p;
    }

    static HTMLNode find(Vector nodes, Class cl, int nth) {
        for (int i = 0; i < nodes.size(); i++)
            if (nodes.elementAt(i).getClass() == cl && nth-- == 0)
                return (HTMLNode)nodes.elementAt(i);
        return null;
    }

    @Test
    public void setTextBuildsAndLaysOutPage() {
        IPHtmlPanel p = panel(PAGE, 400);
        HTMLList nodes = p.parser.nodeVector;
        // Text outside <html> and comments skipped; unknown tags and entities ignored; words glued
        // where no whitespace parts them; <p> gives two breaks, <center> a row of its own.
        assertEquals("[Title]c | [plain] [ bold]b [ it]i [ mono]t [ x] ~[1]_ ~[y] ~[2]^ | [two] [ u] [ v] | | "
            + "[no]n [ break]n [ a] ~&60 ~[b] [ ] ~&160 ~&176 [ ] ~&950 ~&181 ~Image [ ] ~Image BrokenImage "
            + "| Table | Button [ ] ~AnswerBlank ~Object", describe(nodes));
        HTMLNode title = (HTMLNode)nodes.firstElement();
        // Centred text is offset by half of the width it leaves free.
        assertEquals((nodes.compDraw_w - title.width) / 2, title.xoff);
        // Index 4 is the fifth special char in page order (&60, &160, &176, &950, &181), that is
        // &181.
        assertNotNull(((SpecialCharNode)find(nodes, SpecialCharNode.class, 4)).charImage);

        assertEquals(8, ((ImageNode)find(nodes, ImageNode.class, 0)).newImage.getWidth(null));
        assertNull(((ImageNode)find(nodes, ImageNode.class, 1)).newImage);
        assertEquals("missing.gif can not be found.", find(nodes, BrokenImageNode.class, 0).image);

        TableNode t = (TableNode)find(nodes, TableNode.class, 0);
        assertEquals(1, t.tableRowNodeList.size());  // the row without cells is dropped
        TableRowNode row = (TableRowNode)t.tableRowNodeList.firstElement();
        // In these asserts, align=center on the row maps to 0 and align=right on a cell to 5.
        assertEquals(0, row.hAlign);
        assertEquals(2, row.tableCellNodeList.size());
        TableCellNode c0 = (TableCellNode)row.tableCellNodeList.elementAt(0);
        TableCellNode c1 = (TableCellNode)row.tableCellNodeList.elementAt(1);
        assertEquals("[cell] [ one]b", describe(c0.nodeList));
        assertEquals("|", describe(c1.nodeList));  // an empty cell holds a break
        assertEquals(30, c0.defined_percent);
        assertEquals(new Color(255, 255, 200), c0.bgColor);
        assertEquals(5, c1.hAlign);
        // width="80%" gives 0.8 of the drawing width, rounded with rint.
        assertEquals(Math.rint(nodes.compDraw_w * 0.8), t.width, 0);
        assertEquals(c0.nodeList.top_off, c1.nodeList.top_off);
        assertTrue(c1.nodeList.left_off > c0.nodeList.left_off);

        ButtonNode bn = (ButtonNode)find(nodes, ButtonNode.class, 0);
        // The parser also collects every button node in buttonNodeVector.
        assertEquals(p.parser.buttonNodeVector, java.util.Arrays.asList(bn));
        assertEquals(1, nodes.answerBlankNodeVector.size());
        IPHtmlPanel.Button b = (IPHtmlPanel.Button)bn.getButtonComponent();
        assertSame(p, b.getParent());
        // The button component is a child of the panel, placed at the list's left offset plus the
        // node's x offset.
        assertEquals(nodes.left_off + bn.xoff, b.getX());
        assertEquals(8, b.getWidth());
        ActionEvent[] got = new ActionEvent[1];
        p.addActionListener(e -> got[0] = e);
        // A press and a release inside the button fire an action whose command comes from
        // action='7'.
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        assertEquals("7", got[0].getActionCommand());

        // The object tag said id=Lab; this lookup by "LAB" finds it, so the match ignores case.
        Component obj = p.getObject("LAB");
        assertSame(p, obj.getParent());
        assertEquals("hello", ((IPLabel)obj).getText());
        assertEquals(Color.red, obj.getBackground());
        assertEquals(50, obj.getWidth());
    }

    @Test
    public void longTextWrapsToPanelWidth() {
        StringBuffer sb = new StringBuffer("<html>");
        // Each repetition gives a plain word glued to a bold one, because no whitespace parts
        // them; the newline and space part the repetitions.
        for (int i = 0; i < 30; i++)
            sb.append("abc<b>def</b>\n ");
        HTMLList nodes = panel(sb + "</html>", 150).parser.nodeVector;
        int rows = 0;
        // Nodes come in (plain, bold) pairs, so the loop steps by two.
        for (int i = 0; i < nodes.size(); i += 2) {
            TextNode word = (TextNode)nodes.elementAt(i), bold = (TextNode)nodes.elementAt(i + 1);
            assertEquals(word.yoff, bold.yoff);  // a glued pair is never parted
            assertTrue(bold.xoff + bold.width <= nodes.compDraw_w);
            // A pair that starts at x 0 after the first one begins a new row, and the blank that
            // led it must have been trimmed.
            if (i > 0 && word.xoff == 0) {
                rows++;
                assertTrue(word.trimedLeadingBlank);
            }
        }
        // 30 pairs in 150 pixels must wrap more than three times.
        assertTrue(rows > 3);
    }

    @Test
    public void pageLoadsFromResourceBesideFileBase() {
        IPHtmlPanel p = new IPHtmlPanel();
        // The file base is this test object, and page.html and its image are found as resources
        // beside it.
        p.setFileBase(this);
        p.setFileName("page.html");
        p.doLayout();
        assertEquals("[From] [ a] [ file]b [ ] ~Image", describe(p.parser.nodeVector));
        assertNotNull(((ImageNode)p.parser.nodeVector.lastElement()).newImage);
    }

    @Test
    public void badInputIsSkippedNotFatal() {
        // Malformed input: a cell outside any table, bare < and &, a bad border colour, a button
        // src with no dot, and a table left open at the end.
        IPHtmlPanel p = panel("<html><td>x</td>a < b & c <table border=1 dkbordercolor=\"0, 0, 128\" ltbordercolor=\"a,b,c\">"
            + "<tr><td bgcolor=\"255, 0, 0\" align=right>red<td></table>"
            + "<button src=nodot><button src=./b.gif>after<table><tr></table>  <table><tr><td>open", 300);
        HTMLList nodes = p.parser.nodeVector;
        // A stray <td> gives text only; bare < and & survive as plain text.
        assertEquals("[x] ~[a] [ <] [ b] [ &] [ c] | Table | Button ~Button ~[after] | Table |", describe(nodes));
        TableNode colored = (TableNode)find(nodes, TableNode.class, 0);
        assertEquals(new Color(0, 0, 128), colored.dkBorderColor);
        // The unparsable "a,b,c" colour falls back to gray.brighter().
        assertEquals(Color.gray.brighter(), colored.ltBorderColor);
        TableCellNode red = (TableCellNode)((TableRowNode)colored.tableRowNodeList.firstElement()).tableCellNodeList.firstElement();
        assertEquals(Color.red, red.bgColor);
        assertEquals(5, red.hAlign);
        // src=nodot yields no normal image, while ./b.gif still loads.
        assertNull(((ButtonNode)find(nodes, ButtonNode.class, 0)).getNormalImage());
        assertNotNull(((ButtonNode)find(nodes, ButtonNode.class, 1)).getDisabledImage());
        TableNode t = (TableNode)find(nodes, TableNode.class, 1);
        TableCellNode cell = (TableCellNode)((TableRowNode)t.tableRowNodeList.firstElement()).tableCellNodeList.firstElement();
        // The table left open still keeps its cell text, and parsing ends with no current table.
        assertEquals("[open]", describe(cell.nodeList));
        assertNull(p.parser.curTableNode);
        assertTrue(p.getMinimumSize().height > 0);
    }

    @Test
    public void unloadedPanelHasNoObjects() {
        IPHtmlPanel p = new IPHtmlPanel();
        // Before any text is set there are no objects, so both lookups return null.
        assertNull(p.getObjects());
        assertNull(p.getObject("lab"));
    }

    @Test
    public void copyKeepsStyleAndImageOfSpecialChars() {
        HTMLList nodes = panel("<html><b>&alpha;</b> <sup>&lt;</sup></html>", 300).parser.nodeVector;
        HTMLList copy = nodes.copy();
        SpecialCharNode alpha = (SpecialCharNode)find(copy, SpecialCharNode.class, 0);
        SpecialCharNode lt = (SpecialCharNode)find(copy, SpecialCharNode.class, 1);
        assertTrue(alpha.bold);
        // The copied special char shares the original's charImage instance instead of rendering a
        // new one.
        assertSame(((SpecialCharNode)find(nodes, SpecialCharNode.class, 0)).charImage, alpha.charImage);
        assertTrue(lt.superScript);
    }
}
