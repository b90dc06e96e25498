/*
 * Stops the batch player on any MediaPlayer error and reports the error as handled.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final BatchMediaPlayer player;

    ErrorListener(BatchMediaPlayer batchMediaPlayer) {
        this.player = batchMediaPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.player.stop(true);
        // Returning true keeps MediaPlayer from also calling the completion listener.
        return true;
    }
}
