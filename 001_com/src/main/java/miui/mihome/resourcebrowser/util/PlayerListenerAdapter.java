/*
 * Turns playback events into ResourceAudioPlayer state: play notifies the owner's listener, and
 * onPlaybackStopped clears the playing flag, current resource and state icon.
 */
package miui.mihome.resourcebrowser.util;

import android.widget.Toast;

import com.miui.mihome2.R;

class PlayerListenerAdapter
        implements PlaybackListener
{

    final ResourceAudioPlayer owner;

    PlayerListenerAdapter(ResourceAudioPlayer player)
    {
        owner = player;
    }

    @Override
    public void play(String path, int index, int count)
    {
        if (owner.listener != null) {
            owner.listener.onPlayingChanged();
            // Starts the 50 ms progress loop that PlayerHandler keeps re-posting. No loop starts
            // without a progress listener.
            owner.mHandler.sendEmptyMessageDelayed(0, 50L);
        }
    }

    @Override
    public void onPlaybackStopped(boolean networkError)
    {
        owner.playing = false;
        owner.currentResource = null;
        // The icon is reset to the ready image before the reference is dropped, and a missing icon
        // is skipped.
        if (owner.stateIcon != null)
            owner.stateIcon.setImageResource(R.drawable.ringtone_ready);
        owner.stateIcon = null;
        if (owner.listener != null)
            owner.listener.onPlayingChanged();
        // The no-network toast appears only for stops flagged as network errors.
        if (networkError)
            Toast.makeText(owner.mActivity, R.string.online_no_network, Toast.LENGTH_SHORT).show();
    }
}
