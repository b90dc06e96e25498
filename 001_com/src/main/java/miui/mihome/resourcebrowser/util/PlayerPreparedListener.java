/*
 * Once a track is prepared it plays from the start, but only while the activity's window has
 * focus; otherwise the batch player stops with false.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final BatchMediaPlayer player;

	PlayerPreparedListener(BatchMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(final MediaPlayer wrappedPlayer) {
		if (player.mActivity.hasWindowFocus()) {
			wrappedPlayer.seekTo(0);
			player.playCurrent();
		} else {
			player.stop(false);
		}
	}

}
