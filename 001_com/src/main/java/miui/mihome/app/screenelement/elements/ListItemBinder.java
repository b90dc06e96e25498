/*
 * Binds one entry of an ItemList, picked by an index expression, to a single named variable that
 * is a string or a number depending on the list's isString flag. The constructor reads the name,
 * index and const attributes and creates that variable. init evaluates once, and tick evaluates
 * again unless const is set. update caches the chosen index in mIndex and re-reads the item only
 * when the index moves or the item is dynamic. An index outside the list resets mIndex to -1 and
 * sets the variable to null.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.ExpressionContext;
import miui.mihome.app.screenelement.variables.NumberVariable;
import miui.mihome.app.screenelement.variables.StringVariable;

import org.w3c.dom.Element;

class ListItemBinder {

    final ItemList owner;
    private Expression indexExpression;
    private int mIndex;
    private boolean constant;
    private String mName;
    private boolean itemEnabled;
    private StringVariable textSink;
    private NumberVariable valueSink;

    public ListItemBinder(ItemList itemList, Element e) {
        owner = itemList;
        // -1 means no item is bound, so the first in-range index always differs and forces a read.
        mIndex = -1;
        if (e != null) {
            mName = e.getAttribute("name");
            indexExpression = Expression.build(e.getAttribute("index"));
            // A missing attribute gives an empty string, which parses as false, so the binding is
            // re-evaluated every tick.
            constant = Boolean.parseBoolean(e.getAttribute("const"));
            if (itemList.isString) {
                textSink = new StringVariable(mName, itemList.mRoot.expressionContext);
            } else {
                valueSink = new NumberVariable(mName, itemList.mRoot.expressionContext);
            }
        }
    }

    private void update() {
        if (indexExpression != null) {
            ExpressionContext c = owner.mRoot.expressionContext;
            // The cast truncates, so 2.7 selects item 2.
            int index = (int) indexExpression.evaluate(c);
            if (index >= 0 && index < owner.variables.size()) {
                // Re-read the item when the index moved or the item's value can change
                if (mIndex != index || itemEnabled) {
                    ElementItem elementItem = (ElementItem) owner.variables.get(index);
                    if (mIndex != index) {
                        mIndex = index;
                        // Dynamism is recorded only on an index change, so a static item at an
                        // unchanged index is not re-read.
                        itemEnabled = elementItem.isDynamic();
                    }
                    if (owner.isString) {
                        textSink.set(elementItem.evaluateStr(c));
                        return;
                    } else {
                        valueSink.set(elementItem.evaluateNumber(c));
                        return;
                    }
                }
                return;
            } else if (owner.isString) {
                // Clearing mIndex forces a fresh read once the index comes back in range.
                mIndex = -1;
                textSink.set(null);
                return;
            } else {
                mIndex = -1;
                valueSink.set(null);
                return;
            }
        }
    }

    public void init() {
        update();
    }

    public void tick() {
        if (!constant) {
            update();
        }
    }
}
