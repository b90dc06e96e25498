/*
 * Contract for an item placed on a screen. It exposes View-style bounds, translation, visibility
 * and animate so callers can move it, plus a hit test over four ints and flags for animating and
 * invalidated state. It also has switches for touch and drag, and an attached
 * OnViewAnimatedListener stored as its item info.
 */
package com.android.launcher2;

import android.view.ViewPropertyAnimator;

public interface ScreenItem
{

    public abstract ViewPropertyAnimator animate();

    public abstract boolean containsRect(int i, int j, int k, int l);

    public abstract int getBottom();

    public abstract OnViewAnimatedListener getItemInfo();

    public abstract int getLeft();

    public abstract int getRight();

    public abstract int getTop();

    public abstract float getTranslationX();

    public abstract float getTranslationY();

    public abstract int getVisibility();

    public abstract boolean isAnimating();

    public abstract boolean isInvalidated();

    public abstract void setDragEnabled(boolean z);

    public abstract void setItemInfo(OnViewAnimatedListener listener);

    public abstract void setTouchEnabled(boolean z);

    public abstract void setTranslationX(float f);

    public abstract void setTranslationY(float f);
}
