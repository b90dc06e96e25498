/*
 * Loads full details for one Resource in the background and refreshes the detail activity with
 * them. The task adds itself to activity.pendingTasks before running and removes itself when done,
 * and shouldCancel checks that membership. In the background, a resource not yet known online is
 * first looked up on the server to obtain an online id. Once it is online, the server copy is
 * merged into it or copied over it. Results reach the views only while loadVersion still equals
 * activity.resourceIndex, so callers must set it with setLoadVersion before executing.
 */
package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.async.CancellableTask;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class LoadResourceDetailTask extends CancellableTask<Resource, Void, Resource> {
    /**
     * Index of the resource this task loads; it stays 0 if setLoadVersion is never called.
     */
    private int loadVersion;
    final ResourceDetailActivity activity;

    protected LoadResourceDetailTask(ResourceDetailActivity activity) {
        this.activity = activity;
    }

    protected void onResourceLoaded(Resource resource) {
        TextView loadingText;
        if (!this.activity.isFinishing()) {
            // A task started for an index the user has since left skips the view updates but still
            // unregisters itself below.
            if (this.loadVersion == this.activity.resourceIndex) {
                this.activity.updateLoadingView();
                this.activity.updateInfoView();
                if (this.activity.isOnline) {
                    this.activity.refreshPreviews();
                }
            }
            this.activity.pendingTasks.remove(this);
            // For the resource still shown, a null result or a resource that is not ready hides the
            // progress view and shows the failure text.
            if (this.loadVersion == this.activity.resourceIndex
                    && (resource == null || !this.activity.isResourceReady())) {
                activity.findViewById(R.id.loading_progress).setVisibility(4);
                loadingText = (TextView) this.activity.findViewById(R.id.loading_text);
                loadingText.setText(R.string.loading_resource_detail_fail);
            }
        }
    }

    protected Resource loadResourceDetails(Resource... params) {
        ResourceStatusResolver statusResolver;
        // Only params[0] is read; an empty array throws.
        Resource resource = params[0];
        statusResolver = new ResourceStatusResolver(resource);
        if (!statusResolver.getStatus().isOnline()) {
            List<Resource> resources = new ArrayList<Resource>();
            Resource queryResource = ResourceHelper.toQueryResource(resource, activity.resourceContext);
            resources.add(queryResource);
            List<Resource> resourceFromServer = activity.resourceController.getOnlineController().lookupResources(resources);
            if (resourceFromServer != null && resourceFromServer.size() > 0) {
                Resource resourceAfterFilter = resourceFromServer.get(0);
                String onlineId = resourceAfterFilter.getOnlineId();
                // With an empty id the status stays offline and the merge block below is skipped.
                if (!TextUtils.isEmpty(onlineId)) {
                    resource.setOnlineId(onlineId);
                    this.activity.resourceController.getLocalController().updateResource(resource);
                    statusResolver.getStatus().setOnline(true);
                }
            }
        }

        if (statusResolver.getStatus().isOnline()) {
            Resource onlineResource = this.activity.resourceController.getOnlineController().getResource(resource.getOnlineId());
            // A missing or equal server copy leaves the resource untouched. A local resource
            // merges properties both ways and is saved, while an online-only one is overwritten.
            if (onlineResource != null && !resource.isEqual(onlineResource)) {
                if (statusResolver.getStatus().isLocal()) {
                    resource.mergeOnlineProperties(onlineResource);
                    onlineResource.mergeLocalProperties(resource);
                    this.activity.resourceController.getLocalController().updateResource(resource);
                } else {
                    resource.updateFrom(onlineResource);
                }
            }
        }
        // The caller's instance is returned, changed in place.
        return resource;
    }

    public void setLoadVersion(int version) {
        this.loadVersion = version;
    }

    @Override
    protected Resource doInBackground(Resource... params) {
        return loadResourceDetails(params);
    }

    // True while the activity still tracks this task.
    @Override
    protected boolean shouldCancel() {
        return this.activity.pendingTasks.contains(this);
    }

    @Override
    protected void onPostExecute(Resource resource) {
        onResourceLoaded(resource);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Registering here, on the UI thread, makes shouldCancel true from before doInBackground
        // starts until onResourceLoaded removes it.
        this.activity.pendingTasks.add(this);
    }
}
