/*
 * Imports a resource into local storage as a background task. The first task parameter picks the
 * mode (IMPORT_BY_ONLINE_ID or IMPORT_BY_PATH) and the second gives the id or the path; any other
 * mode imports nothing. By online id, the resource and its context come from the online controller
 * or else from a pending metadata file and a serialized context in the async import folder. By
 * path, the file is copied into the download folder. Content whose file hash already names an
 * index entry is skipped, a static lock runs one import at a time, and the result is the imported
 * Resource or null.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.task.CancellableTask;
import miui.mihome.task.FileHelper;

public class ResourceImportTask extends CancellableTask implements ResourcePaths {
    /**
     * Static, so imports from separate task instances also run one after another.
     */
    private static Object LOCK = new Object();
    public static String IMPORT_BY_ONLINE_ID = "import_by_online_id";
    public static String IMPORT_BY_PATH = "import_by_path";
    /**
     * These two come from the ResourceManager singleton, while fileLoader below is built from the
     * context passed to the constructor.
     */
    private ResourceContext resourceContext = ResourceManager.getInstance().getResourceContext();
    private ResourceControllerManager controller = ResourceManager.getInstance().getController();
    private LocalResourceController2 fileLoader;
    private ResourceStore contextStore;

    @Override
    protected Object doInBackground(Object[] param) {
        return importResource((String[]) param);
    }

    public ResourceImportTask(ResourceContext resourceContext, String displayName) {
        super(displayName);
        this.fileLoader = new ObjectFileStore(resourceContext);
        this.contextStore = new FileResourceContextStore();
    }

    @Override
    protected boolean shouldCancel() {
        // The task never asks to cancel itself.
        return false;
    }

    protected Resource importResource(String... param) {
        ResourceContext context = null;
        Resource resource = null;
        Resource rst = null;
        // A self-describing context skips all work and the method returns null.
        if (!this.resourceContext.isSelfDescribing()) {
            synchronized (LOCK) {
                if (!(param == null || param.length == 0)) {
                    File asyncImportFolderFile = new File(this.resourceContext.getAsyncImportFolder());
                    File downloadFolderFile = new File(this.resourceContext.getDownloadFolder());
                    File contentFolderFile = new File(this.resourceContext.getContentFolder());
                    File indexFolderFile = new File(this.resourceContext.getIndexFolder());
                    // Created on every run so later lookups, copies and the index scan find their
                    // folders.
                    downloadFolderFile.mkdirs();
                    contentFolderFile.mkdirs();
                    indexFolderFile.mkdirs();
                    asyncImportFolderFile.mkdirs();
                    if (param[0].equals(IMPORT_BY_ONLINE_ID)) {
                        String onlineid = param[1];
                        resource = this.controller.getOnlineController().getResource(onlineid);
                        // Names are plain string concatenation, so folder "/a/" and id "42" give
                        // "/a/42.mrm" and "/a/42".
                        File metaFile = new File(this.resourceContext.getAsyncImportFolder() + (onlineid + ".mrm"));
                        File objFile = new File(this.resourceContext.getAsyncImportFolder() + onlineid);
                        if (resource == null) {
                            boolean loadFailed = false;
                            try {
                                if (metaFile.exists() && !metaFile.isDirectory()) {
                                    resource = this.fileLoader.buildResource(metaFile);
                                }
                                if (objFile.exists() && !objFile.isDirectory()) {
                                    context = this.contextStore.load(objFile);
                                }
                            } catch (PersistenceException e) {
                                loadFailed = true;
                            }
                            // A pending pair that fails to load is deleted so the next run does
                            // not trip over it again.
                            if (loadFailed) {
                                if (metaFile.exists()) {
                                    metaFile.delete();
                                }
                                if (objFile.exists()) {
                                    objFile.delete();
                                }
                                context = null;
                            }
                        } else {
                            // An online hit is imported with this task's own context.
                            context = this.resourceContext;
                        }
                        if (resource != null && context != null) {
                            // An already indexed resource is not imported again
                            if (isIndexed(ResourceHelper.getFileHash(resource.getDownloadPath()))) {
                                if (metaFile != null) {
                                    metaFile.delete();
                                }
                                if (objFile != null) {
                                    objFile.delete();
                                }
                                context = null;
                                resource = null;
                            }
                        } else {
                            // Without both a resource and a context there is nothing to import
                            // asynchronously, so both are dropped.
                            context = null;
                            resource = null;
                        }
                    } else if (param[0].equals(IMPORT_BY_PATH)) {
                        String path = param[1];
                        // A path import never has a context, so it later goes through the
                        // synchronous importResource call.
                        if (isIndexed(ResourceHelper.getFileHash(path))) {
                            resource = null;
                        } else {
                            String localPath = this.resourceContext.getDownloadFolder() + FileHelper.getFileName(path);
                            com.miui.home.util.FileHelper.copyFile(path, localPath);
                            resource = new Resource();
                            resource.setDownloadPath(localPath);
                        }
                    }
                    if (resource != null) {
                        if (context != null) {
                            // The pending files are removed only after importAsync reports
                            // success, so a failed import leaves them for a later run.
                            if (this.controller.getImporter().importAsync(resource, context)) {
                                rst = resource;
                                File metaAsyncFile = new File(context.getAsyncImportFolder() + (resource.getOnlineId() + ".mrm"));
                                File objAsyncFile = new File(context.getAsyncImportFolder() + resource.getOnlineId());
                                if (metaAsyncFile.exists()) {
                                    metaAsyncFile.delete();
                                }
                                if (objAsyncFile.exists()) {
                                    objAsyncFile.delete();
                                }
                            }
                        } else if (this.controller.getImporter().importResource(resource)) {
                            rst = resource;
                        }
                    }
                }
            }
        }
        return rst;
    }

    /**
     * Content counts as indexed when the index folder holds an entry named exactly by its hash; a
     * missing index folder means nothing is indexed.
     */
    private boolean isIndexed(String contentId) {
        boolean result = false;
        File indexFolderFile = new File(this.resourceContext.getIndexFolder());
        if (indexFolderFile == null || !indexFolderFile.exists() || !indexFolderFile.isDirectory()) {
            return false;
        }
        for (File file : indexFolderFile.listFiles()) {
            if (file.getName().equals(contentId)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
