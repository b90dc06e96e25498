/*
 * Declares the callbacks that loading work uses to hand gadgets, app widgets, scene data, shortcut
 * items and folders to the workspace. They also query the current screen and report loading stages
 * from start through idle, finish and post-load.
 */
package com.android.launcher2;

import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.upsidescene.SceneData;

import java.util.ArrayList;
import java.util.HashMap;

public interface LauncherLoadCallbacks {
    void addGadget(GadgetInfo gadgetInfo);

    void bindAppWidget(AppWidgetItem item);

    void onSceneReady(SceneData sceneInfo);

    void bindItems(ArrayList shortcuts, int start, int end);

    void bindFolders(HashMap folders);

    void onItemsAdded(ArrayList entries);

    void removeItems(ArrayList entries);

    void clearWorkspace();

    int getCurrentScreen();

    void onLoadIdle();

    void finishWorkspaceLoad();

    void onPostLoad();

    void flushAfterLoad();

    void startLoading();
}
