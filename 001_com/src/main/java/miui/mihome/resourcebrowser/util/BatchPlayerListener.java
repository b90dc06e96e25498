/*
 * Reacts to playback start and stop for a shared ringtone holder by resetting its preview state
 * and icon, notifying its progress listener and reporting network failures.
 */
package miui.mihome.resourcebrowser.util;

import com.miui.mihome2.R;
import com.xiaomi.common.library.widget.Toaster;

class BatchPlayerListener implements PlaybackListener {
    final RingtoneItemHolder holder;

    BatchPlayerListener(RingtoneItemHolder ringtoneItemHolder) {
        this.holder = ringtoneItemHolder;
    }

    @Override
    public void play(String path, int index, int count) {
        if (this.holder.progressListener != null) {
            this.holder.progressListener.onPlayStart();
            // Schedules message 0 on the holder's handler 50 ms later, only when a progress
            // listener is attached.
            this.holder.mHandler.sendEmptyMessageDelayed(0, 50);
        }
    }

    @Override
    public void stop(boolean networkError) {
        // Preview state is cleared before the listener hears of the stop.
        this.holder.isPreviewing = false;
        this.holder.currentPath = null;
        if (this.holder.currentView != null) {
            this.holder.currentView.setImageResource(R.drawable.ringtone_ready);
        }
        this.holder.currentView = null;
        if (this.holder.progressListener != null) {
            this.holder.progressListener.onPlayStop();
        }
        // A network failure also shows a toast.
        if (networkError) {
            Toaster.makeTextFromResource(this.holder.mActivity, R.string.online_no_network, 0).show();
        }
    }
}
