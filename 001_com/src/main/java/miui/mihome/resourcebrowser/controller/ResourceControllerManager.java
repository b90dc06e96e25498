/*
 * Builds and holds one local and one online controller for a resource context, registers itself as
 * each one's manager, and hands out importers. Creation goes through protected factory methods, so
 * a subclass can supply other controller or importer types.
 */
package miui.mihome.resourcebrowser.controller;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.LocalResourceController;


public class ResourceControllerManager {
    protected ResourceContext resourceContext;
    private ResourceListController localController;
    private OnlineResourceController onlineController;

    public ResourceControllerManager(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
        // The factories run inside the constructor, so an override runs before the subclass's own
        // fields are initialized.
        this.localController = createLocalController();
        this.localController.setManager(this);
        this.onlineController = createOnlineController();
        this.onlineController.setManager(this);
    }

    protected ResourceListController createLocalController() {
        return new LocalResourceController(this.resourceContext);
    }

    protected OnlineResourceController createOnlineController() {
        return new miui.mihome.resourcebrowser.controller.online.OnlineResourceController(this.resourceContext);
    }

    protected ResourceImporter createImporter() {
        return new ResourceImporter(this.resourceContext);
    }

    public ResourceListController getLocalController() {
        return this.localController;
    }

    public void setLocalController(ResourceListController resourceListController) {
        // Unlike the constructor, this setter does not call setManager on the new controller.
        this.localController = resourceListController;
    }

    public OnlineResourceController getOnlineController() {
        return this.onlineController;
    }

    /**
     * Each call builds a new importer through createImporter.
     */
    public ResourceImporter getImporter() {
        return createImporter();
    }
}
