package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

/**
 * Handle to a number variable in a Variables store. The index from registration keys every later
 * read and write.
 */
public class DoubleVariable {
    private int mIndex;
    private Variables store;

    public DoubleVariable(String object, String property, Variables variables) {
        this.mIndex = -1;
        this.mIndex = variables.registerNumberVariable(object, property);
        this.store = variables;
    }

    public DoubleVariable(String property, Variables variables) {
        this(null, property, variables);
    }

    public void setValue(Double value) {
        this.store.putNumber(this.mIndex, value);
    }

    /**
     * Boxes the value and stores it through the Double overload.
     */
    public void setValue(double value) {
        setValue(Double.valueOf(value));
    }

    public Double getValue() {
        return this.store.getNumber(this.mIndex);
    }
}
