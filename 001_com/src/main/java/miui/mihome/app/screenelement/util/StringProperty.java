/*
 * String counterpart of DoubleProperty. It keeps the Variables store and the index from
 * registerStringVariable, then reads, writes and queries versions by that index. The version comes
 * from getStringVersion, which is separate from the number versions DoubleProperty reads.
 */
package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

/**
 * Handle to a string slot registered in an Variables, addressed by the index returned at
 * registration.
 */
public class StringProperty {
    private Variables store;
    private int mIndex;

    public StringProperty(String str, String name, Variables store) {
        this.mIndex = -1;
        this.mIndex = store.registerStringVariable(str, name);
        this.store = store;
    }

    public StringProperty(String name, Variables store) {
        // A null namespace is passed on to registerStringVariable unchanged.
        this(null, name, store);
    }

    public void setValue(String value) {
        this.store.putString(this.mIndex, value);
    }

    public String getString() {
        return this.store.getString(this.mIndex);
    }

    public int getVersion() {
        return this.store.getStringVersion(this.mIndex);
    }

    public int getIndex() {
        return this.mIndex;
    }
}
