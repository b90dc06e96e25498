/*
 * Downloads per-package replacement icons into the theme's mod-icons folder and drops cached
 * copies of the package's old icon so the new file is used. Each download names its file from the
 * package and part of the URL, then records the package-to-file mapping. It then clears the bitmap
 * caches and the model entry under mLock. Work starts on new threads through tasks that are given
 * this instance.
 */
package com.android.launcher2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.thememanager.util.ThemePaths;
import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.mihome.common.Base64Encoder;
import com.miui.mihome.common.HttpUtils;
import com.miui.mihome.common.network.NetworkUtils;

import miui.mihome.content.graphics.BitmapScaler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ModIconDownloader {
    Context mContext;
    /**
     * Path of the file most recently targeted by downloadModIcon.
     */
    private String currentIconPath;
    boolean isDownloading = false;
    Launcher mLauncher;
    ArrayList pendingIcons = new ArrayList();
    private final Object mLock = new Object();
    Handler mHandler = new HotSeatShortcutHandler(this);

    public ModIconDownloader(Context context, String name) {
        this.mContext = context;
        this.mLauncher = ((LauncherApplication) this.mContext.getApplicationContext()).getLauncher();
    }

    public static String getIconPath(String fileName) {
        return ThemePaths.MOD_ICONS_PATH + File.separator + fileName;
    }

    final void downloadModIcon(String packageName, String url) {
        // The name is the package, '#', the Base64 of the URL text after "download/", and ".png";
        // without "download/", indexOf gives -1 and the text starts at index 8.
        String fileName = packageName + "#" + new String(Base64Encoder.encode(NetworkUtils.getBytes(url.substring(url.indexOf("download/") + "download/".length())))) + ".png";
        this.currentIconPath = getIconPath(fileName);
        File file = new File(this.currentIconPath);
        File legacyDir = new File(ThemePaths.ROOT_PATH + "mod_icons");
        // Reuse the icon folder from the old location if it is still there
        if (legacyDir.isDirectory()) {
            legacyDir.renameTo(file.getParentFile());
        } else {
            FileUtils2.mkdirs(file.getParentFile(), 508, -1, -1);
        }
        // A .nomedia file keeps media scanners out of the folder; a failure to create it is
        // ignored.
        if (!new File(file.getParentFile() + File.separator + ".nomedia").exists()) {
            try {
                new File(file.getParentFile(), ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        try {
            // A file that cannot be opened is logged, and no mapping is recorded.
            HttpUtils.download(url, new FileOutputStream(file), this.mContext);
        } catch (FileNotFoundException e) {
            Log.e("MiHomeLog-DownloadModIconsFromMarket", "download " + fileName + " to " + file + " failed : " + e);
            return;
        }
        // Recorded once the file was opened, whether or not the download succeeded.
        ModIconUtils.putIcon(packageName, fileName);
        // Caches are cleared only for a file that exists and passes FileUtils2's validity check.
        if (file.exists() && !FileUtils2.isInvalid(file)) {
            // mLock is shared by every call on this instance, so these three steps run together
            // for each download.
            synchronized (this.mLock) {
                BitmapScaler.clearIcon(packageName);
                BitmapScaler.clearCache(packageName + ".png");
                this.mLauncher.getModel().remove(packageName);
            }
        }
    }

    public void startDownload() {
        // Returns at once; the task runs on its own new thread.
        new Thread(new PackageMapLoadTask(this)).start();
    }

    public void cleanupIcon(String packageName) {
        new Thread(new LoadStringTask(this, packageName)).start();
    }
}
