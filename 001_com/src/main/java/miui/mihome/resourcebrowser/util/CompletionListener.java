/*
 * Schedules the player's stop after a clip completes, waiting between 500 and 1000 ms.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final BatchMediaPlayer player;

    CompletionListener(BatchMediaPlayer batchMediaPlayer) {
        this.player = batchMediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The delay is 2000 minus the clip length, capped at 1000 and floored at 500. A 300 ms
        // clip waits 1000, a 1200 ms clip waits 800, and a clip of 1500 ms or more waits 500.
        long delay = Math.min(1000, 2000 - ((long) mp.getDuration()));
        if (delay < 500) {
            delay = 500;
        }
        // Removing the pending stop first keeps at most one stop scheduled.
        this.player.mHandler.removeCallbacks(this.player.stopRunnable);
        this.player.mHandler.postDelayed(this.player.stopRunnable, delay);
    }
}
