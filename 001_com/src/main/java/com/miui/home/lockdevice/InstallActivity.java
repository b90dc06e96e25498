/*
 * On creation, removes any existing copy of the locker APK, copies a fresh one from the app's
 * bundled "apps" assets to the path DeviceUtils gives, and opens it with the system package
 * installer through a VIEW intent. A copy exception is logged and ends the activity, and so does a
 * missing file after the copy. Whatever the installer returns, onActivityResult simply finishes.
 */
package com.miui.home.lockdevice;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.home.util.DeviceUtils;
import com.miui.home.util.FileHelper;

import java.io.File;
import java.io.InputStream;

public class InstallActivity extends Activity {
    /**
     * Called when the installer activity returns; the request and result codes are ignored and
     * this activity closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new File(DeviceUtils.getOneKeyLockerApkPath()).exists()) {
            // Deleting first makes the copy below run, so the file is taken from the current
            // assets instead of reusing an old one.
            FileHelper.execShellFormat("rm -r '%s'", new Object[]{DeviceUtils.getOneKeyLockerApkPath()});
        }
        try {
            AssetManager assets = getAssets();
            File apkFile = new File(DeviceUtils.getOneKeyLockerApkPath());
            if (!apkFile.exists()) {
                InputStream in = assets.open("apps" + File.separator + DeviceUtils.getOneKeyLockerApkName());
                if (in != null) {
                    try {
                        if (apkFile != null) {
                            FileUtils2.mkdirs(apkFile.getParentFile(), 508, -1, -1);
                            if (apkFile.getParentFile().exists()) {
                                // On a failed copy the partial file is deleted, which makes the
                                // existence check below finish the activity.
                                if (FileUtils2.copyToFile(in, apkFile)) {
                                    FileUtils2.setPermissions(apkFile.getAbsolutePath(), 508, -1, -1);
                                } else {
                                    apkFile.delete();
                                }
                            }
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("InstallActivity", "copyAppOneKeyLocker failed", e);
            finish();
            return;
        }
        if (!new File(DeviceUtils.getOneKeyLockerApkPath()).exists()) {
            finish();
            return;
        }
        Uri uri = Uri.fromFile(new File(DeviceUtils.getOneKeyLockerApkPath()));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivityForResult(intent, 1);
    }
}
