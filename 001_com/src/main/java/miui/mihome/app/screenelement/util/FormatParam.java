/*
 * Parses a comma-separated parameter list into FormatParam objects. A parameter starting with @
 * becomes a VariableParam that reads a string variable, and any other text becomes an
 * ExpressionParam. If any single parameter fails to parse, the whole list is rejected with null.
 */
package miui.mihome.app.screenelement.util;

import android.util.Log;

import java.util.ArrayList;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

abstract class FormatParam {
    FormatParam() {
    }

    public abstract Object evaluate(Variables variables);

    public static FormatParam[] parseParams(String text) {
        ArrayList params = new ArrayList();
        int start = 0;
        int depth = 0;
        for (int pos = 0; pos < text.length(); pos++) {
            char c = text.charAt(pos);
            // Split on commas that are not nested inside parentheses
            if (depth == 0 && c == ',') {
                // Example: "@a, max(1,2)" splits only at the first comma, since the second sits
                // inside parentheses, giving two parameters.
                FormatParam param = parseParam(text.substring(start, pos));
                if (param == null) {
                    return null;
                }
                params.add(param);
                start = pos + 1;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            }
        }
        // The text after the last top-level comma, or the whole text when there is none, forms the
        // final parameter.
        FormatParam lastParam = parseParam(text.substring(start));
        if (lastParam == null) {
            return null;
        }
        params.add(lastParam);
        return (FormatParam[]) params.toArray(new FormatParam[params.size()]);
    }

    public static FormatParam parseParam(String text) {
        String trimmed = text.trim();
        // Everything after @ is handed to PropertyName; expressions are built from the trimmed
        // text.
        if (trimmed.startsWith("@")) {
            return new VariableParam(new PropertyName(trimmed.substring(1)));
        }
        Expression expression = Expression.build(trimmed);
        if (expression == null) {
            Log.e("TextFormatter", "invalid parameter expression:" + text);
            return null;
        }
        return new ExpressionParam(expression);
    }
}
