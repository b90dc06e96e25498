/*
 * Places a recommended app as a shortcut on the launcher. It finds a vacant cell near the current
 * screen and resolves the app's APK download URL. It then builds a ShortcutWidgetInfo holding the
 * title, package, download URL and a scaled icon, and adds it through
 * LauncherModel.addItemWithDefaults and the in-memory model. Last, it posts a PresetShortcutBinder
 * to show the shortcut and records a tracking event for the package.
 */
package com.android.launcher2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.android.launcher2.mirecommend.model.RecommendAppInfo;
import com.miui.home.util.AppPreferenceStore;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;
import com.xiaomi.common.library.image.ImageFetcher;
import com.xiaomi.common.library.thread.TaskExecutor;
import miui.mihome.content.graphics.BitmapScaler;

class PresetAppInstaller implements Runnable {
    final Launcher launcher;
    final RecommendAppInfo recommendInfo;

    PresetAppInstaller(Launcher launcher, RecommendAppInfo recommendAppInfo) {
        this.launcher = launcher;
        this.recommendInfo = recommendAppInfo;
    }

    @Override
    public void run() {
        // The search starts from the current screen's id, but the shortcut takes its screenId from
        // the returned cell.
        CellPosition cell = this.launcher.mModel.findVacantCell(this.launcher, (int) this.launcher.mWorkspace.getCurrentScreen().getScreenInfo().getScreenId());
        // The URL is taken from the first of three sources that has one: the info's own field,
        // then the value in AppPreferenceStore, then fetchApkUrl(). A fetched result is written
        // back to the store, so later runs for this package can read it from there.
        if (this.recommendInfo.apkUrl == null) {
            this.recommendInfo.apkUrl = AppPreferenceStore.getApkUrl(this.launcher, this.recommendInfo.packageName);
            if (this.recommendInfo.apkUrl == null) {
                this.recommendInfo.apkUrl = this.recommendInfo.fetchApkUrl();
                AppPreferenceStore.putApkUrl(this.launcher, this.recommendInfo.packageName, this.recommendInfo.apkUrl);
            }
        }
        ShortcutWidgetInfo shortcutWidgetInfo = new ShortcutWidgetInfo();
        shortcutWidgetInfo.cellX = cell.cellX;
        shortcutWidgetInfo.cellY = cell.cellY;
        shortcutWidgetInfo.screenId = cell.screenId;
        shortcutWidgetInfo.title = this.recommendInfo.displayName;
        shortcutWidgetInfo.container = -100;
        Intent intent = new Intent();
        intent.setFlags(270532608);
        shortcutWidgetInfo.intent = intent;
        shortcutWidgetInfo.iconType = 1;
        shortcutWidgetInfo.itemType = 1;
        shortcutWidgetInfo.shortcutType = 1;
        shortcutWidgetInfo.setPackageName(this.recommendInfo.packageName);
        shortcutWidgetInfo.downloadUrl = this.recommendInfo.apkUrl;
        // If the image fetcher returns nothing for this request, the bundled default icon is used.
        // Either bitmap is then scaled to icon size before being wrapped in a drawable.
        Bitmap iconBitmap = ImageFetcher.getInstance(this.launcher).getImage(this.recommendInfo.getImageRequest());
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.mi_default_icon);
        }
        Bitmap bitmap = BitmapScaler.scaleToIcon(iconBitmap);
        BitmapDrawable drawable = new BitmapDrawable(this.launcher.getResources(), bitmap);
        BitmapScaler.generateIconDrawable(this.recommendInfo.packageName, null, drawable);
        shortcutWidgetInfo.setIcon(drawable);
        LauncherModel.addItemWithDefaults(this.launcher, shortcutWidgetInfo, shortcutWidgetInfo.container, shortcutWidgetInfo.screenId, shortcutWidgetInfo.cellX, shortcutWidgetInfo.cellY);
        this.launcher.mModel.addItem(shortcutWidgetInfo);
        // Binding to the view is posted through TaskExecutor instead of being done here. By the
        // time it runs, the item is already in the model.
        TaskExecutor.post(new PresetShortcutBinder(this, shortcutWidgetInfo));
        ActiveTracker.recordPresetApp(this.launcher, this.recommendInfo.packageName, "exist_preset_app");
    }
}
