/*
 * Reloads the activity's comments with the refresh flag true on every click, unlike the false that
 * BoughtStateTask passes.
 */
package com.android.thememanager.comment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final ResourceCommentsActivity activity;

    RefreshClickListener(ResourceCommentsActivity res)
    {
        activity = res;
    }

    @Override
    public void onClick(View view)
    {
        activity.reloadComments(true);
    }
}
