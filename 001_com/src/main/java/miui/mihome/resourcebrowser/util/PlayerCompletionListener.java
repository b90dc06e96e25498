/*
 * When a track ends, the player's progress ticker is removed and posted again, so only one run is
 * pending. The delay stays between 500 and 1000 ms: a 300 ms track waits 1000 ms, and an 1800 ms
 * track waits 500.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final BatchMediaPlayer player;

	PlayerCompletionListener(BatchMediaPlayer owner) {
		this.player = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer wrappedPlayer) {
		long delay = Math.max(Math.min(1000, 2000 - wrappedPlayer.getDuration()), 500L);
		this.player.mHandler.removeCallbacks(player.progressTicker);
		this.player.mHandler.postDelayed(player.progressTicker, delay);
	}	
}
