/*
 * Each setter builds a new variable wrapper bound to the given Variables for that name and sets
 * the value through it.
 */
package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

/**
 * Sets a screen's variables by name: "name", or "object.property".
 */
public class VariableUtils {
    public static void putVariable(String name, Variables variables, String value) {
        new StringVariable(name, variables).setValue(value);
    }

    public static void putVariable(String name, Variables variables, Double value) {
        new DoubleVariable(name, variables).setValue(value);
    }

    /**
     * Takes object and property apart, for callers that already hold them separately.
     */
    public static void putProperty(String object, String property, Variables variables, String value) {
        new StringVariable(object, property, variables).setValue(value);
    }
}
