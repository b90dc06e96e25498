/*
 * Adapter for the comment list that loads comments one page at a time. createLoadMoreTasks gives
 * out at most one ResourceCommentLoadTask at once and keeps it in loadTask2; the task sets that
 * field back to null when it delivers, which lets the next page start. Each request takes the next
 * pageIndex, and the pageLoaded flags mark pages whose next fetch must skip the cache. reset sets
 * every flag and restarts from page 0. getGroupView fills one row from the first item of its
 * group.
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

import miui.mihome.resourcebrowser.widget.AsyncAdapter;

public class ResourceCommentAdapter extends AsyncAdapter {
   /**
    * This field is non-null while a page is loading, and the task clears it on delivery.
    */
   ResourceCommentLoadTask loadTask2;
   private int pageIndex;
   // per page: whether the next load of that page must bypass the cache
   private boolean[] pageLoaded;
   ResourceCommentsActivity activity;

   public ResourceCommentAdapter(ResourceCommentsActivity activity) {
      this.pageIndex = 0;
      // Fifteen pages are tracked. The flags start false, so first loads may use the cache, and
      // pages from index 15 on are always refreshed.
      this.pageLoaded = new boolean[15];
      this.activity = activity;
      this.setPreloadFlags(2);
   }

   @Override
   protected List splitItems(Object item) {
      return this.buildItems((ResourceCommentItem)item);
   }

   protected List buildItems(ResourceCommentItem item) {
      return null;
   }

   /**
    * reset marks every tracked page for a forced refresh and starts again at page 0 before loading
    * more.
    */
   public void reset() {
      this.pageIndex = 0;
      Arrays.fill(this.pageLoaded, true);
      this.loadMoreAll(false);
   }

   @Override
   protected List createLoadMoreTasks() {
      ArrayList tasks = null;
      // While a task is in flight this returns null, so no second page is requested at the same
      // time.
      if(this.loadTask2 == null) {
         int page = this.pageIndex;
         this.pageIndex = page + 1;
         boolean forceRefresh = false;
         boolean loaded;
         // The flag is read and then cleared, so only one load per reset skips the cache. For
         // example, after reset, page 0 loads with forceRefresh set to true, pageIndex becomes 1,
         // and a later load of page 0 may use the cache.
         if(page < this.pageLoaded.length) {
            forceRefresh = this.pageLoaded[page];
            loaded = false;
            this.pageLoaded[page] = loaded;
         } else {
            forceRefresh = true;
         }

         this.loadTask2 = new ResourceCommentLoadTask(this, forceRefresh, page);
         // The task is set to drop duplicate rows and reports each delivered page to the comments
         // activity.
         this.loadTask2.setRemoveDuplicates(true);
         this.loadTask2.setObserver(this.activity);
         ArrayList newTasks = new ArrayList();
         newTasks.add(this.loadTask2);
         tasks = newTasks;
      }

      return tasks;
   }

   @Override
   protected View getGroupView(View convertView, List items, int position, int groupPosition, int groupSize) {
      if(convertView == null) {
         convertView = LayoutInflater.from(this.activity).inflate(R.layout.resource_comment_list_item, null);
      }

      // Only the first item of the group is shown in the row.
      ResourceCommentItem item = (ResourceCommentItem)items.get(0);
      ((ExpandableTextView)convertView.findViewById(R.id.resource_comment_content)).setText(item.content);
      ((RatingBar)convertView.findViewById(R.id.resource_comment_ratingbar)).setRating((float)item.score);
      ((TextView)convertView.findViewById(R.id.version)).setText(this.activity.getString(R.string.resource_comment_version_name, new Object[]{item.versionName}));
      // The date is taken from updateTime in milliseconds. Calendar fields 1, 2 and 5 are YEAR,
      // MONTH and DAY_OF_MONTH, and MONTH gets +1 because it counts from zero.
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(item.updateTime);
      String userName = item.userName;
      String displayName = userName;
      // With no user name, the last five characters of userId are shown instead, so "123456789"
      // becomes "56789" and shorter ids are shown whole. userId must then be non-null.
      if(TextUtils.isEmpty(userName)) {
         String userId = item.userId;
         if(userId.length() > 5) {
            userId = userId.substring(userId.length() - 5);
         }

         displayName = this.activity.getString(R.string.resource_comment_name_default, new Object[]{userId});
      }

      ((TextView)convertView.findViewById(R.id.resource_comment_description)).setText(this.activity.getString(R.string.resource_comment_description, new Object[]{displayName, Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5))}));
      return convertView;
   }

   protected void bindItem(View view, ResourceCommentItem item, int position) {
   }

   protected void bindItemWithPayload(View view, ResourceCommentItem item, int position, List payloads) {
   }

   /**
    * Image loading goes to the three-argument bindItem hook, which does nothing here.
    */
   @Override
   protected void loadItemImages(View view, Object item, int position) {
      this.bindItem(view, (ResourceCommentItem)item, position);
   }

   /**
    * Binding with payloads goes to bindItemWithPayload, which does nothing here.
    */
   @Override
   protected void bindItem(View view, Object item, int position, List payloads) {
      this.bindItemWithPayload(view, (ResourceCommentItem)item, position, payloads);
   }
}
