/*
 * Click handler that forwards every tap on its view to the held ShareLauncherView's share method.
 */
package com.android.launcher2.setting;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ShareLauncherView shareView;

    ShareClickListener(ShareLauncherView shareLauncherView) {
        shareView = shareLauncherView;
    }

    public void onClick(View view) {
        shareView.share();
    }
}
