/*
 * Bound service that copies a client's theme file to localPath and then applies the source path as
 * a custom lockscreen. The constructor makes one ThemeBinder, and onBind returns that same binder
 * to each client.
 */
package com.android.thememanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.FileUtils;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.util.ThemePaths;

import java.io.File;

public class ThemeManagerService extends Service implements ResourceTabHost
{
    private Binder binder;

    public ThemeManagerService()
    {
        super();
        binder = new ThemeBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    final boolean copyThemeFile(String sourcePath)
    {
        boolean succeed = false;
        // A null or empty path returns false without touching files, and a failed copy also
        // returns false and skips the lockscreen step.
        if (!TextUtils.isEmpty(sourcePath)) {
            File localThemeFile = new File(localPath);
            succeed = FileUtils.copyFile(new File(sourcePath), localThemeFile);
            if (succeed) {
                ThemePaths.applyCustomLockscreen(this, sourcePath);
                return succeed;
            }
        }
        return succeed;
    }
}
