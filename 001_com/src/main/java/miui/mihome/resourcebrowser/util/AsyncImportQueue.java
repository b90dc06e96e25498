/*
 * Keeps a queue of resources to import by online id and imports the packages that downloads leave
 * in the async import folder. Each package is a data file plus a meta file with the same name and
 * an .mrm suffix. scanImportFolder pairs the two files, reads the resource and its context, and
 * stores that pair in pendingImports under the online id. runImports then takes queue entries in
 * order and imports those that have a pair. The scan and import steps change both collections
 * under the queue's lock, and the import itself runs outside it.
 */
package miui.mihome.resourcebrowser.util;

import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.controller.local.LocalResourceContextReader;
import miui.mihome.resourcebrowser.controller.local.LocalResourceMetaReader;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ResourceContextReader;
import miui.mihome.resourcebrowser.controller.local.ResourceMetaReader;
import miui.mihome.resourcebrowser.model.Resource;

public class AsyncImportQueue extends BaseImportQueue {

    final ResourceImportHandler importHandler;
    // Online id -> (resource, context) pair; null while the id is queued but not yet found in the import folder.
    private Map pendingImports = new HashMap();

    public AsyncImportQueue(ResourceImportHandler importHandler, ResourceController controller) {
        super(importHandler, controller);
        this.importHandler = importHandler;
    }

    @Override
    public void enqueue(ResourceImportHandler.ResourceForImport resourceForImport) {
        // A null value marks the id as requested but not yet found on disk, and this alone makes
        // hasPendingImports true.
        if (resourceForImport.getOnlineId() != null) {
            this.pendingImports.put(resourceForImport.getOnlineId(), null);
        }
        super.enqueue(resourceForImport);
    }

    @Override
    public boolean containsResource(Resource r) {
        // Matches by online id under the queue lock. Entries without an online id never match.
        if (r.getOnlineId() == null) {
            return false;
        }
        synchronized (this.queue) {
            boolean result;

            Iterator iterator = this.queue.iterator();
            // Walks the queue until an entry with the same online id appears; an empty queue
            // returns false at once.
            do {
                if (!iterator.hasNext()) {
                    result = false;
                    return result;
                }
            } while (!r.getOnlineId().equals(((ResourceImportHandler.ResourceForImport) iterator.next()).getOnlineId()));

            result = true;
            return result;
        }
    }

    @Override
    protected void prepare() {
        // Creates the handler's folders and has its async import cache read the async folder
        // before the base class prepares.
        importHandler.clearAsyncImportData();
        super.prepare();
    }

    @Override
    protected void scanImportFolder() {
        ResourceMetaReader metaReader = new LocalResourceMetaReader(importHandler.resourceContext);
        ResourceContextReader contextReader = new LocalResourceContextReader();
        // File names are appended straight to this folder path, so the path has to end with a
        // separator.
        File importDirectory = new File(importHandler.resourceContext.getAsyncImportFolder());
        importDirectory.mkdirs();
        if (importDirectory.listFiles() != null) {
            File[] files = importDirectory.listFiles();
            int count = files.length;

            String key;
            for (int index = 0; index < count; ++index) {
                File currentFile = files[index];

                key = currentFile.getName();
                // The .import entry is not a package and is skipped.
                if (!key.equals(".import")) {
                    File metaFile;
                    File dataFile;
                    // Example: for abc.mrm the data file is abc, and for a data file abc the meta
                    // file is abc.mrm; whichever half has lost its partner is deleted.
                    if (key.endsWith(".mrm")) {
                        metaFile = currentFile;
                        dataFile = new File(importHandler.resourceContext.getAsyncImportFolder() + key.substring(0, key.indexOf(".mrm")));
                        if (!dataFile.exists()) {
                            currentFile.delete();
                            continue;
                        }
                    } else {
                        metaFile = new File(importHandler.resourceContext.getAsyncImportFolder() + key + ".mrm");
                        dataFile = currentFile;
                        if (!metaFile.exists()) {
                            currentFile.delete();
                            continue;
                        }
                    }

                    ResourceImportHandler.ResourceForImport resourceForImport = null;
                    ResourceContext rc = null;

                    // A meta or context file that cannot be read gets the whole pair deleted, so
                    // the next scan does not try it again.
                    try {
                        resourceForImport = new ResourceImportHandler.ResourceForImport(metaReader.read(metaFile));
                    } catch (PersistenceException localPE) {
                        metaFile.delete();
                        dataFile.delete();
                    }

                    if (resourceForImport != null) {
                        try {
                            rc = contextReader.readContext(dataFile);
                        } catch (PersistenceException localPE) {
                            metaFile.delete();
                            dataFile.delete();
                        }
                    }

                    if (resourceForImport != null && rc != null) {
                        String onlineId = resourceForImport.getOnlineId();
                        // Both files of a package are visited, but only the first visit stores a
                        // pair; after that the id maps to a non-null value and is skipped. Ids
                        // that never went through enqueue are taken too.
                        if (!this.pendingImports.containsKey(onlineId) || this.pendingImports.get(onlineId) == null) {
                            // A package that is still downloading is left for a later scan.
                            if (!this.importHandler.downloader.isDownloading(onlineId)) {
                                File downloadedFile = new File(resourceForImport.getDownloadPath());
                                // Without the downloaded package there is nothing to import, so
                                // the pair is removed.
                                if (!downloadedFile.exists()) {
                                    metaFile.delete();
                                    dataFile.delete();
                                } else {
                                    // Already imported, with an index newer than the meta file:
                                    // the pair is removed instead of being imported again.
                                    boolean importIsUpToDate = this.importHandler.isFileUpToDate(resourceForImport, metaFile);
                                    if (importIsUpToDate) {
                                        metaFile.delete();
                                        dataFile.delete();
                                    } else {
                                        synchronized (this.queue) {
                                            // Any earlier entry for the same id is replaced, so
                                            // the id appears once, at the tail.
                                            replaceAndAdd(resourceForImport);
                                            this.pendingImports.put(onlineId, new Pair(resourceForImport, rc));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    protected boolean hasPendingImports() {
        // Counts ids still waiting to be found on disk as well as found ones.
        return !this.pendingImports.isEmpty();
    }

    @Override
    protected void runImports() {
        while (true) {
            String onlineId = null;
            Resource r = null;
            ResourceContext context = null;
            ListIterator i = null;
            // Entries ahead of the first one with a pair are dropped from both the queue and the
            // map, so an id that was enqueued but not found by the scan is given up here.
            synchronized (this.queue) {
                i = this.queue.listIterator();

                while (i.hasNext()) {
                    ResourceImportHandler.ResourceForImport current = (ResourceImportHandler.ResourceForImport) i.next();
                    String currentId = current.getOnlineId();
                    if (this.pendingImports.get(currentId) != null) {
                        onlineId = currentId;
                        r = (Resource) ((Pair) this.pendingImports.get(onlineId)).first;
                        context = (ResourceContext) ((Pair) this.pendingImports.get(onlineId)).second;
                        break;
                    }
                    this.pendingImports.remove(currentId);
                    i.remove();
                }
            }
            // No entry had a pair, and by now the walk has removed every queue entry.
            if (onlineId == null) {
                break;
            }

            this.importHandler.notifyImportStarted(r);
            // The import runs without the lock so other threads can use the queue meanwhile;
            // containsResource still reports the resource until the removal below.
            boolean importResult = this.importHandler.resourceController.getImporter().importResource(r, context);
            synchronized (this.queue) {
                // r is the same object replaceAndAdd put in the queue, so this removes that entry.
                this.queue.remove(r);
                this.pendingImports.remove(onlineId);
            }

            if (importResult) {
                // On success the meta and data files named after the online id are removed from
                // the context's folder, so the next scan does not find them again.
                File meta = new File(context.getAsyncImportFolder() + r.getOnlineId() + ".mrm");
                File file = new File(context.getAsyncImportFolder() + r.getOnlineId());
                if (meta.exists()) {
                    meta.delete();
                }
                if (file.exists()) {
                    file.delete();
                }
                this.importHandler.notifyImportFinished(r);
            } else {
                // On failure the package files stay in the folder.
                this.importHandler.notifyImportFailed(r);
            }
        }
    }

    @Override
    protected String getTaskTag() {
        return "import_new_download_task_tag";
    }

    protected void replaceAndAdd(ResourceImportHandler.ResourceForImport resourceForImport) {
        // Called with the queue lock held. Every entry with the same online id is removed before
        // the append; with a null id nothing is removed.
        ListIterator it = this.queue.listIterator();

        while (it.hasNext()) {
            ResourceImportHandler.ResourceForImport r = (ResourceImportHandler.ResourceForImport) it.next();
            if (resourceForImport.getOnlineId() != null && resourceForImport.getOnlineId().equals(r.getOnlineId())) {
                it.remove();
            }
        }
        this.queue.add(resourceForImport);
    }
}
