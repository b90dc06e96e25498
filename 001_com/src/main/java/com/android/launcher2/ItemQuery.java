package com.android.launcher2;

/**
 * The favorites columns in the order that ItemInfo.load and the loaders read them by index.
 */
public interface ItemQuery {
    String[] COLUMNS = {"_id", "intent", "title", "iconType", "icon", "iconPackage", "iconResource",
            "container", "itemType", "appWidgetId", "screen", "cellX", "cellY", "spanX", "spanY",
            "uri", "displayMode", "launchCount", "sortMode", "itemFlags"};
}
