/*
 * Shows HTML read from a resource or a string, turns parsed object and button nodes into child
 * components, and acts as a scrollable client that wraps to the viewport width. Setters store the
 * source and raise the fileChanged flag. loadFile, reached from doLayout, getMinimumSize and
 * paint, reparses once per change and rebuilds the children. doLayout then lays the node tree out
 * at the inner width and positions each child from its node's offsets, while paintComponent draws
 * the nodes themselves. Clicks on generated buttons are re-fired to the panel's own action
 * listeners.
 */
package norbezo.parser;

import borland.jbcl.util.BlackBox;

import norbezo.tools.IPButton;
import norbezo.tools.IPColorManager;
import norbezo.tools.IPComponent;
import norbezo.tools.IPMisc;
import norbezo.tools.IPScrollPane;
import norbezo.tools.IPScrollable;
import norbezo.tools.IPViewport;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Vector;

/** A component to display static HTML. */
public class IPHtmlPanel extends IPComponent implements BlackBox, ActionListener, IPScrollable {
    /**
     * Parser of the last loaded content; its node vectors hold the layout tree and the object and
     * button nodes. It stays null until the first parse.
     */
    HTMLParser parser = null;

    /**
     * Only its class is used, to choose where fileName and image sources are looked up as
     * resources.
     */
    private Object fileBase;
    private String fileName;
    /**
     * Subdirectory handed to the parser for image sources; changing it forces a reparse.
     */
    private String imagePath = "images";
    private Vector buttonObjVector = new Vector();
    private String text;
    /**
     * Layout width used by getMinimumSize when the panel is not inside an IPViewport or the
     * viewport reports no width.
     */
    private int preferredWidth = 200;
    /**
     * Size cached by getMinimumSize; invalidate clears it.
     */
    private Dimension prefSize;
    boolean initOver = false;
    /**
     * Dirty flag: set by the setters that change the content source and by Ctrl+right-click, and
     * cleared by loadFile before it reads, so each change is parsed once.
     */
    boolean fileChanged = false;

    protected transient ActionListener actionListener;

    /**
     * Null layout because child components are placed by hand from node offsets; mouse events are
     * enabled so presses are delivered even when no mouse listener is registered.
     */
    public IPHtmlPanel() {
        super();
        setLayout(null);
        setOpaque(true);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Prefers the named TextBackground and TextColor entries and falls back to the manager's
     * general background and foreground when either is missing.
     */
    public void updateColors(IPColorManager colorMgr) {
        Color c = colorMgr.getColor("TextBackground");
        if (c != null)
            setBackground(c);
        else
            setBackground(colorMgr.getBackground());

        c = colorMgr.getColor("TextColor");
        if (c != null)
            setForeground(c);
        else
            setForeground(colorMgr.getForeground());
    }

    /**
     * The event is passed on unchanged, so listeners see the generated button as source and the
     * node's action as command.
     */
    protected void processActionEvent(ActionEvent e) {
        if (actionListener != null)
            actionListener.actionPerformed(e);
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Order matters: the file must be loaded first, and layoutCalc must assign node offsets before
     * layoutObjects reads them to place children.
     */
    public void doLayout() {
        initOver = true;

        loadFile();
        if (parser != null) {
            Rectangle r = getInsideBounds();
            parser.nodeVector.layoutCalc(r.width);
            layoutObjects();
        }
    }

    /** Does nothing. */
    public void setFileBaseName(String newFileBaseName) {
    }

    /** Set the base of the HTML file for image loading. This filebase is also used
        when loading images with the <img> tag. */
    public void setFileBase(Object newFileBase) {
        // Unlike the other setters, this marks the content changed even when the same base is set
        // again.
        fileBase = newFileBase;
        fileChanged = true;
        invalidate();
    }

    public Object getFileBase() {
        return fileBase;
    }

    /** Set the path (subdir) to load images from. */
    public void setImagePath(String newImagePath) {
        if (!IPMisc.isObjectEqual(imagePath, newImagePath)) {
            imagePath = newImagePath;
            fileChanged = true;
            invalidate();
        }
    }

    /** Retrieve the path (subdir) to load images from. */
    public String getImagePath() {
        return imagePath;
    }

    public void setFileName(String newFileName) {
        if (!IPMisc.isObjectEqual(fileName, newFileName)) {
            fileName = newFileName;
            fileChanged = true;
            invalidate();
            // Requests a repaint within 20 ms; paint runs doLayout while the flag is still set.
            repaint(20);  //slight delay
        }
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Reparses only when fileChanged is set, and fileName wins over text when both are set. The
     * flag is cleared up front, so a failed load is not retried until something sets it again;
     * when no stream is obtained, the previous parse result remains.
     */
    void loadFile() {
        if (fileChanged == false)
            return;
        fileChanged = false;
        if (fileName == null && text == null)
            return;

        InputStream in = null;

        try {
            if (fileName != null)
                in = IPMisc.getResourceAsStream(IPMisc.getCodeBase(this), fileBase != null ? fileBase.getClass() : null, fileName);
            else if (text != null)
                in = new StringBufferInputStream(text);
            if (in != null) {
                parseHtml(in);
                in.close();
            }
        }
        catch (Exception e) {
            // Load failures are only printed to standard output.
            System.out.println(e.toString());
        }
    }

    public void setText(String newText) {
        if (!IPMisc.isObjectEqual(text, newText)) {
            text = newText;
            fileChanged = true;
            invalidate();
            repaint(20);  //slight delay
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Each load builds a fresh parser, so earlier nodes are discarded. The resource base is the
     * fileBase's class or, without one, this panel's class.
     */
    void parseHtml(InputStream in) {
        parser = new HTMLParser(in);  //!!!Check for creation failures!
        parser.setComponent(this);
        parser.fileBase = fileBase == null ? getClass() : fileBase.getClass();
        parser.imagePath = imagePath;
        try {
            // Parse errors are printed and not rethrown, so nodes built before the error are still
            // turned into components below.
            parser.Content();
        }
        catch (TokenMgrError x) {
            System.out.println(x.toString());
        }
        catch (Exception x) {
            System.out.println(x.toString());
        }

        createObjects();
        invalidate();
        // After new content, an enclosing IPScrollPane is scrolled back to the top-left and
        // revalidated so its scroll bars match the new size.
        if (getParent() instanceof IPViewport) {
            IPViewport vp = (IPViewport)getParent();
            if (vp.getParent() instanceof IPScrollPane) {
                IPScrollPane sp = (IPScrollPane)vp.getParent();
                sp.setScrollPosition(0, 0);
                sp.validate();
            }
        }
    }

    /**
     * Creates one image button per button node and stores it on the node so layoutButtons can find
     * it later; the panel listens to each one to relay its action.
     */
    void createButtons() {
        Vector nodes = parser.buttonNodeVector;
        for (int i = 0; i < nodes.size(); i++) {
            ButtonNode bNode = (ButtonNode)nodes.elementAt(i);
            Button b = new Button(null);
            b.init(bNode);
            bNode.setButtonComponent(b);
            b.addActionListener(this);
            add(b);
        }
    }

    /**
     * Returns null, not an empty array, when nothing is parsed or there are no object nodes; the
     * order follows objectNodeVector.
     */
    public Component[] getObjects() {
        if (parser == null)
            return null;
        Vector objects = parser.objectNodeVector;
        if (objects.size() > 0) {
            Component[] comps = new Component[objects.size()];
            for (int i = 0; i < objects.size(); i++) {
                ObjectNode obj = (ObjectNode)objects.elementAt(i);
                comps[i] = obj.getComponent();
            }
            return comps;
        }
        return null;
    }

    /**
     * id must be non-null. It is lowercased and compared exactly with each node's id, so a match
     * needs the node id to be lowercase, and the first match wins.
     */
    public Component getObject(String id) {
        if (parser == null)
            return null;
        Vector objects = parser.objectNodeVector;
        for (int i = 0; i < objects.size(); i++) {
            ObjectNode obj = (ObjectNode)objects.elementAt(i);
            if (id.toLowerCase().equals(obj.getId()))
                return obj.getComponent();
        }
        return null;
    }

    /**
     * removeAll drops the children of any previous load, including old buttons. Object components
     * are added before buttons, each with its params applied right after creation.
     */
    void createObjects() {
        removeAll();
        if (parser == null)
            return;
        Vector nodes = parser.objectNodeVector;
        for (int i = 0; i < nodes.size(); i++) {
            ObjectNode oNode = (ObjectNode)nodes.elementAt(i);
            Component comp = oNode.createObject();
            oNode.setObjectProperties();
            add(comp);
        }
        createButtons();
    }

    /**
     * Relies on createButtons having attached a component to every button node.
     */
    void layoutButtons() {
        Vector nodes = parser.buttonNodeVector;
        for (int i = 0; i < nodes.size(); i++) {
            ButtonNode bNode = (ButtonNode)nodes.elementAt(i);
            Button b = (Button)bNode.getButtonComponent();
            b.position(bNode);
        }
    }

    /**
     * Buttons are placed first, then embedded objects; both read the offsets set by layoutCalc.
     */
    void layoutObjects() {
        layoutButtons();
        Vector nodes = parser.objectNodeVector;
        for (int i = 0; i < nodes.size(); i++) {
            ObjectNode oNode = (ObjectNode)nodes.elementAt(i);
            oNode.layoutObject();
        }
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void setPreferredWidth(int value) {
        if (value != preferredWidth) {
            preferredWidth = value;
            invalidate();
        }
    }

    /**
     * Also drops the cached size so the next getMinimumSize recomputes it.
     */
    public void invalidate() {
        super.invalidate();
        prefSize = null;
    }

    /**
     * Height of a laid-out block: the distance between the first and last node baselines, plus the
     * first row's part above and the last row's part below, plus 2. For example, yoff 12 and 112
     * with 12 above and 4 below give 100 + 12 + 4 + 2 = 118. An empty list gives 0.
     */
    int getBlockHeight(HTMLList htmlList) {
        int height = 0;
        if (!htmlList.isEmpty()) {
            HTMLNode node1 = (HTMLNode)htmlList.firstElement();
            HTMLNode node2 = (HTMLNode)htmlList.lastElement();
            height = (node2.yoff - node1.yoff) + node1.rowMaxHeight_top + node2.rowMaxHeight_bot;
            height += 2;  // extra margin
        }
        return height;
    }

    /**
     * Uses the inherited preferredSize when it is non-null, otherwise the content-based size from
     * getMinimumSize.
     */
    public Dimension getPreferredSize() {
      if (preferredSize == null)
        return getMinimumSize();
      else
        return preferredSize;
    }

    /**
     * Loads pending content, then measures it: the width is the enclosing viewport's inside width
     * or preferredWidth, the tree is laid out at that width, and insets are added. A 300-pixel
     * viewport with 2-pixel insets all round gives 304 wide and block height plus 4 high. Without
     * a parser, or when minimumSize is non-null, the superclass value is returned.
     */
    public Dimension getMinimumSize() {
        loadFile();
        if (minimumSize == null && parser != null) {
            Insets in = getInsets();
            int width = 0;
            if (getParent() instanceof IPViewport)
                width = ((IPViewport)getParent()).getInsideBounds().width;
            if (width <= 0)
                width = preferredWidth;

            // This pass also rewrites node offsets, which stay in effect until the next doLayout.
            parser.nodeVector.layoutCalc(width);
            int height = getBlockHeight(parser.nodeVector);
            prefSize = new Dimension(width + in.left + in.right, height + in.top + in.bottom);
            return prefSize;
        }
        else
            return super.getMinimumSize();
    }

    /**
     * Image button for a button node; border, outline and margins are zeroed so its size equals
     * the node box.
     */
    static class Button extends IPButton {
        final IPHtmlPanel owner;

        public Button(IPHtmlPanel owner) {
            super();
            this.owner = owner;
            setBorderType(NONE);
            setOutline(NONE);
            setItemMargins(new Insets(0, 0, 0, 0));
        }

        void init(ButtonNode bNode) {
            setImage(bNode.getNormalImage());
            setPressedImage(bNode.getPressedImage());
            setDisabledImage(bNode.getDisabledImage());
            setActionCommand(bNode.getAction());
        }

        /**
         * yoff is the node's baseline, so the top edge lies height_top above it; top_off 10, yoff
         * 50 and height_top 20 give y = 40, and the height is the top part plus the bottom part.
         */
        void position(ButtonNode bNode) {
            int x = bNode.parentOfNode.left_off + bNode.xoff;
            int y = bNode.parentOfNode.top_off + bNode.yoff - bNode.getHeight_top();
            int width = bNode.getWidth();
            int height = bNode.getHeight_top() + bNode.getHeight_bot();
            setBounds(x, y, width, height);
        }
    }

    /**
     * Lays out pending content before painting, so a setter's change shows even if no layout pass
     * ran first.
     */
    public void paint(Graphics g) {
        if (fileChanged)
            doLayout();
        super.paint(g);
    }

    protected void paintComponent(Graphics g) {
        if (parser != null) {
            Insets in = getInsets();
            // Nodes draw in inner coordinates, so the origin is moved past the insets and restored
            // in finally, even if drawing throws.
            g.translate(in.left, in.top);
            try {
                parser.nodeVector.draw(g);
            }
            finally {
                g.translate(-in.left, -in.top);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        processActionEvent(e);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * One line is the font size, or 12 when no font is set.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,int orientation,int direction) {
        Font f = getFont();
        if (f != null)
            return f.getSize();
        else
            return 12;
    }

    /**
     * A page minus one line, so one line stays in view; a 400-pixel view with a 12-point font
     * scrolls 388.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect,int orientation,int direction) {
        Font f = getFont();
        int sz;
        if (f != null)
            sz = f.getSize();
        else
            sz = 12;
        return visibleRect.height - sz;
    }

    /**
     * Width follows the viewport so text wraps; height does not, so long content scrolls
     * vertically.
     */
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    protected void processMousePressed(MouseEvent e) {
        super.processMousePressed(e);

        // Ctrl + right button forces a reload of the content
        int m = e.getModifiers();
        // Ctrl plus the right button marks the content changed, revalidates the parent and
        // repaints, which reloads it.
        if ((m & InputEvent.BUTTON3_MASK) != 0 &&
            (m & InputEvent.CTRL_MASK) != 0) {
            fileChanged = true;
            invalidate();
            Component c = getParent();
            if (c != null)
                c.validate();
            repaint();
        }
    }
}
