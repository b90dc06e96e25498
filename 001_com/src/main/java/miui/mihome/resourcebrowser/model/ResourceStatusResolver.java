/*
 * Works out whether a resource is local, online or both and stores the answer as the resource's
 * ResourceStatus. In a self-describing context the flags are recomputed on every call from the
 * download file and the online id. Otherwise they are set from the ids only when no status exists
 * yet. The resource is then linked with a matching copy in the local or online controller by
 * merging properties both ways and giving both the same status object.
 */
package miui.mihome.resourcebrowser.model;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;

public class ResourceStatusResolver {
    private ResourceControllerManager controller;
    private Resource resource;

    public ResourceStatusResolver(Resource resource) {
        this(resource, ResourceManager.getInstance().getController());
    }

    public ResourceStatusResolver(Resource resource, ResourceControllerManager resourceController) {
        this.resource = resource;
        this.controller = resourceController;
    }

    public ResourceStatus getStatus() {
        boolean online = true;
        ResourceStatus status = this.resource.getStatus();
        if (ResourceManager.getInstance().getResourceContext().isSelfDescribing()) {
            if (status == null) {
                status = new ResourceStatus();
            }
            String downloadPath = this.resource.getDownloadPath();
            // With no download path the local flag keeps its earlier value, which is false for a
            // new status.
            if (downloadPath != null) {
                status.setLocal(new File(downloadPath).exists());
            }
            if (this.resource.getOnlineId() == null) {
                online = false;
            }
            status.setOnline(online);
            this.resource.setStatus(status);
        } else {
            // An existing status is kept untouched in this mode, so the id checks only set the
            // flags the first time.
            if (status == null) {
                status = new ResourceStatus();
                status.setLocal(this.resource.getLocalId() != null);
                status.setOnline(this.resource.getOnlineId() != null);
                this.resource.setStatus(status);
            }
            // Link the local and online copies so both share one status object
            if (this.resource.getOnlineId() != null) {
                Resource findByOnlineId = this.controller.getLocalController().findResource(this.resource.getOnlineId());
                // The reference check marks a pair as already linked, so later calls skip the
                // merge. A local match also sets local on the shared status.
                if (!(findByOnlineId == null || findByOnlineId.getStatus() == this.resource.getStatus())) {
                    this.resource.mergeLocalProperties(findByOnlineId);
                    findByOnlineId.mergeOnlineProperties(this.resource);
                    status.setLocal(true);
                    findByOnlineId.setStatus(status);
                    this.resource.setStatus(status);
                }
            }
            if (this.resource.getLocalId() != null) {
                // Mirrors the step above the other way round: a match found by local id in the
                // online controller sets online and gets the same status object.
                Resource findByLocalId = this.controller.getOnlineController().getResourceByKey(this.resource.getLocalId());
                if (!(findByLocalId == null || findByLocalId.getStatus() == this.resource.getStatus())) {
                    this.resource.mergeOnlineProperties(findByLocalId);
                    findByLocalId.mergeLocalProperties(this.resource);
                    status.setOnline(true);
                    findByLocalId.setStatus(status);
                    this.resource.setStatus(status);
                }
            }
        }
        return status;
    }
}
