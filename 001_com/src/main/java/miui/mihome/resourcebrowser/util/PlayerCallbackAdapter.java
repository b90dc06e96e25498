/*
 * Passes media player callbacks to a MediaPreviewController by writing directly into its fields.
 * setEnabled returns the controller to idle: nothing playing, no current resource, the indicator
 * icon restored and released, the listener told the preview is hidden, and a no-network toast when
 * asked. play tells the listener the preview is shown and posts message 0 to the controller's
 * handler after 50 ms.
 */
package miui.mihome.resourcebrowser.util;

import android.widget.Toast;

import com.miui.mihome2.R;

class PlayerCallbackAdapter implements MediaPlayerCallback {
    final MediaPreviewController owner;

    PlayerCallbackAdapter(MediaPreviewController owner2) {
        this.owner = owner2;
    }

    @Override
    public void setEnabled(boolean showNoNetwork) {
        this.owner.playing = false;
        this.owner.currentResource = null;
        if (this.owner.indicatorView != null) {
            this.owner.indicatorView.setImageResource(R.drawable.ringtone_ready);
        }
        this.owner.indicatorView = null;
        if (this.owner.listener != null) {
            this.owner.listener.onHidden();
        }
        if (showNoNetwork) {
            Toast.makeText(this.owner.mActivity, R.string.online_no_network, 0).show();
        }
    }

    @Override
    public void play(String ringtone, int playIndex, int total) {
        if (this.owner.listener != null) {
            this.owner.listener.onShown();
            this.owner.mHandler.sendEmptyMessageDelayed(0, 50);
        }
    }
}
