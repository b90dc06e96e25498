/*
 * Holds an app widget item's id with the shared ItemInfo fields, and adds that id to the saved
 * ContentValues row under "appWidgetId".
 */
package com.android.launcher2;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

class AppWidgetItem extends ItemInfo {

    String packageName;
    AppWidgetHostView hostView = null;
    int widgetId;

    AppWidgetItem(int id) {
        itemType = 4;
        widgetId = id;
    }

    @Override
    public void writeToValues(ContentValues values) {
        // The superclass columns go in first, then the widget id joins the same values object.
        super.writeToValues(values);
        values.put("appWidgetId", Integer.valueOf(widgetId));
    }

    @Override
    public String toString() {
        return ("AppWidget(id=" + Integer.toString(widgetId)  + ")");
    }
}
