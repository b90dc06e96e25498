/*
 * Checks on a background thread whether lockscreen config settings exist, then shows the
 * fragment's menu button or hides it to match. doInBackground and onPostExecute only cast their
 * arguments and delegate to the typed helpers below.
 */
package com.android.thememanager.activity;

import android.os.AsyncTask;
import android.view.View;

import com.android.thememanager.view.LockscreenConfigSettings;

class LockscreenConfigLoadTask extends AsyncTask {
    final ThemeResourceActivity fragment;

    LockscreenConfigLoadTask(ThemeResourceActivity fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadLockscreenConfig();
    }

    /**
     * hasSettings is given the fragment's activity, so the fragment must still hold that activity
     * when the background work runs.
     */
    protected Boolean loadLockscreenConfig(Void... params) {
        return LockscreenConfigSettings.hasSettings(fragment.mActivity);
    }

    @Override
    protected void onPostExecute(Object object) {
        updateVisibility((Boolean) object);
    }

    protected void updateVisibility(Boolean hasSettings) {
        super.onPostExecute(hasSettings);
        // GONE also frees the button's space.
        int visibility = hasSettings.booleanValue() ? View.VISIBLE : View.GONE;
        fragment.menuButton.setVisibility(visibility);
    }
}
