/*
 * Binds one named variable to an entry of the owning VarListElement's vars list, chosen by an
 * index expression. Each update evaluates the index, truncates it to int, and writes either the
 * entry's string or its number into the owner's variable store, depending on the owner's type.
 * init forces a fresh read, and tick repeats the update unless const is set.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.DoubleProperty;
import miui.mihome.app.screenelement.util.StringProperty;

import org.w3c.dom.Element;

class ListItemVar {
    /**
     * True when the entry at mIndex is dynamic, which forces it to be read again on each update.
     */
    private boolean dirty;
    private Expression indexExpression;
    private boolean isConst;
    /**
     * Index last read, or -1 when nothing is cached.
     */
    private int mIndex;
    private String mName;
    private DoubleProperty numberVar;
    final VarListElement owner;
    private StringProperty stringVar;

    public ListItemVar(VarListElement owner, Element ele) {
        this.owner = owner;
        this.mIndex = -1;
        if (ele != null) {
            this.mName = ele.getAttribute("name");
            this.indexExpression = Expression.build(ele.getAttribute("index"));
            this.isConst = Boolean.parseBoolean(ele.getAttribute("const"));
            // update branches on the same flag, so it uses whichever property was created here; at
            // most one of the two is non-null.
            if (owner.isString) {
                this.stringVar = new StringProperty(this.mName, owner.getVariables());
            } else {
                this.numberVar = new DoubleProperty(this.mName, owner.getVariables());
            }
        }
    }

    public void tick() {
        if (!this.isConst) {
            update();
        }
    }

    public void init() {
        // Clearing mIndex makes the next update read the entry again even when the index has not
        // changed.
        this.mIndex = -1;
        update();
    }

    private void update() {
        if (this.indexExpression != null) {
            miui.mihome.app.screenelement.data.Variables variables = this.owner.getVariables();
            // The cast truncates toward zero, for example 1.9 becomes 1 and -0.5 becomes 0.
            int index = (int) this.indexExpression.evaluate(variables);
            ListEntry entry;
            // An index outside the list clears the variable to null and resets mIndex, so
            // returning to any valid index reads the entry again.
            if (index < 0 || index >= this.owner.vars.size()) {
                this.mIndex = -1;
                if (this.owner.isString) {
                    this.stringVar.setValue(null);
                } else {
                    this.numberVar.setValue(null);
                }
            } else if (this.mIndex != index || this.dirty) {
                // a dynamic entry is read again on every update, not only when the index changes
                entry = (ListEntry) this.owner.vars.get(index);
                if (this.mIndex != index) {
                    this.mIndex = index;
                    // dirty is set only when the index changes, so it always describes the entry
                    // currently at mIndex.
                    this.dirty = entry.isDynamic();
                }
                if (this.owner.isString) {
                    this.stringVar.setValue(entry.getString(variables));
                } else {
                    this.numberVar.setValue(entry.getDouble(variables));
                }
            }
        }
    }
}
