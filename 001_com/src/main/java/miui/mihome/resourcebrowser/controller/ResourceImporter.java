package miui.mihome.resourcebrowser.controller;

import android.util.Log;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipException;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.strategy.IdGenerator;
import miui.mihome.resourcebrowser.controller.strategy.UuidGenerator;
import miui.mihome.resourcebrowser.controller.local.LocalResourceController2;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.task.FileHelper;

/**
 * Imports a downloaded resource into local storage, choosing the import path by the context's
 * resource format code.
 */
public class ResourceImporter implements ResourcePaths {
    protected ResourceContext context;
    protected LocalResourceController2 localStore;
    protected IdGenerator idGenerator = new UuidGenerator();
    protected ResourceContext resourceContext;

    public ResourceImporter(ResourceContext resourceContext) {
        this.context = resourceContext;
    }

    public boolean importResource(Resource resource) {
        return importByFormat(resource, this.context);
    }

    /**
     * Replaces resourceContext and localStore on every call, so one instance should not import
     * concurrently with different contexts.
     */
    public boolean importByFormat(Resource resource, ResourceContext resourceContext) {
        boolean result;
        this.resourceContext = resourceContext;
        this.localStore = new ObjectFileStore(resourceContext);
        // Formats 2 and 3 report success without doing anything, and unknown formats fail.
        switch (resourceContext.getResourceFormat()) {
            case 1:
                result = importFolderResource(resource);
                break;
            case 2:
                result = importFormat2(resource);
                break;
            case 3:
                result = importFormat3(resource);
                break;
            case 4:
                result = importFormat4(resource);
                break;
            case 5:
                result = importFormat5(resource);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    // Extracts the downloaded archive into a temp folder; returns null on failure.
    protected String unzipResource(Resource resource) {
        String str;
        String downloadFolder = this.resourceContext.getDownloadFolder();
        downloadFolder = new StringBuilder(String.valueOf(downloadFolder)).append(".temp/").toString();
        // Temp folder is downloadFolder + ".temp/" + onlineId, or the download's file name when
        // there is no online id.
        downloadFolder = FileHelper.withTrailingSeparator(resource.getOnlineId() != null ? new StringBuilder(String.valueOf(downloadFolder)).append(resource.getOnlineId()).toString() : new StringBuilder(String.valueOf(downloadFolder)).append(ResourceHelper.getFileName(resource.getDownloadPath())).toString());
        try {
            ResourceHelper.unzip(resource.getDownloadPath(), downloadFolder, new ImporterZipCallback(this));
            str = downloadFolder;
        } catch (ZipException e) {
            e.printStackTrace();
            File file = new File(resource.getDownloadPath());
            if (file.length() == 0) {
                file.delete();
            }
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * Reuses an existing local id so re-importing overwrites the same entry instead of creating a
     * new one.
     */
    protected Resource prepareResource(File file, Resource resource) {
        String localId = resource.getLocalId();
        if (localId == null) {
            localId = this.idGenerator.generateId();
        }
        resource.setLocalId(localId);
        // A status cached before the import (the import list's) says not local; dropped, the next
        // status is built from the local id, as for a resource that never had one.
        resource.setStatus(null);
        resource.setHash(ResourceHelper.getFileHash(resource.getDownloadPath()));
        resource.setSize(new File(resource.getDownloadPath()).length());
        File file2 = new File(file, "description.xml");
        // description.xml is consumed here and deleted so the later folder scan does not import it
        // as a sub-resource.
        if (file2.exists()) {
            applyMetadata(resource, ResourceHelper.parseXmlMap(file2));
            file2.delete();
        }
        copyPreviews(file, getBuildInImagePath(resource.getLocalId()), resource, this.resourceContext.getBuildInImagePrefixes());
        return resource;
    }

    protected void applyMetadata(Resource resource, Map map) {
        int i;
        resource.setTitle((String) map.get("title"));
        resource.setDescription((String) map.get("description"));
        resource.setAuthor((String) map.get("author"));
        resource.setDesigner((String) map.get("designer"));
        resource.setVersion((String) map.get("version"));
        // "platform" wins over "uiVersion"; a missing or non-numeric value becomes platform 0.
        String str = (String) map.get("platform");
        if (str == null) {
            str = (String) map.get("uiVersion");
        }
        if (str != null) {
            try {
                i = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                i = 0;
            }
        } else {
            i = 0;
        }
        resource.setPlatform(i);
    }

    /**
     * Previews are cleared first, so a resource re-imported without a preview folder ends with no
     * built-in images.
     */
    protected void copyPreviews(File file, String str, Resource resource, List list) {
        resource.clearBuildInThumbnails();
        resource.clearBuildInPreviews();
        File file2 = new File(file, "preview");
        if (file2.exists() && file2.isDirectory()) {
            new File(str).mkdirs();
            for (String str2 : (List<String>) list) {
                copyPreviewFiles(file2, str, resource, str2, ".jpg");
                copyPreviewFiles(file2, str, resource, str2, ".png");
            }
        }
    }

    // Copies numbered preview files (prefix0, prefix1, ...) until one is missing.
    protected void copyPreviewFiles(File file, String str, Resource resource, String str2, String str3) {
        int i = 0;
        while (true) {
            int i2 = i + 1;
            File file2 = new File(file, new StringBuilder(String.valueOf(str2)).append(i).append(str3).toString());
            if (!file2.exists() || file2.isDirectory()) {
                return;
            }
            String str4 = new StringBuilder(String.valueOf(str)).append(file2.getName()).toString();
            resource.addBuildInThumbnail(str4);
            resource.addBuildInPreview(str4);
            com.miui.home.util.FileHelper.copyFile(file2.getAbsolutePath(), str4);
            i = i2;
        }
    }

    protected String getBuildInImagePath(String str) {
        return FileHelper.withTrailingSeparator(new StringBuilder(String.valueOf(this.resourceContext.getBuildInImageFolder())).append(str).toString());
    }

    protected boolean saveMeta(Resource resource) {
        File file = new File(new ResourcePathResolver(resource, this.resourceContext).getMetaPath());
        try {
            file.getParentFile().mkdirs();
            writeMeta(file, resource);
            return true;
        } catch (PersistenceException e) {
            return false;
        }
    }

    protected boolean saveRelatedMeta(Resource resource, String str) {
        RelatedResource relatedResource = new RelatedResource();
        relatedResource.setLocalId(resource.getLocalId());
        relatedResource.setResourceCode(str);
        File file = new File(new RelatedResourcePaths(relatedResource, this.resourceContext).getMetaPath());
        try {
            file.getParentFile().mkdirs();
            writeMeta(file, resource);
            return true;
        } catch (PersistenceException e) {
            return false;
        }
    }

    private void writeMeta(File file, Resource resource) throws PersistenceException {
        this.localStore.updateFile(file, resource);
    }

    /**
     * Imports an unpacked folder whose files each become a sub-resource of the parent.
     */
    protected boolean importFolderResource(Resource resource) {
        boolean z = true;
        String unzipResource = unzipResource(resource);
        if (unzipResource == null) {
            return false;
        }
        File file = new File(unzipResource);
        if (file.isDirectory()) {
            Resource prepareResource = prepareResource(file, resource);
            // An empty content file is created to mark the parent's content path, since folder
            // resources have no single content file.
            touchFile(new ResourcePathResolver(prepareResource, this.resourceContext).getContentPath());
            ResourceHelper.fillDownloadPath(prepareResource, this.resourceContext);
            if (!importFolderContents(file, prepareResource)) {
                z = false;
            }
            // The temp folder is removed even on partial failure, but the index file is written
            // only when every sub-import succeeded.
            FileHelper.deleteRecursively(file);
            if (z) {
                writeIndexFile(this.resourceContext.getIndexFolder() + ResourceHelper.getFileHash(prepareResource.getDownloadPath()), prepareResource.getLocalId());
            }
            // Metadata is saved even if sub-imports failed.
            saveMeta(prepareResource);
        }
        return z;
    }

    protected boolean touchFile(String str) {
        boolean z = true;
        try {
            File file = new File(str);
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            // The shell touch runs after createNewFile to update the timestamp through the shell
            // as well.
            file.createNewFile();
            com.miui.home.util.FileHelper.execShellFormat("touch %s", new Object[]{shellQuote(str)});
        } catch (IOException e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }

    /**
     * Wraps in single quotes, turning each embedded ' into '\'' so the path stays one shell word.
     */
    private static String shellQuote(String str) {
        return "'" + str.replace("'", "'\\''") + "'";
    }

    /**
     * The index file is named after the download hash and holds only the local id.
     */
    protected boolean writeIndexFile(String str, String str2) {
        boolean z = false;
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(str);
            file.getParentFile().mkdirs();
            file.createNewFile();
            bufferedWriter = new BufferedWriter(new FileWriter(file), 1024);
            bufferedWriter.write(str2);
            z = true;
        } catch (IOException e) {
            Log.e("ImportManager", new StringBuilder("write to ").append(str2).append("to IndexFile exception : ").append(e).toString());
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (IOException e2) {
                    Log.e("ImportManager", new StringBuilder("there is someting wrong in closing BufferedWriter :").append(e2).toString());
                }
            }
        }
        return z;
    }

    /**
     * Mapped entries are imported first under their mapped code; each import moves its file away,
     * so the later directory scan does not see it again.
     */
    protected boolean importFolderContents(File file, Resource resource) {
        Map subResourceMap = getSubResourceMap(file);
        boolean z2 = true;
        for (String str : (Set<String>) subResourceMap.keySet()) {
            File file2 = new File(file, str);
            if (file2.exists()) {
                // The import runs before the && so a previous failure does not skip the remaining
                // entries.
                z2 = importSubResource(file, file2, resource, (String) subResourceMap.get(str)) && z2;
            }
        }
        File[] listFiles = file.listFiles();
        // Remaining plain files use their own file name as the resource code; subdirectories are
        // skipped.
        for (File file3 : listFiles) {
            if (file3.isFile()) {
                if (importSubResource(file, file3, resource, file3.getName()) && z2) {
                    z2 = true;
                } else {
                    z2 = false;
                }
            }
        }
        return z2;
    }

    protected Map getSubResourceMap(File file) {
        return new HashMap();
    }

    /**
     * Existing sub-resource links are reused by code, so re-imports replace the stored content in
     * place.
     */
    protected boolean importSubResource(File file, File file2, Resource resource, String str) {
        Resource buildSubResource = buildSubResource(file, file2, resource, str);
        RelatedResource findSubResource = findSubResource(str, resource.getSubResources());
        if (findSubResource == null) {
            findSubResource = new RelatedResource();
            findSubResource.setLocalId(buildSubResource.getLocalId());
            findSubResource.setResourceCode(str);
            resource.addSubResources(findSubResource);
        }
        File file3 = new File(new RelatedResourcePaths(findSubResource, this.resourceContext).getContentPath());
        file3.getParentFile().mkdirs();
        // The old target is deleted first because renameTo does not overwrite on every platform.
        file3.delete();
        file2.renameTo(file3);
        saveRelatedMeta(buildSubResource, str);
        return true;
    }

    /**
     * Starts from the stored sub-resource metadata when present so its local id survives
     * re-import; read failures fall back to a fresh Resource.
     */
    protected Resource buildSubResource(File file, File file2, Resource resource, String str) {
        Resource subResource;
        Resource resource2 = new Resource();
        RelatedResource findSubResource = findSubResource(str, resource.getSubResources());
        if (findSubResource != null) {
            LocalResourceController2 localResourceStoreImpl = new ObjectFileStore(this.resourceContext);
            try {
                subResource = localResourceStoreImpl.buildResource(new File(new RelatedResourcePaths(findSubResource, this.resourceContext).getMetaPath()));
                if (subResource == null) {
                    subResource = resource2;
                }
            } catch (PersistenceException e) {
                e.printStackTrace();
                subResource = resource2;
            }
        } else {
            subResource = resource2;
        }
        copyResourceFields(subResource, resource);
        String localId = subResource.getLocalId();
        String generateId = localId == null ? this.idGenerator.generateId() : localId;
        subResource.setLocalId(generateId);
        subResource.setHash(ResourceHelper.getFileHash(file2.getAbsolutePath()));
        subResource.setSize(file2.length());
        // Previews go into the parent's image folder, filtered by the "preview_<code>_" prefix.
        copyPreviews(file, getBuildInImagePath(resource.getLocalId()), subResource, previewPrefixes(str));
        // The parent link is added only once, keeping re-imports free of duplicate parent entries.
        if (findSubResource(getResourceCode(), subResource.getParentResources()) == null) {
            RelatedResource relatedResource = new RelatedResource();
            relatedResource.setLocalId(resource.getLocalId());
            relatedResource.setResourceCode(getResourceCode());
            subResource.addParentResources(relatedResource);
        }
        return subResource;
    }

    /**
     * Returns the first entry with a matching code, or null; a null code throws here.
     */
    protected RelatedResource findSubResource(String str, List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            RelatedResource relatedResource = (RelatedResource) it.next();
            if (str.equals(relatedResource.getResourceCode())) {
                return relatedResource;
            }
        }
        return null;
    }

    protected String getResourceCode() {
        return this.resourceContext.getResourceCode();
    }

    protected void copyResourceFields(Resource resource, Resource resource2) {
        resource.setProductId(resource2.getProductId());
        resource.setDownloadPath(resource2.getDownloadPath());
        resource.setPlatform(resource2.getPlatform());
        resource.setUpdatedTime(resource2.getUpdatedTime());
        resource.setTitle(resource2.getTitle());
        resource.setDescription(resource2.getDescription());
        resource.setAuthor(resource2.getAuthor());
        resource.setDesigner(resource2.getDesigner());
        resource.setVersion(resource2.getVersion());
        resource.setDownloadCount(resource2.getDownloadCount());
        resource.setExtraMeta(resource2.getExtraMeta());
    }

    protected List previewPrefixes(String str) {
        List arrayList = new ArrayList();
        arrayList.add(new StringBuilder("preview_").append(str).append("_").toString());
        return arrayList;
    }

    protected boolean importFormat2(Resource resource) {
        return true;
    }

    protected boolean importFormat3(Resource resource) {
        return true;
    }

    protected boolean importFormat4(Resource resource) {
        return importPlainResource(resource);
    }

    protected boolean importFormat5(Resource resource) {
        return importPlainResource(resource);
    }

    /**
     * Moves the single entry named after the resource code into the content path; a non-directory
     * unzip result counts as success.
     */
    protected boolean importPlainResource(Resource resource) {
        String unzipResource = unzipResource(resource);
        if (unzipResource == null) {
            return false;
        }
        File file = new File(unzipResource);
        if (!file.isDirectory()) {
            return true;
        }
        File file2 = new File(file, this.resourceContext.getResourceCode());
        Resource prepareResource = prepareResource(file, resource);
        File file3 = new File(new ResourcePathResolver(prepareResource, this.resourceContext).getContentPath());
        file3.getParentFile().mkdirs();
        file3.delete();
        // If the archive lacks that entry, the rename fails silently and the import still reports
        // true.
        file2.renameTo(file3);
        FileHelper.deleteRecursively(file);
        saveMeta(prepareResource);
        return true;
    }
}
