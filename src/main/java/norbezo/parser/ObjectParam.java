/*
 * Holds one name/value pair read from the parser's current attributes and applies it to a
 * component through its bean property descriptors. updateObject finds the descriptor by name, and
 * setPropertyValue converts the string value to the property's type before calling the setter.
 */
package norbezo.parser;

import norbezo.tools.IPMisc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

class ObjectParam {
    String name = null;
    String value = null;

    public ObjectParam(HTMLParser parser) {
        Vector attVector = parser.attVector;
        // Later name or value attributes overwrite earlier ones; missing ones stay null.
        for (int i = 0; i < attVector.size(); i++) {
            HTMLAttributes att = (HTMLAttributes)attVector.elementAt(i);
            String attName = att.name.trim().toLowerCase();
            if (attName.equals(new String("name"))) {
                name = att.value;
            }
            else if (attName.equals(new String("value"))) {
                value = att.value;
            }
        }
    }

    /**
     * Names compare exactly, case included. Only the first matching descriptor is used, and when
     * none matches a message is printed.
     */
    void updateObject (Component obj, PropertyDescriptor[] pdList) {
        for (int i = 0; i < pdList.length; i++) {
            PropertyDescriptor pd = pdList[i];
            if (pd.getName().equals(name)) {
                setPropertyValue(obj, pd);
                return;
            }
        }
        System.out.println("Property not found for <" + obj.getName() + ">  property=" + name + "  value=" + value);
    }

    /**
     * Read-only properties and types outside the branches below are skipped silently. Conversion
     * errors, such as a non-numeric or null value for a number, are caught and printed.
     */
    void setPropertyValue(Component obj, PropertyDescriptor pd) {
        Method method = pd.getWriteMethod();
        if (method == null)
            return;

        Class propType = pd.getPropertyType();
        if (propType == null)
            return;

        try {
            if (propType == Class.forName("java.lang.String")) {
                method.invoke(obj, new Object[]{value});
            }
            else if (propType == int.class || propType == Class.forName("java.lang.Integer")) {
                // Serves both int and Integer setters, because invoke unwraps the boxed value for
                // a primitive parameter.
                method.invoke(obj, new Object[]{new Integer(value)});
            }
            else if (propType == Class.forName("java.awt.Color")) {
                Color color = IPMisc.decodeColor(value);

                if (color == null)
                    throw new Exception("Color name invalid");

                method.invoke(obj, new Object[]{color});
            }
            else if (propType == Class.forName("java.lang.Boolean") || propType == boolean.class) {
                // Yields true only for "true" in any letter case; any other text gives false.
                method.invoke(obj, new Object[]{new Boolean(value)});
            }
            else if (propType == Class.forName("java.lang.Double") || propType == double.class) {
                method.invoke(obj, new Object[]{new Double(value)});
            }
            else if (propType == Class.forName("java.awt.Insets")) {
                // Expects top,left,bottom,right, e.g. "1,2,3,4". Tokens are not trimmed, so a
                // space after a comma makes parseInt throw and the error is printed.
                StringTokenizer parser = new StringTokenizer(value, ",");

                if (parser.countTokens() != 4)
                    throw new Exception("Insets should be made up of four integers");


                int top = Integer.parseInt(parser.nextToken());
                int left = Integer.parseInt(parser.nextToken());
                int bottom = Integer.parseInt(parser.nextToken());
                int right = Integer.parseInt(parser.nextToken());

                method.invoke(obj, new Object[]{new Insets(top, left, bottom, right)});
            }
            else if (propType == Class.forName("java.awt.Dimension")) {
                // Expects width,height, e.g. "80,20", with the same untrimmed tokens.
                StringTokenizer parser = new StringTokenizer(value, ",");

                if (parser.countTokens() != 2)
                    throw new Exception("Dimension should be made up of two integers");

                int w = Integer.parseInt(parser.nextToken());
                int h = Integer.parseInt(parser.nextToken());

                method.invoke(obj, new Object[]{new Dimension(w, h)});
            }
        }
        catch (Exception e) {
            System.out.println("Error setting object property for <" + obj.getName() + ">  property=" + name + "  value=" + value);
            System.out.println("  " + e.toString());
        }

    }
}
