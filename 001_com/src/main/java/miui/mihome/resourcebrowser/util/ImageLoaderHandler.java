/*
 * Delivers load results to the ImageLoader's listener on this handler's thread. message.obj is a
 * Pair of url and path, what 0 reports failure and 1 reports success, and an arg1 of 0 makes the
 * first callback argument true.
 */
package miui.mihome.resourcebrowser.util;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

class ImageLoaderHandler extends Handler {
    final ImageLoader owner;

    ImageLoaderHandler(ImageLoader imageLoader) {
        this.owner = imageLoader;
    }

    @Override
    public void handleMessage(Message message) {
        Pair pair = (Pair) message.obj;
        boolean isAd = true;
        if (message.arg1 != 0) {
            isAd = false;
        }
        if (message.what == 0) {
            if (this.owner.listener != null) {
                this.owner.listener.onLoadFailure(isAd, (String) pair.first, (String) pair.second);
            }
        } else if (message.what == 1 && this.owner.listener != null) {
            this.owner.listener.onLoadSuccess(isAd, (String) pair.first, (String) pair.second);
        }
    }
}
