/*
 * Import task that picks up downloads left in the resource context's async import folder and
 * imports them one at a time. Each download there is a pair of files: a metadata file ending in
 * .mrm, and a resource-context file with the same name minus that suffix. onImport loads these
 * pairs and queues those that need importing. onProcess drains the queue through the importer and
 * deletes the pair on success. pendingImports maps an online id to null for an entry added but not
 * yet loaded, and to a resource and context pair once loaded. The map and importedList are changed
 * together under the importedList lock.
 */
package miui.mihome.resourcebrowser.util;

import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.controller.local.FileResourceContextStore;
import miui.mihome.resourcebrowser.controller.local.LocalResourceController2;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ResourceStore;
import miui.mihome.resourcebrowser.model.Resource;

public class ImportQueue extends ResourceImportTask {
    final ResourceImportHandler handler;
    /**
     * Only entries with a non-null value can be imported; the rest are dropped by onProcess.
     */
    private Map pendingImports = new HashMap();

    public ImportQueue(ResourceImportHandler importHandler, ResourceControllerManager manager) {
        super(importHandler, manager);
        this.handler = importHandler;
    }

    @Override
    public void addResource(ResourceImportHandler.ResourceForImport res) {
        // Entries with no online id are still queued but are not tracked here, and match no
        // resource.
        if (res.getOnlineId() != null) {
            // null means queued but not yet loaded from the folder; onImport stores the loaded
            // pair here.
            this.pendingImports.put(res.getOnlineId(), null);
        }
        super.addResource(res);
    }

    @Override
    public boolean containsResource(Resource resource) {
        boolean found = false;
        // Matching is by online id only, under the list lock, because onProcess removes entries
        // from the same list.
        synchronized (this.importedList) {
            for (ResourceImportHandler.ResourceForImport res : (List<ResourceImportHandler.ResourceForImport>) this.importedList) {
                if (res.getOnlineId() != null && res.getOnlineId().equals(resource.getOnlineId())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    protected void onStart() {
        this.handler.clearAsyncImportData();
        super.onStart();
    }

    @Override
    protected void onImport() {
        LocalResourceController2 store = new ObjectFileStore(this.handler.resourceContext);
        ResourceStore resourceStore = new FileResourceContextStore();
        File importFolder = new File(this.handler.resourceContext.getAsyncImportFolder());
        // mkdirs makes sure the folder exists before it is listed. The folder path is joined to
        // file names by plain concatenation, so it must end with a separator.
        importFolder.mkdirs();
        if (importFolder.listFiles() != null) {
            for (File file : importFolder.listFiles()) {
                ResourceContext resourceContext;
                ResourceImportHandler.ResourceForImport resource = null;
                String fileName = file.getName();
                // The .import entry is not a download and is skipped.
                if (!fileName.equals(".import")) {
                    File metaCacheFile;
                    File resourceContextFile;
                    // Either file of a pair can come first: for abc.mrm the partner is abc, and
                    // for abc it is abc.mrm. A file whose partner is missing is deleted on its
                    // own.
                    if (fileName.endsWith(".mrm")) {
                        metaCacheFile = file;
                        resourceContextFile = new File(this.handler.resourceContext.getAsyncImportFolder() + fileName.substring(0, fileName.indexOf(".mrm")));
                        if (!resourceContextFile.exists()) {
                            file.delete();
                            continue;
                        }
                    } else {
                        metaCacheFile = new File(this.handler.resourceContext.getAsyncImportFolder() + fileName + ".mrm");
                        resourceContextFile = file;
                        if (!metaCacheFile.exists()) {
                            file.delete();
                            continue;
                        }
                    }
                    // If the metadata fails to load, resource stays null; if only the context
                    // fails, the context is null. Either way both files are deleted and the pair
                    // is skipped.
                    try {
                        resource = new ResourceImportHandler.ResourceForImport(store.buildResource(metaCacheFile));
                        resourceContext = resourceStore.load(resourceContextFile);
                    } catch (PersistenceException e) {
                        metaCacheFile.delete();
                        resourceContextFile.delete();
                        resourceContext = null;
                    }
                    if (resource != null && resourceContext != null) {
                        String onlineId = resource.getOnlineId();
                        // The files are left in place when the id already has a loaded pair or the
                        // local controller already holds the resource.
                        if ((this.pendingImports.containsKey(onlineId) && this.pendingImports.get(onlineId) != null) || this.handler.manager.getLocalController().findResource(onlineId) != null) {
                            continue;
                        } else if (new File(resource.getDownloadPath()).exists()) {
                            if (!this.handler.isFileUpToDate(resource, metaCacheFile)) {
                                synchronized (this.importedList) {
                                    // The list entry and its map pair are written under one lock,
                                    // so onProcess never sees the entry without its pair.
                                    enqueueImport(resource);
                                    this.pendingImports.put(onlineId, new Pair(resource, resourceContext));
                                }
                            } else {
                                metaCacheFile.delete();
                                resourceContextFile.delete();
                            }
                        } else {
                            metaCacheFile.delete();
                            resourceContextFile.delete();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean shouldProcess() {
        // True while any id is tracked, even one still mapped to null.
        return !this.pendingImports.isEmpty();
    }

    @Override
    protected void onProcess() {
        while (true) {
            Resource entryResource = null;
            ResourceContext entryContext = null;
            String onlineId;
            synchronized (this.importedList) {
                // The scan removes, from both the map and the list, each entry whose id has no
                // loaded pair, and stops at the first entry that has one. An empty or fully stale
                // list leaves onlineId null, which ends the loop.
                ListIterator<ResourceImportHandler.ResourceForImport> iterator = this.importedList.listIterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        onlineId = null;
                        break;
                    }
                    onlineId = iterator.next().getOnlineId();
                    if (this.pendingImports.get(onlineId) != null) {
                        entryResource = (Resource) ((Pair) this.pendingImports.get(onlineId)).first;
                        entryContext = (ResourceContext) ((Pair) this.pendingImports.get(onlineId)).second;
                        break;
                    } else {
                        this.pendingImports.remove(onlineId);
                        iterator.remove();
                    }
                }
            }
            if (onlineId == null) {
                return;
            }
            this.handler.onImportStart(entryResource);
            // The import runs outside the lock, so entries can be added while it is in progress.
            boolean success = this.handler.manager.getImporter().importByFormat(entryResource, entryContext);
            synchronized (this.importedList) {
                // The entry leaves the queue whatever the outcome, so a failed import is not
                // retried in this loop.
                this.importedList.remove(entryResource);
                this.pendingImports.remove(onlineId);
            }
            if (success) {
                // The files are found by online id, e.g. the folder plus abc.mrm and abc. On
                // failure they stay in the folder for a later scan.
                File metaFile = new File(entryContext.getAsyncImportFolder() + entryResource.getOnlineId() + ".mrm");
                File file = new File(entryContext.getAsyncImportFolder() + entryResource.getOnlineId());
                if (metaFile.exists()) {
                    metaFile.delete();
                }
                if (file.exists()) {
                    file.delete();
                }
                this.handler.onImportSuccess(entryResource);
            } else {
                this.handler.onImportFail(entryResource);
            }
        }
    }

    @Override
    protected String getTaskName() {
        return "import_new_download_task_tag";
    }

    protected void enqueueImport(ResourceImportHandler.ResourceForImport res) {
        // Its one caller here holds the importedList lock. Any entry with the same online id is
        // dropped and the new one appended, so each id appears once, with the latest entry last.
        ListIterator<ResourceImportHandler.ResourceForImport> iterator = this.importedList.listIterator();
        while (iterator.hasNext()) {
            String onlineId = iterator.next().getOnlineId();
            if (onlineId != null && onlineId.equals(res.getOnlineId())) {
                iterator.remove();
            }
        }
        this.importedList.add(res);
    }
}
