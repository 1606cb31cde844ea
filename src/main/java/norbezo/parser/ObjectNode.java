/*
 * Node for an embedded component: the constructor registers it with its parent and with the
 * parser's object list and reads classid, width and height. createObject instantiates the class,
 * and setObjectProperties applies the params given through setParams. dimensionCalc sizes the node
 * from explicit attributes or the component's preferred size, and layoutObject puts the component
 * on that box.
 */
package norbezo.parser;

import norbezo.tools.BeanProps;
import norbezo.tools.IPLabel;
import norbezo.tools.border.LineBorder;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

public class ObjectNode extends HTMLNode {
    Component compObject = null;
    String className = null;
    Vector params = null;  //list of ObjectParams, see #setParams()
    /**
     * -1 means unset, so dimensionCalc uses the preferred size; unparsable values also leave it at
     * -1.
     */
    int objWidth = -1;
    int objHeight = -1;
    String id = null;

    public ObjectNode(HTMLParser parser) {
        super(parser);

        Vector attVector = parser.attVector;
        parentOfNode.addElement(this);
        parser.addObjectNode(this);
        if (!attVector.isEmpty()) {
            for (int ind = 0; ind < attVector.size(); ind++) {
                HTMLAttributes att = (HTMLAttributes)attVector.elementAt(ind);
                String attName = att.name.trim().toLowerCase();
                if (attName.equals(new String("classid"))) {
                    className = att.value;
                }
                else if (attName.equals(new String("width"))) {
                    try {
                        objWidth = Integer.parseInt(att.value);
                    }
                    catch (Exception e) {
                    }
                }
                else if (attName.equals(new String("height"))) {
                    try {
                        objHeight = Integer.parseInt(att.value);
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
    }

    public void setParams (Vector paramVector) {
        params = paramVector;
    }

    /**
     * Uses the public no-argument constructor. Any failure, including a missing class, a null
     * class name or a class that is not a Component, yields a bordered IPLabel showing the
     * exception, so the result is never null.
     */
    public Component createObject() {
        try {
            Class cl = Class.forName(className);
            compObject = (Component)cl.newInstance();
        }
        catch (Exception ex) {
            compObject = new IPLabel(ex.toString());
            ((IPLabel)compObject).setBorder(new LineBorder());
        }
        compObject.setName(id);
        return compObject;
    }

    public String getId() {
        return id;
    }

    public Component getComponent() {
        return compObject;
    }

    /**
     * Each param is set on its own; a failing one is printed and the rest still run.
     */
    public void setObjectProperties() {
        if (compObject == null || params == null)
            return;

            for (int i = 0; i < params.size(); i++) {
                ObjectParam param = (ObjectParam)params.elementAt(i);
                try {
                    BeanProps.setBeanProperty(compObject, param.name, param.value);
                }
                catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
    }

    public void layoutObject() {
        if (compObject != null) {
            int x = parentOfNode.left_off + xoff;
            // Same baseline rule as buttons: the top edge lies height_top above yoff.
            int y = parentOfNode.top_off + yoff - getHeight_top();
            int w = getWidth();
            int h = getHeight_top() + getHeight_bot();
            compObject.setBounds(x, y, w, h);
        }
    }

    /**
     * Example: a width of 100 given and a preferred size of 80 by 20 give a 100 by 20 box, all
     * above the baseline since height_bot is 0.
     */
    public void dimensionCalc(boolean trimLeadingBlank) {
        super.dimensionCalc(trimLeadingBlank);
        if (compObject != null) {
            Dimension dim = compObject.getPreferredSize();
            width = objWidth < 0 ? dim.width : objWidth;
            height = objHeight < 0 ? dim.height : objHeight;
            height_top = height;
            height_bot = 0;
        }
    }
}
