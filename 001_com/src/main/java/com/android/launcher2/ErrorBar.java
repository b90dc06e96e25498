/*
 * Shows a message resource as text with a fade-in, then posts a delayed runnable after a duration
 * read from an integer resource; hideError makes the bar invisible and plays a fade-out.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ErrorBar extends TextView {
    private Runnable hideRunnable = new ErrorBarRunnable(this);
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    public ErrorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
    }

    private void showMessage(int msgId, boolean error) {
        int duration;
        setText(msgId);
        setVisibility(VISIBLE);
        startAnimation(fadeInAnimation);
        // Removing the pending runnable before reposting it makes each new message restart the
        // full delay instead of keeping whatever time was left from the previous one.
        removeCallbacks(hideRunnable);

        duration = getContext().getResources().getInteger(com.miui.mihome2.R.integer.error_notification_duration);

        postDelayed(hideRunnable, duration);
    }

    void showError(int msgId) {
        showMessage(msgId, false);
    }

    void hideError() {
        setVisibility(INVISIBLE);
        startAnimation(fadeOutAnimation);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // The cast requires the bar's parent to supply FrameLayout params; any other layout params
        // type throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        setLayoutParams(layoutParams);
    }
}
