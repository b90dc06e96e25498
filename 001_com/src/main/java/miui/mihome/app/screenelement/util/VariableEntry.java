/*
 * Mutable record of a variable's name, type and text value.
 */
package miui.mihome.app.screenelement.util;

public class VariableEntry {
    public String name;
    public String type;
    public String value;
}
