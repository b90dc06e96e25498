/*
 * Static helpers for screen elements: DOM attribute parsing with defaults or load errors, child
 * element lookup, reading and writing named values through DoubleVariable and StringVariable,
 * file-name suffixing, and small geometry and alpha arithmetic. The variable helpers create a new
 * handle on each call, so every call registers the name with the Variables store before it reads
 * or writes. Element lookups consider only ELEMENT_NODE children; forEachChild matches names
 * exactly, while findChildElement, which ConfigManager uses for sections, ignores case.
 */
package miui.mihome.app.screenelement.util;

import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.data.Variables;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScreenElementUtil {
    /**
     * Joins with an underscore before the first '.', so ("bg.png", "pressed") gives
     * "bg_pressed.png".
     */
    public static String addSuffix(String fileName, String suffix) {
        return insertBeforeExtension(fileName, "_", suffix);
    }

    /**
     * Returns defaultValue for null or unparsable text, e.g. "abc".
     */
    public static double parseDoubleOr(String text, double defaultValue) {
        if (text != null) {
            try {
                defaultValue = Double.parseDouble(text);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Registers the variable on each call and unboxes the Double that the store returns.
     */
    public static double getDoubleVariable(String object, String property, Variables variables) {
        return new DoubleVariable(object, property, variables).getValue();
    }

    public static double getDoubleVariable(String property, Variables variables) {
        return getDoubleVariable(null, property, variables);
    }

    /**
     * With squareRoot false the squared distance is returned: (0,0) to (3,4) gives 5, or 25.
     */
    public static double distance(Vector2 from, Vector2 to, boolean squareRoot) {
        double dx = from.x - to.x;
        double dy = from.y - to.y;
        return squareRoot ? Math.sqrt((dx * dx) + (dy * dy)) : (dx * dx) + (dy * dy);
    }

    /**
     * A missing attribute reads as an empty string, which fails to parse and so yields
     * defaultValue.
     */
    public static float getFloatAttribute(Element element, String name, float defaultValue) {
        try {
            defaultValue = Float.parseFloat(element.getAttribute(name));
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * Integer.parseInt rejects decimals, so "12.5" also yields defaultValue.
     */
    public static int getIntAttribute(Element element, String name, int defaultValue) {
        try {
            defaultValue = Integer.parseInt(element.getAttribute(name));
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    public static long getLongAttribute(Element element, String name, long defaultValue) {
        try {
            defaultValue = Long.parseLong(element.getAttribute(name));
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * Projects point onto the segment start to end. dot over the squared length is the
     * position along it, kept only within 0 to 1. Outside that range, null, or with clamp the nearer
     * endpoint object itself. Example: segment (0,0)-(4,0) and point (1,3): dot=4, length 16, result
     * (1,0).
     */
    public static Vector2 projectPoint(Vector2 start, Vector2 end, Vector2 point,
            boolean clamp) {
        Vector2 segment = end.subtract(start);
        Vector2 offset = point.subtract(start);
        double dot = (segment.x * offset.x) + (segment.y * offset.y);
        double lengthSquared = distance(start, end, false);
        if (dot < 0.0d || dot > lengthSquared) {
            if (!clamp) {
                return null;
            }
            if (dot < 0.0d) {
                return start;
            }
            return end;
        }
        double fraction = dot / lengthSquared;
        segment.x *= fraction;
        segment.y *= fraction;
        // segment is a new vector returned by subtract, so scaling it and adding start into it
        // leaves the arguments unchanged.
        segment.add(start);
        return segment;
    }

    public static void setDoubleVariable(String object, String property, Variables variables,
            Double value) {
        // Registers the variable, writes the value and drops the handle.
        new DoubleVariable(object, property, variables).setValue(value);
    }

    public static void setStringVariable(String object, String property, Variables variables,
            String value) {
        new StringVariable(object, property, variables).setValue(value);
    }

    public static void setDoubleVariable(String property, Variables variables, Double value) {
        setDoubleVariable(null, property, variables, value);
    }

    public static void setStringVariable(String property, Variables variables, String value) {
        setStringVariable(null, property, variables, value);
    }

    /**
     * A null name visits every direct child element; otherwise names must match exactly.
     */
    public static void forEachChild(Element element, String name,
            ElementCallback elementCallback) {
        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if (item.getNodeType() == Node.ELEMENT_NODE
                    && (name == null || TextUtils.equals(item.getNodeName(), name))) {
                elementCallback.visit((Element)item);
            }
        }
    }

    /**
     * Turns a failed precondition into a ScreenElementLoadException carrying the given message.
     */
    public static void ensure(boolean condition, String message) throws ScreenElementLoadException {
        if (!condition) {
            throw new ScreenElementLoadException(message);
        }
    }

    /**
     * Unlike getLongAttribute there is no default: a missing or non-numeric attribute aborts
     * loading with an exception naming the attribute.
     */
    public static long getRequiredLong(Element element, String name)
            throws ScreenElementLoadException {
        try {
            return Long.parseLong(element.getAttribute(name));
        } catch (NumberFormatException e) {
            throw new ScreenElementLoadException(
                    String.format("fail to get attribute name: %s of Element %s", new Object[]{name,
                            element.toString()}));
        }
    }

    /**
     * Inserts before the first '.', so ("a.b.png", "_", "x") gives "a_x.b.png". fileName must contain a
     * '.'.
     */
    public static String insertBeforeExtension(String fileName, String separator, String suffix) {
        int indexOf = fileName.indexOf('.');
        return new StringBuilder(fileName.substring(0, indexOf)).append(separator).append(suffix)
                .append(fileName.substring(indexOf)).toString();
    }

    /**
     * String.valueOf gives "3.0" for 3, which is trimmed to "3"; "2.5" is kept, and so is
     * "1.0E10", because it does not end in ".0".
     */
    public static String doubleToString(double d) {
        String text = String.valueOf(d);
        if (text.endsWith(".0")) {
            return text.substring(0, text.length() - 2);
        }
        return text;
    }

    /**
     * Returns the first child element whose name matches ignoring case, or null when element is
     * null or nothing matches.
     */
    public static Element findChildElement(Element element, String name) {
        if(element == null)
            return null;
        NodeList childNodes = element.getChildNodes();

        for(int i = 0; i < childNodes.getLength(); ++i) {
            Node item = childNodes.item(i);
            if(item.getNodeType() == Node.ELEMENT_NODE && item.getNodeName().equalsIgnoreCase(name)) {
                return (Element)item;
            }
        }

        return null;
    }

    /**
     * Null-safe equality: two nulls are equal, while a null a with a non-null b is not.
     */
    public static boolean equals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Scales alpha1 by alpha2 on a 0-255 scale, rounding. If either is at least 255 the other is
     * returned as is. Example: 128 and 128 give round(64.25) = 64.
     */
    public static int multiplyAlpha(int alpha1, int alpha2) {
        if (alpha1 < 255) {
            if (alpha2 >= 255) {
                return alpha1;
            }
            return Math.round(alpha1 * alpha2 / 255.0f);
        }
        return alpha2;
    }
}
