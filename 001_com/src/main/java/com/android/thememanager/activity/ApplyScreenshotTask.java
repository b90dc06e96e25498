/*
 * Loads a theme from a file path off the main thread while a progress dialog is shown.
 * onPreExecute shows the dialog over the activity, and doInBackground unpacks the first path into
 * a fixed temporary folder through ApplyThemeForScreenshot.unzipTheme. onPostExecute hands the
 * resulting Resource to onThemeLoaded, which dismisses the dialog.
 */
package com.android.thememanager.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import miui.mihome.resourcebrowser.model.Resource;

class ApplyScreenshotTask extends AsyncTask {
   private ProgressDialog progressDialog;
   final ApplyThemeForScreenshot activity;

   ApplyScreenshotTask(ApplyThemeForScreenshot activity) {
      this.activity = activity;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      // The arguments must be passed as a String array, because the cast fails on any other array
      // type.
      return this.loadTheme((String[])params);
   }

   protected Resource loadTheme(String... paths) {
      // Only paths[0] is used, so at least one path must be given.
      return ApplyThemeForScreenshot.unzipTheme(paths[0], "/sdcard/miui/snapshot/tmp_unzip_folder/");
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onThemeLoaded((Resource)result);
   }

   @Override
   protected void onPreExecute() {
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.show();
   }

   protected void onThemeLoaded(Resource resource) {
      this.progressDialog.dismiss();
   }
}
