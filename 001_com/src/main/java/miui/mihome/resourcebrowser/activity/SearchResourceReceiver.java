package miui.mihome.resourcebrowser.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the browser once a resource found by search has been applied.
 */
class SearchResourceReceiver extends BroadcastReceiver {
    final ResourceBrowserActivity activity;

    SearchResourceReceiver(ResourceBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
