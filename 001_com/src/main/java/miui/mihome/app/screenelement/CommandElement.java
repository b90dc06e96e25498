/*
 * Turns one Extra tag into an intent extra. The name and type are read once, and each putExtra
 * call evaluates the expression against the current variables and converts the numeric result to
 * the declared type.
 */
package miui.mihome.app.screenelement;

import android.content.Intent;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

import org.w3c.dom.Element;

/**
 * One extra of an IntentCommand: name, type (string, int, long, float, double or boolean;
 * string by default) and the expression of its value.
 */
class CommandElement {
    private final String mName;
    private final String mType;
    private final Expression mExpression;

    CommandElement(IntentCommand parent, Element e) {
        mName = e.getAttribute("name");
        mType = e.getAttribute("type");
        mExpression = Expression.build(e.getAttribute("expression"));
    }

    void putExtra(Intent intent, Variables variables) {
        // When no expression was built, the extra is left out of the intent.
        if (mExpression == null) {
            return;
        }
        if ("int".equals(mType)) {
            // The casts truncate toward zero, so 2.9 becomes 2 for int and long.
            intent.putExtra(mName, (int) mExpression.evaluate(variables));
        } else if ("long".equals(mType)) {
            intent.putExtra(mName, (long) mExpression.evaluate(variables));
        } else if ("float".equals(mType)) {
            intent.putExtra(mName, (float) mExpression.evaluate(variables));
        } else if ("double".equals(mType)) {
            intent.putExtra(mName, mExpression.evaluate(variables));
        } else if ("boolean".equals(mType)) {
            // The value counts as true only above 0, so 0 and negative results give false.
            intent.putExtra(mName, mExpression.evaluate(variables) > 0);
        } else {
            // Any other type, including a missing one, uses the string evaluation.
            intent.putExtra(mName, mExpression.evaluateStr(variables));
        }
    }
}
