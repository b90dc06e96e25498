package com.android.launcher2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

/**
 * Sets up a preference list once it is filled: the V5 rows draw their own first, middle and last
 * backgrounds, so the list draws no divider between them.
 */
class ListViewInitCallback implements Handler.Callback {
    final Activity activity;
    final ListView list;

    ListViewInitCallback(Activity activity, ListView list) {
        this.activity = activity;
        this.list = list;
    }

    public boolean handleMessage(Message msg) {
        if (list != null && !activity.isFinishing()) {
            list.setDivider(null);
        }
        return true;
    }
}
