/*
 * Background loader for one page of a resource's comments. fetchPage downloads the page into a
 * per-URL cache file under the app cache directory when that file is stale, parses it, copies any
 * stats into the activity's resource and returns the comment list. After applying the result it
 * clears the adapter's task slot so the adapter can issue the next page, then notifies the
 * activity.
 */
package com.android.thememanager.comment;

import android.util.Pair;

import java.io.File;
import java.util.List;

import miui.mihome.resourcebrowser.controller.online.OnlineFileDownloader;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestFactory;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.util.DebugSettings;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.LoadMoreTask;
import miui.mihome.resourcebrowser.widget.LoadRequest;

class CommentLoadTask extends LoadMoreTask {
    final CommentListAdapter owner;
    /**
     * Page number sent as the "page" parameter; page 0 replaces the shown items (see
     * onPreExecute).
     */
    private int page2 = 0;
    private boolean forceRefresh = false;

    public CommentLoadTask(CommentListAdapter commentListAdapter, boolean z, int i) {
        super(commentListAdapter);
        this.owner = commentListAdapter;
        this.forceRefresh = z;
        this.page2 = i;
    }

    private String getCachePath(String urlId) {
        // One cache file per request URL id, kept under a "comments" folder in the cache
        // directory.
        return this.owner.activity.getCacheDir() + File.separator + "comments" + File.separator + ResourceHelper.encodeFileName(urlId);
    }

    // A cached page is reloaded when forced, older than five minutes, or in debug mode
    private boolean isCacheExpired(String path) {
        // 300000 ms is the five minutes; a file that does not exist reports lastModified 0, so it
        // always counts as expired.
        return this.forceRefresh || System.currentTimeMillis() - new File(path).lastModified() > 300000 || DebugSettings.DEBUG;
    }

    protected List fetchPage(LoadRequest request) {
        RequestUrl requestUrl = OnlineRequestFactory.getCommentListUrl(this.owner.activity.resource.getOnlineId());
        requestUrl.addParameter("page", String.valueOf(this.page2));
        String path = getCachePath(requestUrl.getUrlId());
        if (isCacheExpired(path)) {
            new OnlineFileDownloader(path).download(requestUrl, path);
        }
        Pair parseCache = ResourceCommentHelper.parseComments(path);
        // Stats are applied only when parsing gave a result with a stat part; the list is returned
        // either way.
        if (!(parseCache == null || parseCache.first == null)) {
            ResourceCommentHelper.applyStat((ResourceCommentItem.ResourceCommentStat) parseCache.first, this.owner.activity.resource);
        }
        // Null when parsing gave no result.
        return parseCache != null ? (List) parseCache.second : null;
    }

    protected void applyResult(List list) {
        super.applyResult(list);
        // Clearing the slot after the base class applies the list lets getLoadMoreTasks create the
        // next page's task.
        this.owner.task = null;
        this.owner.activity.onCommentsLoaded();
    }

    protected void onPostExecute(Object result) {
        applyResult((List) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Page 0 replaces the existing items; later pages are added to them.
        setReplaceExisting(this.page2 == 0);
    }
}
