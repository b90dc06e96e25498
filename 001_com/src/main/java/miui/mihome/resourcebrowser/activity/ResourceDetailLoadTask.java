/*
 * Brings one resource up to date with its online copy on a background thread, then refreshes the
 * detail activity if it still shows that resource. The task adds itself to the activity's
 * runningTasks in onPreExecute and removes itself after handling the result, so isRunning follows
 * that set. requestId ties the result to the activity's resourceIndex; a result for another index
 * only removes the task.
 */
package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.task.ManagedTask;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ResourceDetailLoadTask extends ManagedTask {
   /**
    * Set by the caller before execute; compared with resourceIndex when the result arrives.
    */
   private int requestId;
   final ResourceDetailActivity activity;

   protected ResourceDetailLoadTask(ResourceDetailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.resolveResource((Resource[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onResourceLoaded((Resource)result);
   }

   public void setRequestId(int requestId) {
      this.requestId = requestId;
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      // isRunning checks membership in runningTasks, so removing the task there marks it
      // inactive.
      this.activity.runningTasks.add(this);
   }

   @Override
   protected boolean isRunning() {
      return this.activity.runningTasks.contains(this);
   }

   protected void onResourceLoaded(Resource resource) {
      // When the activity is finishing nothing is touched, runningTasks included.
      if (!this.activity.isFinishing()) {
         // The views are refreshed only if the user is still on the resource this task was started
         // for.
         if (this.requestId == this.activity.resourceIndex) {
            this.activity.updateLoadingState();
            this.activity.bindResourceInfo();
            if (this.activity.fromOnline) {
               this.activity.updatePreviews();
            }
         }

         this.activity.runningTasks.remove(this);
         // For the resource still shown, a null result, or a resource still not ready, hides the
         // spinner and shows the failure text.
         if (this.requestId == this.activity.resourceIndex
               && (resource == null || !this.activity.isResourceReady())) {
            this.activity.findViewById(R.id.loading_progress).setVisibility(View.INVISIBLE);
            TextView loadingText = (TextView)this.activity.findViewById(R.id.loading_text);
            loadingText.setText(R.string.loading_resource_detail_fail);
         }
      }

   }

   /**
    * Works in two phases on the first parameter, changing it in place.
    */
   protected Resource resolveResource(Resource... resources) {
      Resource resource = resources[0];
      ResourceStatusResolver checker = new ResourceStatusResolver(resource);
      String onlineId;
      // A resource not yet known online is looked up by its key through sortList. A non-empty
      // online id on the first match is stored, saved locally and marks the status online, so the
      // second phase runs.
      if (!checker.getStatus().isOnline()) {
         List list = new ArrayList();
         list.add(ResourceHelper.getResourceKey(resource, this.activity.resourceContext));
         list = this.activity.resourceController.getOnlineController().sortList(list);
         if (list != null && list.size() > 0) {
            onlineId = ((Resource)list.get(0)).getOnlineId();
            if (!TextUtils.isEmpty(onlineId)) {
               resource.setOnlineId(onlineId);
               this.activity.resourceController.getLocalController().saveResource(resource);
               checker.getStatus().setOnline(true);
            }
         }
      }

      // Fetches the online copy by online id and acts only when it differs. A local resource
      // merges both ways and is saved again; a non-local one just takes the online values.
      if (checker.getStatus().isOnline()) {
         Resource onlineResource = this.activity.resourceController.getOnlineController().getResourceByCode(resource.getOnlineId());
         if (onlineResource != null && !resource.isEqual(onlineResource)) {
            if (checker.getStatus().isLocal()) {
               resource.mergeOnlineProperties(onlineResource);
               onlineResource.mergeLocalProperties(resource);
               this.activity.resourceController.getLocalController().saveResource(resource);
            } else {
               resource.updateFrom(onlineResource);
            }
         }
      }

      // Returns the same object that was passed in, now updated.
      return resource;
   }
}
