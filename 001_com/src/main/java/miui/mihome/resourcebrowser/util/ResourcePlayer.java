/*
 * Plays the media paths of one resource at a time through a BatchMediaPlayer that is created on
 * the first play and reused after that. currentResource and playing track what is playing, and
 * stop clears both whether or not a player exists.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;

public class ResourcePlayer {
    Activity mActivity;
    BatchMediaPlayer mediaPlayer;
    PlaybackCallback callback;
    protected ImageView imageView;
    boolean playing;
    private boolean loop;
    Resource currentResource;

    public ResourcePlayer(Activity context, boolean loop) {
        this.mActivity = context;
        this.loop = loop;
    }

    public void setCallback(PlaybackCallback listener) {
        callback = listener;
    }

    public boolean canPlay(Resource resource) {
        // Resources are compared by reference, so the resource already current is refused, as is
        // one whose meta path is empty or null.
        return resource != currentResource && !TextUtils.isEmpty(new ResourcePathResolver(resource).getMetaPath());
    }

    public void play(Resource resource) {
        currentResource = resource;
        if (mediaPlayer == null) {
            initPlayer();
        }
        mediaPlayer.setPlayList(getPaths(resource));
        mediaPlayer.start();
        playing = true;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        currentResource = null;
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isMediaPlayerPlaying() {
        // isPlaying is checked first because playing becomes true only in play, after mediaPlayer
        // has been created.
        return isPlaying() && mediaPlayer.isPlaying();
    }

    protected List getPaths(Resource resource) {
        return ResourceHelper.getMediaPaths(mActivity, resource);
    }

    private void initPlayer() {
        mediaPlayer = new BatchMediaPlayer(mActivity);
        mediaPlayer.setListener(new PlayerStateListener(this));
    }

    /**
     * The handler is created along with the player, using the constructing thread's Looper.
     */
    Handler mHandler = new PlayerHandler(this);
}
