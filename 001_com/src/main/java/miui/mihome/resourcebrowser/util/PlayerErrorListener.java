/*
 * Any playback error stops the batch player with true passed in. Returning true tells MediaPlayer
 * the error is handled, so its completion listener is not called.
 */
package miui.mihome.resourcebrowser.util;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	
	final BatchMediaPlayer player;

	PlayerErrorListener(BatchMediaPlayer owner) {
		this.player = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		player.stop(true);
		return true;
	}
}
