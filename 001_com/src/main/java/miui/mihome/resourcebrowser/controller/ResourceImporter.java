/*
 * Imports a downloaded archive into local storage according to the context's resource format.
 * importByFormat sets the shared resourceContext and localStore that every later step reads, so
 * the protected helpers work only after it has run. Format 1 unzips to a temp folder and gives the
 * resource a local id, hash, size, description metadata and previews. It then moves each top-level
 * file to a sub-resource content path with its own meta, and writes an index file and the
 * resource's meta. Formats 4 and 5 move one entry named after the resource code to the content
 * path; formats 2 and 3 report success without doing anything.
 */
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

public class ResourceImporter implements ResourcePaths {
    /**
     * Context given to the constructor; only importResource uses it, passing it on to
     * importByFormat.
     */
    protected ResourceContext context;
    /**
     * Replaced by a fresh ObjectFileStore on each importByFormat call; writeMeta writes through
     * it.
     */
    protected LocalResourceController2 localStore;
    /**
     * Supplies local ids for a resource or sub-resource that has none yet; an existing id is
     * always kept.
     */
    protected IdGenerator idGenerator = new UuidGenerator();
    /**
     * Null until importByFormat sets it; unzipResource, the path helpers and getResourceCode read
     * this field rather than context.
     */
    protected ResourceContext resourceContext;

    public ResourceImporter(ResourceContext resourceContext) {
        this.context = resourceContext;
    }

    public boolean importResource(Resource resource) {
        return importByFormat(resource, this.context);
    }

    public boolean importByFormat(Resource resource, ResourceContext resourceContext) {
        boolean result;
        this.resourceContext = resourceContext;
        this.localStore = new ObjectFileStore(resourceContext);
        // The format number picks the import path; any value outside 1 to 5 returns false without
        // running any import step.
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
        String unzippedFolder;
        // The temp folder is the download folder plus ".temp/" plus the online id, or the download
        // file's name when there is no online id, with a trailing separator; e.g. download folder
        // "/dl/" and online id "42" give "/dl/.temp/42/".
        String downloadFolder = this.resourceContext.getDownloadFolder();
        downloadFolder = new StringBuilder(String.valueOf(downloadFolder)).append(".temp/").toString();
        downloadFolder = FileHelper.withTrailingSeparator(resource.getOnlineId() != null ? new StringBuilder(String.valueOf(downloadFolder)).append(resource.getOnlineId()).toString() : new StringBuilder(String.valueOf(downloadFolder)).append(ResourceHelper.getFileName(resource.getDownloadPath())).toString());
        try {
            ResourceHelper.unzip(resource.getDownloadPath(), downloadFolder, new ImporterZipCallback(this));
            unzippedFolder = downloadFolder;
        } catch (ZipException e) {
            // A corrupt archive returns null; an empty download file is deleted here, while a
            // non-empty one is left in place.
            e.printStackTrace();
            File file = new File(resource.getDownloadPath());
            if (file.length() == 0) {
                file.delete();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            unzippedFolder = null;
        }
        return unzippedFolder;
    }

    protected Resource prepareResource(File file, Resource resource) {
        // Reusing an existing local id makes a re-import write to the same content, meta and image
        // paths as before.
        String localId = resource.getLocalId();
        if (localId == null) {
            localId = this.idGenerator.generateId();
        }
        resource.setLocalId(localId);
        // A status cached before the import (the import list's) says not local; dropped, the next
        // status is built from the local id, as for a resource that never had one.
        resource.setStatus(null);
        // Hash and size describe the downloaded archive itself, not the unzipped contents.
        resource.setHash(ResourceHelper.getFileHash(resource.getDownloadPath()));
        resource.setSize(new File(resource.getDownloadPath()).length());
        File descriptionFile = new File(file, "description.xml");
        if (descriptionFile.exists()) {
            // Deleting description.xml after parsing keeps importFolderContents, which imports
            // every top-level file, from turning it into a sub-resource.
            applyMetadata(resource, ResourceHelper.parseXmlMap(descriptionFile));
            descriptionFile.delete();
        }
        // Previews go into a folder named by the local id, which is why the id is set first.
        copyPreviews(file, getBuildInImagePath(resource.getLocalId()), resource, this.resourceContext.getBuildInImagePrefixes());
        return resource;
    }

    /**
     * Every text field is overwritten, so a key missing from description.xml sets that field to
     * null. Platform prefers "platform" over "uiVersion"; e.g. only uiVersion "5" gives 5, while
     * "v5" or no key at all gives 0.
     */
    protected void applyMetadata(Resource resource, Map map) {
        int platform;
        resource.setTitle((String) map.get("title"));
        resource.setDescription((String) map.get("description"));
        resource.setAuthor((String) map.get("author"));
        resource.setDesigner((String) map.get("designer"));
        resource.setVersion((String) map.get("version"));
        String platformValue = (String) map.get("platform");
        if (platformValue == null) {
            platformValue = (String) map.get("uiVersion");
        }
        if (platformValue != null) {
            try {
                platform = Integer.parseInt(platformValue);
            } catch (NumberFormatException e) {
                platform = 0;
            }
        } else {
            platform = 0;
        }
        resource.setPlatform(platform);
    }

    protected void copyPreviews(File file, String imagePath, Resource resource, List prefixes) {
        // The lists are cleared first, so a package with no preview folder leaves the resource
        // with no built-in thumbnails or previews.
        resource.clearBuildInThumbnails();
        resource.clearBuildInPreviews();
        File previewFolder = new File(file, "preview");
        if (previewFolder.exists() && previewFolder.isDirectory()) {
            new File(imagePath).mkdirs();
            // For each prefix, numbered .jpg files are copied before numbered .png files, and each
            // extension's numbering starts at 0 on its own.
            for (String prefix : (List<String>) prefixes) {
                copyPreviewFiles(previewFolder, imagePath, resource, prefix, ".jpg");
                copyPreviewFiles(previewFolder, imagePath, resource, prefix, ".png");
            }
        }
    }

    // Copies numbered preview files (prefix0, prefix1, ...) until one is missing.
    protected void copyPreviewFiles(File previewFolder, String imagePath, Resource resource, String prefix, String extension) {
        // With prefix "preview_" and preview_0.jpg, preview_1.jpg and preview_3.jpg present,
        // indices 0 and 1 are copied and the loop stops at the missing 2, so preview_3.jpg is
        // skipped.
        int index = 0;
        while (true) {
            int nextIndex = index + 1;
            File previewFile = new File(previewFolder, new StringBuilder(String.valueOf(prefix)).append(index).append(extension).toString());
            if (!previewFile.exists() || previewFile.isDirectory()) {
                return;
            }
            // imagePath ends in a separator, so the copy keeps the source file name inside the
            // image folder; the same path is recorded as both thumbnail and preview.
            String imageFile = new StringBuilder(String.valueOf(imagePath)).append(previewFile.getName()).toString();
            resource.addBuildInThumbnail(imageFile);
            resource.addBuildInPreview(imageFile);
            com.miui.home.util.FileHelper.copyFile(previewFile.getAbsolutePath(), imageFile);
            index = nextIndex;
        }
    }

    protected String getBuildInImagePath(String localId) {
        // Appends the local id to the built-in image folder with a trailing separator; e.g. folder
        // "/img/" and id "abc" give "/img/abc/".
        return FileHelper.withTrailingSeparator(new StringBuilder(String.valueOf(this.resourceContext.getBuildInImageFolder())).append(localId).toString());
    }

    protected boolean saveMeta(Resource resource) {
        // Returns false only when the store throws PersistenceException; the mkdirs result is not
        // checked.
        File file = new File(new ResourcePathResolver(resource, this.resourceContext).getMetaPath());
        try {
            file.getParentFile().mkdirs();
            writeMeta(file, resource);
            return true;
        } catch (PersistenceException e) {
            return false;
        }
    }

    protected boolean saveRelatedMeta(Resource resource, String resourceCode) {
        // The meta location comes from a link built from the sub-resource's local id and the given
        // code, so the path depends on both.
        RelatedResource relatedResource = new RelatedResource();
        relatedResource.setLocalId(resource.getLocalId());
        relatedResource.setResourceCode(resourceCode);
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

    protected boolean importFolderResource(Resource resource) {
        boolean success = true;
        // A failed unzip stops the import before any id, meta or index is written.
        String unzippedFolder = unzipResource(resource);
        if (unzippedFolder == null) {
            return false;
        }
        File file = new File(unzippedFolder);
        // If the unzip target is not a directory, nothing is imported and true is still returned.
        if (file.isDirectory()) {
            // The resource is prepared first because the content path below is built from its
            // local id.
            Resource prepared = prepareResource(file, resource);
            // Creates an empty file at the main content path; for format 1 the package's files are
            // moved to sub-resource paths instead.
            touchFile(new ResourcePathResolver(prepared, this.resourceContext).getContentPath());
            ResourceHelper.fillDownloadPath(prepared, this.resourceContext);
            if (!importFolderContents(file, prepared)) {
                success = false;
            }
            // The temp folder is removed only after importFolderContents, because sub-resource
            // previews are still read from its preview folder; it is removed whether or not the
            // sub-imports succeeded.
            FileHelper.deleteRecursively(file);
            if (success) {
                // The index file is named by the hash of the download path as it stands after
                // fillDownloadPath, and it holds the local id. It is written only on success,
                // while the meta below is saved either way.
                writeIndexFile(this.resourceContext.getIndexFolder() + ResourceHelper.getFileHash(prepared.getDownloadPath()), prepared.getLocalId());
            }
            saveMeta(prepared);
        }
        return success;
    }

    protected boolean touchFile(String path) {
        // An existing file is deleted and recreated empty, then the shell touch runs on the quoted
        // path; any IOException gives false.
        boolean success = true;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            com.miui.home.util.FileHelper.execShellFormat("touch %s", new Object[]{shellQuote(path)});
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    private static String shellQuote(String path) {
        // Wraps the path in single quotes and replaces each quote with '\'' so the shell sees one
        // word; e.g. a'b becomes 'a'\''b'.
        return "'" + path.replace("'", "'\\''") + "'";
    }

    protected boolean writeIndexFile(String indexPath, String localId) {
        // FileWriter truncates, so an existing index file is replaced by the local id alone. The
        // result is true once write returns; a failure in flush or close is only logged.
        boolean success = false;
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(indexPath);
            file.getParentFile().mkdirs();
            file.createNewFile();
            bufferedWriter = new BufferedWriter(new FileWriter(file), 1024);
            bufferedWriter.write(localId);
            success = true;
        } catch (IOException e) {
            Log.e("ImportManager", new StringBuilder("write to ").append(localId).append("to IndexFile exception : ").append(e).toString());
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (IOException e) {
                    Log.e("ImportManager", new StringBuilder("there is someting wrong in closing BufferedWriter :").append(e).toString());
                }
            }
        }
        return success;
    }

    protected boolean importFolderContents(File file, Resource resource) {
        // Mapped names come first: each listed file that exists is imported under its mapped code.
        // The call sits left of the && so every entry is tried even after a failure.
        Map subResourceMap = getSubResourceMap(file);
        boolean success = true;
        for (String fileName : (Set<String>) subResourceMap.keySet()) {
            File entryFile = new File(file, fileName);
            if (entryFile.exists()) {
                success = importSubResource(file, entryFile, resource, (String) subResourceMap.get(fileName)) && success;
            }
        }
        // The second pass imports each remaining regular file under its own name; files already
        // moved by the first pass are no longer listed, and subdirectories such as preview are
        // skipped.
        File[] entries = file.listFiles();
        for (File entryFile : entries) {
            if (entryFile.isFile()) {
                if (importSubResource(file, entryFile, resource, entryFile.getName()) && success) {
                    success = true;
                } else {
                    success = false;
                }
            }
        }
        return success;
    }

    protected Map getSubResourceMap(File file) {
        // The base class maps no files, so only the second pass of importFolderContents does any
        // work here.
        return new HashMap();
    }

    protected boolean importSubResource(File file, File entryFile, Resource resource, String resourceCode) {
        Resource subResource = buildSubResource(file, entryFile, resource, resourceCode);
        // An existing link with the same code is reused so its stored local id stays; otherwise a
        // new link with the freshly built id is added to the parent.
        RelatedResource link = findSubResource(resourceCode, resource.getSubResources());
        if (link == null) {
            link = new RelatedResource();
            link.setLocalId(subResource.getLocalId());
            link.setResourceCode(resourceCode);
            resource.addSubResources(link);
        }
        File contentFile = new File(new RelatedResourcePaths(link, this.resourceContext).getContentPath());
        contentFile.getParentFile().mkdirs();
        // Any old content is deleted before the move, since File.renameTo may fail when the target
        // exists.
        contentFile.delete();
        entryFile.renameTo(contentFile);
        saveRelatedMeta(subResource, resourceCode);
        // True is returned whatever renameTo and saveRelatedMeta report.
        return true;
    }

    protected Resource buildSubResource(File file, File entryFile, Resource resource, String resourceCode) {
        Resource subResource;
        Resource newResource = new Resource();
        RelatedResource link = findSubResource(resourceCode, resource.getSubResources());
        // When a link exists, the sub-resource starts from its stored meta; a null result or a
        // PersistenceException falls back to an empty Resource.
        if (link != null) {
            LocalResourceController2 localResourceStoreImpl = new ObjectFileStore(this.resourceContext);
            try {
                subResource = localResourceStoreImpl.buildResource(new File(new RelatedResourcePaths(link, this.resourceContext).getMetaPath()));
                if (subResource == null) {
                    subResource = newResource;
                }
            } catch (PersistenceException e) {
                e.printStackTrace();
                subResource = newResource;
            }
        } else {
            subResource = newResource;
        }
        // The parent's fields then overwrite the stored ones, so only the local id, links and
        // fields that copyResourceFields leaves out survive from the old meta.
        copyResourceFields(subResource, resource);
        String localId = subResource.getLocalId();
        String generateId = localId == null ? this.idGenerator.generateId() : localId;
        subResource.setLocalId(generateId);
        // Hash and size come from the entry file itself, unlike the parent's, which describe the
        // archive.
        subResource.setHash(ResourceHelper.getFileHash(entryFile.getAbsolutePath()));
        subResource.setSize(entryFile.length());
        // Sub-resource previews are picked by the code's own prefix, but they are stored in the
        // parent's image folder, since the path uses the parent's local id.
        copyPreviews(file, getBuildInImagePath(resource.getLocalId()), subResource, previewPrefixes(resourceCode));
        // The parent link is added under the context's resource code only once, so a re-import
        // does not duplicate it.
        if (findSubResource(getResourceCode(), subResource.getParentResources()) == null) {
            RelatedResource relatedResource = new RelatedResource();
            relatedResource.setLocalId(resource.getLocalId());
            relatedResource.setResourceCode(getResourceCode());
            subResource.addParentResources(relatedResource);
        }
        return subResource;
    }

    protected RelatedResource findSubResource(String resourceCode, List relatedResources) {
        // Returns the first link whose code equals resourceCode, or null; resourceCode must be
        // non-null because equals is called on it.
        Iterator it = relatedResources.iterator();
        while (it.hasNext()) {
            RelatedResource relatedResource = (RelatedResource) it.next();
            if (resourceCode.equals(relatedResource.getResourceCode())) {
                return relatedResource;
            }
        }
        return null;
    }

    protected String getResourceCode() {
        return this.resourceContext.getResourceCode();
    }

    protected void copyResourceFields(Resource target, Resource source) {
        // Only these fields are copied; the target's local id, hash, size and links are left as
        // they were.
        target.setProductId(source.getProductId());
        target.setDownloadPath(source.getDownloadPath());
        target.setPlatform(source.getPlatform());
        target.setUpdatedTime(source.getUpdatedTime());
        target.setTitle(source.getTitle());
        target.setDescription(source.getDescription());
        target.setAuthor(source.getAuthor());
        target.setDesigner(source.getDesigner());
        target.setVersion(source.getVersion());
        target.setDownloadCount(source.getDownloadCount());
        target.setExtraMeta(source.getExtraMeta());
    }

    protected List previewPrefixes(String resourceCode) {
        // One prefix per code; e.g. "lockscreen" gives "preview_lockscreen_", matching files like
        // preview_lockscreen_0.jpg.
        List prefixes = new ArrayList();
        prefixes.add(new StringBuilder("preview_").append(resourceCode).append("_").toString());
        return prefixes;
    }

    protected boolean importFormat2(Resource resource) {
        // Formats 2 and 3 do no work and report success.
        return true;
    }

    protected boolean importFormat3(Resource resource) {
        return true;
    }

    protected boolean importFormat4(Resource resource) {
        // Formats 4 and 5 share the single-entry import.
        return importPlainResource(resource);
    }

    protected boolean importFormat5(Resource resource) {
        return importPlainResource(resource);
    }

    protected boolean importPlainResource(Resource resource) {
        String unzippedFolder = unzipResource(resource);
        if (unzippedFolder == null) {
            return false;
        }
        File file = new File(unzippedFolder);
        // A non-directory target imports nothing yet returns true.
        if (!file.isDirectory()) {
            return true;
        }
        // The payload is the entry named after the context's resource code; unlike format 1 there
        // are no sub-resources and no index file.
        File entryFile = new File(file, this.resourceContext.getResourceCode());
        // Prepared before the content path is built, because that path depends on the local id.
        Resource prepared = prepareResource(file, resource);
        File contentFile = new File(new ResourcePathResolver(prepared, this.resourceContext).getContentPath());
        contentFile.getParentFile().mkdirs();
        contentFile.delete();
        entryFile.renameTo(contentFile);
        // The temp folder is deleted after the entry is moved out and before the meta is saved;
        // saveMeta's result does not change the returned true.
        FileHelper.deleteRecursively(file);
        saveMeta(prepared);
        return true;
    }
}
