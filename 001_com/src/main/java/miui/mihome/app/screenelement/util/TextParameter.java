/*
 * Turns a comma-separated parameter string into TextParameter objects, which FormattedText
 * evaluates before formatting. Each piece starting with "@" becomes a property value, and any
 * other piece must build as an Expression. One bad piece makes the whole parse return null.
 */
package miui.mihome.app.screenelement.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

abstract class TextParameter {

    public abstract Object evaluate(Variables variables);

    // Splits on top-level commas only; commas inside parentheses belong to the expression.
    public static TextParameter[] parseParams(String paramStr) {
        List<TextParameter> list = new ArrayList<TextParameter>();
        int pCount = 0;
        int last = 0;
        // pCount tracks parenthesis depth, so "max(a,b), @x" yields the two pieces "max(a,b)" and
        // " @x". The comma test runs before the depth update for the same character.
        for (int i = 0; i < paramStr.length(); i++) {
            char c = paramStr.charAt(i);
            if (pCount == 0 && c == ',') {
                TextParameter p = parseParam(paramStr.substring(last, i));
                if (p == null) {
                    return null;
                } else {
                    list.add(p);
                }
                last = i + 1;
            }

            if (c == '(') {
                pCount++;
            } else if (c == ')') {
                pCount--;
            }
        }

        // The text after the last top-level comma, or the whole string if there was none, is the
        // final parameter.
        TextParameter p = parseParam(paramStr.substring(last));
        if (p == null) {
            return null;
        }

        list.add(p);
        return list.toArray(new TextParameter[list.size()]);
    }

    public static TextParameter parseParam(String expression) {
        String trimmed = expression.trim();
        if (trimmed.startsWith("@")) {
            return new PropertyStringValue(new PropertyName(trimmed.substring(1)));
        } else {
            Expression exp = Expression.build(trimmed);
            if (exp == null) {
                Log.e("TextFormatter", "invalid parameter expression:" + expression);
                return null;
            }
            return new ExpressionLongValue(exp);
        }
    }
}
