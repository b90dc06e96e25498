/*
 * Receiver bound to one share activity that refreshes that activity's share preview when a
 * screenshot-for-share completion broadcast arrives.
 */
package com.android.launcher2.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShotScreenReceiver extends BroadcastReceiver {
   final ShareLauncherActivity shareActivity;

   ShotScreenReceiver(ShareLauncherActivity shareActivity) {
      this.shareActivity = shareActivity;
   }

   public void onReceive(Context context, Intent intent) {
      // Calling equals on the constant means a null action simply fails the check instead of
      // throwing, and other actions are ignored.
      if("miui.intent.extra.SHOT_SCREEN_FOR_SHARE_COMPLETED".equals(intent.getAction())) {
         this.shareActivity.shareView.refreshPreview();
      }

   }
}
