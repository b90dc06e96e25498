/*
 * Base for number wrappers: subclasses store into value, which getValue, matchesValue and toString
 * all read.
 */
package miui.mihome.resourcebrowser.controller.online;

public abstract class NumericValue {
    protected long value;

    public long getValue() {
        return this.value;
    }

    public boolean matchesValue(long i) {
        return getValue() == i;
    }

    @Override
    public String toString() {
        return Long.toString(this.value);
    }
}
