/*
 * Fades the owning view's background by mapping each animation frame's float value onto the
 * drawable's 0 to 255 alpha range; a view with no background is left alone.
 */
package miui.mihome.taskmanager;

import android.graphics.drawable.Drawable;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;


class BackgroundAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TaskManagerView view;

    BackgroundAlphaUpdater(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float alpha = ((Float) animator.getAnimatedValue()).floatValue();
        Drawable drawable = this.view.getBackground();
        if(drawable != null) {
            // A value of 0.5 gives (int)(127.5) = 127, because the cast truncates rather than
            // rounds.
            drawable.setAlpha((int) (255F * alpha));
        }
    }
}
