/*
 * Queues downloaded resources for import and imports them one at a time. It keeps the inherited
 * resources list of import entries, which also serves as the lock, and a map from online id to
 * that id's loaded resource and context. addResource records a placeholder for the id. onLoadStart
 * rebuilds queue entries from the metadata and context file pairs left in the async import folder.
 * onFinishStep then drains the queue, importing each entry whose pair is loaded and discarding
 * placeholders, while shouldFinish reports whether any id is still pending.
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
import miui.mihome.resourcebrowser.controller.local.ContextSerializer;
import miui.mihome.resourcebrowser.controller.local.ContextLoader;
import miui.mihome.resourcebrowser.controller.local.LocalController;
import miui.mihome.resourcebrowser.controller.local.LocalResourcePersister;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.model.Resource;

public class PendingImportHandler extends ImportTask {
    final ResourceImportHandler importHandler;
    /**
     * Maps an online id to Pair(entry, context) once loaded from disk, or to null while it is only
     * a placeholder; guarded by the resources lock.
     */
    private Map pendingResults = new HashMap();

    public PendingImportHandler(ResourceImportHandler handler, ResourceController controller) {
        super(handler, controller);
        importHandler = handler;
    }

    @Override
    public void addResource(ResourceImportHandler.ResourceForImport rfi) {
        // Entries without an online id never enter the map, so onFinishStep discards them as
        // having no loaded pair.
        if (rfi.getOnlineId() != null) {
            synchronized (resources) {
                // A null value marks the id as pending but not loaded; onLoadStart may still fill
                // it in from matching files.
                pendingResults.put(rfi.getOnlineId(), null);
            }
        }
        super.addResource(rfi);
    }

    /**
     * Drops every queued entry with the same online id before appending, so the id is queued at
     * most once afterwards. Queued entries without an online id are never dropped here.
     */
    protected void addOrReplace(ResourceImportHandler.ResourceForImport rfi) {
        ListIterator i = resources.listIterator();
        while (i.hasNext()) {
            ResourceImportHandler.ResourceForImport r = (ResourceImportHandler.ResourceForImport) i.next();
            if (r.getOnlineId() != null && r.getOnlineId().equals(rfi.getOnlineId())) {
                i.remove();
            }
        }
        resources.add(rfi);
    }

    @Override
    protected void onLoadStart() {
        ResourceImportHandler.ResourceForImport rfi;
        LocalController localController = new LocalResourcePersister(importHandler.resourceContext);
        ContextLoader contextLoader = new ContextSerializer();
        // mkdirs makes sure the folder exists, but listFiles can still return null, for example on
        // an I/O error, and then the scan is skipped.
        File dir = new File(importHandler.resourceContext.getAsyncImportFolder());
        dir.mkdirs();
        if (dir.listFiles() != null) {
            ResourceContext context;
            for (File file : dir.listFiles()) {
                File contextFile;
                String filename = file.getName();
                // The folder's .import entry is not a resource and is left untouched.
                if (!filename.equals(".import")) {
                    File resPath;
                    // Each pending resource is a ".mrm" metadata file next to its context file; unpaired files are dropped
                    if (filename.endsWith(".mrm")) {
                        // For "abc.mrm" the context file is "abc" in the same folder; the name is
                        // cut at the first ".mrm".
                        contextFile = new File(importHandler.resourceContext.getAsyncImportFolder() + filename.substring(0, filename.indexOf(".mrm")));
                        resPath = file;
                        if (!contextFile.exists()) {
                            file.delete();
                            continue;
                        }
                    } else {
                        // Any other file is taken as the context file, and its metadata file must
                        // have the same name plus ".mrm".
                        contextFile = file;
                        resPath = new File(importHandler.resourceContext.getAsyncImportFolder() + filename + ".mrm");
                        if (!resPath.exists()) {
                            file.delete();
                            continue;
                        }
                    }
                    // A pair that fails to load is deleted, so it is not retried on the next scan.
                    try {
                        rfi = new ResourceImportHandler.ResourceForImport(localController.createResource(resPath));
                        context = contextLoader.loadContext(contextFile);
                    } catch (PersistenceException ex) {
                        resPath.delete();
                        contextFile.delete();
                        rfi = null;
                        context = null;
                    }
                    if (!(rfi == null || context == null)) {
                        String id = rfi.getOnlineId();
                        // Each valid pair is visited twice, once from each of its files; after the
                        // first visit the id maps to a non-null Pair, so the second visit is
                        // skipped.
                        if (!pendingResults.containsKey(id) || pendingResults.get(id) == null) {
                            // When the download is missing, the files are deleted only if the
                            // fetcher reports the id no longer exists; otherwise they stay on disk
                            // for a later scan but are not queued.
                            if (!new File(rfi.getDownloadPath()).exists()) {
                                if (!importHandler.fetcher.checkExists(id)) {
                                    resPath.delete();
                                    contextFile.delete();
                                }
                            } else if (importHandler.isAlreadyImported(rfi)) {
                                resPath.delete();
                                contextFile.delete();
                            } else {
                                synchronized (resources) {
                                    // Queue entry and map value are set under one lock, so
                                    // onFinishStep never sees the entry without its pair and
                                    // discards it.
                                    addOrReplace(rfi);
                                    pendingResults.put(id, new Pair(rfi, context));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean shouldFinish() {
        // True while any id, loaded or placeholder, remains in the map.
        return !pendingResults.isEmpty();
    }

    @Override
    protected void onFinishStep() {
        Resource r = null;
        ResourceContext rc = null;
        String key;
        // Each pass picks the first queue entry with a loaded pair under the lock, then imports it
        // outside the lock so addResource and containsResource are not blocked meanwhile; the loop
        // ends when no such entry is left.
        while (true) {
            synchronized (resources) {
                ListIterator i = resources.listIterator();
                while (true) {
                    if (!i.hasNext()) {
                        key = null;
                        break;
                    }
                    ResourceImportHandler.ResourceForImport rfi = (ResourceImportHandler.ResourceForImport) i.next();
                    key = rfi.getOnlineId();
                    if (pendingResults.get(key) != null) {
                        r = (Resource) ((Pair) pendingResults.get(key)).first;
                        rc = (ResourceContext) ((Pair) pendingResults.get(key)).second;
                        break;
                    }
                    // Entries without a loaded pair are dropped from both the queue and the map.
                    pendingResults.remove(key);
                    i.remove();
                }
            }
            if (key == null) {
                return;
            }
            importHandler.notifyImportStart(r);
            boolean result = importHandler.controller.getImporter().importResource(r, rc);
            synchronized (resources) {
                // The entry leaves the queue whatever the result, so a failed import is not
                // retried in this loop; its files stay in the folder for the next onLoadStart
                // scan.
                resources.remove(r);
                pendingResults.remove(key);
            }
            if (result) {
                // On success, the id's metadata and context files are deleted from the context's
                // async import folder.
                File metaFile = new File(rc.getAsyncImportFolder() + r.getOnlineId() + ".mrm");
                File fileContext = new File(rc.getAsyncImportFolder() + r.getOnlineId());
                if (metaFile.exists()) {
                    metaFile.delete();
                }
                if (fileContext.exists()) {
                    fileContext.delete();
                }
                importHandler.notifyImportSucceeded(r);
            } else {
                importHandler.notifyImportFailed(r);
            }
        }
    }

    @Override
    protected String createStatusKey() {
        return "import_new_download_task_tag";
    }

    @Override
    protected void reportStart() {
        // The handler clears its async import folder before the base class reports the start.
        importHandler.clearAsyncImportFolder();
        super.reportStart();
    }

    @Override
    public boolean containsResource(Resource resource) {
        // Matches by online id rather than by identity; a null id on either side never matches.
        synchronized (resources) {
            Iterator i = resources.iterator();
            while (i.hasNext()) {
                ResourceImportHandler.ResourceForImport rfi = (ResourceImportHandler.ResourceForImport) i.next();
                if (rfi.getOnlineId() != null && rfi.getOnlineId().equals(resource.getOnlineId())) {
                    return true;
                }
            }
            return false;
        }
    }
}
