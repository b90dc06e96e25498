package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

/**
 * Handle to a number variable in a Variables store. The index from registration keys every later
 * read and write.
 */
public class DoubleVariable {
    private int mIndex;
    private Variables store;

    public DoubleVariable(String str, String str2, Variables screenContext) {
        this.mIndex = -1;
        this.mIndex = screenContext.registerNumberVariable(str, str2);
        this.store = screenContext;
    }

    public DoubleVariable(String str, Variables screenContext) {
        this((String)null, str, screenContext);
    }

    public void setValue(Double d) {
        this.store.putNumber(this.mIndex, d);
    }

    /**
     * Boxes the value and stores it through the Double overload.
     */
    public void setValue(double d) {
        setValue(Double.valueOf(d));
    }

    public Double getValue() {
        return this.store.getNumber(this.mIndex);
    }
}
