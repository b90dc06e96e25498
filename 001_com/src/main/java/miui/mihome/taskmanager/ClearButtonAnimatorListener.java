/*
 * Chains a follow-up step: when the animation this listener is attached to ends, the clear button
 * is asked to animate its memory usage.
 */
package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


class ClearButtonAnimatorListener extends AnimatorListenerAdapter {
    final ClearButton button;
    
    ClearButtonAnimatorListener(ClearButton button) {
        this.button = button;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        button.animateMemoryUsage();
    }
}
