/*
 * Passes the given resource ids as a list to the online controller's sortList on a background
 * thread. On the UI thread it gives the returned resources to the online adapter's
 * updateResourceStatuses, and skips a null result.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

class ResourceIdsLoadTask extends AsyncTask {
   final OnlineResourceFragment owner;

   ResourceIdsLoadTask(OnlineResourceFragment owner) {
      super();
      this.owner = owner;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.queryResources((String[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.showResources((List)result);
   }

   protected List queryResources(String... ids) {
      return this.owner.resourceController.getOnlineController().sortList(Arrays.asList(ids));
   }

   protected void showResources(List resources) {
      if (resources != null) {
         this.owner.updateResourceStatuses(resources);
      }

   }
}
