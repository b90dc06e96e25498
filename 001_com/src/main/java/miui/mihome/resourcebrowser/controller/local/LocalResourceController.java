/*
 * Keeps an in-memory list of resources read from the context's source folders, along with an index
 * by local id, an index by online id and a small keyword search cache. listResources and findList
 * first ask the folder tracker whether any existing source folder is stale. If one is, every
 * folder is re-read through the persistence store, each folder's resources are sorted newest
 * first, and the indexes are rebuilt. Rebuilding keeps one copy when copies with different local
 * ids share an online id, and deletes the other copy's files. For ringtone-type contexts it also
 * drops repeated download paths. Saving and deleting write or remove files on disk, update both id
 * maps, then notify listeners.
 */
package miui.mihome.resourcebrowser.controller.local;

import android.text.TextUtils;

import com.android.thememanager.util.ThemeModuleTitles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import miui.mihome.cache.DataCache;
import miui.mihome.cache.FileCacheManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.controller.ResourceListController;
import miui.mihome.resourcebrowser.controller.strategy.KeywordFilter;
import miui.mihome.resourcebrowser.controller.strategy.ModifiedTimeSorter;
import miui.mihome.resourcebrowser.controller.strategy.ResourceFilter;
import miui.mihome.resourcebrowser.controller.strategy.ResourceSorter;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;

public class LocalResourceController extends ResourceListController implements ResourcePaths {
    /**
     * Chooses which resources a keyword matches in findList.
     */
    private ResourceFilter filter;
    /**
     * Holds per-folder directory state so hasChangedFolders can tell when a reload is due.
     */
    private FileCacheManager folderTracker;
    /**
     * Reads and writes individual meta files; it is picked once in the constructor and handed the
     * manager in setManager.
     */
    private LocalResourceController2 persistence;
    /**
     * Maps local id to resource. loadFolder reads it to reuse existing objects, and findList uses
     * it to prune stale search hits.
     */
    private Map resourcesByLocalId;
    /**
     * Maps online id to the one local copy kept for it; findResource answers from this map.
     */
    private Map resourcesByOnlineId;
    /**
     * Maps keyword to a sorted hit list; created with size 5 and cleared on every index rebuild.
     */
    private DataCache searchCache;
    private ResourceSorter sorter;
    /**
     * Wrapped in a synchronized list because findList iterates it under the list's own lock; this
     * class only clears and refills it and never reassigns it.
     */
    protected List resources;

    public LocalResourceController(ResourceContext resourceContext) {
        super(resourceContext);
        this.resources = Collections.synchronizedList(new ArrayList());
        this.resourcesByLocalId = new HashMap();
        this.resourcesByOnlineId = new HashMap();
        this.searchCache = new DataCache(5);
        this.folderTracker = new FileCacheManager();
        this.filter = new KeywordFilter();
        this.sorter = new ModifiedTimeSorter();
        // Runs during construction, so an overriding createPersistence cannot rely on fields of
        // its own subclass, which are not yet assigned at this point.
        this.persistence = createPersistence();
    }

    @Override
    public void setManager(ResourceControllerManager manager) {
        super.setManager(manager);
        // Hands the same manager to the persistence store.
        this.persistence.setController(manager);
    }

    /**
     * Self-describing contexts use FileResourceController; every other context gets
     * ObjectFileStore, which stores each resource as a serialized object.
     */
    protected LocalResourceController2 createPersistence() {
        boolean isStredFile = this.resourceContext.isSelfDescribing();
        LocalResourceController2 persistence = null;
        if (isStredFile) {
            persistence = new FileResourceController(this.resourceContext);
        }
        if (persistence == null) {
            return new ObjectFileStore(this.resourceContext);
        }
        return persistence;
    }

    @Override
    public List listAll() {
        return listResources(false);
    }

    @Override
    public synchronized List listResources(boolean forced) {
        if (forced || hasChangedFolders()) {
            reloadResources();
            notifyChanged();
        }
        return this.resources;
    }

    /**
     * Loops over all folders without returning early, so getDirectoryInfo is called on every stale
     * folder in one pass; folders that do not exist never count as changed.
     */
    protected boolean hasChangedFolders() {
        boolean changed = false;
        for (String folder : this.resourceContext.getSourceFolders()) {
            if (new File(folder).exists() && this.folderTracker.isStale(folder)) {
                this.folderTracker.getDirectoryInfo(folder);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * loadFolder runs while the id maps still hold the previous load, which lets it update
     * existing Resource objects in place; rebuildIndex clears and refills the maps only
     * afterwards. The list ends up in folder order, with each folder's slice sorted separately.
     */
    protected synchronized void reloadResources() {
        this.resources.clear();
        for (String folder : this.resourceContext.getSourceFolders()) {
            this.resources.addAll(loadFolder(folder));
        }
        rebuildIndex();
    }

    /**
     * Example with one online id: A (local id a, content modified at 100) is indexed first, then B
     * (local id b, modified at 200). A is older, so A becomes a duplicate and the map points to B.
     * Had both been at 200, the strict less-than would keep A and drop B. Entries with the same
     * local id simply replace each other.
     */
    private void rebuildIndex() {
        this.resourcesByLocalId.clear();
        this.resourcesByOnlineId.clear();
        this.searchCache.clear();
        List<Resource> duplicateResources = new ArrayList();
        for (Resource resource : (List<Resource>) this.resources) {
            String localId = resource.getLocalId();
            String onlineId = resource.getOnlineId();
            if (localId != null) {
                this.resourcesByLocalId.put(localId, resource);
            }
            if (onlineId != null) {
                // Of two local copies of the same online resource, the one with the newer content is kept
                Resource onlineRes = (Resource) this.resourcesByOnlineId.get(onlineId);
                if (onlineRes == null || TextUtils.equals(onlineRes.getLocalId(), localId)) {
                    this.resourcesByOnlineId.put(onlineId, resource);
                } else if (new File(new ResourcePathResolver(onlineRes, this.resourceContext).getContentPath()).lastModified() < new File(new ResourcePathResolver(resource, this.resourceContext).getContentPath()).lastModified()) {
                    duplicateResources.add(onlineRes);
                    this.resourcesByOnlineId.put(onlineId, resource);
                } else {
                    duplicateResources.add(resource);
                }
            }
        }
        // Duplicates are removed after the loop because removing from resources while iterating it
        // would throw ConcurrentModificationException. deleteResourceFiles also erases the losing
        // copy from disk.
        for (Resource duplicate : duplicateResources) {
            this.resources.remove(duplicate);
            String duplicateLocalId = duplicate.getLocalId();
            if (duplicateLocalId != null) {
                this.resourcesByLocalId.remove(duplicateLocalId);
            }
            deleteResourceFiles(duplicate);
        }
        // Applies only to ringtone-type contexts; the first resource per download path, in list
        // order, survives.
        if (isDedupEnabled()) {
            removeDuplicatePaths(this.resources);
        }
    }

    /**
     * Anything whose name does not end in .temp counts as a resource file; subclasses can override
     * this to narrow it.
     */
    protected boolean isResourceFile(File file) {
        return !file.getName().endsWith(".temp");
    }

    /**
     * A missing path or a plain file gives an empty list. prepare() runs once per existing folder
     * before any file is read. A file that throws PersistenceException is deleted and skipped so
     * the rest still load, while a null build is skipped without deleting. A resource whose local
     * id is already indexed is merged into the existing object with updateFrom, and that object is
     * returned.
     */
    private List loadFolder(String folderPath) {
        List result = new ArrayList();
        File folderFile = new File(folderPath);
        if (folderFile.exists() && folderFile.isDirectory()) {
            this.persistence.prepare();
            for (File file : folderFile.listFiles()) {
                if (isResourceFile(file)) {
                    try {
                        Resource resource = loadResource(file);
                        if (resource != null) {
                            Resource existedRes = (Resource) this.resourcesByLocalId.get(resource.getLocalId());
                            if (existedRes != null) {
                                existedRes.updateFrom(resource);
                            } else {
                                existedRes = resource;
                            }
                            result.add(existedRes);
                        }
                    } catch (PersistenceException e) {
                        file.delete();
                    }
                }
            }
        }
        return this.sorter.sort(result);
    }

    /**
     * Replaces the built modified time with the content file's timestamp when the content file
     * exists, so sorting and dedup compare content age; otherwise the built value stays.
     */
    private Resource loadResource(File file) throws PersistenceException {
        Resource resource = this.persistence.buildResource(file);
        if (resource != null) {
            String contentPath = new ResourcePathResolver(resource, this.resourceContext).getContentPath();
            if (contentPath != null) {
                File contentFile = new File(contentPath);
                if (contentFile.exists()) {
                    resource.setModifiedTime(contentFile.lastModified());
                }
            }
        }
        return resource;
    }

    private void saveResource(File target, Resource resource) throws PersistenceException {
        this.persistence.updateFile(target, resource);
    }

    @Override
    public synchronized List findList(String keyword) {
        if (hasChangedFolders()) {
            reloadResources();
        }
        List result = (List) this.searchCache.get(keyword);
        List<Resource> allResults;
        if (result == null) {
            allResults = new ArrayList();
            // A synchronized list's iterator is not itself locked, so the scan holds the list's
            // monitor.
            synchronized (this.resources) {
                for (Resource resource : (List<Resource>) this.resources) {
                    if (this.filter.matches(keyword, resource)) {
                        allResults.add(resource);
                    }
                }
            }
            result = this.sorter.sort(allResults);
            this.searchCache.put(keyword, result);
        }
        ListIterator it = result.listIterator();
        while (it.hasNext()) {
            Resource cached = (Resource) it.next();
            // Drops hits whose local id is no longer indexed; when the index is empty this check
            // is skipped entirely.
            if (this.resourcesByLocalId.size() > 0 && !this.resourcesByLocalId.containsKey(cached.getLocalId())) {
                it.remove();
                continue;
            }
            // For resource format 2, hits whose download file is gone are also dropped.
            if (this.resourceContext.getResourceFormat() == 2L && !new File(cached.getDownloadPath()).exists()) {
                it.remove();
            }
        }
        if (isDedupEnabled()) {
            removeDuplicatePaths(result);
        }
        return result;
    }

    @Override
    public Resource findResource(String onlineId) {
        return (Resource) this.resourcesByOnlineId.get(onlineId);
    }

    @Override
    public boolean saveResource(Resource resource) {
        File target = new File(new ResourcePathResolver(resource, this.resourceContext).getMetaPath());
        boolean suc = false;
        try {
            saveResource(target, resource);
            if (resource.getLocalId() != null) {
                this.resourcesByLocalId.put(resource.getLocalId(), resource);
            }
            if (resource.getOnlineId() != null) {
                this.resourcesByOnlineId.put(resource.getOnlineId(), resource);
            }
            notifyChanged();
            suc = true;
        } catch (PersistenceException e) {
            notifyError();
        }
        return suc;
    }

    /**
     * Best-effort removal used for duplicates: each delete result is ignored, empty paths are
     * skipped, and neither the indexes nor listeners are touched.
     */
    public void deleteResourceFiles(Resource resource) {
        ResourcePathResolver pathResolver = new ResourcePathResolver(resource, this.resourceContext);
        String metaPath = pathResolver.getMetaPath();
        if (!TextUtils.isEmpty(metaPath)) {
            new File(metaPath).delete();
        }
        String contentPath = pathResolver.getContentPath();
        if (!TextUtils.isEmpty(contentPath)) {
            new File(contentPath).delete();
        }
        for (String thumbnail : (List<String>) resource.getBuildInThumbnails()) {
            new File(thumbnail).delete();
        }
        for (String preview : (List<String>) resource.getBuildInPreviews()) {
            new File(preview).delete();
        }
        deleteRelatedResources(resource.getSubResources());
        deleteRelatedResources(resource.getParentResources());
    }

    @Override
    public boolean deleteResource(Resource resource) {
        boolean suc = true;
        ResourcePathResolver pathResolver = new ResourcePathResolver(resource, this.resourceContext);
        String metaPath = pathResolver.getMetaPath();
        if (!TextUtils.isEmpty(metaPath) && !new File(metaPath).delete()) {
            suc = false;
        }
        String contentPath = pathResolver.getContentPath();
        if (!TextUtils.isEmpty(contentPath) && !new File(contentPath).delete()) {
            suc = false;
        }
        File file;
        file = null;
        for (String thumbnail : (List<String>) resource.getBuildInThumbnails()) {
            // The first thumbnail's parent directory is emptied and then deleted as well, so any
            // other files in it go too. These directory deletes do not affect the result.
            if (file == null) {
                file = new File(thumbnail).getParentFile();
            }
            if (!new File(thumbnail).delete()) {
                suc = false;
            }
        }
        if (file != null) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            file.delete();
        }
        file = null;
        for (String preview : (List<String>) resource.getBuildInPreviews()) {
            if (file == null) {
                file = new File(preview).getParentFile();
            }
            if (!new File(preview).delete()) {
                suc = false;
            }
        }
        if (file != null) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            file.delete();
        }
        // Each deleteRelatedResources call runs before its ternary is decided, so both related
        // lists are always processed. suc ends true only if the file, sub-resource and
        // parent-resource steps all succeeded.
        boolean subResourcesDeleted = deleteRelatedResources(resource.getSubResources()) ? suc : false;
        suc = deleteRelatedResources(resource.getParentResources()) ? subResourcesDeleted : false;
        if (resource.getLocalId() != null) {
            this.resourcesByLocalId.remove(resource.getLocalId());
        }
        if (resource.getOnlineId() != null) {
            this.resourcesByOnlineId.remove(resource.getOnlineId());
        }
        if (suc) {
            notifyChanged();
        } else {
            notifyError();
        }
        return suc;
    }

    /**
     * Holds the list's monitor while iterating and keeps going after a failure. Returns false if
     * any meta or content delete failed, and true for an empty list.
     */
    private boolean deleteRelatedResources(List relatedList) {
        boolean suc = true;
        synchronized (relatedList) {
            for (RelatedResource related : (List<RelatedResource>) relatedList) {
                RelatedResourcePaths paths = new RelatedResourcePaths(related, this.resourceContext);
                String metaPath = paths.getMetaPath();
                if (!TextUtils.isEmpty(metaPath) && !new File(metaPath).delete()) {
                    suc = false;
                }
                String contentPath = paths.getContentPath();
                if (!TextUtils.isEmpty(contentPath) && !new File(contentPath).delete()) {
                    suc = false;
                }
            }
        }
        return suc;
    }

    /**
     * Iterates a copy so removing from the passed list is safe. Example: download paths [x, y, x]
     * keep the first two. A null path counts like any other, so a second null is removed.
     */
    private void removeDuplicatePaths(List resources) {
        Set<String> paths = new HashSet();
        ArrayList copy = new ArrayList(resources);
        int size = copy.size();
        for (int i = 0; i < size; i++) {
            Resource resource = (Resource) copy.get(i);
            if (paths.contains(resource.getDownloadPath())) {
                resources.remove(resource);
            } else {
                paths.add(resource.getDownloadPath());
            }
        }
    }

    /**
     * Delegates to ThemeModuleTitles.isRingtoneFlag with the context's resource type extra.
     */
    private boolean isDedupEnabled() {
        return ThemeModuleTitles.isRingtoneFlag((Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE"));
    }
}
