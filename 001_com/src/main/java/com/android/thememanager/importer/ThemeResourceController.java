package com.android.thememanager.importer;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.util.ThemeResourceMapping;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceImporter;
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
 * Theme importer: unpacks a theme, moves its sub-resource folders into place and writes meta and
 * index files.
 */
public class ThemeResourceController extends ResourceImporter implements ThemeConstants {
    public ThemeResourceController(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    protected String unzipResource(Resource resource) {
        String path = super.unzipResource(resource);
        // A theme that ships Arial instead of Roboto gets it renamed
        File file = new File(path + "fonts/Roboto-Regular.ttf");
        if (!file.exists()) {
            File file2 = new File(path + "fonts/Arial.ttf");
            if (file2.exists()) {
                file2.renameTo(file);
            }
        }
        File file3 = new File(path + "fonts/DroidSansFallback.ttf");
        // When no Roboto font exists at all, a placeholder file holding the fallback font's hash
        // is written instead.
        if (!file.exists() && file3.exists()) {
            try {
                file.createNewFile();
                ResourceHelper.writeToFile(file.getAbsolutePath(), ResourceHelper.getFileHash(file3.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    @Override
    protected void copyPreviews(File file, String str, Resource resource, List list) {
        // Previous built-in images are cleared first, so images left over from an older import do
        // not remain.
        resource.clearBuildInThumbnails();
        resource.clearBuildInPreviews();
        File file2 = new File(file, "preview");
        if (file2.exists() && file2.isDirectory()) {
            new File(str).mkdirs();
            // Cover images are collected before the per-component prefixes, so covers come first
            // among the thumbnails.
            copyPreviewFiles(file2, str, resource, "preview_cover_", ".jpg");
            copyPreviewFiles(file2, str, resource, "preview_cover_", ".png");
            for (String prefix : (List<String>) list) {
                copyPreviewFiles(file2, str, resource, prefix, ".jpg");
                copyPreviewFiles(file2, str, resource, prefix, ".png");
            }
        }
    }

    @Override
    protected void copyPreviewFiles(File file, String str, Resource resource, String str2, String str3) {
        // First pass collects the "small_" images as thumbnails, second pass the full-size ones
        boolean z = true;
        String str4 = str2 + "small_";
        int i = 0;
        while (true) {
            int i2 = i + 1;
            File file2 = new File(file, str4 + i + str3);
            if (!file2.exists() || file2.isDirectory()) {
                if (!z) {
                    return;
                }
                i = 0;
                str4 = str2;
                z = false;
            } else {
                String name = file2.getName();
                String targetPath = str + name;
                resource.addBuildInThumbnail(targetPath);
                // Cover files count only as thumbnails; other full-size images are also added as
                // previews.
                if (!name.startsWith("preview_cover_")) {
                    if (!z) {
                        resource.addBuildInPreview(targetPath);
                    }
                }
                com.miui.home.util.FileHelper.copyFile(file2.getAbsolutePath(), targetPath);
                i = i2;
            }
        }
    }

    @Override
    protected Map getSubResourceMap(File file) {
        return ThemeResourceMapping.getPackageToName();
    }

    @Override
    protected Resource buildSubResource(File file, File file2, Resource resource, String str) {
        Resource buildSubResource = super.buildSubResource(file, file2, resource, str);
        buildSubResource.setPlatform(resource.getPlatform());
        return buildSubResource;
    }

    @Override
    protected String getResourceCode() {
        return "theme";
    }

    @Override
    protected List previewPrefixes(String str) {
        List arrayList = new ArrayList();
        arrayList.add(ThemeResourceMapping.getPreviewPrefixByName(str));
        return arrayList;
    }

    @Override
    protected boolean importPlainResource(Resource resource) {
        String path = unzipResource(resource);
        // A null path means extraction failed; a path that is not a directory counts as success
        // with nothing to install.
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isDirectory()) {
            return true;
        }
        Resource resource2 = parseThemeResource(file, new Resource(), resource);
        touchFile(new ResourcePathResolver(resource2, this.resourceContext).getContentPath());
        ResourceHelper.fillDownloadPath(resource, this.resourceContext);
        boolean importResourceFiles = importResourceFiles(file, resource2, resource);
        if (importResourceFiles) {
            // The index is keyed by the hash of the downloaded file, which lets later imports of
            // the same package be recognised.
            writeIndexFile(this.resourceContext.getIndexFolder() + ResourceHelper.getFileHash(resource.getDownloadPath()), resource2.getLocalId());
        }
        // The extracted folder is deleted whether the import succeeded or not.
        FileHelper.deleteRecursively(file);
        saveRelatedMeta(resource2, "theme");
        return importResourceFiles;
    }

    private Resource parseThemeResource(File file, Resource resource, Resource resource2) {
        RelatedResource themeResource = null;
        Iterator iterator = resource2.getParentResources().iterator();
        while (iterator.hasNext()) {
            RelatedResource relatedResource = (RelatedResource) iterator.next();
            if (relatedResource.getResourceCode().equals("theme")) {
                themeResource = relatedResource;
                break;
            }
        }
        if (themeResource != null) {
            LocalResourceController2 localResourceStoreImpl = new ObjectFileStore(this.resourceContext);
            try {
                // Reuses the stored meta of an existing parent theme so that its local id is kept
                // on re-import; any read failure falls back to a fresh resource.
                Resource buildResource = localResourceStoreImpl.buildResource(new File(new RelatedResourcePaths(themeResource, this.resourceContext).getMetaPath()));
                if (buildResource != null) {
                    resource = buildResource;
                }
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        }
        File file2 = new File(file, "description.xml");
        if (file2.exists()) {
            applyMetadata(resource2, ResourceHelper.parseXmlMap(file2));
            file2.delete();
        }
        copyResourceFields(resource, resource2);
        String localId = resource.getLocalId();
        if (localId == null) {
            localId = idGenerator.generateId();
        }
        resource.setLocalId(localId);
        // Hash and size describe the downloaded package, not the extracted folder.
        resource.setHash(ResourceHelper.getFileHash(resource2.getDownloadPath()));
        resource.setSize(new File(resource2.getDownloadPath()).length());
        List arrayList = new ArrayList();
        for (long priorityByFlag : importFlags) {
            arrayList.add(ThemeResourceMapping.getPriorityByFlag(priorityByFlag));
        }
        copyPreviews(file, getBuildInImagePath(resource.getLocalId()), resource, arrayList);
        RelatedResource relatedResource2 = new RelatedResource();
        relatedResource2.setLocalId(resource.getLocalId());
        relatedResource2.setResourceCode("theme");
        relatedResource2.setExtraMeta(resource.getExtraMeta());
        touchFile(new RelatedResourcePaths(relatedResource2, this.resourceContext).getContentPath());
        return resource;
    }

    private boolean importResourceFiles(File file, Resource resource, Resource resource2) {
        String resourceCode = this.resourceContext.getResourceCode();
        File file2 = new File(file, ThemeResourceMapping.getPackageByName(resourceCode));
        // A missing sub-resource folder makes the result false, but importFolderContents still
        // runs because it is evaluated first.
        boolean z = file2.exists() && installSubResource(file, file2, resource, resource2, resourceCode);
        return importFolderContents(file, resource) && z;
    }

    private boolean installSubResource(File file, File file2, Resource resource, Resource resource2, String str) {
        Resource fillResourceMeta = fillResourceMeta(file, file2, resource, resource2, str);
        RelatedResource findSubResource = findSubResource(str, resource.getSubResources());
        if (findSubResource == null) {
            findSubResource = new RelatedResource();
            findSubResource.setLocalId(fillResourceMeta.getLocalId());
            findSubResource.setResourceCode(str);
            resource.addSubResources(findSubResource);
        }
        File file3 = new File(new RelatedResourcePaths(findSubResource, this.resourceContext).getContentPath());
        file3.getParentFile().mkdirs();
        // The old content is deleted before renaming, because renameTo can fail when the target
        // already exists.
        file3.delete();
        if (!file2.renameTo(file3)) {
            return false;
        }
        saveMeta(fillResourceMeta);
        return true;
    }

    private Resource fillResourceMeta(File file, File file2, Resource resource, Resource resource2, String str) {
        String localId = resource2.getLocalId();
        if (localId == null) {
            localId = idGenerator.generateId();
        }
        resource2.setLocalId(localId);
        resource2.setHash(ResourceHelper.getFileHash(file2.getAbsolutePath()));
        resource2.setSize(file2.length());
        copyPreviews(file, getBuildInImagePath(resource.getLocalId()), resource2, this.resourceContext.getBuildInImagePrefixes());
        // Adds the link back to the parent theme only once, so repeated imports do not duplicate
        // it.
        if (findSubResource("theme", resource2.getParentResources()) == null) {
            RelatedResource relatedResource = new RelatedResource();
            relatedResource.setLocalId(resource.getLocalId());
            relatedResource.setResourceCode("theme");
            resource2.addParentResources(relatedResource);
        }
        return resource2;
    }
}
