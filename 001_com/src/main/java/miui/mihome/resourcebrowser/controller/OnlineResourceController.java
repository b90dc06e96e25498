package miui.mihome.resourcebrowser.controller;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.app.resourcebrowser.resource.ResourceInfo;

/**
 * Controller for server-side resources: fetching, listing, filtering and sorting online entries.
 */
public abstract class OnlineResourceController extends ResourceController {
    public abstract List filterByState(List list);

    public abstract List filterList(List list, boolean z);

    public abstract Resource getResourceByCode(String str);

    public abstract Resource getResourceByKey(String str);

    public abstract ResourceInfo getResourceInfo(String str);

    public abstract List listCached();

    public abstract List listPending();

    public abstract List listRemote(boolean z);

    public abstract List loadList(ListParams listParams);

    public abstract Resource findOnlineResource(String str);

    public abstract Resource fetchResource(String str, boolean z);

    public abstract List sortList(List list);

    public abstract List loadVersions(List list, boolean z);

    public OnlineResourceController(ResourceContext resourceContext) {
        super(resourceContext);
    }
}
