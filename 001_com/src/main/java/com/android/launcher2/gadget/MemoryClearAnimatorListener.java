/*
 * Shows a toast when the memory-clear animation ends, then resets the view's pending count and
 * refreshes the view through updateAfterClear.
 */
package com.android.launcher2.gadget;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.miui.mihome2.R;

class MemoryClearAnimatorListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter {
    final MemoryClearAnimator owner;

    MemoryClearAnimatorListener(MemoryClearAnimator memoryClearAnimator) {
        this.owner = memoryClearAnimator;
    }

    @Override
    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animation) {
        // The owner's holder view is cast to ClearTaskGadgetView to reach its context for both the
        // preferences and the toasts.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(((ClearTaskGadgetView) this.owner.holder.view).mContext);
        String content;
        // The first click only explains the white list; later clicks report the freed memory.
        if (prefs.getBoolean("first click clear button", true)) {
            Toast.makeText(((ClearTaskGadgetView) this.owner.holder.view).mContext, R.string.white_list_setting_toast, 0).show();
            // apply writes the flag asynchronously; once it is false, every later end of the
            // animation takes the result branch.
            prefs.edit().putBoolean("first click clear button", false).apply();
        } else {
            // The freed amount is pendingClearCount minus the seek bar's current progress. With
            // pendingClearCount 800 and progress 500, the toast reports 300 together with the
            // total. A result of 0 or less picks the nothing-freed message.
            int clearMemory = this.owner.holder.view.pendingClearCount - this.owner.holder.view.seekBar.getProgress();
            int total = this.owner.holder.view.getTotalMemory();
            if (clearMemory > 0) {
                content = this.owner.holder.view.getResources().getString(R.string.memory_clear_result, new Object[]{ClearTaskGadgetView.formatMemory(clearMemory, true), ClearTaskGadgetView.formatMemory(total, true)});
            } else {
                content = this.owner.holder.view.getResources().getString(R.string.memory_clear_nothing_result);
            }
            Toast.makeText(((ClearTaskGadgetView) this.owner.holder.view).mContext, content, 0).show();
        }
        // Runs after both branches, so the next clear starts counting from zero.
        this.owner.holder.view.pendingClearCount = 0;
        this.owner.holder.view.updateAfterClear();
    }
}
