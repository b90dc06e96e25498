package miui.mihome.taskmanager;

import android.graphics.drawable.Drawable;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;


/**
 * Maps the animator's float value to background alpha, e.g. 0.5 gives 127 after truncation. A
 * missing background is ignored.
 */
class BackgroundAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TaskManagerView view;

    BackgroundAlphaUpdater(TaskManagerView taskmanagerview) {
        view = taskmanagerview;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        Drawable drawable = this.view.getBackground();
        if(drawable != null) {
            drawable.setAlpha((int) (255F * f));
        }
    }
}
