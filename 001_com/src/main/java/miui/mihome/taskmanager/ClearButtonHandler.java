/*
 * Routes every message posted to this handler, whatever it carries, to the clear button's
 * scheduleRefresh.
 */
package miui.mihome.taskmanager;

import android.os.Handler;
import android.os.Message;

class ClearButtonHandler extends Handler {
    final ClearButton button;
    
    ClearButtonHandler(ClearButton button) {
        this.button = button;
    }
    
    @Override
    public void handleMessage(Message msg) {
        button.scheduleRefresh();
    }
}
