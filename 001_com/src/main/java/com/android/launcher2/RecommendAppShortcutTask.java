/*
 * Adds a preset shortcut for a recommended app to the home screen. run picks a free cell, resolves
 * a download source, fills a PresetAppInfo, loads the app icon, writes the item to the database,
 * registers its keys, and then hands placement to PlaceItemRunnable on the main thread before
 * reporting the app asynchronously.
 */
package com.android.launcher2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.android.launcher2.mirecommend.model.AppInfo;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;
import com.xiaomi.common.library.image.ImageFetcher;
import com.xiaomi.common.library.thread.ThreadUtils;
import miui.mihome.content.graphics.BitmapScaler;

class RecommendAppShortcutTask implements Runnable {
    final Launcher mLauncher;
    final AppInfo recommendApp;

    RecommendAppShortcutTask(Launcher launcher, AppInfo appInfo) {
        this.mLauncher = launcher;
        this.recommendApp = appInfo;
    }

    @Override
    public void run() {
        // The cell is reserved before the slower source and icon lookups that follow.
        CellPosition newPos = this.mLauncher.mModel.createCellPosition(this.mLauncher, 1);
        // The source is looked up from preferences first, then through fetchDetails. It is stored
        // back on the AppInfo, so a later run with the same object skips both lookups.
        if (this.recommendApp.sourceTag == null) {
            this.recommendApp.sourceTag = UserPreferenceManager
                    .getMiDownloadUrl(this.mLauncher, this.recommendApp.packageName);
            if (this.recommendApp.sourceTag == null) {
                this.recommendApp.sourceTag = this.recommendApp.fetchDetails();
            }
        }
        PresetAppInfo info = new PresetAppInfo();
        info.cellX = newPos.cellX;
        info.cellY = newPos.cellY;
        info.screenId = newPos.screen;
        info.title = this.recommendApp.displayName;
        info.container = -100;
        Intent intent = new Intent();
        intent.setFlags(270532608);
        info.intent = intent;
        info.itemFlags = 1;
        info.itemType = 1;
        info.iconType = 1;
        info.setPackageName(this.recommendApp.packageName);
        info.downloadUrl = this.recommendApp.sourceTag;
        ImageFetcher manager = ImageFetcher.getInstance(this.mLauncher);
        Bitmap iconBitmap = manager.getImage(this.recommendApp.getIconRequest());
        // When the fetcher returns no bitmap, the bundled default icon is decoded and scaled to
        // icon size. Either bitmap is scaled again through BitmapScaler before being set.
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(this.mLauncher.getResources(), R.drawable.mi_default_icon);
            iconBitmap = BitmapScaler.scaleToIcon(iconBitmap);
        }
        BitmapDrawable icon = new BitmapDrawable(this.mLauncher.getResources(), iconBitmap);
        info.setIcon(BitmapScaler.scale(icon));
        // Written to the database before being added to the data manager. Placement then continues
        // on the main thread, which owns the views.
        LauncherModel.addItemToDatabase(this.mLauncher, info, info.container, info.screenId, info.cellX, info.cellY, false);
        this.mLauncher.mModel.addItemKeys(info);
        ThreadUtils.runOnMainThread(new PlaceItemRunnable(this, info));
        NetworkUtils.reportPresetAppAsync(this.mLauncher, recommendApp.packageName, "exist_preset_app");
    }

}
