/*
 * Click handler that refreshes comments by calling updateCommentState(true) on the held activity
 * every time the view is clicked.
 */
package com.android.thememanager.comment;

import android.view.View;

class CommentRefreshListener implements android.view.View.OnClickListener
{

    final ResourceCommentsActivity activity;

    CommentRefreshListener(ResourceCommentsActivity resourceCommentsActivity)
    {
        this.activity = resourceCommentsActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.updateCommentState(true);
    }
}
