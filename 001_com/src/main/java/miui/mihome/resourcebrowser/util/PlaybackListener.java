package miui.mihome.resourcebrowser.util;

public abstract interface PlaybackListener {

	/**
	 * Receives the asset to play with its paused position and duration.
	 */
	public abstract void play(String assetFileName, int pausedAtLength, int duration);

	public abstract void onPlaybackStateChanged(boolean playing);
}
