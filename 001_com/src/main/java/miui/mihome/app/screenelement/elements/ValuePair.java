/*
 * Holds two untyped values in public mutable fields, with no behavior.
 */
package miui.mihome.app.screenelement.elements;

class ValuePair {
    public Object first;
    public Object second;
}
