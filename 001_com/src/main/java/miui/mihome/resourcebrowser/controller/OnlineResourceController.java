/*
 * Abstract contract for the online side: fetching one resource by online id, code or local key;
 * listing cached, pending or remote resources; and filtering, sorting and loading versions for
 * lists. ResourceControllerManager creates the online package's class of the same name as its
 * default implementation.
 */
package miui.mihome.resourcebrowser.controller;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.app.resourcebrowser.resource.ResourceInfo;

public abstract class OnlineResourceController extends ResourceController {
    public abstract List filterByState(List resourceCodes);

    public abstract List filterList(List resourceCodes, boolean loadFromFile);

    public abstract Resource getResourceByCode(String onlineId);

    public abstract Resource getResourceByKey(String localId);

    public abstract ResourceInfo getResourceInfo(String resourceCode);

    public abstract List listCached();

    public abstract List listPending();

    public abstract List listRemote(boolean forceReload);

    public abstract List loadList(ListParams listParams);

    public abstract Resource findOnlineResource(String onlineId);

    public abstract Resource fetchResource(String onlineId, boolean loadFromFile);

    public abstract List sortList(List localResources);

    public abstract List loadVersions(List localResources, boolean loadFromFile);

    /**
     * The context is stored by ResourceController, where subclasses read it.
     */
    public OnlineResourceController(ResourceContext resourceContext) {
        super(resourceContext);
    }
}
