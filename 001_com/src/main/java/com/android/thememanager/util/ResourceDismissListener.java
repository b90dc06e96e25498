/*
 * Holds an activity and a resource path until a dialog closes, then passes both to
 * WallpaperHelper.applyFromPath with flag 4, a wallpaper type in ThemeResourceConfigurator.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ResourceDismissListener
  implements DialogInterface.OnDismissListener
{
  final Activity activity;
  final String resourcePath;
  
  ResourceDismissListener(Activity activity, String resourcePath)
  {
    this.activity = activity;
    this.resourcePath = resourcePath;
  }
  
  @Override
  public void onDismiss(DialogInterface dialog)
  {
    WallpaperHelper.applyFromPath(activity, 4L, resourcePath, false, false);
  }
}
