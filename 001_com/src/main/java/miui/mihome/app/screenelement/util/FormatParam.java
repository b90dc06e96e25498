package miui.mihome.app.screenelement.util;

import android.util.Log;

import java.util.ArrayList;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

abstract class FormatParam {
    FormatParam() {
    }

    public abstract Object evaluate(Variables screenContext);

    /**
     * Splits only on commas outside parentheses: "a, max(b,c)" gives two parameters. Any piece
     * that fails makes the whole result null. An extra ')' drives depth negative, so later commas
     * stop splitting.
     */
    public static FormatParam[] parseParams(String str) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < str.length(); i3++) {
            char charAt = str.charAt(i3);
            // Split on commas that are not nested inside parentheses
            if (i2 == 0 && charAt == ',') {
                FormatParam parseParam = parseParam(str.substring(i, i3));
                if (parseParam == null) {
                    return null;
                }
                arrayList.add(parseParam);
                i = i3 + 1;
            }
            if (charAt == '(') {
                i2++;
            } else if (charAt == ')') {
                i2--;
            }
        }
        FormatParam parseParam2 = parseParam(str.substring(i));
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
    public static FormatParam parseParam(String str) {
        String trim = str.trim();
        if (trim.startsWith("@")) {
            return new VariableParam(new PropertyName(trim.substring(1)));
        }
        Expression expression = Expression.build(trim);
        if (expression == null) {
            Log.e("TextFormatter", "invalid parameter expression:" + str);
            return null;
        }
        return new ExpressionParam(expression);
    }
}
