/*
 * Imports a theme package from a path for the picker activity while it holds a wake lock and shows
 * a progress dialog that cannot be cancelled. When the import ends, it releases both, opens the
 * detail screen for the imported resource or shows a toast on failure, and finishes the picker in
 * either case.
 */
package com.android.thememanager.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.PowerManager;

import com.xiaomi.common.library.util.ToastUtils;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.ResourceImportTask;
import miui.mihome.resourcebrowser.model.Resource;

class ThemeImportTask extends ResourceImportTask {
    final PickThemePackageActivity pickerActivity;

    ThemeImportTask(PickThemePackageActivity activity, ResourceContext resourcecontext, String path) {
        super(resourcecontext, path);
        pickerActivity = activity;
    }

    @Override
    protected void onPostExecute(Object localResource) {
        onResourceImported((Resource)localResource);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The wake lock keeps the screen on but dimmed and wakes the device when acquired, so the
        // screen stays on through a long import. It is stored on the activity so the completion
        // step can release it.
        pickerActivity.mWakeLock = ((PowerManager)pickerActivity.getSystemService("power"))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP,"Resource Import Tag");
        pickerActivity.mWakeLock.acquire();
        pickerActivity.progressDialog = new ProgressDialog(pickerActivity);
        pickerActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pickerActivity.progressDialog.setMessage(pickerActivity.getString(com.miui.mihome2.R.string.theme_importing));
        pickerActivity.progressDialog.setCancelable(false);
        // An empty number format hides the count text and leaves only the bar, which runs on a 0
        // to 100 scale.
        pickerActivity.progressDialog.setProgressNumberFormat("");
        pickerActivity.progressDialog.setMax(100);
        pickerActivity.progressDialog.show();
    }

    protected void onResourceImported(Resource localResource) {
        // Checking isHeld and isShowing first avoids releasing the lock or dismissing the dialog a
        // second time.
        if (pickerActivity.mWakeLock.isHeld())
            pickerActivity.mWakeLock.release();
        if (pickerActivity.progressDialog.isShowing()) {
            pickerActivity.progressDialog.dismiss();
        }
        Intent localIntent;
        if (localResource != null) {
            localIntent = new Intent();
            localIntent.setClassName(pickerActivity.getPackageName(),ThemeDetailActivity.class.getName());
            localIntent.addFlags(67108864);
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.putExtra("REQUEST_EXTERNAL_RESOURCE",localResource);
            pickerActivity.startActivity(localIntent);
        } else {
            ToastUtils.makeToastText(pickerActivity,
                    pickerActivity.getString(com.miui.mihome2.R.string.theme_import_from_sdcard), 0);
        }
        pickerActivity.finish();
    }
}
