/*
 * Handles messages for the search view on the thread whose looper this handler uses: what 1
 * highlights an item where it sits in the launcher, and what 2 launches a tapped result and
 * reindexes it for T9 search. It reaches the launcher through the search view it holds.
 */
package com.android.launcher2.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.launcher2.CellLayout;
import com.android.launcher2.ItemInfo;

import miui.mihome.t9.T9SearchManager;

class SearchAppHandler extends Handler {

    final SearchAppView searchView;

    SearchAppHandler(SearchAppView view) {
        searchView = view;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
            // Code 0 and any unknown code fall through to here and do nothing.
            case 0:
                break;

            case 1:
                ItemInfo itemInfo = (ItemInfo)message.obj;
                // Items with container -100 are found by screen id in the workspace, and those
                // with -101 in the hot seats; any other container is not highlighted.
                if (itemInfo.container == -100L) {
                    CellLayout cellLayout = searchView.launcher.getWorkspace().getLayoutById(itemInfo.screenId);
                    // A screen id with no matching layout is skipped quietly instead of throwing.
                    if (cellLayout != null) {
                        cellLayout.highlightItem(itemInfo.id);
                    }
                } else if (itemInfo.container == -101L) {
                    searchView.launcher.getHotSeats().highlightItem(itemInfo.id);
                }
                break;

            case 2:
                View v = (View)message.obj;
                // The message object must be a view whose tag is a SearchAppItemInfo, or the casts
                // fail.
                SearchAppItemInfo info = (SearchAppItemInfo)v.getTag();
                searchView.launcher.startItemActivity(info.intent, info, v);
                // Reindexing comes after the launch, using the id of the item just started.
                T9SearchManager.getInstance().reindex(info.id);
                break;
        }
    }
}
