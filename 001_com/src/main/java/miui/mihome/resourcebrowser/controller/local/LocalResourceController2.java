/*
 * Base for controllers that build Resource objects from local files and update those files. It
 * holds the context given at construction and a manager supplied later through setController.
 * prepare is an empty hook that subclasses override to read settings before building.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;

public abstract class LocalResourceController2 {
    protected ResourceControllerManager controller;
    protected ResourceContext context;

    public abstract Resource buildResource(File file) throws PersistenceException;

    public abstract void updateFile(File file, Resource resource) throws PersistenceException;

    public LocalResourceController2(ResourceContext context) {
        this.context = context;
    }

    public void setController(ResourceControllerManager controller) {
        this.controller = controller;
    }

    public void prepare() {
    }
}
