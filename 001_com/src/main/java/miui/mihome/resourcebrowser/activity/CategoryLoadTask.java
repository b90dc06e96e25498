/*
 * Reads the cached category list from the online controller on a background thread. Back on the UI
 * thread, it hands the list to the recommend fragment to fill its category filter, but only while
 * the fragment is still added, since populateCategories uses its views and string resources.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.List;

public class CategoryLoadTask extends AsyncTask {
   final RecommendListFragment owner;

   protected CategoryLoadTask(RecommendListFragment owner) {
      super();
      this.owner = owner;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.loadCategories((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onCategoriesLoaded((List)result);
   }

   protected List loadCategories(Void... params) {
      return this.owner.controller.getOnlineController().listCached();
   }

   protected void onCategoriesLoaded(List categories) {
      if (this.owner.isAdded()) {
         this.owner.populateCategories(categories);
      }

   }
}
