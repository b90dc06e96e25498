/*
 * Lays out a screen item and, when only its position changed, slides it from the old place to the
 * new one over 300 ms. A static flag turns this off for every item. Honeycomb or later uses view
 * property translation, and older platforms use a TranslateAnimation.
 */
package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.miui.home.config.SdkUtils;

public class LayoutAnimationHelper {
    private static boolean sAnimationDisabled = false;

    public static void setAnimationDisabled(boolean disabled) {
        sAnimationDisabled = disabled;
    }

    public static boolean layoutWithAnimation(ScreenItem screenItem, int l, int t, int r, int b) {
        // Old bounds are captured before containsRect so they can be compared with the bounds
        // after it.
        int left = screenItem.getLeft();
        int top = screenItem.getTop();
        int right = screenItem.getRight();
        int bottom = screenItem.getBottom();
        boolean containsRect = screenItem.containsRect(l, t, r, b);
        if (screenItem.isAnimating()) {
            // An item that is already animating gets no new animation; touch is turned off for it
            // instead.
            screenItem.setTouchEnabled(false);
        } else if (!sAnimationDisabled && screenItem.isInvalidated() && (left != screenItem.getLeft() || top != screenItem.getTop())
                && bottom - top == screenItem.getBottom() - screenItem.getTop() && right - left == screenItem.getRight() - screenItem.getLeft()) {
            // Only the position changed: slide the item from its old place to the new one
            if (screenItem.getVisibility() == View.VISIBLE) {
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    // The old offset is added to any existing translation and then animated to
                    // zero, e.g. left 100 moving to 40 gives translationX 60 sliding to 0.
                    screenItem.setTranslationX((float) (left - screenItem.getLeft()) + screenItem.getTranslationX());
                    screenItem.setTranslationY((float) (top - screenItem.getTop()) + screenItem.getTranslationY());
                    screenItem.animate().setDuration(300).translationX(0.0f).translationY(0.0f).start();
                } else {
                    Animation translateAnimation = new TranslateAnimation((float) (left - screenItem.getLeft()), 0.0f, (float) (top - screenItem.getTop()), 0.0f);
                    translateAnimation.setDuration(300);
                    ((View) screenItem).startAnimation(translateAnimation);
                }
            }
            // The item's info is notified even when the view is not visible.
            if (screenItem.getItemInfo() != null) {
                screenItem.getItemInfo().onViewAnimated((View) screenItem);
            }
        }
        return containsRect;
    }
}
