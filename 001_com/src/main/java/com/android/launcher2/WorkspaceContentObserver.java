/*
 * Watches for content changes and, on each change, logs it and has the workspace reload its
 * screens with false. Callbacks run on the given handler's thread.
 */
package com.android.launcher2;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class WorkspaceContentObserver extends ContentObserver {
    final Launcher launcher;

    WorkspaceContentObserver(Launcher launcher, Handler handler) {
        super(handler);
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
         Log.d("Launcher", "onContentChange");
         launcher.mWorkspace.loadScreens(false);
    }

}
