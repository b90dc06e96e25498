/*
 * Takes arg1 and arg2 of each message as the minimum and maximum ringtone durations. It stores
 * them as extra metadata in the resource context and reloads the adapter so the list uses the new
 * limits.
 */
package com.android.thememanager.activity;

import android.os.Handler;
import android.os.Message;

class RingtoneLimitHandler extends Handler {
    final ThemeResourceActivity fragment;

    RingtoneLimitHandler(ThemeResourceActivity fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        int min = message.arg1;
        int max = message.arg2;
        fragment.resourceContext.putExtraMeta("resourcebrowser.RINGTONE_MIN_DURATION_LIMIT", min);
        fragment.resourceContext.putExtraMeta("resourcebrowser.RINGTONE_MAX_DURATION_LIMIT", max);
        fragment.adapter.reloadData();
    }
}
