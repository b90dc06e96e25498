/*
 * Paged loader that fills the owning fragment's local section with every resource the local
 * controller finds for categoryName.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.PagedLoadTask;

public class LocalResourceLoader extends PagedLoadTask {
    final OnlineResourceFragment owner;

    protected LocalResourceLoader(OnlineResourceFragment onlineResourceFragment) {
        super(onlineResourceFragment);
        owner = onlineResourceFragment;
    }

    protected int getMode() {
        return 0;
    }

    /**
     * categoryName is read when the load runs, so setCategoryName must be called first; the
     * Resource[0] argument only sets the array type.
     */
    protected Resource[] loadAllItems() {
        return (Resource[]) owner.resourceController.getLocalController()
                .findList(owner.categoryName).toArray(new Resource[0]);
    }
}
