/*
 * Preference screen for wallpapers. It removes the live wallpaper entry when no activity can open
 * the live wallpaper picker. It also rechecks the SD card whenever the mount state changes.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.BaseAdapter;

import com.miui.mihome2.R;

import java.util.List;

import miui.mihome.app.resourcebrowser.util.MountListener;
import miui.mihome.app.resourcebrowser.util.StorageMonitor;
import miui.mihome.preference.HomeUpActivity;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class WallpaperSettings extends HomeUpActivity
    implements MountListener {
  private StorageMonitor resourceObserver;

  private void removeUnavailableLiveWallpaper() {
    Intent intent = new Intent();
    // Above API level 10 the picker's LiveWallpaperActivity is queried; at level 10 or below,
    // LiveWallpaperListActivity is queried.
    if (Build.VERSION.SDK_INT > 10) {
      intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity");
    } else {
      intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
    }

    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
    // The "live_wallpaper" preference is removed only when nothing resolves the intent.
    if ((list == null) || (list.isEmpty())) {
      Preference preference = findPreference("live_wallpaper");
      getPreferenceScreen().removePreference(preference);
    }
  }

  @Override
  public void onMountStateChanged(boolean mounted) {
    ResourceHelper.checkSdCardState(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.layout.wallpaper_settings);
    removeUnavailableLiveWallpaper();
    // The listener is registered here and removed in onDestroy, so the monitor stops calling back
    // after the activity is gone.
    this.resourceObserver = StorageMonitor.getInstance(this);
    this.resourceObserver.addListener(this);
  }

  @Override
  protected void onDestroy() {
    this.resourceObserver.removeListener(this);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ((BaseAdapter)getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
  }
}
