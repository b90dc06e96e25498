/*
 * Carries a context, package name and event name to a background thread and, when run, posts one
 * statistics record under the fixed selterix_migrate category.
 */
package com.miui.mihome.migrate;

import android.content.Context;

import com.miui.mihome.common.net.ActiveTracker;

final class StatRunnable implements Runnable {
    final Context context;
    final String packageName;
    final String eventName;

    StatRunnable(Context context, String packageName, String eventName) {
        this.context = context;
        this.packageName = packageName;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        ActiveTracker.postRecord(this.context, this.packageName, "selterix_migrate", this.eventName);
    }
}
