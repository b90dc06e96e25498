package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.PagedLoadTask;

/**
 * Loads the local resources of the adapter's controller into its group in one batch.
 */
class ImageItemProvider extends PagedLoadTask {
    final ResourceGridAdapter owner;

    ImageItemProvider(ResourceGridAdapter owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    protected Resource[] loadAllItems() {
        return (Resource[]) this.owner.resourceController.getLocalController().listAll().toArray(new Resource[0]);
    }
}
