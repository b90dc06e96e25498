/*
 * Runnable that, when run, builds a fresh MigrateUtil and asks it to migrate if needed, using the
 * context captured at construction.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;

import com.miui.mihome.migrate.MigrateUtil;

class BackgroundTask implements Runnable {
    final GrayVersionCheckerService service;
    final Context context;

    BackgroundTask(GrayVersionCheckerService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        MigrateUtil migrateUtil = new MigrateUtil();
        migrateUtil.migrateIfNeeded(context);
    }
}
