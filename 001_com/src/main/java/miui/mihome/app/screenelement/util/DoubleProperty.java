/*
 * Keeps a Variables store and the index it returned when a number variable was registered under an
 * optional namespace and a name. Reads, writes and version queries then go straight to that index,
 * with no further lookup by name.
 */
package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

/**
 * Handle to a numeric slot registered in an Variables, addressed by the index returned at
 * registration.
 */
public class DoubleProperty {
    private Variables store;
    private int mIndex;

    public DoubleProperty(String str, String name, Variables store) {
        this.mIndex = -1;
        this.mIndex = store.registerNumberVariable(str, name);
        this.store = store;
    }

    public DoubleProperty(String name, Variables store) {
        // A null namespace is passed on to registerNumberVariable unchanged.
        this(null, name, store);
    }

    public void setDouble(double value) {
        setValue(Double.valueOf(value));
    }

    public void setValue(Double value) {
        this.store.putNumber(this.mIndex, value);
    }

    public Double getValue() {
        return this.store.getNumber(this.mIndex);
    }

    public int getVersion() {
        return this.store.getNumberVersion(this.mIndex);
    }

    public int getIndex() {
        return this.mIndex;
    }
}
