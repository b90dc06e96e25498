/*
 * Plays the playlist built for one resource through a BatchMediaPlayer that is made on first use
 * and then reused. It remembers which resource is current and whether playback was asked for.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;

public class ResourceAudioPlayer {

	ResourceViewUpdater listener;
	Resource currentResource;
	boolean playing;
	BatchMediaPlayer player;
	Activity mActivity;
	Handler mHandler = new PlayerHandler(this);
	protected ImageView stateIcon;
	private boolean pickerMode;

	public ResourceAudioPlayer(Activity activity, boolean pickerMode) {
		this.mActivity = activity;
		this.pickerMode = pickerMode;
	}

	public void setListener(ResourceViewUpdater listener) {
		this.listener = listener;
	}

	/**
	 * The current resource cannot be played again until stopPlaying clears it, and a resource with
	 * an empty meta path never can.
	 */
	public boolean isPlayable(Resource r) {
		return r != this.currentResource
				&& !TextUtils.isEmpty(new ResourcePathResolver(r).getMetaPath());
	}

	public void playResource(Resource resourceElement) {
		this.currentResource = resourceElement;
		if (this.player == null) {
			this.createPlayer();
		}

		// Each call replaces the playlist of the single shared player.
		this.player.setPlaylist(getPlaylist(resourceElement));
		this.player.start();
		this.playing = true;
	}

	public void stopPlaying() {
		if (this.player != null) {
			this.player.stop();
		}

		this.currentResource = null;
		this.playing = false;
	}

	public boolean isPlaying() {
		return this.playing;
	}

	public boolean isActuallyPlaying() {
		// The playing flag is set only after the player exists, so checking it first keeps player
		// from being read while it is null.
		return this.isPlaying() && this.player.isPlaying();
	}

	protected List getPlaylist(Resource resourceElement) {
		return ResourceHelper.createPlaylist(this.mActivity, resourceElement);
	}

	private void createPlayer() {
		this.player = new BatchMediaPlayer(this.mActivity);
		this.player.setPlaybackListener(new PlayerListenerAdapter(this));
	}

}
