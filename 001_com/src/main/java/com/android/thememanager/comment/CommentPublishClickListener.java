/*
 * On a tap, reads the rating and text from the editor, checks them with the activity's
 * isValidComment, then sends them with the resource's version to the store's comment-add address
 * for its online id. The request runs on an AsyncTask while a progress dialog shows. The dialog is
 * kept in the activity's progressDialog field so the task can close it when done.
 */
package com.android.thememanager.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.io.InputStream;

import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;

/**
 * Sends the score and text of the comment being written to the store, then closes the editor.
 */
class CommentPublishClickListener implements View.OnClickListener {
    final ResourceCommentEditActivity activity;

    CommentPublishClickListener(ResourceCommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String comment = ((EditText) activity.findViewById(R.id.resource_comment_edit_content)).getText().toString();
        // getRating returns a float and the cast drops the fraction, so 3.5 stars is sent as 3.
        int score = (int) ((RatingBar) activity.findViewById(R.id.resource_comment_edit_ratingbar)).getRating();
        if (!activity.isValidComment(comment, score)) {
            Toast.makeText(activity, R.string.resource_comment_invalid, Toast.LENGTH_SHORT).show();
            // An invalid comment stops here, before any request or dialog.
            return;
        }
        RequestUrl url = OnlineRequestUrls.getCommentAddUrl(activity.resource.getOnlineId());
        url.addParameter("pointValue", String.valueOf(score));
        url.addParameter("commentValue", comment);
        url.addParameter("versionName", activity.resource.getVersion());
        activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.resource_comment_publish));
        new AsyncTask<RequestUrl, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(RequestUrl... urls) {
                // Success means only that the store returned a stream; its body is never read, and
                // try-with-resources closes it. A null stream or any exception counts as failure.
                try (InputStream in = ResourceDownloader.fetchStream(urls[0])) {
                    return in != null;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                // The dialog closes on the UI thread before either outcome is handled.
                activity.progressDialog.dismiss();
                if (sent) {
                    // RESULT_OK lets ResourceCommentsActivity reload its list; a failed send keeps
                    // the editor open for another try.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    Toast.makeText(activity, R.string.resource_unknow_error, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(url);
    }
}
