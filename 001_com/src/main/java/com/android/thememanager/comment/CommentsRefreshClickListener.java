/*
 * Click handler that calls refreshComments(true) on the comments activity each time the view is
 * clicked.
 */
package com.android.thememanager.comment;

import android.view.View;

class CommentsRefreshClickListener implements View.OnClickListener {
    final ResourceCommentsActivity activity;

    CommentsRefreshClickListener(ResourceCommentsActivity resourceCommentsActivity) {
        this.activity = resourceCommentsActivity;
    }

    public void onClick(View v) {
        this.activity.refreshComments(true);
    }
}
