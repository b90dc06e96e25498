/*
 * One variable bound to an intent extra or a cursor column. A type of "string" makes it a
 * StringVariable and any other type makes it a DoubleVariable, so exactly one of mNumber and
 * mString is set. An update leaves the variable unchanged when its source holds no value.
 */
package miui.mihome.app.screenelement.data;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import miui.mihome.app.screenelement.util.DoubleVariable;
import miui.mihome.app.screenelement.util.StringVariable;

import org.w3c.dom.Element;

/**
 * One Variable of a BroadcastBinder or a ContentProviderBinder: the variable name, its type
 * (number, or string) and the intent extra or the cursor column that it is read from.
 */
class ElementData {
    private final String mExtra;
    private final String mColumn;
    private DoubleVariable mNumber;
    private StringVariable mString;

    ElementData(Element element, Variables variables) {
        mExtra = element.getAttribute("extra");
        mColumn = element.getAttribute("column");
        if ("string".equals(element.getAttribute("type"))) {
            mString = new StringVariable(element.getAttribute("name"), variables);
        } else {
            mNumber = new DoubleVariable(element.getAttribute("name"), variables);
        }
    }

    void update(Intent intent) {
        Bundle extras = intent.getExtras();
        // Missing extras and a missing key both end the update early and keep the previous value.
        Object value = extras == null ? null : extras.get(mExtra);
        if (value == null) {
            return;
        }
        if (mString != null) {
            // A string variable accepts any extra through String.valueOf; for example, an integer
            // 42 becomes "42".
            mString.setValue(String.valueOf(value));
        } else if (value instanceof Number) {
            mNumber.setValue(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            // A Boolean becomes 1 or 0. Other extra types, such as a String "5", leave a number
            // variable unchanged.
            mNumber.setValue((Boolean) value ? 1 : 0);
        }
    }

    void update(Cursor cursor) {
        int column = cursor.getColumnIndex(mColumn);
        // getColumnIndex returns -1 for an unknown column; that column and a null cell both leave
        // the value as it was.
        if (column < 0 || cursor.isNull(column)) {
            return;
        }
        if (mString != null) {
            mString.setValue(cursor.getString(column));
        } else {
            mNumber.setValue(cursor.getDouble(column));
        }
    }
}
