/*
 * Paged list adapter for a resource's comments that builds one row per comment and hands out at
 * most one CommentLoadTask at a time, each fetching the next page number. The task field is
 * cleared by the task itself when it applies its result, which lets the next page load start. The
 * pageLoaded flags mark pages whose next load must bypass the cache, and resetLoadState sets them
 * all and restarts from page 0.
 */
package com.android.thememanager.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.thememanager.view.ExpandableTextView;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import miui.mihome.resourcebrowser.widget.PagedAdapter;

public class CommentListAdapter extends PagedAdapter {
    ResourceCommentsActivity activity;
    /**
     * One flag per page for the first 15 pages; true makes the next load of that page force a
     * download. The flags start false, so before any reset the cache is used while fresh.
     */
    private boolean[] pageLoaded = new boolean[15];
    CommentLoadTask task;
    /**
     * Next page number to request; it only grows until resetLoadState sets it back to 0.
     */
    private int loadCount = 0;

    public CommentListAdapter(ResourceCommentsActivity context) {
        this.activity = context;
        setPreloadFlags(2);
    }

    protected View createView(View view, List items, int startPosition, int index, int size) {
        View v;
        if (view == null) {
            v = LayoutInflater.from(this.activity).inflate(R.layout.resource_comment_list_item, null);
        } else {
            v = view;
        }
        // Only the first element of items is shown in the row.
        ResourceCommentItem item = (ResourceCommentItem) items.get(0);
        ((ExpandableTextView) v.findViewById(R.id.resource_comment_content)).setText(item.content);
        ((RatingBar) v.findViewById(R.id.resource_comment_ratingbar)).setRating((float) item.score);
        ((TextView) v.findViewById(R.id.version)).setText(this.activity.getString(R.string.resource_comment_version_name, new Object[]{item.versionName}));
        // Fields 1, 2 and 5 read below are the Calendar year, zero-based month (hence the +1) and
        // day of month; e.g. a time on March 7 gives 3 and 7.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(item.updateTime);
        String name = item.authorName;
        if (TextUtils.isEmpty(name)) {
            // Without a name, show only the last five characters of the author id
            String id = item.authorId;
            int pos = id.length();
            // E.g. an id "12345678" of length 8 becomes "45678"; ids of five characters or fewer
            // are shown whole.
            if (pos > 5) {
                id = id.substring(pos - 5);
            }
            name = this.activity.getString(R.string.resource_comment_name_default, new Object[]{id});
        }
        ((TextView) v.findViewById(R.id.resource_comment_description)).setText(this.activity.getString(R.string.resource_comment_description, new Object[]{name, Integer.valueOf(c.get(1)), Integer.valueOf(c.get(2) + 1), Integer.valueOf(c.get(5))}));
        return v;
    }

    protected List getItemList(ResourceCommentItem data) {
        return null;
    }

    protected void bindItem(View view, ResourceCommentItem item, int position) {
    }

    protected void bindItemWithList(View view, ResourceCommentItem item, int position, List list) {
    }

    protected void bindItem(View view, Object item, int position) {
        bindItem(view, (ResourceCommentItem) item, position);
    }

    protected void bindView(View view, Object data, int position, List list) {
        bindItemWithList(view, (ResourceCommentItem) data, position, list);
    }

    /**
     * Restarts paging at page 0 with every flag set, so each of the first 15 pages is downloaded
     * once more before its cache is used again, then calls loadAllMore to start loading.
     */
    public void resetLoadState() {
        this.loadCount = 0;
        Arrays.fill(this.pageLoaded, true);
        loadAllMore(false);
    }

    protected List getLoadMoreTasks() {
        List tasks = null;
        // Returns null, not an empty list, while a task is still pending, so only one page loads
        // at a time.
        if (this.task == null) {
            boolean forceRefresh;
            tasks = new ArrayList();
            // Post-increment: page i is requested and loadCount moves to i + 1. E.g. right after a
            // reset, page 0 loads with forceRefresh true and its flag is cleared.
            int i = this.loadCount;
            this.loadCount = i + 1;
            if (i < this.pageLoaded.length) {
                forceRefresh = this.pageLoaded[i];
                this.pageLoaded[i] = false;
            } else {
                // Pages beyond the flag array always force a download.
                forceRefresh = true;
            }
            this.task = new CommentLoadTask(this, forceRefresh, i);
            this.task.setRemoveDuplicates(true);
            this.task.setActivity(this.activity);
            tasks.add(this.task);
        }
        return tasks;
    }

    protected List fetchGroup(Object data) {
        return getItemList((ResourceCommentItem) data);
    }
}
