/*
 * Loads one page of the detail activity's request URL at a given offset on a background thread and
 * merges it into the activity's currentGroup. Like the detail load task, it adds itself to
 * runningTasks before running and removes itself after handling the page.
 */
package miui.mihome.resourcebrowser.activity;

import android.widget.Toast;

import com.miui.mihome2.R;

import java.util.List;

import miui.mihome.task.ManagedTask;
import miui.mihome.resourcebrowser.model.ListParams;

public class ResourceSearchTask extends ManagedTask {
   /**
    * Used only when merging the result; the offset actually requested is the Integer passed to
    * execute, so the two should match.
    */
   private int offset = 0;
   final ResourceDetailActivity activity;

   protected ResourceSearchTask(ResourceDetailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.loadPage((Integer[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onPageLoaded((List)result);
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      this.activity.runningTasks.add(this);
   }

   // 任务仍在登记中时为 true
   @Override
   protected boolean isRunning() {
      return this.activity.runningTasks.contains(this);
   }

   protected void onPageLoaded(List resources) {
      if (!this.activity.isFinishing()) {
         if (resources == null) {
            // A failed load (null) and an empty page both set loadingMore to true; only the
            // failure shows the no-network toast.
            this.activity.loadingMore = true;
            Toast.makeText(this.activity, R.string.online_no_network, Toast.LENGTH_SHORT).show();
         } else if (resources.size() == 0) {
            this.activity.loadingMore = true;
         } else {
            // Offset 0 replaces the group and an offset equal to the current size appends. Any
            // other offset drops the page: for example, a page for offset 20 arriving when
            // currentGroup already holds 40 is ignored.
            if (this.offset == 0) {
               this.activity.currentGroup.clear();
               this.activity.currentGroup.addAll(resources);//铺入新的加载数据
            } else if (this.offset == this.activity.currentGroup.size()) {//网络数据的偏移位置 等于现有的size
               this.activity.currentGroup.addAll(resources);
            }

            // Runs after every non-empty page, even one that was dropped.
            this.activity.loadMoreIfNeeded();
         }

         // Reached only when the activity is not finishing.
         this.activity.runningTasks.remove(this);
      }

   }

   protected List loadPage(Integer... offsets) {
      ListParams params = new ListParams(this.activity.requestUrl, offsets[0]);
      return this.activity.resourceController.getOnlineController().loadList(params);
   }
}
