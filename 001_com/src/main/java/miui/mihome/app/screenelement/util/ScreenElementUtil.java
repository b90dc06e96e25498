package miui.mihome.app.screenelement.util;

import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.data.Variables;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScreenElementUtil {
    /**
     * Example: addSuffix("bg.png", "on") gives "bg_on.png".
     */
    public static String addSuffix(String str, String str2) {
        return insertBeforeExtension(str, "_", str2);
    }

    /**
     * Returns d for null or unparsable text, e.g. "abc".
     */
    public static double parseDoubleOr(String str, double d) {
        if (str != null) {
            try {
                d = Double.parseDouble(str);
            } catch (NumberFormatException e) {
            }
        }
        return d;
    }

    public static double getDoubleVariable(String str, String str2, Variables screenContext) {
        return new DoubleVariable(str, str2, screenContext).getValue();
    }

    public static double getDoubleVariable(String str, Variables screenContext) {
        return getDoubleVariable(null, str, screenContext);
    }

    /**
     * With z false the squared distance is returned: (0,0) to (3,4) gives 5, or 25.
     */
    public static double distance(Vector2 vector2, Vector2 vector22, boolean z) {
        double d = vector2.x - vector22.x;
        double d2 = vector2.y - vector22.y;
        return z ? Math.sqrt((d * d) + (d2 * d2)) : (d * d) + (d2 * d2);
    }

    /**
     * An absent attribute reads as "", which fails to parse, so the default is returned; the int
     * and long versions behave the same. "1.5" also gives the default in the int version.
     */
    public static float getFloatAttribute(Element element, String str, float f) {
        try {
            f = Float.parseFloat(element.getAttribute(str));
        } catch (NumberFormatException e) {
        }
        return f;
    }

    public static int getIntAttribute(Element element, String str, int i) {
        try {
            i = Integer.parseInt(element.getAttribute(str));
        } catch (NumberFormatException e) {
        }
        return i;
    }

    public static long getLongAttribute(Element element, String str, long j) {
        try {
            j = Long.parseLong(element.getAttribute(str));
        } catch (NumberFormatException e) {
        }
        return j;
    }

    /**
     * Projects vector23 onto the segment vector2 to vector22. d over the squared length is the
     * position along it, kept only within 0 to 1. Outside that range, null, or with z the nearer
     * endpoint object itself. Example: segment (0,0)-(4,0) and point (1,3): d=4, length 16, result
     * (1,0).
     */
    public static Vector2 projectPoint(Vector2 vector2, Vector2 vector22, Vector2 vector23,
            boolean z) {
        // subtract returns a new vector, so the inputs stay unchanged and this one can be reused
        // for the result.
        Vector2 subtract = vector22.subtract(vector2);
        Vector2 subtract2 = vector23.subtract(vector2);
        double d = (subtract.x * subtract2.x) + (subtract.y * subtract2.y);
        double distance = distance(vector2, vector22, false);
        if (d < 0.0d || d > distance) {
            if (!z) {
                return null;
            }
            if (d < 0.0d) {
                return vector2;
            }
            return vector22;
        }
        double d2 = d / distance;
        subtract.x *= d2;
        subtract.y *= d2;
        subtract.add(vector2);
        return subtract;
    }

    public static void setDoubleVariable(String str, String str2, Variables screenContext,
            Double d) {
        new DoubleVariable(str, str2, screenContext).setValue(d);
    }

    public static void setStringVariable(String str, String str2, Variables screenContext,
            String str3) {
        new StringVariable(str, str2, screenContext).setValue(str3);
    }

    public static void setDoubleVariable(String str, Variables screenContext, Double d) {
        setDoubleVariable(null, str, screenContext, d);
    }

    public static void setStringVariable(String str, Variables screenContext, String str2) {
        setStringVariable(null, str, screenContext, str2);
    }

    /**
     * A null str visits every direct child element; otherwise names must match exactly.
     */
    public static void forEachChild(Element element, String str,
            ElementCallback elementCallback) {
        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if (item.getNodeType() == 1
                    && (str == null || TextUtils.equals(item.getNodeName(), str))) {
                elementCallback.visit((Element)item);
            }
        }
    }

    public static void ensure(boolean z, String str) throws ScreenElementLoadException {
        if (!z) {
            throw new ScreenElementLoadException(str);
        }
    }

    /**
     * Unlike getLongAttribute, an absent or non-numeric attribute throws instead of defaulting.
     */
    public static long getRequiredLong(Element element, String str)
            throws ScreenElementLoadException {
        try {
            return Long.parseLong(element.getAttribute(str));
        } catch (NumberFormatException e) {
            throw new ScreenElementLoadException(
                    String.format("fail to get attribute name: %s of Element %s", new Object[]{str,
                            element.toString()}));
        }
    }

    /**
     * Inserts before the first '.', so ("a.b.png", "_", "x") gives "a_x.b.png". str must contain a
     * '.'.
     */
    public static String insertBeforeExtension(String str, String str2, String str3) {
        int indexOf = str.indexOf(46);
        return new StringBuilder(str.substring(0, indexOf)).append(str2).append(str3)
                .append(str.substring(indexOf)).toString();
    }

    /**
     * Drops a trailing ".0": 3.0 becomes "3", 2.5 stays "2.5", and 1.0E10 keeps its exponent form.
     */
    public static String doubleToString(double d) {
        String valueOf = String.valueOf(d);
        if (valueOf.endsWith(".0")) {
            return valueOf.substring(0, valueOf.length() - 2);
        }
        return valueOf;
    }

    /**
     * Returns the first direct child element whose name matches, ignoring case. A null element or
     * no match gives null.
     */
    public static Element findChildElement(Element element, String str) {
        if(element == null)
            return null;
        NodeList childNodes = element.getChildNodes();

        for(int i = 0; i < childNodes.getLength(); ++i) {
            Node item = childNodes.item(i);
            if(item.getNodeType() == 1 && item.getNodeName().equalsIgnoreCase(str)) {
                return (Element)item;
            }
        }

        return null;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null.
     */
    public static boolean equals(Object obj, Object obj2) {
        return obj == obj2 || obj != null && obj.equals(obj2);
    }

    /**
     * Scales alpha i by i2 on a 0-255 scale, rounding. If either is at least 255 the other is
     * returned as is. Example: 128 and 128 give round(64.25) = 64.
     */
    public static int multiplyAlpha(int i, int i2) {
        if (i < 255) {
            if (i2 >= 255) {
                return i;
            }
            return Math.round(i * i2 / 255.0f);
        }
        return i2;
    }
}
