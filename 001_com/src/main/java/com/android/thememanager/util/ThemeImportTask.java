/*
 * Background task that reads a resource path from its starting intent and imports that file
 * through the shared ThemeImportHandler, or closes the activity when the path is absent.
 */
package com.android.thememanager.util;

import android.content.Intent;
import android.os.AsyncTask;

import com.android.thememanager.importer.ThemeImportHandler;

class ThemeImportTask
extends AsyncTask<Void, Void, Void> {
    final ThemeImportActivity activity;
    final Intent intent;

    ThemeImportTask(ThemeImportActivity themeImportActivity, Intent intent) {
        this.activity = themeImportActivity;
        this.intent = intent;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String resourcePath = this.intent.getStringExtra(ThemeApkReceiver.resourcePathExtra);
        // Without the path extra nothing is imported; the progress dialog is dismissed and the
        // activity finished instead.
        if (resourcePath == null) {
            this.activity.dismissProgressDialog();
            this.activity.finish();
            return null;
        }
        ThemeImportHandler.getInstance().importFromSdcard(this.activity.getApplicationContext(), resourcePath, true);
        return null;
    }

}
