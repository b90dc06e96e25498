/*
 * Handles the last pager page's enter button: it flags the activity to finish and launches the
 * launcher at once only if no tasks are pending.
 */
package com.miui.mihome;

import android.view.View;

class EnterButtonClickListener implements View.OnClickListener {

    final HomePagerAdapter adapter;
    
    EnterButtonClickListener(HomePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.mainActivity.finishPending = true;
        if (adapter.mainActivity.pendingTasks == 0) {
            adapter.mainActivity.startLauncherActivity();
        }
    }

}
