package miui.mihome.resourcebrowser.util;

import java.util.Iterator;

import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;

/**
 * An import task over a list of resources that the user imports as a batch. The list is read again
 * once nothing in it is left to import; when the batch starts, every entry not yet tried waits for
 * its turn.
 */
public abstract class ResourceBatchTask extends ResourceImportTask {
    public ResourceBatchTask(ResourceImportHandler handler, ResourceControllerManager controllerManager) {
        super(handler, controllerManager);
    }

    @Override
    protected boolean shouldImport() {
        synchronized (this.importedList) {
            Iterator iterator = this.importedList.iterator();
            while (iterator.hasNext()) {
                if (((ResourceForImport) iterator.next()).importState != ResourceForImport.IMPORT_STATE_IMPORTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void startProcessing() {
        synchronized (this.importedList) {
            Iterator iterator = this.importedList.iterator();
            while (iterator.hasNext()) {
                ResourceForImport resource = (ResourceForImport) iterator.next();
                if (resource.importState == ResourceForImport.IMPORT_STATE_UNTRANSLATE) {
                    resource.importState = ResourceForImport.IMPORT_STATE_WAITING;
                }
            }
        }
        super.startProcessing();
    }
}
