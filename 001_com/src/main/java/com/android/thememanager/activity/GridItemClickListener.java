/*
 * Switches the fragment's list when an unselected grid item is clicked. It clears the adapter,
 * posts a delayed handler message with two fixed integer arguments, and leaves only the clicked
 * view selected among its siblings.
 */
package com.android.thememanager.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

class GridItemClickListener implements View.OnClickListener {
    final ThemeResourceActivity fragment;
    final Handler handler;
    final int messageArg1;
    final int messageArg2;

    GridItemClickListener(ThemeResourceActivity fragment, Handler handler, int messageArg1, int messageArg2) {
        this.fragment = fragment;
        this.handler = handler;
        this.messageArg1 = messageArg1;
        this.messageArg2 = messageArg2;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive while the adapter is loading, or that land on the item already
        // selected, are ignored so they do not trigger another reload.
        if (!fragment.adapter.isLoading() && !view.isSelected()) {
            fragment.adapter.clearData();
            fragment.adapter.notifyDataSetInvalidated();
            // Pending messages with what 0 are removed before the new one is posted after 300 ms,
            // so rapid clicks on several items act on the last one only.
            handler.removeMessages(0);
            handler.sendMessageDelayed(handler.obtainMessage(0, messageArg1, messageArg2), 300L);
            ViewGroup viewgroup = (ViewGroup)view.getParent();
            for (int i = 0; i < viewgroup.getChildCount(); i++)
                viewgroup.getChildAt(i).setSelected(false);

            view.setSelected(true);
        }
    }
}
