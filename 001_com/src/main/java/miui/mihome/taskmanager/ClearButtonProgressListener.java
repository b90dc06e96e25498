package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


class ClearButtonProgressListener extends AnimatorListenerAdapter {
    final ClearButton button;
    final long startTime;
    
    ClearButtonProgressListener(ClearButton button, long startTime) {
        this.button = button;
        this.startTime = startTime;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Without a memory listener nothing is updated, not even the status text.
        if (button.memoryListener != null) {
            long freeMemory = button.getFreeMemory();
            button.setStatusText(freeMemory);
            // The first value is usedMemory minus the startTime captured when this listener was
            // built.
            button.memoryListener.onMemoryChanged(button.usedMemory - startTime, freeMemory, button.totalMemory);
        }
    }
}
