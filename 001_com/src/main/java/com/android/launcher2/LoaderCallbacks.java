/*
 * Callbacks through which a loader hands loaded gadgets, app widgets and item lists to the UI and
 * reports load and bind progress. bindItems receives a start and end range into the list it is
 * given.
 */
package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface LoaderCallbacks {
    void bindGadget(GadgetInfo info);

    void bindAppWidget(AppWidgetItem item);

    void bindItems(ArrayList items, int start, int end);

    void bindAppWidgets(ArrayList items);

    void bindItemsUpdated(ArrayList items);

    void bindWidgetsRestored(HashMap widgets);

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
