/*
 * Starts a freshly prepared item from its beginning, but ends the batch instead when the activity
 * has lost window focus.
 */
package miui.mihome.app.resourcebrowser.util;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final BatchMediaPlayer batch;

    PreparedListener(BatchMediaPlayer batchMediaPlayer) {
        this.batch = batchMediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (this.batch.mActivity.hasWindowFocus()) {
            mp.seekTo(0);
            this.batch.playCurrent();
            return;
        }
        this.batch.stop(false);
    }
}
