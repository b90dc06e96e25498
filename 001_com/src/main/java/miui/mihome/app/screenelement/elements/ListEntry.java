/*
 * Wraps the expression attribute of one Var tag and evaluates it as text or as a number against
 * the variables passed in.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

import org.w3c.dom.Element;

/**
 * One Var of a VarListElement: the value of its expression, dynamic when that reads variables.
 */
class ListEntry {
    private final Expression mExpression;
    private final boolean mDynamic;

    ListEntry(Element e) {
        String text = e.getAttribute("expression");
        mExpression = Expression.build(text);
        // Any # or @ in the text counts, even inside a quoted string, so '#1' is marked dynamic.
        mDynamic = text.indexOf('#') >= 0 || text.indexOf('@') >= 0;
    }

    boolean isDynamic() {
        return mDynamic;
    }

    String getString(Variables variables) {
        // A missing or malformed expression makes both getters give null rather than a value.
        return mExpression == null ? null : mExpression.evaluateStr(variables);
    }

    Double getDouble(Variables variables) {
        return mExpression == null ? null : mExpression.evaluate(variables);
    }
}
