package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


class ClearButtonProgressListener extends AnimatorListenerAdapter {
    final ClearButton button;
    final long usedMemory;
    
    ClearButtonProgressListener(ClearButton button, long usedMemory) {
        this.button = button;
        this.usedMemory = usedMemory;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Without a memory listener nothing is updated, not even the status text.
        if (button.listener != null) {
            long freeMemory = button.getFreeMemory();
            button.updateInfoText(freeMemory);
            // The first value is the memory in use when the clear began (memoryDeficit) minus the use
            // captured when this listener was built, that is, the memory freed.
            button.listener.onMemoryChanged(button.memoryDeficit - usedMemory, freeMemory, button.totalMemory);
        }
    }
}
