/*
 * Passes the detail screen's operation buttons to the hosting ThemeResourceDetailActivity and
 * then, except for the magic button, to the ThemeOperationView handling. Each override runs the
 * activity-side step first, so the base class acts on state the activity has just prepared or
 * refreshed.
 */
package com.android.thememanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.thememanager.apply.ResourceApplyParams;
import com.android.thememanager.apply.ThemeOperationView;
import miui.mihome.app.resourcebrowser.view.ResourceOperationView;

/**
 * Operation callbacks of the theme detail screen.
 */
class ThemeOperationCallback extends ThemeOperationView {
    /**
     * The hosting activity.
     */
    final ThemeResourceDetailActivity themeActivity;

    /**
     * Initialize a new instance.
     *
     * @param activity The hosting activity.
     * @param context  The activity used to create this view.
     * @param view     The view used to display the operation.
     * @param state    The apply parameters.
     */
    ThemeOperationCallback(ThemeResourceDetailActivity activity, Activity context, ResourceOperationView view, ResourceApplyParams state) {
        super(context, view, state);
        themeActivity = activity;
    }

    @Override
    public void onApply() {
        // Before the base apply runs, the apply parameters take the activity's current theme info.
        // isAll is true only when applyFlags is exactly -1.
        ResourceApplyParams state = (ResourceApplyParams) getResource();
        state.themeState.themeInfo = themeActivity.getThemeInfo();
        state.themeState.isAll = themeActivity.applyFlags == -1L;
        super.onApply();
    }

    @Override
    public void onPick() {
        themeActivity.pickResource();
        super.onPick();
    }

    @Override
    public void onDownload() {
        themeActivity.onRingtoneChanged();
        super.onDownload();
    }

    @Override
    public void onDelete() {
        themeActivity.delete();
        super.onDelete();
    }

    @Override
    public void onMagic() {
        // Opens ThemeComponentApplyActivity with the operation info parcelled under
        // "key_theme_state", using request code 2 and no transition animation. The base onMagic is
        // never called.
        Intent intent = new Intent(themeActivity, ThemeComponentApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_theme_state", (ResourceApplyParams) themeActivity.buildOperationInfo());
        intent.putExtras(bundle);
        themeActivity.startActivityForResult(intent, 2);
        themeActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void onDownloadFailed(String pkgName) {
        // On a failed download the activity refreshes for that package before the base handling
        // runs.
        themeActivity.onResourceChanged(pkgName);
        super.onDownloadFailed(pkgName);
    }

    @Override
    public void onDownloadSucceeded(String pkgName) {
        // On a successful download the activity saves the item before the base handling runs.
        themeActivity.saveResourceItem(pkgName);
        super.onDownloadSucceeded(pkgName);
    }
}
