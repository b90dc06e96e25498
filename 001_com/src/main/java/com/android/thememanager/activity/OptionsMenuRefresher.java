package com.android.thememanager.activity;

/**
 * Posted as a Runnable so the options menu of a tab or detail screen can be rebuilt later rather
 * than inline.
 */
class OptionsMenuRefresher implements Runnable {
   final android.app.Activity activity;

   OptionsMenuRefresher(android.app.Activity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.invalidateOptionsMenu();
   }
}
