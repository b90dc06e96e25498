/*
 * On message 0, reads the pending state from the view's handler and shows the loading indicator
 * with that title only while the pending count is positive; it ignores other messages.
 */
package miui.mihome.resourcebrowser.view;

import android.os.Handler;
import android.os.Message;

class ResourceOperationMessageHandler extends Handler {
    final ResourceOperationView view;

    ResourceOperationMessageHandler(ResourceOperationView owner) {
        this.view = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            PendingState pendingState = this.view.handler.getProgress();
            if (pendingState.pendingCount > 0) {
                this.view.showLoading(true, pendingState.title);
            }
        }
    }
}
