/*
 * Item record that adds an app widget's provider info to ItemInfo and narrows clone to this type.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetProviderInfo;

public class AppWidgetItemInfo extends ItemInfo
{

    public AppWidgetProviderInfo appWidgetInfo;

    public AppWidgetItemInfo()
    {
    }

    public AppWidgetItemInfo clone()
    {
        return (AppWidgetItemInfo)super.clone();
    }
}
