/*
 * Drives media previews of resources through one BatchMediaPlayer, which is created on the first
 * play call with a PlayerCallbackAdapter attached. play records the resource, loads the playlist
 * that ResourceHelper builds for it and starts the player. stopPlayback stops the player and
 * clears the current resource. The playing flag follows only these calls, while isPlayingResource
 * also asks the player itself.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;

public class MediaPreviewController {
    Resource currentResource;
    protected ImageView indicatorView;
    ViewUpdateListener listener;
    Activity mActivity;
    Handler mHandler;
    BatchMediaPlayer player;
    private boolean autoStart;
    boolean playing;

    public MediaPreviewController(Activity activity, boolean auto) {
        this.mHandler = new ProgressHandler(this);
        this.mActivity = activity;
        this.autoStart = auto;
    }

    private void createPlayer() {
        this.player = new BatchMediaPlayer(this.mActivity);
        this.player.setListener(new PlayerCallbackAdapter(this));
    }

    public void setListener(ViewUpdateListener listener) {
        this.listener = listener;
    }

    public void stopPlayback() {
        if (this.player != null) {
            this.player.stop();
        }
        this.currentResource = null;
        this.playing = false;
    }

    public boolean isPlayingResource() {
        // playing becomes true only in play, after the player exists, so the player is non-null
        // when it is asked.
        return isPlaying() && this.player.isPlaying();
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public boolean canPlay(Resource r) {
        // The resource that is already current cannot be started again, nor can one whose metadata
        // path is empty.
        if (r == this.currentResource || TextUtils.isEmpty(new ResourcePathResolver(r).getMetaPath())) {
            return false;
        }
        return true;
    }

    public void play(Resource r) {
        this.currentResource = r;
        if (this.player == null) {
            createPlayer();
        }
        this.player.setPlaylist(getPlaylist(r));
        this.player.start();
        this.playing = true;
    }

    protected List getPlaylist(Resource r) {
        return ResourceHelper.buildPlaylist(this.mActivity, r);
    }
}
