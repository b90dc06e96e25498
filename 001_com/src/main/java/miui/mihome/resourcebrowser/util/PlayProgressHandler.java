/*
 * Polls playback every 50 ms with message 0, passing the host player's position and duration to
 * the progress callback; the loop ends as soon as playback stops or the player or callback is
 * null.
 */
package miui.mihome.resourcebrowser.util;

import android.os.Handler;
import android.os.Message;

class PlayProgressHandler extends Handler {
    final PlayerHost host;

    PlayProgressHandler(PlayerHost host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && this.host.batchPlayer != null && this.host.progressCallback != null && this.host.batchPlayer.isPlaying()) {
            this.host.progressCallback.updateProgress(this.host.batchPlayer.getCurrentPosition(), this.host.batchPlayer.getDuration());
            // Reposting only while playing makes the loop stop by itself;
            // RingtonePlaybackListener.play posts the first message.
            this.host.mHandler.sendEmptyMessageDelayed(0, 50L);
        }
    }
}
