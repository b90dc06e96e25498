/*
 * Abstract contract for the local side: listing, forced or not, keyword search, lookup by online
 * id, saving and deleting. ResourceControllerManager uses LocalResourceController as its default
 * implementation.
 */
package miui.mihome.resourcebrowser.controller;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

public abstract class ResourceListController extends ResourceController {
    public abstract List findList(String keyword);

    public abstract Resource findResource(String onlineId);

    public abstract List listAll();

    public abstract List listResources(boolean forced);

    public abstract boolean saveResource(Resource resource);

    public abstract boolean deleteResource(Resource resource);

    public ResourceListController(ResourceContext resourceContext) {
        super(resourceContext);
    }
}
