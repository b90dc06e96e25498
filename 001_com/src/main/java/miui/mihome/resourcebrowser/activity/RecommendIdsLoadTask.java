/*
 * Passes the given resource ids as a list to the online controller's sortList on a background
 * thread. On the UI thread it hands the returned resources to the online adapter's
 * updateOldStatus, and drops a null result without a call.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

class RecommendIdsLoadTask extends AsyncTask {
   final OnlineResourceAdapter owner;

   RecommendIdsLoadTask(OnlineResourceAdapter owner) {
      super();
      this.owner = owner;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.queryIds((String[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.showResults((List)result);
   }

   protected List queryIds(String... ids) {
      return this.owner.resourceController.getOnlineController().sortList(Arrays.asList(ids));
   }

   protected void showResults(List resources) {
      if (resources != null) {
         this.owner.updateOldStatus(resources);
      }

   }
}
