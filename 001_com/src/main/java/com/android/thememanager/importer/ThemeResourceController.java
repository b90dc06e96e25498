/*
 * Imports a theme package into the resource store. importPlainResource unzips the package, with
 * font fixes applied in unzipResource, and builds the theme's metadata in parseThemeResource. It
 * then moves the sub-folder for the context's resource code into its content location and imports
 * the remaining folder contents. Finally it writes an index entry mapping the package hash to the
 * theme's local id and deletes the unpacked folder. copyPreviews and copyPreviewFiles copy preview
 * images into a per-theme folder and record them on the Resource as thumbnails and previews.
 */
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

public class ThemeResourceController extends ResourceImporter implements ThemeConstants {
    public ThemeResourceController(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    protected String unzipResource(Resource resource) {
        // The fonts paths below are appended without a separator, so the returned path is expected
        // to end with one.
        String path = super.unzipResource(resource);
        // A theme that ships Arial instead of Roboto gets it renamed
        File robotoFont = new File(path + "fonts/Roboto-Regular.ttf");
        if (!robotoFont.exists()) {
            File arialFont = new File(path + "fonts/Arial.ttf");
            if (arialFont.exists()) {
                arialFont.renameTo(robotoFont);
            }
        }
        File fallbackFont = new File(path + "fonts/DroidSansFallback.ttf");
        // If there is still no Roboto font but a fallback font exists, a Roboto file is created
        // holding the fallback's hash text rather than font data; an I/O error only prints a stack
        // trace.
        if (!robotoFont.exists() && fallbackFont.exists()) {
            try {
                robotoFont.createNewFile();
                ResourceHelper.writeToFile(robotoFont.getAbsolutePath(), ResourceHelper.getFileHash(fallbackFont.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    @Override
    protected void copyPreviews(File folder, String targetFolder, Resource resource, List prefixes) {
        // Clearing first keeps a re-import from appending duplicate entries to the lists.
        resource.clearBuildInThumbnails();
        resource.clearBuildInPreviews();
        File previewFolder = new File(folder, "preview");
        if (previewFolder.exists() && previewFolder.isDirectory()) {
            new File(targetFolder).mkdirs();
            // Cover images are copied in both formats before the per-prefix images, so they come
            // first in the thumbnail list.
            copyPreviewFiles(previewFolder, targetFolder, resource, "preview_cover_", ".jpg");
            copyPreviewFiles(previewFolder, targetFolder, resource, "preview_cover_", ".png");
            for (String prefix : (List<String>) prefixes) {
                copyPreviewFiles(previewFolder, targetFolder, resource, prefix, ".jpg");
                copyPreviewFiles(previewFolder, targetFolder, resource, prefix, ".png");
            }
        }
    }

    @Override
    protected void copyPreviewFiles(File folder, String targetFolder, Resource resource, String prefix, String extension) {
        // First pass collects the "small_" images as thumbnails, second pass the full-size ones
        boolean smallPass = true;
        String namePrefix = prefix + "small_";
        // Example with prefix "p_" and files p_small_0.jpg, p_small_1.jpg and p_0.jpg: the first
        // pass copies both small files and stops at p_small_2. It then restarts at index 0 with
        // "p_", copies p_0 and returns at p_1. Numbering must run from 0 without gaps, since the
        // first missing index ends a pass.
        int i = 0;
        while (true) {
            int nextIndex = i + 1;
            File imageFile = new File(folder, namePrefix + i + extension);
            if (!imageFile.exists() || imageFile.isDirectory()) {
                if (!smallPass) {
                    return;
                }
                i = 0;
                namePrefix = prefix;
                smallPass = false;
            } else {
                String name = imageFile.getName();
                // targetFolder is joined by plain concatenation and must end with a separator.
                String targetPath = targetFolder + name;
                // Every copied image, small or full, becomes a thumbnail; only full-size images
                // whose name does not start with preview_cover_ are also added as previews.
                resource.addBuildInThumbnail(targetPath);
                if (!name.startsWith("preview_cover_")) {
                    if (!smallPass) {
                        resource.addBuildInPreview(targetPath);
                    }
                }
                com.miui.home.util.FileHelper.copyFile(imageFile.getAbsolutePath(), targetPath);
                i = nextIndex;
            }
        }
    }

    @Override
    protected Map getSubResourceMap(File file) {
        // The same package-to-name map is returned for every folder; the argument is not
        // consulted.
        return ThemeResourceMapping.getPackageToName();
    }

    @Override
    protected Resource buildSubResource(File folder, File subFolder, Resource resource, String resourceCode) {
        Resource subResource = super.buildSubResource(folder, subFolder, resource, resourceCode);
        subResource.setPlatform(resource.getPlatform());
        return subResource;
    }

    @Override
    protected String getResourceCode() {
        return "theme";
    }

    @Override
    protected List previewPrefixes(String name) {
        List prefixes = new ArrayList();
        prefixes.add(ThemeResourceMapping.getPreviewPrefixByName(name));
        return prefixes;
    }

    @Override
    protected boolean importPlainResource(Resource resource) {
        String path = unzipResource(resource);
        // A failed unzip fails the import; an unpacked path that is not a directory counts as
        // success with nothing more to do.
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isDirectory()) {
            return true;
        }
        Resource themeResource = parseThemeResource(file, new Resource(), resource);
        touchFile(new ResourcePathResolver(themeResource, this.resourceContext).getContentPath());
        ResourceHelper.fillDownloadPath(resource, this.resourceContext);
        boolean imported = importResourceFiles(file, themeResource, resource);
        // The index entry is written only on success, while the unpacked folder is deleted and the
        // related meta saved in every case past this point.
        if (imported) {
            writeIndexFile(this.resourceContext.getIndexFolder() + ResourceHelper.getFileHash(resource.getDownloadPath()), themeResource.getLocalId());
        }
        FileHelper.deleteRecursively(file);
        saveRelatedMeta(themeResource, "theme");
        return imported;
    }

    private Resource parseThemeResource(File folder, Resource resource, Resource importedResource) {
        RelatedResource themeResource = null;
        // Finds the first parent link with code "theme". When it exists and its stored meta loads,
        // that Resource replaces the blank one, keeping its local id across re-imports.
        Iterator iterator = importedResource.getParentResources().iterator();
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
                Resource buildResource = localResourceStoreImpl.buildResource(new File(new RelatedResourcePaths(themeResource, this.resourceContext).getMetaPath()));
                if (buildResource != null) {
                    resource = buildResource;
                }
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        }
        File descriptionFile = new File(folder, "description.xml");
        if (descriptionFile.exists()) {
            applyMetadata(importedResource, ResourceHelper.parseXmlMap(descriptionFile));
            // The parsed values go into importedResource, which copyResourceFields then copies
            // onto the theme resource.
            descriptionFile.delete();
        }
        copyResourceFields(resource, importedResource);
        String localId = resource.getLocalId();
        if (localId == null) {
            localId = idGenerator.generateId();
        }
        resource.setLocalId(localId);
        // Hash and size describe the downloaded package file, not the unpacked folder.
        resource.setHash(ResourceHelper.getFileHash(importedResource.getDownloadPath()));
        resource.setSize(new File(importedResource.getDownloadPath()).length());
        List arrayList = new ArrayList();
        // Gets one preview prefix per import flag, in importFlags order.
        for (long priorityByFlag : importFlags) {
            arrayList.add(ThemeResourceMapping.getPreviewPrefixByFlag(priorityByFlag));
        }
        copyPreviews(folder, getBuildInImagePath(resource.getLocalId()), resource, arrayList);
        RelatedResource themeLink = new RelatedResource();
        themeLink.setLocalId(resource.getLocalId());
        themeLink.setResourceCode("theme");
        themeLink.setExtraMeta(resource.getExtraMeta());
        touchFile(new RelatedResourcePaths(themeLink, this.resourceContext).getContentPath());
        return resource;
    }

    private boolean importResourceFiles(File folder, Resource resource, Resource subResource) {
        String resourceCode = this.resourceContext.getResourceCode();
        File subFolder = new File(folder, ThemeResourceMapping.getPackageByName(resourceCode));
        boolean subResourceInstalled = subFolder.exists() && installSubResource(folder, subFolder, resource, subResource, resourceCode);
        // installSubResource runs first, so the sub-folder has already been moved out when the
        // remaining contents are imported. importFolderContents runs even if that step failed, but
        // the result is true only if both succeed, and a missing sub-folder makes it false.
        return importFolderContents(folder, resource) && subResourceInstalled;
    }

    private boolean installSubResource(File folder, File subFolder, Resource resource, Resource subResource, String resourceCode) {
        Resource fillResourceMeta = fillResourceMeta(folder, subFolder, resource, subResource, resourceCode);
        RelatedResource findSubResource = findSubResource(resourceCode, resource.getSubResources());
        // An existing sub link for this code is reused; otherwise one is created with the filled
        // meta's local id and attached to the theme.
        if (findSubResource == null) {
            findSubResource = new RelatedResource();
            findSubResource.setLocalId(fillResourceMeta.getLocalId());
            findSubResource.setResourceCode(resourceCode);
            resource.addSubResources(findSubResource);
        }
        File contentFile = new File(new RelatedResourcePaths(findSubResource, this.resourceContext).getContentPath());
        contentFile.getParentFile().mkdirs();
        // Any earlier content at the target is deleted so the rename can take its place; meta is
        // saved only if the rename succeeds.
        contentFile.delete();
        if (!subFolder.renameTo(contentFile)) {
            return false;
        }
        saveMeta(fillResourceMeta);
        return true;
    }

    private Resource fillResourceMeta(File folder, File subFolder, Resource resource, Resource subResource, String resourceCode) {
        String localId = subResource.getLocalId();
        if (localId == null) {
            localId = idGenerator.generateId();
        }
        subResource.setLocalId(localId);
        subResource.setHash(ResourceHelper.getFileHash(subFolder.getAbsolutePath()));
        subResource.setSize(subFolder.length());
        // Previews are stored under the theme's local id, not the sub-resource's.
        copyPreviews(folder, getBuildInImagePath(resource.getLocalId()), subResource, this.resourceContext.getBuildInImagePrefixes());
        // A parent link to the theme is added only if none exists, so repeated imports do not
        // stack duplicates.
        if (findSubResource("theme", subResource.getParentResources()) == null) {
            RelatedResource relatedResource = new RelatedResource();
            relatedResource.setLocalId(resource.getLocalId());
            relatedResource.setResourceCode("theme");
            subResource.addParentResources(relatedResource);
        }
        return subResource;
    }
}
