/*
 * Finishes adding a recommended app once its slide animation ends: the item view leaves the drag
 * layer, the launcher adds the app, the next pending recommendation is shown, and a toast appears
 * only on the first download.
 */
package com.android.launcher2.mirecommend.view;

import android.view.animation.Animation;
import android.widget.Toast;

import com.android.launcher2.mirecommend.model.RecommendDataManager;
import com.miui.home.util.AppPreferenceStore;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

/**
 * 列表项加入桌面动画结束
 */
class AnimationEndListener implements Animation.AnimationListener {

    final AppAddConfirmListener owner;

    AnimationEndListener(AppAddConfirmListener listener) {
        owner = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The confirm listener moved the item into the drag layer, so it is removed there before
        // the app is added.
        owner.recommendView.launcher.mDragLayer.removeView(owner.item);
        owner.recommendView.launcher.addRecommendApp(owner.item.item);
        RecommendDataManager.getInstance(owner.recommendView.launcher).showNextPending();
        if(AppPreferenceStore.isFirstDownloadApp(owner.recommendView.mContext)) {
            ToastUtils.makeToastRes(owner.recommendView.mContext, R.string.mi_first_download_app_toast, Toast.LENGTH_SHORT).show();
            AppPreferenceStore.markFirstDownloadDone(owner.recommendView.mContext);
        }
    }

}
