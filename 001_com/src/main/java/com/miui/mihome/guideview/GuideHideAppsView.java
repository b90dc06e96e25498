/*
 * Lays out the hide-apps guide screen from screen-size ratios and prepares a one-second fade of
 * three icon images from alpha 1.0 to 0.2. onFinishInflate finds the views, pads the icon list and
 * builds the animator, so startAnimation only works after inflation. The started flag records that
 * the fade has been launched.
 */
package com.miui.mihome.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.DeviceUtils;

import java.util.ArrayList;

/**
 * Fades the three anim views together. GuideHideAppsListener sets their alpha, and onAnimationUpdate here
 * redraws the view on each callback.
 */
public class GuideHideAppsView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Horizontal padding as a fraction of screen width. On a 1080-pixel-wide screen, the icon list
     * gets 54 pixels on each side.
     */
    private static float paddingRatio = 0.05f;
    ArrayList animViews;
    private ValueAnimator animator;
    private Context mContext;
    private boolean started = false;

    public GuideHideAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout iconListView = (LinearLayout) findViewById(R.id.icon_list);
        int padding = (int) (DeviceUtils.getScreenWidth() * paddingRatio);
        // Top padding moves the icon list down by a third of the screen height, for example 633
        // pixels on a 1920-pixel-high screen.
        iconListView.setPadding(padding, (int) (DeviceUtils.getScreenHeight() * 0.33d), padding, 0);
        ImageView view1 = (ImageView) findViewById(R.id.anim_view1);
        ImageView view2 = (ImageView) findViewById(R.id.anim_view2);
        ImageView view3 = (ImageView) findViewById(R.id.anim_view3);
        this.animViews = new ArrayList();
        this.animViews.add(view1);
        this.animViews.add(view2);
        this.animViews.add(view3);
        initAnimator();
    }

    private void initAnimator() {
        this.animator = ValueAnimator.ofFloat(1.0f, 0.2f);
        this.animator.setDuration(1000L);
        // The listener is given this view so that it can read animViews on every frame.
        this.animator.addUpdateListener(new GuideHideAppsListener(this));
    }

    /**
     * Requires onFinishInflate to have run, because animator is null until then.
     */
    public void startAnimation() {
        this.animator.start();
        this.started = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    public boolean isStarted() {
        return this.started;
    }
}
