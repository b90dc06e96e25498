package miui.mihome.app.screenelement.util;

import android.util.Log;

import java.util.ArrayList;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

abstract class FormatParam {
    FormatParam() {
    }

    public abstract Object evaluate(Variables variables);

    /**
     * Splits only on commas outside parentheses: "a, max(b,c)" gives two parameters. Any piece
     * that fails makes the whole result null. An extra ')' drives depth negative, so later commas
     * stop splitting.
     */
    public static FormatParam[] parseParams(String text) {
        ArrayList arrayList = new ArrayList();
        int start = 0;
        int depth = 0;
        for (int pos = 0; pos < text.length(); pos++) {
            char charAt = text.charAt(pos);
            // Split on commas that are not nested inside parentheses
            if (depth == 0 && charAt == ',') {
                FormatParam parseParam = parseParam(text.substring(start, pos));
                if (parseParam == null) {
                    return null;
                }
                arrayList.add(parseParam);
                start = pos + 1;
            }
            if (charAt == '(') {
                depth++;
            } else if (charAt == ')') {
                depth--;
            }
        }
        FormatParam parseParam2 = parseParam(text.substring(start));
        if (parseParam2 == null) {
            return null;
        }
        arrayList.add(parseParam2);
        return (FormatParam[]) arrayList.toArray(new FormatParam[arrayList.size()]);
    }

    /**
     * A leading '@' makes a variable reference, with the rest passed to PropertyName. Anything
     * else must build as an Expression; otherwise the error is logged and null returned.
     */
    public static FormatParam parseParam(String text) {
        String trim = text.trim();
        if (trim.startsWith("@")) {
            return new VariableParam(new PropertyName(trim.substring(1)));
        }
        Expression expression = Expression.build(trim);
        if (expression == null) {
            Log.e("TextFormatter", "invalid parameter expression:" + text);
            return null;
        }
        return new ExpressionParam(expression);
    }
}
