/*
 * Handles playback events for a PlayerHost: on start it notifies the progress callback and starts
 * the polling loop run by PlayProgressHandler; on stop it clears playing state, resets the play
 * button and shows a network toast after an error.
 */
package miui.mihome.resourcebrowser.util;

import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

class RingtonePlaybackListener implements PlaybackListener {
    final PlayerHost host;

    RingtonePlaybackListener(PlayerHost host) {
        this.host = host;
    }

    @Override
    public void play(String audio, int audioIndex, int size) {
        if (this.host.progressCallback != null) {
            this.host.progressCallback.onPlayStart();
            // Without a progress callback no polling starts, since nothing would receive updates.
            this.host.mHandler.sendEmptyMessageDelayed(0, 50L);
        }
    }

    @Override
    public void onPlaybackStopped(boolean error) {
        this.host.playing = false;
        this.host.currentRingtone = null;
        if (this.host.playButton != null) {
            this.host.playButton.setImageResource(R.drawable.ringtone_ready);
        }
        // The button reference is cleared even when it was already null, so a later stop cannot
        // reset a button that belongs to another ringtone.
        this.host.playButton = null;
        if (this.host.progressCallback != null) {
            this.host.progressCallback.onPlayStop();
        }
        if (error) {
            ToastUtils.makeToastRes(this.host.mActivity, R.string.online_no_network, 0).show();
        }
    }
}
