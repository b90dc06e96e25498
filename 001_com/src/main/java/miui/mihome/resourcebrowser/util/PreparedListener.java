/*
 * Starts playback from the beginning once the media is prepared, but only while the activity has
 * window focus; otherwise it stops the player.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final BatchMediaPlayer player;

    PreparedListener(BatchMediaPlayer batchMediaPlayer) {
        this.player = batchMediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (this.player.mActivity.hasWindowFocus()) {
            mp.seekTo(0);
            this.player.onPlaybackReady();
            return;
        }
        this.player.stop(false);
    }
}
