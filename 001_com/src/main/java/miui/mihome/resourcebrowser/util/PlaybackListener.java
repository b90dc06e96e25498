package miui.mihome.resourcebrowser.util;

public abstract interface PlaybackListener {

	/**
	 * Receives the path that starts playing with its index in the playlist and the playlist's size.
	 */
	public abstract void play(String assetFileName, int pausedAtLength, int duration);

	public abstract void onPlaybackStopped(boolean networkError);
}
