/*
 * Grid of recommended apps that animates the remaining cells into place when one is removed.
 * captureItemRects stores each visible cell's hit rect keyed by its AppInfo tag. removeItem takes
 * the app out of the adapter and the view out of the grid. On the next layout each moved cell gets
 * a translate animation from its old spot, then the stored rects are dropped. A null itemRects
 * means no capture is pending.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.launcher2.mirecommend.model.AppInfo;
import com.miui.home.config.SdkUtils;

import java.util.HashMap;

public class MiRecommendGridView extends GridView {
    private MiRecommendAdapter adapter = null;
    private HashMap itemRects;

    public MiRecommendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFocusable(false);

        if (SdkUtils.isHoneycombOrLaterCompat()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setDrawingCacheEnabled(true);
        }

        // 不显示高亮
        setSelector(new ColorDrawable(0));
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Only a MiRecommendAdapter or null passes, as removeItem calls adapter.remove;
        // MiRecommendView.close passes null.
        if (null == listAdapter || listAdapter instanceof MiRecommendAdapter) {
            this.adapter = ((MiRecommendAdapter) listAdapter);
            super.setAdapter(listAdapter);
            clearDisappearingChildren();
        } else {
            throw new RuntimeException("adapter must be:" + MiRecommendAdapter.class.getName());
        }
    }

    public void captureItemRects() {
        // A pending capture is kept, so repeated calls before the next layout keep the first
        // positions.
        if (this.itemRects == null) {
            this.itemRects = new HashMap();
            for (int i = 0; i < getChildCount(); i++) {
                Rect rect = new Rect();
                View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(rect);
                    AppInfo info = (AppInfo) child.getTag();
                    // AppInfo is the HashMap key, so matching cells across layouts depends on its
                    // equals and hashCode.
                    this.itemRects.put(info, rect);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean change, int left, int top, int right, int bottom) {
        super.onLayout(change, left, top, right, bottom);
        if (this.itemRects != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    AppInfo appInfo = (AppInfo) child.getTag();
                    if (this.itemRects.containsKey(appInfo)) {
                        Rect rect = (Rect) this.itemRects.get(appInfo);
                        // 删除图标自动旁边的图标后移的动画
                        if ((rect.left != child.getLeft()) || (rect.top != child.getTop())) {
                            // Runs from the old offset to zero: with old left 300 and new left 150
                            // the cell is drawn at 300 and slides left to 150 in 300 ms.
                            Animation animation = new TranslateAnimation(rect.left - child.getLeft(), 0,
                                    rect.top - child.getTop(), 0);
                            animation.setDuration(300);
                            child.startAnimation(animation);
                        }
                    }
                }
            }
            this.itemRects = null;
        }
    }

    public void removeItem(ListAppItem item) {
        AppInfo app = (AppInfo) item.getTag();
        adapter.remove(app);
        // Detaching directly frees the view at once, so the caller can add it to another parent.
        detachViewFromParent(item);
        removeDetachedView(item, false);

        // 记录删除项的下个元素的位置
        captureItemRects();
    }
}
