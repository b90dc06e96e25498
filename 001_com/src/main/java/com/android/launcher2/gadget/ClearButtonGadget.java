/*
 * Home-screen gadget that shows memory in use as a circular progress ring with a percentage label,
 * and sends a clear broadcast when the ring is tapped. onCreate must run first: it inflates the
 * layout, finds the views and sets the ring's maximum. onResume and onPause start and stop a
 * five-second refresh loop through the paused flag and the posted refreshRunnable. clearMemory
 * removes the queued refresh before it broadcasts.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

import miui.mihome.async.PowerState;
import miui.mihome.widget.CircleProgressBar;

public class ClearButtonGadget extends FrameLayout implements GadgetView {
    /**
     * True only for two device codes; on those devices clearMemory does not move the label.
     */
    private static boolean isLowEnd = "LT26i".equals(Build.DEVICE) || "LT18i".equals(Build.DEVICE);
    private TextView label;
    /**
     * One shared instance, posted by scheduleRefresh and removed by cancelRefresh; removeCallbacks
     * finds it by identity.
     */
    private Runnable refreshRunnable = new HostRefresher(this);
    /**
     * Set by onPause and cleared by onResume; scheduleRefresh posts nothing while it is true.
     */
    private boolean paused;
    /**
     * Ring maximum: the value from PowerState.getTotalMemory divided by 1024, set in onCreate.
     */
    private int totalMemory;
    private FrameLayout progressContainer;
    private ViewGroup titleContainer;
    CircleProgressBar progressBar;
    /**
     * Ring progress saved when a clear starts; clearMemory acts only while this is zero, so taps
     * are ignored until it is set back to zero.
     */
    int lastProgress;

    public ClearButtonGadget(Context context) {
        super(context);
    }

    /**
     * With hasUnit false and a value of at least 1024, the value is divided by 1024 with integer
     * division and "G" is appended, e.g. 3072 gives "3G" and 1500 gives "1G"; otherwise it is
     * printed unchanged with "M", e.g. 512 gives "512M".
     */
    public static String formatMemory(long memory, boolean hasUnit) {
        long m;
        if (!hasUnit && memory >= 1024) {
            m = memory / 1024;
            return m + "G";
        } else {
            m = memory;
            return m + "M";
        }
    }

    /**
     * Progress is used memory, totalMemory minus getFreeMemoryMb, so both must be in the same
     * unit; e.g. total 2048 and free 512 animate to 1536. No animation runs when the ring already
     * shows that value, and listener, which may be null, is passed on to animateTo.
     */
    private void updateProgress(com.actionbarsherlock.internal.nineoldandroids.a.h listener) {
        int freeMb = getFreeMemoryMb();
        int progress = totalMemory - freeMb;
        if (progressBar.getProgress() != progress) {
            progressBar.animateTo(progress, listener);
        }
    }

    @Override
    public void onCreate() {
        // Set before inflating so that setMax and setLevels below can use it.
        totalMemory = (int) (PowerState.getTotalMemory() / 1024);
        inflate(mContext, R.layout.gadget_clear_button, this);
        // On this device model the progress container gets its own width, height and top margin
        // from dimension resources.
        if (com.android.launcher2.DeviceModel.isMeizu()) {
            progressContainer = (FrameLayout) findViewById(R.id.progressBar_container);
            FrameLayout.MarginLayoutParams layoutParams = (MarginLayoutParams) progressContainer.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.clear_button_width_mx);
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.clear_button_height_mx);
            layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.clear_button_marginTop_mx);
            progressContainer.setLayoutParams(layoutParams);
        }
        titleContainer = (ViewGroup) findViewById(R.id.title_container);
        progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
        label = (TextView) findViewById(R.id.label);
        progressBar.setClickable(true);
        progressBar.setMax(totalMemory);
        // A single level at totalMemory minus the memory threshold divided by 1024, used with the
        // two drawables in each array below; e.g. total 2048 and threshold 307200 put the level at
        // 1748.
        progressBar.setLevels(new int[]{(int) (totalMemory - PowerState.getMemoryThreshold() / 1024)});
        progressBar.setDrawableResources(null, new int[]{
                R.drawable.gadget_clear_button_circle_low,
                R.drawable.gadget_clear_button_circle_high
        }, new int[]{
                R.drawable.gadget_clear_button_fore_low,
                R.drawable.gadget_clear_button_fore_high
        });
        progressBar.setOnClickListener(new HomeClickListener(this));
        progressBar.setProgressListener(new ProgressListener(this));
    }

    @Override
    public void onResume() {
        paused = false;
        // Refreshes once right away, then queues the next refresh; paused must already be false or
        // scheduleRefresh posts nothing.
        startRefreshing();
    }

    @Override
    public void onPause() {
        // The flag blocks any later scheduleRefresh from posting, and cancelRefresh removes the
        // refresh already queued.
        paused = true;
        cancelRefresh();
    }

    final void clearMemory() {
        if (lastProgress == 0) {
            cancelRefresh();
            lastProgress = progressBar.getProgress();
            Intent intent = new Intent("com.android.mihome.taskmanager.Clear");
            mContext.sendBroadcast(intent);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) label.getLayoutParams();
            // Gravity 85 is Gravity.RIGHT | Gravity.BOTTOM (5 | 80). Before the label is anchored
            // right, rightMargin is set to the gap between its right edge and the container's
            // inner right edge, so it stays in place; e.g. width 300, right padding 10 and label
            // right 250 give 40.
            if (!isLowEnd && layoutParams.gravity != 85) {
                layoutParams.rightMargin = titleContainer.getWidth() - titleContainer.getPaddingRight() - label.getRight();
                layoutParams.gravity = 85;
                label.setLayoutParams(layoutParams);
            }
            // HostBinder runs 120 ms later on this view's handler.
            postDelayed(new HostBinder(this), 120L);
        }
    }

    final void updateLabel() {
        // Integer percentage of the maximum, e.g. 1536 of 2048 gives 75.
        int progress = progressBar.getProgress() * 100 / progressBar.getMax();
        label.setText(progress + "%");
    }

    final void startRefreshing() {
        updateProgress(null);
        scheduleRefresh();
    }

    final void scheduleRefresh() {
        if (!paused) {
            postDelayed(refreshRunnable, 5000L);
        }
    }

    /**
     * Free memory from PowerState divided by 1048576 (1024 × 1024), truncated to int.
     */
    final int getFreeMemoryMb() {
        return (int) (PowerState.getFreeMemory() / 1048576L);
    }

    private void cancelRefresh() {
        removeCallbacks(refreshRunnable);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestoreState(Bundle bundle) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onFocus() {
    }

    @Override
    public void onBlur() {
    }
}
