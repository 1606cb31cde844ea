package norbezo.parser;

import norbezo.tools.IPMisc;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads a page and builds its node tree. Lenient: unknown tags and entities are ignored, and text
 * outside <html>...</html> and comments are skipped. Each node reads the parser's state (counters,
 * current table, row and cell, attVector) in its constructor and adds itself.
 */
class HTMLParser {
    /** Entity names and their SpecialCharNode keys. */
    static final Hashtable entities = new Hashtable();
    /** Glyphs of the special-character images, by index (key - 950 for named entities). */
    static final String glyphs = "αβγΔδµΣσÅØ×÷π·áâäöüν≡øℯƒ−";

    static {
        StringTokenizer st = new StringTokenizer("lt 60 gt 62 nbsp 160 degree 176 lte 900 gte 901 rightarrow 902 " +
            "doubleftright 903 singleftright 904 alpha 950 beta 951 gamma 952 bigdelta 953 bigdelt 953 litdelta 954 " +
            "bigsig 956 litsig 957 pi 962 nu 969 triple 970 curlye 972 curlyf 973 minus 974");
        while (st.hasMoreTokens())
            entities.put(st.nextToken(), Integer.valueOf(st.nextToken()));
    }

    InputStream in;
    Class fileBase;
    String imagePath;
    Component comp;
    HTMLList nodeVector = new HTMLList();
    Vector buttonNodeVector = new Vector();
    Vector objectNodeVector = new Vector();
    Vector attVector = new Vector();
    Vector spCharImageVector = new Vector();
    int boldCount, italicCount, superCount, subCount, ttCount, nobrCount, centerCount, tableCount;
    TableNode curTableNode;
    TableRowNode curTableRowNode;
    TableCellNode curTableCellNode;
    boolean drawImageBounds = false;

    /** Params of the open <object>, or null. */
    private Vector params;
    /** Inside <html>...</html>. */
    private boolean inHtml;
    /** Whitespace came since the last node. */
    private boolean space;

    HTMLParser(InputStream in) {
        this.in = in;
    }

    void setComponent(Component c) {
        comp = c;
        nodeVector.setComponent(c);
        nodeVector.setCodeBase(IPMisc.getCodeBase(c));
    }

    void addButtonNode(ButtonNode node) {
        buttonNodeVector.addElement(node);
    }

    void addObjectNode(ObjectNode node) {
        objectNodeVector.addElement(node);
    }

    /** Parses the whole stream. */
    void Content() throws IOException {
        String s = new String(in.readAllBytes(), "ISO-8859-1");
        StringBuffer word = new StringBuffer();
        int n = s.length();
        for (int i = 0; i < n; ) {
            char c = s.charAt(i);
            char d = i + 1 < n ? s.charAt(i + 1) : ' ';
            boolean isTag = c == '<' && (Character.isLetter(d) || d == '/' || d == '!');
            int e = i + 1;
            while (c == '&' && e < n && (Character.isLetterOrDigit(s.charAt(e)) || s.charAt(e) == '#'))
                e++;
            if (isTag || e > i + 1 || Character.isWhitespace(c)) {
                word(word.toString());
                word.setLength(0);
            }
            if (isTag)
                i = tag(s, i + 1);
            else if (e > i + 1) {
                entity(s.substring(i + 1, e).toLowerCase());
                i = e < n && s.charAt(e) == ';' ? e + 1 : e;
            }
            else {
                if (Character.isWhitespace(c))
                    space = true;
                else
                    word.append(c);
                i++;
            }
        }
        word(word.toString());
        if (tableCount > 0) {
            tableCount = 1;
            endTag("table");
        }
    }

    /** Reads the tag that starts at i (after the '<'), acts on it and returns the index after it. */
    int tag(String s, int i) {
        int n = s.length();
        if (s.startsWith("!--", i)) {
            int e = s.indexOf("-->", i);
            return e < 0 ? n : e + 3;
        }
        boolean end = s.charAt(i) == '/';
        if (end || s.charAt(i) == '!')
            i++;
        int b = i;
        while (i < n && Character.isLetterOrDigit(s.charAt(i)))
            i++;
        String name = s.substring(b, i).toLowerCase();
        attVector = new Vector();
        while (i < n && s.charAt(i) != '>') {
            if (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == '/') {
                i++;
                continue;
            }
            b = i;
            while (i < n && "=> \t\r\n".indexOf(s.charAt(i)) < 0)
                i++;
            String attName = s.substring(b, i), value = "";
            while (i < n && Character.isWhitespace(s.charAt(i)))
                i++;
            if (i < n && s.charAt(i) == '=') {
                i++;
                while (i < n && Character.isWhitespace(s.charAt(i)))
                    i++;
                b = i;
                if (i < n && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
                    i = s.indexOf(s.charAt(i), i + 1);
                    if (i < 0)
                        i = n;
                    value = s.substring(b + 1, i++);
                }
                else {
                    while (i < n && s.charAt(i) != '>' && !Character.isWhitespace(s.charAt(i)))
                        i++;
                    value = s.substring(b, i);
                }
            }
            if (attName.length() > 0)
                attVector.addElement(new HTMLAttributes(attName, value));
        }
        if (name.equals("html"))
            inHtml = !end;
        else if (inHtml) {
            // A node that throws on a bad attribute has already added itself; the page goes on.
            try {
                if (end)
                    endTag(name);
                else
                    startTag(name);
            }
            catch (RuntimeException x) {
                System.out.println(x.toString());
            }
        }
        return i + 1;
    }

    void startTag(String name) {
        switch (name) {
            case "b": boldCount++; break;
            case "i": italicCount++; break;
            case "tt": ttCount++; break;
            case "sub": subCount++; break;
            case "sup": superCount++; break;
            case "nobr": nobrCount++; break;
            case "center":
                centerCount++;
                breaks(1);
                break;
            case "br":
                if (open()) {
                    new BreakNode(this);
                    space = false;
                }
                break;
            case "p": breaks(2); break;
            case "img":
                if (open())
                    glue(before(), new ImageNode(this));
                break;
            case "button":
                if (open())
                    glue(before(), new ButtonNode(this));
                break;
            case "answerblank":
                if (open())
                    glue(before(), new AnswerBlankNode(this));
                break;
            case "object":
                if (open()) {
                    HTMLNode p = before();
                    ObjectNode node = new ObjectNode(this);
                    glue(p, node);
                    for (int i = 0; i < attVector.size(); i++) {
                        HTMLAttributes att = (HTMLAttributes)attVector.elementAt(i);
                        if (att.name.equalsIgnoreCase("id"))
                            node.id = att.value.toLowerCase();
                    }
                    params = new Vector();
                    node.setParams(params);
                }
                break;
            case "param":
                if (params != null)
                    params.addElement(new ObjectParam(this));
                break;
            case "table":
                breaks(1);
                tableCount++;
                new TableNode(this);
                break;
            case "tr":
                if (curTableNode != null) {
                    endCell();
                    new TableRowNode(this);
                }
                break;
            case "td":
                if (curTableRowNode != null) {
                    endCell();
                    new TableCellNode(this);
                }
                break;
        }
    }

    void endTag(String name) {
        switch (name) {
            case "b": boldCount = Math.max(boldCount - 1, 0); break;
            case "i": italicCount = Math.max(italicCount - 1, 0); break;
            case "tt": ttCount = Math.max(ttCount - 1, 0); break;
            case "sub": subCount = Math.max(subCount - 1, 0); break;
            case "sup": superCount = Math.max(superCount - 1, 0); break;
            case "nobr": nobrCount = Math.max(nobrCount - 1, 0); break;
            case "center":
                centerCount = Math.max(centerCount - 1, 0);
                breaks(1);
                break;
            case "p": breaks(1); break;
            case "object": params = null; break;
            case "tr":
            case "td":
                endCell();
                break;
            case "table":
                if (tableCount > 0 && --tableCount == 0) {
                    endCell();
                    // Rows without cells, and a table without rows, cannot be laid out.
                    Vector rows = curTableNode.tableRowNodeList;
                    for (int i = rows.size() - 1; i >= 0; i--)
                        if (((TableRowNode)rows.elementAt(i)).tableCellNodeList.isEmpty())
                            rows.removeElementAt(i);
                    if (rows.isEmpty())
                        nodeVector.removeElement(curTableNode);
                    curTableNode = null;
                    curTableRowNode = null;
                    breaks(1);
                }
                break;
        }
    }

    /** Ends the current cell; an empty one gets a break, since an empty list cannot be measured. */
    void endCell() {
        if (curTableCellNode != null && curTableCellNode.nodeList.isEmpty())
            new BreakNode(this);
        curTableCellNode = null;
    }

    /** True where content may go: outside tables, or inside a cell. */
    boolean open() {
        return tableCount == 0 || curTableCellNode != null;
    }

    /** The list new nodes go into. */
    HTMLList list() {
        return curTableCellNode != null ? curTableCellNode.nodeList : nodeVector;
    }

    /** The node a new node follows on its row, or null at the start of a row. */
    HTMLNode last() {
        HTMLList l = list();
        if (l.isEmpty() || l.lastElement() instanceof BreakNode)
            return null;
        return (HTMLNode)l.lastElement();
    }

    /** Ends the row with k breaks in all, counting those already there; none at the start of a list. */
    void breaks(int k) {
        HTMLList l = list();
        if (!open() || l.isEmpty())
            return;
        for (int i = l.size() - 1; i >= 0 && k > 0 && l.elementAt(i) instanceof BreakNode; i--)
            k--;
        while (k-- > 0)
            new BreakNode(this);
        // The first node of a row decides whether the row is centred.
        ((HTMLNode)l.lastElement()).center = centerCount > 0;
        space = false;
    }

    /** Before a node without a leading blank: makes pending whitespace a blank node; returns the node before. */
    HTMLNode before() {
        HTMLNode p = last();
        if (space && p != null) {
            p = new TextNode(this, " ");
            space = false;
        }
        return p;
    }

    /** A node that follows p without whitespace is glued to it: no row break between them. */
    void glue(HTMLNode p, HTMLNode node) {
        if (!space && p != null)
            node.setnoSoftBreak(true);
        space = false;
    }

    /** One word; a blank in front when whitespace came before it, except at the start of a row. */
    void word(String w) {
        if (w.length() == 0 || !inHtml || !open())
            return;
        HTMLNode p = last();
        glue(p, new TextNode(this, space && p != null ? " " + w : w));
    }

    /** A named or numeric (#ddd) entity; unknown ones are ignored. */
    void entity(String name) {
        if (!inHtml || !open())
            return;
        Integer key = (Integer)entities.get(name);
        if (name.startsWith("#")) {
            try {
                key = Integer.valueOf(name.substring(1));
            }
            catch (NumberFormatException x) {
            }
        }
        if (key == null || key.intValue() >= 950 + glyphs.length())
            return;
        if (spCharImageVector.isEmpty())
            makeCharImages();
        glue(before(), new SpecialCharNode(this, key.intValue()));
    }

    /** Draws the glyph images in the panel font and text colour, each with its baseline 3 px above its bottom. */
    void makeCharImages() {
        FontMetrics fm = nodeVector.fmNormal;
        for (int i = 0; i < glyphs.length(); i++) {
            String ch = glyphs.substring(i, i + 1);
            BufferedImage img = new BufferedImage(fm.stringWidth(ch) + 1, fm.getAscent() + 3, BufferedImage.TYPE_INT_ARGB);
            Graphics g = img.getGraphics();
            g.setFont(nodeVector.normalf);
            g.setColor(nodeVector.textColor);
            g.drawString(ch, 0, fm.getAscent());
            g.dispose();
            spCharImageVector.addElement(img);
        }
    }
}
