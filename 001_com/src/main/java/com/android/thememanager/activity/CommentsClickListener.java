/*
 * Opens the comments screen for the detail activity's resource on each click.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.view.View;

import com.android.thememanager.comment.ResourceCommentsActivity;

class CommentsClickListener implements View.OnClickListener {
    
    final ThemeDetailActivity activity;
    
    CommentsClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent commentIntent = new Intent(activity, ResourceCommentsActivity.class);
        // Reads the resource at click time, so the activity's current one is sent, not the one
        // present at construction.
        commentIntent.putExtra("REQUEST_RES_OBJECT", activity.resource);
        activity.startActivity(commentIntent);
    }
}
