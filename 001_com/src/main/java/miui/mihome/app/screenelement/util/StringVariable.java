/*
 * Handle to a string variable in a Variables store. The constructor registers the name and keeps
 * the returned index, which keys every later setValue and getValue. Each new handle registers
 * again.
 */
package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

public class StringVariable {
    private int mIndex;
    private Variables store;

    public StringVariable(String object, String property, Variables variables) {
        this.mIndex = -1;
        this.mIndex = variables.registerStringVariable(object, property);
        this.store = variables;
    }

    public StringVariable(String property, Variables variables) {
        this(null, property, variables);
    }

    public void setValue(String value) {
        this.store.putString(this.mIndex, value);
    }

    public String getValue() {
        return this.store.getString(this.mIndex);
    }
}
