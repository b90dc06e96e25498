/*
 * Handles the confirm button of the add dialog. It moves the chosen list item out of its grid into
 * the launcher's drag layer at the same screen spot, then slides it sideways. AnimationEndListener
 * finishes the add when the slide ends.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.android.launcher2.ScreenLayoutConfig;

/**
 * 确认添加后，将列表项移出列表，放入拖拽层并以平移动画移向屏幕边缘
 */
class AppAddConfirmListener implements DialogInterface.OnClickListener {

    final MiRecommendView recommendView;
    final ListAppItem item;

    AppAddConfirmListener(MiRecommendView view, ListAppItem item) {
        recommendView = view;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface ignored, int buttonId) {
        int[] pos = new int[2];
        item.iconView.getLocationOnScreen(pos);
        // Moves right by the gap from the icon's left edge to the screen's short side, e.g. 1080 -
        // 200 = 880 pixels.
        Animation toDesktopAnim = new TranslateAnimation(0, ScreenLayoutConfig.getScreenShortSide() - pos[0], 0, 0);
        toDesktopAnim.setDuration(300L);
        toDesktopAnim.setAnimationListener(new AnimationEndListener(this));
        int[] itemLoc = new int[2];
        // The position is read before removal, because a detached view no longer reports where it
        // was drawn.
        item.getLocationOnScreen(itemLoc);

        if(item.getParent() != null) {
            if(item.getParent() != recommendView.gridView)
                ((ViewGroup)item.getParent()).removeView(item);
            else
                recommendView.gridView.removeItem(item);
        }
        recommendView.launcher.mDragLayer.addViewAtLocation(item, itemLoc);
        recommendView.gridView.requestFocus();
        recommendView.gridView.setFocusableInTouchMode(true);
        recommendView.requestFocus();
        item.startAnimation(toDesktopAnim);
    }

}
