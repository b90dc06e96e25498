/*
 * App widget provider whose update handling only passes the call to the base class and adds
 * nothing of its own.
 */
package com.android.launcher2.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class ThemeWidget extends AppWidgetProvider{
    public ThemeWidget(){
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
