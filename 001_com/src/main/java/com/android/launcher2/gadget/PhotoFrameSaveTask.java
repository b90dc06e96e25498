/*
 * Background save for the photo frame picker: onPreExecute shows a non-cancelable spinner dialog,
 * doInBackground moves the cached photo_frame.zip over the picker's backup zip path, and
 * onPostExecute returns the config, composed image and zip path to the caller before finishing the
 * picker.
 */
package com.android.launcher2.gadget;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.FileUtils;

import com.miui.mihome2.R;

import java.io.File;

class PhotoFrameSaveTask extends AsyncTask<Void, Void, Void> {
    final PhotoFramePicker picker;

    PhotoFrameSaveTask(PhotoFramePicker photoframepicker) {
        picker = photoframepicker;
    }

    protected Void doInBackground(Void params[])
    {
        // With no cached zip the backup file is left untouched; otherwise the old file is deleted
        // first so the rename has a free target.
        File realZipFile = new File(picker.backupZipPath);
        File cachedZipFile = new File(PhotoFramePicker.getCachedZipPath(picker, "photo_frame.zip"));
        if(cachedZipFile.exists())
        {
            realZipFile.delete();
            cachedZipFile.renameTo(realZipFile);
            // Mode 0600 with -1 owner and group changes only the permission bits.
            FileUtils.setPermissions(realZipFile.getAbsolutePath(), 0600, -1, -1);
        }
        return null;
    }

    protected void onPreExecute()
    {
        picker.progressDialog = new ProgressDialog(picker);
        picker.progressDialog.setProgressStyle(0);
        picker.progressDialog.setMessage(picker.getString(R.string.saving_text));
        picker.progressDialog.setCancelable(false);
        picker.progressDialog.show();
    }

    protected void onPostExecute(Void result)
    {
        finishWithResult(result);
    }

    protected void finishWithResult(Void result)
    {
        Intent data = new Intent();
        data.putExtra("callback_id", picker.callbackId);
        data.putExtra("config_as_json", picker.buildConfigJson());
        data.putExtra("pick_result", picker.editView.saveComposedImage(picker, "photo_frame_picker", "photo_frame_result.tmp"));
        data.putExtra("backup_zip", picker.backupZipPath);
        // -1 is Activity.RESULT_OK; the dialog is dismissed only if it is still showing after
        // finish.
        picker.setResult(-1, data);
        picker.finish();
        if(picker.progressDialog != null && picker.progressDialog.isShowing())
            picker.progressDialog.dismiss();
    }
}
