package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

public class StringVariable {
    private int mIndex;
    private Variables store;

    /**
     * Registration happens once here; the returned index keys every later get and put on this
     * context.
     */
    public StringVariable(String str, String str2, Variables screenContext) {
        this.mIndex = -1;
        this.mIndex = screenContext.registerStringVariable(str, str2);
        this.store = screenContext;
    }

    /**
     * Registers with a null first name, leaving only the given name.
     */
    public StringVariable(String str, Variables screenContext) {
        this((String) null, str, screenContext);
    }

    public void setValue(String str) {
        this.store.putString(this.mIndex, str);
    }

    public String getValue() {
        return this.store.getString(this.mIndex);
    }
}
