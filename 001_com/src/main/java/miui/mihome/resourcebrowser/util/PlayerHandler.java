/*
 * Runs a 50 ms progress loop for a ResourceAudioPlayer.
 */
package miui.mihome.resourcebrowser.util;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler
{

    final ResourceAudioPlayer owner;

    PlayerHandler(ResourceAudioPlayer player)
    {
        super();
        owner = player;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 0 && owner.player != null && owner.listener != null
                && owner.player.isPlaying()) {
            owner.listener.onProgressChanged(owner.player.getCurrentPosition(),
                    owner.player.getDuration());
            // Message 0 re-posts itself only while the player exists, plays and has a listener, so
            // the loop ends on its own once any of these fails.
            owner.mHandler.sendEmptyMessageDelayed(0, 50L);
        }
    }
}
