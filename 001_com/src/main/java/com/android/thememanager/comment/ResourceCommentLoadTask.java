/*
 * Fetches one page of a resource's comments for ResourceCommentAdapter through a file cache.
 * fetchPage builds the comment-list URL with a page parameter, downloads into a cache file when
 * needed and then parses that file. It writes the parsed stat into the resource's meta and returns
 * the comment list. Page 0 clears the existing rows before adding its own. On delivery the task
 * clears the adapter's loadTask2 and calls the observer, which must be set before the task runs.
 */
package com.android.thememanager.comment;

import android.util.Pair;

import java.io.File;
import java.util.List;

import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;
import miui.mihome.resourcebrowser.util.ResourceDebug;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.LoadMoreTask;
import miui.mihome.resourcebrowser.widget.LoadParams;

class ResourceCommentLoadTask extends LoadMoreTask {
   final ResourceCommentAdapter adapter2;
   private boolean forceRefresh = false;
   private int page = 0;
   private ResourceCommentsActivity observer;

   public ResourceCommentLoadTask(ResourceCommentAdapter adapter, boolean forceRefresh, int page) {
      super(adapter);
      this.adapter2 = adapter;
      this.forceRefresh = forceRefresh;
      this.page = page;
   }

   /** The screen told when a page of comments has been delivered. */
   void setObserver(ResourceCommentsActivity observer) {
      this.observer = observer;
   }

   @Override
   protected List fetchPage(LoadParams params) {
      // The URL uses the online id of the resource held by the adapter's activity, and page is the
      // index given by the adapter.
      RequestUrl url = OnlineRequestUrls.getCommentListUrl(this.adapter2.activity.resource.getOnlineId());
      url.addParameter("page", String.valueOf(this.page));
      // The URL id includes the page parameter, so each page gets its own cache file.
      String cachePath = url.getUrlId();
      cachePath = this.getCachePath(cachePath);
      // File.lastModified returns 0 for a missing file, so a page with no cache file is always
      // downloaded.
      File cacheFile = new File(cachePath);
      // refresh the cached page when forced, older than five minutes, or in debug builds
      if(this.forceRefresh || System.currentTimeMillis() - cacheFile.lastModified() > 300000L || ResourceDebug.DEBUG) {
         (new ResourceDownloader(cachePath)).downloadFile(url, cachePath);
      }

      List comments = null;
      // The cache file is parsed whether or not a download happened. A null parse result makes
      // this method return null.
      Pair result = CommentParser.loadComments(cachePath);
      if(result != null && result.first != null) {
         // The comment stat is copied into the resource's meta only when the parser returned one.
         CommentParser.writeStatToMeta((ResourceCommentItem.ResourceCommentStat)result.first, this.adapter2.activity.resource);
      }

      if(result != null) {
         comments = (List)result.second;
      }

      return comments;
   }

   @Override
   protected void onPostExecute(Object result) {
      this.deliverResult((List)result);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      boolean clearExisting;
      // Only page 0 replaces the existing rows; later pages append to them.
      if(this.page == 0) {
         clearExisting = true;
      } else {
         clearExisting = false;
      }

      this.setClearExisting(clearExisting);
   }

   @Override
   protected void deliverResult(List comments) {
      super.deliverResult(comments);
      // Clearing the adapter's task field lets createLoadMoreTasks issue the next page. The
      // observer must be non-null here.
      this.adapter2.loadTask2 = null;
      this.observer.onCommentsLoaded();
   }

   /**
    * The cache path is the cache directory, then "comments", then the cache file name that
    * ResourceHelper derives from the URL id.
    */
   private String getCachePath(String urlId) {
      return this.adapter2.activity.getCacheDir() + File.separator + "comments" + File.separator + ResourceHelper.getCacheFileName(urlId);
   }
}
