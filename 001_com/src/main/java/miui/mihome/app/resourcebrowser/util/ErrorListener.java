/*
 * Ends the whole batch on any MediaPlayer error by stopping with forced set to true. Returning
 * true marks the error as handled, so the completion listener is not called.
 */
package miui.mihome.app.resourcebrowser.util;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final BatchMediaPlayer bmp;

    ErrorListener(BatchMediaPlayer bmp2) {
        this.bmp = bmp2;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.bmp.stop(true);
        return true;
    }
}
