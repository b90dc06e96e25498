package com.android.thememanager;

/**
 * Invalidates the options menu of the hosting activity.
 */
class ThemeMenuRefresher implements Runnable {
    /**
     * The hosting activity.
     */
    final ThemeResourceDetailActivity themeActivity;

    /**
     * Initialize a new instance.
     *
     * @param activity The hosting activity.
     */
    ThemeMenuRefresher(ThemeResourceDetailActivity activity) {
        themeActivity = activity;
    }

    @Override
    public void run() {
        // Each run marks the activity's options menu to be recreated.
        themeActivity.invalidateOptionsMenu();
    }
}
