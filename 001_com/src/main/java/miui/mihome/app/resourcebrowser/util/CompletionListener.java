/*
 * Moves the batch to its next item after each one completes by posting advanceRunnable on the
 * player's handler.
 */
package miui.mihome.app.resourcebrowser.util;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final BatchMediaPlayer batch;

    CompletionListener(BatchMediaPlayer batchMediaPlayer) {
        this.batch = batchMediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // pause between items, between 500 and 1000 ms
        long delay = Math.max(Math.min(1000, 2000 - mp.getDuration()), 500L);
        // Removing the callback first keeps at most one advance pending.
        this.batch.handler.removeCallbacks(this.batch.advanceRunnable);
        this.batch.handler.postDelayed(this.batch.advanceRunnable, delay);
    }
}
