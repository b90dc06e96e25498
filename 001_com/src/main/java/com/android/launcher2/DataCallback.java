package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the model tells the home screen (Launcher) while it loads and binds the workspace, and when
 * packages come and go.
 */
public interface DataCallback {
    void startLoading();

    void clearAll();

    void bindItems(ArrayList items, int start, int end);

    void bindFolders(HashMap folders);

    void bindAppWidget(AppWidgetItem item);

    void bindGadget(GadgetInfo info);

    void bindProgress();

    void bindFinished();

    void bindComplete();

    void onPackagesAdded(ArrayList packages);

    void onPackagesRemoved(ArrayList packages);

    void scheduleCheckWorkspace();

    int getCurrentScreenIndex();
}
