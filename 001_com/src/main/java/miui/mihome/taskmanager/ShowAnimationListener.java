/*
 * Passes the end of a show animation on to TaskManagerView.onShowFinished; start and repeat
 * callbacks are left empty.
 */
package miui.mihome.taskmanager;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final TaskManagerView view;

    ShowAnimationListener(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.onShowFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
