/*
 * Loads every local resource for the adapter in one pass, sorts it with the adapter's own
 * ordering, and returns it as an array for the paged loader to serve.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.PagedLoadTask;

public class ResourceArrayLoader extends PagedLoadTask {
    final LocalResourceAdapter owner;

    @Override
    protected int getMode() {
        return 0;
    }

    protected ResourceArrayLoader(LocalResourceAdapter host) {
        super(host);
        this.owner = host;
    }

    @Override
    protected Resource[] loadAllItems() {
        List<Resource> allResources = this.owner.resourceController.getLocalController().getAllResources();
        // Sorts the list in place, so the array copied below keeps that order.
        this.owner.sortLocalResources(allResources);
        return (Resource[]) allResources.toArray(new Resource[0]);
    }
}
