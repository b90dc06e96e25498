/*
 * Plays a list of path strings one after another through a single MediaPlayer. The first start()
 * creates the player, gives it error, completion and prepared listener objects built around this
 * instance, and calls prepareNext. prepareNext advances currentIndex and prepares that item
 * asynchronously, and playCurrent starts it, takes audio focus and reports the item to the
 * PlaybackListener. stop(boolean) releases the player and resets the index to -1, so a later
 * start() begins again from the first item.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BatchMediaPlayer
{

    Activity mActivity = null;
    private MediaPlayer mPlayer = null;
    private AudioManager audioManager = null;
    private PlaybackListener playbackListener = null;
    /**
     * Raw list whose elements are cast to String paths when they are played or prepared.
     */
    private ArrayList playlist = new ArrayList();
    /**
     * -1 means before the first item; prepareNext increments before it reads, so the first
     * prepared index is 0.
     */
    private int currentIndex = -1;
    private PlayState playState = PlayState.UNDEFINED;


    Handler mHandler = new Handler();
    final Runnable progressTicker = new PlayerStartRunnable(this);

    public BatchMediaPlayer(Activity activity)
    {
        if (activity == null) {
            throw new IllegalArgumentException("activity cann't be null");
        }
        mActivity = activity;
    }

    public void setPlaybackListener(PlaybackListener listener)
    {
        playbackListener = listener;
    }

    /**
     * 设置播放列表
     */
    public void setPlaylist(List list)
    {
        // Entries are copied into this player's own list, and a null list leaves it empty.
        playlist.clear();
        if (list != null) {
            playlist.addAll(list);
        }
    }

    public int size()
    {
        return playlist.size();
    }


    public void start()
    {
        // With a player already present, start() plays the current item instead of preparing a new
        // one.
        if (mPlayer != null) {
            playState = PlayState.PLAYING;
            playCurrent();
        }
        else {
            // create the player
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new PlayerErrorListener(this));
            mPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
            mPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
            mPlayer.setAudioStreamType(mActivity.getVolumeControlStream());
            prepareNext();
        }
    }

    final void playCurrent()
    {
        boolean isPause = isPaused();

        // While paused nothing starts and the listener is not notified.
        if (isPause) {
            return;
        }
        if (mPlayer != null) {
            if (audioManager == null) {
                audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(null, 3, 2);
            mPlayer.start();
            playState = PlayState.PLAYING;
            if (playbackListener != null) {
                playbackListener.play((String) playlist.get(currentIndex), currentIndex, size());
            }
        }
    }

    public void stop()
    {
        stop(false);
    }


    public void stop(boolean networkError)
    {
        // Index and state are reset even when no player exists, but the listener hears only when a
        // player was released, so a second stop() in a row reports nothing.
        currentIndex = -1;
        playState = PlayState.UNDEFINED;

        if (mPlayer != null) {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(null);
            }
            mPlayer.setOnPreparedListener(null);
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
            if (playbackListener != null) {
                playbackListener.onPlaybackStopped(networkError);
            }
        }
    }

    final void prepareNext()
    {
        try {
            currentIndex++;
            // Example with three items: successive calls move the index to 0, 1 and 2, and the
            // fourth call reaches 3 and stops the batch.
            if (currentIndex < playlist.size()) {
                mPlayer.reset();
                mPlayer.setDataSource(mActivity, ResourceHelper.getUri((String) playlist.get(currentIndex)));
                mPlayer.prepareAsync();
            }
            else {  // no items left

                stop(false);
            }
        }
        catch (Exception exception) {
            // Any failure while resetting, setting the source or starting preparation stops the
            // whole batch instead of skipping the item.
            stop(false);
        }
    }

    public boolean isPlaying()
    {
        return playState == PlayState.PLAYING;
    }

    public boolean isPaused()
    {
        return playState == PlayState.PAUSED;
    }

    public int getCurrentPosition()
    {
        // Position reads 0 and duration -1 whenever the state is not PLAYING, without touching the
        // player.
        return isPlaying() ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration()
    {
        return isPlaying() ? mPlayer.getDuration() : -1;
    }

    public enum PlayState {
        UNDEFINED,
        PLAYING,
        PAUSED
    }
}
