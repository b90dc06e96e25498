package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Calls a loader makes to hand loaded items to its host and to report load and bind progress.
 */
public interface LoaderCallbacks {
    void bindGadget(GadgetInfo paramGadgetInfo);

    void bindAppWidget(AppWidgetItem paramAppWidgetItem);

    void bindItems(ArrayList inArrayList, int paramInt1, int paramInt2);

    void bindAppWidgets(ArrayList paramArrayList);

    void bindItemsUpdated(ArrayList paramArrayList);

    void bindWidgetsRestored(HashMap paramHashMap);

    long getLoadId();

    boolean isLoaded();

    void onLoadStarted();

    void onLoadFinished();

    void onBindStarted();

    void onBindFinished();

    boolean isBinding();

    void startLoading();

    void onLoaderReset();
}
