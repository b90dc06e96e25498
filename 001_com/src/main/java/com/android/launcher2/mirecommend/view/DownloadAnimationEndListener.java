/*
 * Finishes a download choice when the item's fly-out animation ends. The launcher learns of the
 * app, the next pending recommendation is requested and a download event is reported.
 */
package com.android.launcher2.mirecommend.view;

import android.view.animation.Animation;

import com.android.launcher2.mirecommend.model.RecommendDataManager;
import com.miui.mihome.common.network.NetworkUtils;

class DownloadAnimationEndListener implements Animation.AnimationListener {
    final DownloadClickListener downloadClickListener;

    DownloadAnimationEndListener(DownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The item sat on the drag layer only for the animation, so it is taken off before the
        // rest of the work.
        this.downloadClickListener.miRecommendView.launcher.mDragLayer.removeView(this.downloadClickListener.item);
        this.downloadClickListener.miRecommendView.launcher.updateRecommend(this.downloadClickListener.item.app);
        //request next recommend
        RecommendDataManager.getInstance(this.downloadClickListener.miRecommendView.launcher).showNextPending();
        // send download count
        NetworkUtils.reportRecommendAppAsync(downloadClickListener.miRecommendView.getContext(),
                downloadClickListener.item.app.packageName,
                "download_preset_app");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
