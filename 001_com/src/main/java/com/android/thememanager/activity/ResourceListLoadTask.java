/*
 * Loads the ringtone fragment's resources and sorts them into two display groups. loadAllData asks
 * the fragment's data manager for resources and passes it whether the duration limit has changed.
 * deliverResult first runs the base delivery, then puts resources with a system download path in
 * group 1 and all others in group 0, and finally tells the fragment to redraw.
 */
package com.android.thememanager.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.LoadDataTask;

class ResourceListLoadTask extends LoadDataTask {
   final RingtoneResourceFragment activity;

   ResourceListLoadTask(RingtoneResourceFragment fragment) {
      super(fragment);
      this.activity = fragment;
   }

   @Override
   protected int getMode() {
      return 0;
   }

   @Override
   protected Resource[] loadAllData() {
      // The fragment reports whether the duration limit changed, and findResources receives that
      // flag.
      boolean limitChanged = this.activity.durationLimitChanged();
      return (Resource[])this.activity.controller.getDataManager().findResources(limitChanged).toArray(new Resource[0]);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.deliverResult((List)result);
   }

   @Override
   protected void deliverResult(List resources) {
      // The base delivery runs before the grouping, so the groups are built from the same list it
      // received.
      super.deliverResult(resources);
      ArrayList systemResources = new ArrayList();
      ArrayList otherResources = new ArrayList();
      Iterator iterator = resources.iterator();

      while(iterator.hasNext()) {
         Resource resource = (Resource)iterator.next();
         // Null entries are skipped, so they reach neither group.
         if(resource != null) {
            if(ResourceHelper.isSystemResourcePath(resource.getDownloadPath())) {
               systemResources.add(resource);
            } else {
               otherResources.add(resource);
            }
         }
      }

      // Each group is cleared before it is filled, so delivering again does not duplicate rows.
      // For example, three resources with one system path give two rows in group 0 and one in
      // group 1.
      this.activity.getGroup(0).clear();
      this.activity.getGroup(0).addAll(otherResources);
      this.activity.getGroup(1).clear();
      this.activity.getGroup(1).addAll(systemResources);
      // The fragment is notified only after both groups are filled, so it never redraws with one
      // group updated and the other stale.
      this.activity.notifyDataSetChanged();
   }
}
