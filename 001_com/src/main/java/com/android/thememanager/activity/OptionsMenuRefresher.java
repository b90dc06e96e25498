package com.android.thememanager.activity;

/**
 * Posted as a Runnable so the options menu can be rebuilt later rather than inline.
 */
class OptionsMenuRefresher implements Runnable {
   final ThemeTabActivity activity;

   OptionsMenuRefresher(ThemeTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.invalidateOptionsMenu();
   }
}
