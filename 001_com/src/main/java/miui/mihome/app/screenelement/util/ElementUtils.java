/*
 * Static helpers for loading screen elements from XML: attribute parsing with defaults,
 * child-element lookup and iteration, small vector math, filename and number formatting, and alpha
 * blending. It also provides one-shot reads and writes of named variables. Those build a fresh
 * StringProperty or DoubleProperty for each call, so every call registers the name with the store
 * again before it touches the value.
 */
package miui.mihome.app.screenelement.util;

import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.data.Variables;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementUtils {
    public static void check(boolean condition, String msg) throws ScreenElementLoadException {
        if (!condition) {
            throw new ScreenElementLoadException(msg);
        }
    }

    /**
     * A missing or non-numeric attribute fails to parse and yields defValue; for example x="12"
     * gives 12 and x="abc" gives defValue.
     */
    public static int getIntAttribute(Element element, String name, int defValue) {
        try {
            return Integer.parseInt(element.getAttribute(name));
        } catch (NumberFormatException ex) {
            return defValue;
        }
    }

    public static long getLongAttribute(Element element, String name, long defValue) {
        try {
            return Long.parseLong(element.getAttribute(name));
        } catch (NumberFormatException ex) {
            return defValue;
        }
    }

    /**
     * Unlike getLongAttribute there is no fallback, so an absent or malformed value aborts loading
     * with the attribute name in the message.
     */
    public static long getLongAttributeOrThrow(Element element, String name) throws ScreenElementLoadException {
        try {
            return Long.parseLong(element.getAttribute(name));
        } catch (NumberFormatException ex) {
            throw new ScreenElementLoadException(String.format("fail to get attribute name: %s of Element %s", name, element.toString()));
        }
    }

    public static float getFloatAttribute(Element element, String name, float defValue) {
        try {
            return Float.parseFloat(element.getAttribute(name));
        } catch (NumberFormatException ex) {
            return defValue;
        }
    }

    /**
     * Searches only direct children, matches the tag case-insensitively and returns the first hit,
     * or null when parent is null or nothing matches.
     */
    public static Element getChildElement(Element parent, String tag) {
        if (parent != null) {
            NodeList list = parent.getChildNodes();

            for (int n = 0; n < list.getLength(); ++n) {
                Node node = list.item(n);
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(tag)) {
                    return (Element) node;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * With doSqrt false the squared distance is returned, which avoids the square root when only
     * comparisons or ratios are needed; (0,0) to (3,4) gives 5 or 25.
     */
    public static double distance(Vector2D a, Vector2D b, boolean doSqrt) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return doSqrt ? Math.sqrt(dx * dx + dy * dy) : dx * dx + dy * dy;
    }

    public static boolean equals(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null.
        return a == b || a != null && a.equals(b);
    }

    // Projects point onto the segment v1-v2; outside the segment gives null, or the nearer end when clamp is set.
    public static Vector2D projectOntoSegment(Vector2D v1, Vector2D v2, Vector2D point, boolean clamp) {
        Vector2D diff = v2.subtract(v1);
        Vector2D dist = point.subtract(v1);
        double dp = diff.x * dist.x + diff.y * dist.y;
        // d is the fraction along the segment, the dot product divided by the squared length.
        // Example: v1=(0,0), v2=(4,0), point=(2,3) gives dp=8 and length squared 16, so d=0.5 and
        // the result is (2,0).
        double d = dp / distance(v1, v2, false);
        if (!(d < 0.0D) && !(d > 1.0D)) {
            // diff is a new vector from subtract, so it is scaled and offset in place to become
            // the returned projection.
            diff.x *= d;
            diff.y *= d;
            diff.add(v1);
            return diff;
        } else {
            // When clamped, the result is the v1 or v2 instance passed in, not a new vector.
            return !clamp ? null : (d < 0.0D ? v1 : v2);
        }
    }

    public static String insertBeforeExtension(String filename, String prefix, String content) {
        // Splits at the first dot, so ("bg.png", "_", "2") gives "bg_2.png" but ("a.b.png", "_",
        // "2") gives "a_2.b.png".
        int i = filename.indexOf('.');
        return new StringBuilder(filename.substring(0, i)).append(prefix).append(content).append(filename.substring(i)).toString();
    }

    public static String insertUnderscoreSuffix(String filename, String content) {
        return insertBeforeExtension(filename, "_", content);
    }

    public static String doubleToString(double value) {
        String str = String.valueOf(value);
        // Drops only a trailing ".0", so 3.0 becomes "3" while 2.5 stays "2.5".
        if (str.endsWith(".0")) {
            str = str.substring(0, str.length() - 2);
        }

        return str;
    }

    /**
     * Null and unparsable strings both return theDefault instead of throwing.
     */
    public static double parseDoubleOrDefault(String str, double theDefault) {
        if (str != null) {
            try {
                return Double.parseDouble(str);
            } catch (NumberFormatException ex) {
                return theDefault;
            }
        } else {
            return theDefault;
        }
    }

    public static void forEachChildElement(Element element, String tag, ElementVisitor visitor) {
        NodeList list = element.getChildNodes();

        for (int n = 0; n < list.getLength(); ++n) {
            Node node = list.item(n);
            // A null tag visits every direct child element. Otherwise names must match exactly,
            // case-sensitively, unlike getChildElement.
            if (node.getNodeType() == Node.ELEMENT_NODE && (tag == null || TextUtils.equals(node.getNodeName(), tag))) {
                visitor.visit((Element) node);
            }
        }

    }

    // Combines two 0-255 alpha values multiplicatively.
    public static int applyAlpha(int alpha, int opacity) {
        // Opacity 255 returns alpha, and alpha 255 returns opacity unchanged. Otherwise the
        // product is rescaled, e.g. 128 and 128 give round(16384 / 255) = round(64.25) = 64.
        if (alpha < 255) {
            if (opacity < 255) {
                opacity = Math.round((alpha * opacity) / 255.0F);
            } else {
                opacity = alpha;
            }
        }

        return opacity;
    }

    public static void setStringValue(String name, Variables store, String value) {
        setStringProperty(null, name, store, value);
    }

    public static void setStringProperty(String namespace, String name, Variables store, String value) {
        StringProperty property = new StringProperty(namespace, name, store);
        property.setValue(value);
    }

    public static void setDoubleValue(String name, Variables store, Double value) {
        setDoubleProperty(null, name, store, value);
    }

    public static void setDoubleProperty(String namespace, String name, Variables store, Double value) {
        DoubleProperty property = new DoubleProperty(namespace, name, store);
        property.setValue(value);
    }

    public static double getDoubleValue(String name, Variables store) {
        return getDoubleProperty(null, name, store);
    }

    public static double getDoubleProperty(String namespace, String name, Variables store) {
        DoubleProperty property = new DoubleProperty(namespace, name, store);
        // The stored Double is unboxed to the primitive return type.
        return property.getValue();
    }
}
