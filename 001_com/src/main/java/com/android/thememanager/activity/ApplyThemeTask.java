/*
 * Background task that shows a progress dialog on the activity, unpacks the archive at the first
 * given path into a fixed snapshot folder off the main thread, and then dismisses the dialog on
 * the main thread.
 */
package com.android.thememanager.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import miui.mihome.resourcebrowser.model.Resource;

class ApplyThemeTask extends AsyncTask {
   private ProgressDialog progressDialog;
   final ApplyThemeForScreenshot activity;

   ApplyThemeTask(ApplyThemeForScreenshot screenshotActivity) {
      this.activity = screenshotActivity;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.unpack((String[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      // The loaded resource is handed to dismissProgress, but that method only closes the dialog.
      this.dismissProgress((Resource)result);
   }

   @Override
   protected void onPreExecute() {
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.show();
   }

   /**
    * Expects at least one path, and reads only paths[0].
    */
   protected Resource unpack(String... paths) {
      return ApplyThemeForScreenshot.loadResourceFromArchive(paths[0], "/sdcard/miui/snapshot/tmp_unzip_folder/");
   }

   protected void dismissProgress(Resource resource) {
      this.progressDialog.dismiss();
   }
}
