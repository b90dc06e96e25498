/*
 * Shows a toast when a memory-clear animation ends. On the very first clear it points to the white
 * list setting instead. After that it reports how much memory was freed and how much is now free,
 * or that nothing was freed. It reads lastProgress and the progress bar from the MemoryClearButton
 * it holds, then zeroes lastProgress and asks the button to schedule a refresh.
 */
package com.android.launcher2.gadget;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

class ClearResultListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter
{
    final MemoryClearButton button;

    ClearResultListener(MemoryClearButton button)
    {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animation)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(button.getContext());
        String message;
        if (preferences.getBoolean("first click clear button", true))
        {
            // The very first clear only points the user to the white list setting
            ToastUtils.makeToastRes(button.getContext(), R.string.white_list_setting_toast, 0).show();
            preferences.edit().putBoolean("first click clear button", false).apply();
        }
        else
        {
            // The freed amount is the drop in progress since lastProgress was recorded. For
            // example, if lastProgress is 700 and the bar now shows 550, then 150 goes to
            // formatMemory.
            int freedMemory = button.lastProgress - button.progressBar.getProgress();
            int freeMemory = button.getFreeMemoryMb();
            // A zero or negative difference means the bar did not drop, so the nothing-freed
            // message is used.
            if (freedMemory > 0)
            {
                Object[] formatArgs = new Object[2];
                formatArgs[0] = MemoryClearButton.formatMemory(freedMemory, true);
                formatArgs[1] = MemoryClearButton.formatMemory(freeMemory, true);
                message = button.getResources().getString(R.string.memory_clear_result, formatArgs);
            }
            else
            {
                message = button.getResources().getString(R.string.memory_clear_nothing_result);
            }
            ToastUtils.makeToastText(button.getContext(), message, 0).show();
        }
        // lastProgress is zeroed before the refresh is scheduled, so the next clear measures from
        // a fresh value.
        button.lastProgress = 0;
        button.scheduleRefresh();
    }
}
