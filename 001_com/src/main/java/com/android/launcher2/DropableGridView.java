package com.android.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import com.miui.home.util.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class DropableGridView extends GridView implements DragTarget {
    private HashMap childRects;
    FolderAdapter adapter;
    private Rect tempRect;

    View hoverView;
    ShortcutInfo dragInfo;
    private Runnable hoverRunnable;
    private boolean touchedEmptySpace;

    public DropableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = null;
        tempRect = new Rect();
        hoverView = null;
        dragInfo = null;
        hoverRunnable = new GridRefreshTask(this);

        setFocusable(false);
        if (DeviceConfig.isHardwareAccelerated()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setDrawingCacheEnabled(true);
        }
    }

    final void snapshotChildRects() {
        childRects = new HashMap();

        for (int i = 0; i < getChildCount(); ++i) {
            Rect r = new Rect();
            View child = getChildAt(i);
            child.getHitRect(r);
            childRects.put((ShortcutInfo) child.getTag(), r);
        }

    }

    @Override
    public void onDragEnter(ItemSequence dragObject) {
        if (adapter == null) {
            adapter = (FolderAdapter) getAdapter();
        }

        dragInfo = (ShortcutInfo) dragObject.getItemInfo();
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    public void addFocusables(ArrayList views, int direction, int focusableMode) {
        if (isEnabled()) {
            super.addFocusables(views, direction, focusableMode);
        }

    }

    @Override
    public void onDragLeave(ItemSequence dragObject) {
        hoverView = null;
        dragInfo = null;
        childRects = null;
        adapter = null;
        getHandler().removeCallbacks(hoverRunnable);
    }

    @Override
    public void onDrop(ItemSequence dragObject) {
        View newHover = null;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.getHitRect(tempRect);
            if (tempRect.contains(dragObject.x, dragObject.y)) {
                newHover = child;
            }
        }

        if (newHover != hoverView) {
            hoverView = newHover;
            getHandler().removeCallbacks(hoverRunnable);
            postDelayed(hoverRunnable, 300L);
        }
    }

    @Override
    public boolean canAccept(ItemSequence o) {
        return (o.getItemInfo().itemType == '\u0000' || o.getItemInfo().itemType == '\u0001') && o.getItemInfo().container != -1L;
    }

    @Override
    public boolean isDragging(ItemSequence dragObject) {
        return true;
    }

    @Override
    public void clearDrag() {
        hoverView = null;
        dragInfo = null;
    }

    @Override
    public View getChildAt(int index) {
        View childAt = super.getChildAt(index);
        touchedEmptySpace = childAt == null;

        return childAt;
    }

    @Override
    public DragTarget findTarget(ItemSequence o) {
        return null;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (childRects != null) {
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    child.clearAnimation();
                    final ShortcutInfo info = (ShortcutInfo) child.getTag();
                    if (childRects.containsKey(info)) {
                        Rect r = (Rect) childRects.get(info);
                        if (r.left != child.getLeft() || r.right != child.getRight() || r.top != child.getTop()) {
                            TranslateAnimation animation = new TranslateAnimation((float) (r.left - child.getLeft()), 0.0F, (float) (r.top - child.getTop()), 0.0F);
                            animation.setDuration(300L);
                            child.startAnimation(animation);
                        }
                    }
                }
            }

            childRects = null;
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchedEmptySpace = false;
        }

        boolean eventResult = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && touchedEmptySpace) {
            ViewGroup parent;
            for (parent = this; !(parent.getParent() instanceof Folder); parent = (ViewGroup) parent.getParent()) {
                if (parent.getParent() == null) break;
            }

            if (!(parent.getParent() instanceof Folder)) return eventResult;

            ((Folder) parent.getParent()).performClick();
        }

        return eventResult;
    }
}
