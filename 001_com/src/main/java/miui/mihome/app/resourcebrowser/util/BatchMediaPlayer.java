/*
 * Plays a list of media paths one after another through a single MediaPlayer, with listener
 * objects driving the sequence. start creates the player and calls prepareNext, and
 * PreparedListener then calls playCurrent. CompletionListener posts advanceRunnable on handler
 * after a short pause, and that runnable calls prepareNext again. state tracks PLAYING, PAUSED or
 * UNDEFINED separately from the player, and index is -1 before the first item. When index runs
 * past the playlist or a step fails, stop releases the player and notifies the
 * BatchPlaybackListener.
 */
package miui.mihome.app.resourcebrowser.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class BatchMediaPlayer {
    Activity mActivity;
    Handler handler;
    private int index;
    private BatchPlaybackListener listener;
    private MediaPlayer mPlayer;
    final Runnable advanceRunnable;
    private ArrayList playlist;
    private PlayState state;

    enum PlayState {
        UNDEFINED,
        PLAYING,
        PAUSED
    }

    public BatchMediaPlayer(Activity activity) {
        this.mActivity = null;
        this.mPlayer = null;
        this.listener = null;
        this.playlist = new ArrayList();
        this.index = -1;
        this.state = PlayState.UNDEFINED;
        this.handler = new Handler();
        this.advanceRunnable = new PlayRunnable(this);
        if (activity == null) {
            throw new IllegalArgumentException("activity cann't be null");
        }
        this.mActivity = activity;
    }

    final void playCurrent() {
        // Does nothing while paused or when there is no player. The listener hears about the item
        // only when index lies inside the playlist.
        if (!isPaused() && this.mPlayer != null) {
            if (this.listener != null && this.index >= 0 && this.index < this.playlist.size()) {
                this.listener.play((String) this.playlist.get(this.index), this.index, size());
            }
            this.mPlayer.start();
            this.state = PlayState.PLAYING;
        }
    }

    final void prepareNext() {
        try {
            // index is advanced before the bounds check, so after the last item it equals size()
            // until stop resets it to -1.
            int i = this.index + 1;
            this.index = i;
            if (i >= this.playlist.size()) {
                stop(false);
                return;
            }
            // reset returns the player to idle so a new data source can be set. prepareAsync
            // completes later, in PreparedListener.
            this.mPlayer.reset();
            this.mPlayer.setDataSource(this.mActivity, ResourceUtils.getUriFromPath((String) this.playlist.get(this.index)));
            this.mPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure while moving to the next item ends the batch with forced set to true.
            stop(true);
        }
    }

    public void setListener(BatchPlaybackListener listener2) {
        this.listener = listener2;
    }

    public boolean isPaused() {
        return this.state == PlayState.PAUSED;
    }

    public boolean isPlaying() {
        return this.state == PlayState.PLAYING;
    }

    public void setPlaylist(List playlist2) {
        this.playlist.clear();
        if (playlist2 != null) {
            this.playlist.addAll(playlist2);
        }
    }

    /**
     * The player is paused whatever the state is, but state becomes PAUSED only from PLAYING.
     */
    public void pause() {
        if (this.mPlayer != null) {
            this.mPlayer.pause();
        }
        if (isPlaying()) {
            this.state = PlayState.PAUSED;
        }
    }

    public int size() {
        return this.playlist.size();
    }

    public void start() {
        if (this.mPlayer != null) {
            // With an existing player, start resumes it. Setting PLAYING first clears PAUSED, so
            // the isPaused check in playCurrent lets playback continue.
            this.state = PlayState.PLAYING;
            playCurrent();
            return;
        }
        this.mPlayer = new MediaPlayer();
        this.mPlayer.setOnErrorListener(new ErrorListener(this));
        this.mPlayer.setOnCompletionListener(new CompletionListener(this));
        this.mPlayer.setOnPreparedListener(new PreparedListener(this));
        this.mPlayer.setAudioStreamType(this.mActivity.getVolumeControlStream());
        prepareNext();
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean forced) {
        if (this.mPlayer != null) {
            // The prepared listener is removed before release, so PreparedListener is not called
            // for this player.
            this.mPlayer.setOnPreparedListener(null);
            if (this.mPlayer.isPlaying()) {
                this.mPlayer.stop();
            }
            this.mPlayer.release();
            this.mPlayer = null;
            // onStop is sent only when a player existed, while index and state are reset in every
            // case.
            if (this.listener != null) {
                this.listener.onStop(forced);
            }
        }
        this.index = -1;
        this.state = PlayState.UNDEFINED;
    }
}
