/*
 * Command that cycles the ringer through normal, silent and vibrate and mirrors the mode into the
 * "ring_mode" variable. update fetches the AudioManager lazily and copies the ringer mode into
 * that variable; perform does nothing until update has found it.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

class RingModeCommand extends StateReceiverCommand {

    private ModeToggle ringerModes =
            new ModeToggle();
    private AudioManager mAudioManager;

    public RingModeCommand(ScreenElementRoot screen, String value) {
        super(screen, "ring_mode", "android.media.RINGER_MODE_CHANGED");
        ringerModes.addMode("normal", AudioManager.RINGER_MODE_NORMAL);
        ringerModes.addMode("silent", AudioManager.RINGER_MODE_SILENT);
        ringerModes.addMode("vibrate", AudioManager.RINGER_MODE_VIBRATE);

        // An unparsable value is only logged; the command is still built.
        if (!ringerModes.parse(value)) {
            Log.e("ActionCommand", "invalid ring mode command value: " + value);
        }
    }

    @Override
    protected void perform() {
        if (mAudioManager == null) return;
        // The toggle advances before it is read, so the mode set is the one after the toggle's
        // current position.
        ringerModes.advance();
        int ringerMode = ringerModes.getCurrentMode();
        mAudioManager.setRingerMode(ringerMode);
        updateVariable(ringerMode);
    }

    @Override
    protected void update() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) screen.getContext().mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        if (mAudioManager != null) {
            updateVariable(mAudioManager.getRingerMode());
        }
    }

}
