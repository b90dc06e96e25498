/*
 * Plays a sound resource of the screen. The first play copies the resource to a cache file named
 * from the sound name's hash; that play and every later one use a new MediaPlayer on that file,
 * and the player releases itself when playback ends. Failures are logged and do not leave perform.
 */
package miui.mihome.app.screenelement;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.w3c.dom.Element;

/**
 * Plays the sound file of the screen named by the sound attribute, at volume (0 to 1, default 1).
 */
class SoundCommand extends ActionCommand {
    private final String mSound;
    private final float mVolume;

    public SoundCommand(ScreenElementRoot screen, Element ele) {
        super(screen);
        mSound = ele.getAttribute("sound");
        // A missing or empty volume attribute makes parseFloat throw, which leaves the default of
        // 1.
        float volume = 1;
        try {
            volume = Float.parseFloat(ele.getAttribute("volume"));
        } catch (NumberFormatException e) {
        }
        mVolume = volume;
    }

    @Override
    protected void perform() {
        // Because the file name depends only on the sound name, later plays of the same sound skip
        // the copy.
        File file = new File(screen.getContext().mContext.getCacheDir(), "screen_sound_" + mSound.hashCode());
        try {
            if (!file.exists()) {
                InputStream in = screen.getContext().mResourceManager.openResource(mSound);
                if (in == null) {
                    Log.e("ActionCommand", "SoundCommand: no sound " + mSound);
                    return;
                }
                try (in; FileOutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                } catch (Exception e) {
                    // A partial file is deleted because the exists check would otherwise keep
                    // playing a truncated copy.
                    file.delete();
                    throw e;
                }
            }
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(file.getPath());
                player.setVolume(mVolume, mVolume);
                player.setOnCompletionListener(MediaPlayer::release);
                player.prepare();
                player.start();
            } catch (Exception e) {
                // Releasing here frees the player when setup fails, since the completion listener
                // would never run.
                player.release();
                throw e;
            }
        } catch (Exception e) {
            Log.e("ActionCommand", "SoundCommand: " + e);
        }
    }
}
