/*
 * Imports files found in the resource context's download folder as a BaseImportTask whose hooks
 * keep each entry's importState in step and notify the ResourceImportHandler. collectResources
 * adds the files not already handled and sorts them, and onImportPrepare moves state 0 to 3.
 * doImport sets 4 on success or 2 on failure, and onImportFinished sets every entry not at 4 back
 * to 0. The shared resources list is guarded by its own monitor, and isImporting, isQueued and
 * doImport work on a copy so that the lock is not held during slow work.
 */
package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;

public class ResourceImportOldTask extends BaseImportTask {
    final ResourceImportHandler importHandler;

    public ResourceImportOldTask(ResourceImportHandler handler, ResourceControllerManager resourceControllerManager) {
        super(handler, resourceControllerManager);
        this.importHandler = handler;
    }

    @Override
    public boolean isImporting(Resource resource) {
        // A resource with no download path is not reported as importing.
        if (resource.getDownloadPath() != null) {
            List<ResourceForImport> list;
            synchronized (resources) {
                list = new ArrayList<ResourceForImport>(resources);
            }
            for (ResourceForImport resourceForImport : list) {
                // Only an entry in state 1 counts here, so entries waiting at 3 do not.
                if (resourceForImport.importState == 1 && ResourceHelper.normalizePath(resourceForImport.getDownloadPath()).equals(ResourceHelper.normalizePath(resource.getDownloadPath()))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isQueued(Resource resource) {
        if (resource.getDownloadPath() != null) {
            List<ResourceForImport> list;
            synchronized (resources) {
                list = new ArrayList<ResourceForImport>(resources);
            }
            for (ResourceForImport resourceForImport : list) {
                // Any entry not at 4 counts, including failed ones at 2 and reset ones at 0.
                if (resourceForImport.importState != 4) {
                    String normalizedPath = ResourceHelper.normalizePath(resourceForImport.getDownloadPath());
                    if (normalizedPath == null) {
                        return false;
                    }
                    if (normalizedPath.equals(ResourceHelper.normalizePath(resource.getDownloadPath()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onTaskStart() {
        // The handler is told before the base class's own start logic runs.
        this.importHandler.onTaskStarted();
        super.onTaskStart();
    }

    @Override
    protected void collectResources() {
        File file = new File(this.importHandler.resourceContext.getDownloadFolder());
        // The download folder is created if it is missing, so a first run lists an empty folder.
        file.mkdirs();
        for (File file2 : file.listFiles()) {
            if (isImportable(file2)) {
                ResourceForImport resourceForImport = new ResourceForImport();
                resourceForImport.setDownloadPath(file2.getAbsolutePath());
                // Files for which the handler's isHandled returns true are skipped.
                if (!this.importHandler.isHandled(resourceForImport)) {
                    synchronized (resources) {
                        this.resources.add(resourceForImport);
                    }
                }
            }
        }
        synchronized (resources) {
            // The list is sorted under the lock, so no other thread sees it half ordered.
            Collections.sort(this.resources, new FileModifiedComparator(this));
        }
        this.importHandler.notifyDataChanged();
    }

    protected boolean isImportable(File file) {
        // Every non-directory file counts, and subclasses can override this to narrow what is
        // picked up.
        return !file.isDirectory();
    }

    @Override
    protected void onCollectFinished() {
        this.importHandler.refreshState();
        super.onCollectFinished();
    }

    @Override
    protected void onImportPrepare() {
        synchronized (resources) {
            for (ResourceForImport resourceForImport : (List<ResourceForImport>) resources) {
                if (resourceForImport.importState == 0) {
                    // Only entries at 0 move to 3, and entries at any other state keep it.
                    resourceForImport.importState = 3;
                }
            }
        }
        this.importHandler.notifyDataChanged();
        super.onImportPrepare();
    }

    @Override
    protected void doImport() {
        List list;
        synchronized (resources) {
            list = new ArrayList(resources);
        }
        ListIterator listIterator = list.listIterator();
        while (listIterator.hasNext()) {
            ResourceForImport resourceForImport = (ResourceForImport) listIterator.next();
            // The start notice goes out before the importer runs, so listeners see start and then
            // success or failure for each entry in list order.
            this.importHandler.notifyImportStart(resourceForImport);
            if (this.importHandler.controllerManager.getImporter().importResource(resourceForImport)) {
                resourceForImport.importState = 4;
                this.importHandler.notifyImportSuccess(resourceForImport);
            } else {
                resourceForImport.importState = 2;
                this.importHandler.notifyImportFailure(resourceForImport);
            }
            // Each imported entry leaves the copy, so the copy stored afterwards holds only
            // entries not imported.
            if (resourceForImport.importState == 4) {
                listIterator.remove();
            }
        }
        synchronized (resources) {
            // The shared list is replaced by the copy, so it ends up holding only those entries
            // present when doImport began that failed.
            this.resources = list;
        }
    }

    @Override
    protected void onImportFinished() {
        synchronized (resources) {
            for (ResourceForImport resourceForImport : (List<ResourceForImport>) resources) {
                if (resourceForImport.importState != 4) {
                    // Example: an entry that failed at 2 goes back to 0, so a later
                    // onImportPrepare moves it to 3 again.
                    resourceForImport.importState = 0;
                }
            }
        }
        this.importHandler.refreshState();
        this.importHandler.notifyDataChanged();
        super.onImportFinished();
    }

    @Override
    protected String getTaskTag() {
        return "import_old_task_tag";
    }
}
