/*
 * A layout that fades in on show and fades out on hide, and hides itself whenever a drag ends.
 * After fading out, hide posts hideRunnable once the medium animation time has passed. This gives
 * the fade time to finish before that runnable runs.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import com.miui.mihome2.R;

public class DragAcrossScreenIndicator extends LinearLayout implements DragStateListener {
    Runnable hideRunnable;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    public DragAcrossScreenIndicator(Context context) {
        super(context);
        this.hideRunnable = new DragIndicatorHider(this);
    }

    public DragAcrossScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hideRunnable = new DragIndicatorHider(this);
    }

    public DragAcrossScreenIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.hideRunnable = new DragIndicatorHider(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
    }

    public void show() {
        // Fades in only from INVISIBLE, so a view set to GONE stays gone.
        if (INVISIBLE == getVisibility()) {
            startAnimation(this.fadeInAnimation);
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        // Acts only from VISIBLE, so repeated drag ends neither restart the fade nor post the
        // runnable again.
        if (getVisibility() == VISIBLE) {
            startAnimation(this.fadeOutAnimation);
            setVisibility(INVISIBLE);
            // The delay matches the medium animation time, so hideRunnable runs after the fade-out
            // has had time to play.
            postDelayed(this.hideRunnable, getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }

    @Override
    public void onDragStart(ItemPlacementListener source, ItemSequence sequence) {
    }

    @Override
    public void onDragEnd() {
        hide();
    }
}
