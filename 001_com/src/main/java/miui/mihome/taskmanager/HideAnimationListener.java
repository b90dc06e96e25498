/*
 * Passes the end of a view hide animation on to TaskManagerView.onHideFinished; start and repeat
 * events are ignored, so only completion reaches the view.
 */
package miui.mihome.taskmanager;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final TaskManagerView view;

    HideAnimationListener(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.onHideFinished();
    }    

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
