/*
 * Home-screen gadget that shows used memory as a circular progress bar with a percent label and
 * clears memory when the bar is tapped. onCreate inflates the layout, sizes the bar container for
 * the device and sets the bar's range to total memory. onResume and onPause start and stop a
 * refresh that reads free memory again every 5 seconds while the gadget is not paused. A tap
 * reaches clearMemory, which stops the refresh, records the current progress in lastProgress,
 * broadcasts the clear action and posts a follow-up task 120 ms later.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator.AnimatorListener;
import com.android.launcher2.DeviceModelUtils;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.ScreenLayoutConfig;
import com.miui.mihome2.R;
import miui.mihome.task.StorageEnvironment;
import miui.mihome.widget.CircleProgressBar;

public class MemoryClearButton extends FrameLayout implements Gadget {
    /**
     * On these devices the label keeps its layout gravity when memory is cleared.
     */
    private static boolean isSpecialDevice = "LT26i".equals(Build.DEVICE)
            || "LT18i".equals(Build.DEVICE);
    /**
     * Bar maximum: total memory divided by 1024 and truncated; progress values are this value
     * minus the free-memory figure.
     */
    private int totalMemoryMb;
    private FrameLayout progressContainer;
    CircleProgressBar progressBar;
    private ViewGroup titleContainer;
    private TextView label;
    private Launcher launcher;
    private boolean paused;
    /**
     * Holds the progress captured when a clear starts. clearMemory acts only while this is 0, so
     * taps during a clear are ignored. If the bar was at 0 when tapped, this stays 0 and the next
     * tap starts another clear.
     */
    int lastProgress;
    /**
     * Posted by scheduleRefresh and removed by cancelRefresh. Both use this one instance, so
     * removeCallbacks can find the pending post.
     */
    private Runnable refreshTask = new ControllerRunnable(this);

    public MemoryClearButton(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // Kept for onInterceptTouchEvent, which asks it for the edit or multi-select state.
        launcher = ((LauncherApplication) getContext().getApplicationContext()).getLauncher();
        totalMemoryMb = (int) (StorageEnvironment.getTotalMemory() / 1024);
        inflate(mContext, R.layout.gadget_clear_button, this);
        // Both branches resize the same container; only this branch also sets a top margin, taken
        // from the _mx dimensions.
        if (DeviceModelUtils.isMeizuLegacyDevice()) {
            progressContainer = (FrameLayout) findViewById(R.id.progressBar_container);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressContainer.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(
                    R.dimen.clear_button_width_mx);
            layoutParams.height = (int) mContext.getResources().getDimension(
                    R.dimen.clear_button_height_mx);
            layoutParams.topMargin = (int) mContext.getResources().getDimension(
                    R.dimen.clear_button_marginTop_mx);
            progressContainer.setLayoutParams(layoutParams);
        } else {
            progressContainer = (FrameLayout) findViewById(R.id.progressBar_container);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressContainer.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(ScreenLayoutConfig.getClearButtonWidth());
            layoutParams.height = (int) mContext.getResources().getDimension(ScreenLayoutConfig.getClearButtonHeight());
            progressContainer.setLayoutParams(layoutParams);
        }
        progressContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gadget_clear_button_bg_top));
        titleContainer = (ViewGroup) findViewById(R.id.title_container);
        progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
        label = (TextView) findViewById(R.id.label);
        label.setPadding(0, (int) mContext.getResources().getDimension(ScreenLayoutConfig.getClearButtonTitlePaddingTop()), 0, 0);
        if (ScreenLayoutConfig.isLargeScreenLowDensity(getResources().getDisplayMetrics().densityDpi)) {
            label.setTextSize(getResources().getDimension(R.dimen.workspace_icon_text_size_720plargescreenlowdensity));
        } else if (ScreenLayoutConfig.isMediumScreenLowDensity(getResources().getDisplayMetrics().densityDpi)){
            label.setTextSize(getResources().getDimension(R.dimen.workspace_icon_text_size_600plargescreenlowdensity));
        }
        progressBar.setClickable(true);
        // The bar runs from 0 to total memory, so a full bar means no free memory.
        progressBar.setMax(totalMemoryMb);
        // A single level, set to total memory less the OOM min-free value divided by 1024, is
        // passed along with two-entry circle and foreground drawable arrays.
        progressBar.setLevels(new int[] {
                (int) (totalMemoryMb - StorageEnvironment.getOomMinFree() / 1024)
        });
        progressBar.setDrawableResources(null, new int[] {
                R.drawable.gadget_clear_button_circle_low,
                R.drawable.gadget_clear_button_circle_high
        }, new int[] {
                R.drawable.gadget_clear_button_fore_low,
                R.drawable.gadget_clear_button_fore_high
        });
        progressBar.setOnClickListener(new ClearClickListener(this));
        progressBar.setProgressListener(new ControllerListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In edit or multi-select mode every touch is taken by this gadget, so the bar's click
        // listener never receives it.
        if (launcher.isEditOrMultiSelect()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onResult(Bundle config) {
    }

    @Override
    public void onEditMode() {
    }

    @Override
    public void onNormalMode() {
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onResume() {
        // Cleared before refresh runs, because scheduleRefresh posts nothing while paused is true.
        paused = false;
        refresh();
    }

    @Override
    public void onPause() {
        paused = true;
        // Removes the pending 5-second post so that no refresh runs while the gadget is paused.
        cancelRefresh();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    final void clearMemory() {
        if (lastProgress == 0) {
            // Stops the periodic refresh so that it does not animate the bar while the clear is
            // under way.
            cancelRefresh();
            lastProgress = progressBar.getProgress();
            Intent intent = new Intent("com.android.mihome.taskmanager.Clear");
            // Addressed to this app: manifest receivers get no implicit broadcasts since Android 8.
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
            LayoutParams lp = (LayoutParams) label.getLayoutParams();
            // The margin is the gap between the label's right edge and the container's padded
            // right edge, so the label keeps its horizontal place after the gravity change. For
            // example, width 200, right padding 10 and label right 150 give a margin of 40. The
            // step is skipped when the gravity is already 85.
            if (!isSpecialDevice && lp.gravity != 85) {
                lp.rightMargin = titleContainer.getWidth() - titleContainer.getPaddingRight() - label.getRight();
                lp.gravity = 85;
                label.setLayoutParams(lp);
            }
            // The follow-up task runs 120 ms after the broadcast is sent.
            postDelayed(new ScheduleRunnable(this), 120L);
        }
    }

    final void updateLabel() {
        // Integer percent, rounded down: 1500 of 2000 gives 75 and 1999 of 2000 gives 99. A max of
        // 0 throws ArithmeticException.
        int progress = (progressBar.getProgress() * 100) / progressBar.getMax();
        label.setText(progress + "%");
    }

    final void refresh() {
        updateProgress(null);
        scheduleRefresh();
    }

    private void updateProgress(AnimatorListener animatorListener) {
        int freeMemoryMb = getFreeMemoryMb();
        // Used amount; for example, a total of 2000 and 600 free give 1400.
        int newProgress = totalMemoryMb - freeMemoryMb;
        // When the value is unchanged, no animation starts and the listener is not used.
        if (progressBar.getProgress() != newProgress) {
            progressBar.animateTo(newProgress, animatorListener);
        }
    }

    /** Reads the memory again after a clear; the listener reports what was freed. */
    static void runMemoryClear(MemoryClearButton button, AnimatorListener listener) {
        button.updateProgress(listener);
    }

    final void scheduleRefresh() {
        if (!paused) {
            // Uses a 5000 ms delay, and nothing is posted while the gadget is paused.
            postDelayed(refreshTask, 5000L);
        }
    }

    private void cancelRefresh() {
        removeCallbacks(refreshTask);
    }

    final int getFreeMemoryMb() {
        // Divides by 1048576 (1024 × 1024) and truncates.
        return (int) (StorageEnvironment.getFreeMemory() / 1048576L);
    }

    public static String formatMemory(long memoryMb, boolean actual) {
        // Whole gigabytes are used only when actual is false and the value is at least 1024. For
        // example, 2048 gives 2G, 1536 gives 1G and 512 gives 512M. With actual true, 2048 gives
        // 2048M.
        return (actual || memoryMb < 1024) ? memoryMb + "M" : (memoryMb / 1024) + "G";
    }

}
