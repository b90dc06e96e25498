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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new File(DeviceUtils.getOneKeyLockerApkPath()).exists()) {
            FileHelper.execShellFormat("rm -r '%s'", new Object[]{DeviceUtils.getOneKeyLockerApkPath()});
        }
        try {
            AssetManager am = getAssets();
            File f = new File(DeviceUtils.getOneKeyLockerApkPath());
            if (!f.exists()) {
                InputStream regularInputStream = am.open("apps" + File.separator + DeviceUtils.getOneKeyLockerApkName());
                if (regularInputStream != null) {
                    try {
                        if (f != null) {
                            FileUtils2.mkdirs(f.getParentFile(), 508, -1, -1);
                            if (f.getParentFile().exists()) {
                                if (FileUtils2.copyToFile(regularInputStream, f)) {
                                    FileUtils2.setPermissions(f.getAbsolutePath(), 508, -1, -1);
                                } else {
                                    f.delete();
                                }
                            }
                        }
                    } finally {
                        regularInputStream.close();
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
