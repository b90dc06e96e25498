/*
 * Handles the download button: the chosen item leaves the grid, moves to the drag layer at the
 * same screen spot and slides off to the right. DownloadAnimationEndListener does the rest.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.xiaomi.common.library.util.DeviceUtils;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final MiRecommendView miRecommendView;
    final ListAppItem item;

    DownloadClickListener(MiRecommendView miRecommendView, ListAppItem item) {
        this.miRecommendView = miRecommendView;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int[] icon_pos = new int[2];

        item.iconView.getLocationOnScreen(icon_pos);

        // Shift is screen width minus the icon's x, which carries the icon's left edge to the
        // right edge: width 1080 and x 200 give 880 px.
        Animation animation = new TranslateAnimation(0.0f, DeviceUtils.getScreenWidth() - icon_pos[0], 0, 0);

        animation.setDuration(300);
        animation.setAnimationListener(new DownloadAnimationEndListener(this));

        int[] tempLocation = new int[2];
        // The position has to be read while the item is still in the grid.
        item.getLocationOnScreen(tempLocation);
        // Records the cells' positions before removal; the capture inside removeItem then finds a
        // pending map and does nothing.
        this.miRecommendView.gridView.captureItemRects();
        this.miRecommendView.gridView.removeItem(item);
        this.miRecommendView.launcher.mDragLayer.addViewAtLocation(item, tempLocation);

        miRecommendView.gridView.requestFocus();
        miRecommendView.gridView.setFocusableInTouchMode(true);
        miRecommendView.requestFocus();
        item.startAnimation(animation);
    }
}
