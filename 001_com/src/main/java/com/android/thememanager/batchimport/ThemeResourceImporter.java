/*
 * Imports a theme archive in several steps. importDirectory extracts the archive to a temporary
 * folder, patching up missing font files along the way. It then builds a theme-level Resource with
 * createThemeResource and imports the component for the context's resource code through
 * importSubResource. On success it records the archive hash in the index folder, and finally it
 * deletes the temporary folder and saves the sub-resource meta. Both the theme resource and each
 * sub-resource get a local id, a hash, a size and built-in preview images copied out of the
 * archive's "preview" folder. The preview images are stored under a path keyed by the theme's
 * local id.
 */
package com.android.thememanager.batchimport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.android.thememanager.ThemePaths;
import com.android.thememanager.util.ResourceCodeUtil;
import com.miui.home.util.FileHelper;
import miui.mihome.async.MiFileUtils;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceImporter;
import miui.mihome.resourcebrowser.controller.local.FileResourceStore;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ThemeResourceImporter extends ResourceImporter
    implements ThemePaths
{
    public ThemeResourceImporter(ResourceContext paramResourceContext)
    {
        super(paramResourceContext);
    }

    /**
     * paramResource1 is a fresh Resource and paramResource2 is the downloaded one. The loop finds
     * the first parent whose code is "theme". If that parent's meta file loads, it replaces the
     * fresh Resource, so a re-imported theme keeps its earlier id and fields. A
     * PersistenceException is printed and the fresh Resource is kept.
     */
    private Resource createThemeResource(File paramFile, Resource paramResource1, Resource paramResource2)
    {
        Iterator localIterator = paramResource2.getParentResources().iterator();
        RelatedResource localRelatedResource;
        do
        {
            if (!localIterator.hasNext())
            {
                localRelatedResource = null;
                break;
            }
            localRelatedResource = (RelatedResource)localIterator.next();
        }
        while (!localRelatedResource.getResourceCode().equals("theme"));
        if (localRelatedResource != null)
        {
            FileResourceStore localFileResourceStore = new FileResourceStore(this.currentContext);
            try
            {
                Resource localResource = localFileResourceStore.createResource(new File(new RelatedResourcePaths(localRelatedResource, this.currentContext).getMetaPath()));
                if (localResource != null)
                    paramResource1 = localResource;
            }
            catch (PersistenceException localPersistenceException)
            {
                localPersistenceException.printStackTrace();
            }
        }
        // The parsed description is applied to the downloaded resource before copyFields runs, so
        // the copy takes in those values. The file is then deleted from the temporary folder.
        File localFile = new File(paramFile, "description.xml");
        if (localFile.exists())
        {
            applyMetadata(paramResource2, ResourceHelper.parseDescription(localFile));
            localFile.delete();
        }
        copyFields(paramResource1, paramResource2);
        // An existing local id is kept; only a resource without one gets a newly generated id.
        String str1 = paramResource1.getLocalId();
        if (str1 == null)
            str1 = this.idGenerator.generateId();
        paramResource1.setLocalId(str1);
        // Hash and size describe the downloaded archive, not the extracted folder.
        paramResource1.setHash(ResourceHelper.getFileHash(paramResource2.getDownloadPath()));
        paramResource1.setSize(new File(paramResource2.getDownloadPath()).length());
        ArrayList localArrayList = new ArrayList();
        // Produces one preview prefix for each of the six flags in resourceTypeFlags.
        for (int i = 0; i < resourceTypeFlags.length; i++)
            localArrayList.add(ResourceCodeUtil.getPreviewPrefixByFlag(resourceTypeFlags[i]));
        String str2 = buildInImagePath(paramResource1.getLocalId());
        addBuildInPreviews(paramFile, str2, paramResource1, localArrayList);
        // This RelatedResource is used only to compute the theme's content path for the touch file
        // and is not attached to anything.
        RelatedResource localRelatedResource1 = new RelatedResource();
        localRelatedResource1.setLocalId(paramResource1.getLocalId());
        localRelatedResource1.setResourceCode("theme");
        localRelatedResource1.setExtraMeta(paramResource1.getExtraMeta());
        createTouchFile(new RelatedResourcePaths(localRelatedResource1, this.currentContext).getContentPath());
        return paramResource1;
    }

    /**
     * The sub-resource keeps its local id or gets a new one, and takes its hash and size from the
     * component file paramFile2. Its preview images go under the theme's image path, keyed by
     * paramResource1's id. A "theme" parent link is added only if one is not already present, so
     * repeated imports do not duplicate it.
     */
    private Resource prepareResource(File paramFile1, File paramFile2, Resource paramResource1, Resource paramResource2, String paramString)
    {
        String str = paramResource2.getLocalId();
        if (str == null)
            str = this.idGenerator.generateId();
        paramResource2.setLocalId(str);
        paramResource2.setHash(ResourceHelper.getFileHash(paramFile2.getAbsolutePath()));
        paramResource2.setSize(paramFile2.length());
        List localList = this.currentContext.getBuildInImagePrefixes();
        String str1 = buildInImagePath(paramResource1.getLocalId());
        addBuildInPreviews(paramFile1, str1, paramResource2, localList);
        if (findSubResource("theme", paramResource2.getParentResources()) == null)
        {
            RelatedResource localRelatedResource = new RelatedResource();
            localRelatedResource.setLocalId(paramResource1.getLocalId());
            localRelatedResource.setResourceCode("theme");
            paramResource2.addParentResources(localRelatedResource);
        }
        return paramResource2;
    }

    @Override
    protected void addBuildInPreviews(File paramFile, String paramString, Resource paramResource, List paramList)
    {
        // Both lists are cleared first, so re-importing replaces the previous previews instead of
        // adding to them.
        paramResource.clearBuildInThumbnails();
        paramResource.clearBuildInPreviews();
        File localFile = new File(paramFile, "preview");
        if ((localFile.exists()) && (localFile.isDirectory()))
        {
            // The destination folder is created only when the archive actually contains a
            // "preview" directory.
            new File(paramString).mkdirs();
            // Cover images are handled first, .jpg before .png, and then each caller-supplied
            // prefix in list order.
            addIndexedPreviews(localFile, paramString, paramResource, "preview_cover_", ".jpg");
            addIndexedPreviews(localFile, paramString, paramResource, "preview_cover_", ".png");
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext())
            {
                String str = (String)localIterator.next();
                addIndexedPreviews(localFile, paramString, paramResource, str, ".jpg");
                addIndexedPreviews(localFile, paramString, paramResource, str, ".png");
            }
        }
    }

    // First pass collects the "small_" thumbnails, second pass the full-size previews.
    @Override
    protected void addIndexedPreviews(File paramFile, String paramString1, Resource paramResource, String paramString2, String paramString3)
    {
        // With prefix P and suffix .jpg, the first pass reads Psmall_0.jpg, Psmall_1.jpg and so
        // on; the second pass reads P0.jpg, P1.jpg and so on. Each pass stops at the first missing
        // index, so with files 0, 1 and 3 the file 3 is never read.
        String str1 = paramString2 + "small_";
        int i = 1;
        int j = 0;
        while (true)
        {
            int k = j + 1;
            File localFile = new File(paramFile, str1 + j + paramString3);
            // A directory carrying a matching name ends the pass in the same way as a missing
            // file.
            if ((localFile.exists()) && (!localFile.isDirectory()))
            {
                String str2 = localFile.getName();
                String str3 = paramString1 + str2;
                paramResource.addBuildInThumbnail(str3);
                // Every file found becomes a thumbnail. Only second-pass files become previews as
                // well, and only when the name does not start with "preview_cover_", so cover
                // images are never previews.
                if ((!str2.startsWith("preview_cover_")) && (i == 0))
                    paramResource.addBuildInPreview(str3);
                // The copy keeps the original file name inside the destination folder, which
                // matches the thumbnail path recorded above.
                FileHelper.copyFile(localFile.getAbsolutePath(), str3);
                j = k;
                continue;
            }
            // i is 1 only during the first pass, so reaching here with i at 0 means both passes
            // have ended.
            if (i == 0)
                break;
            str1 = paramString2;
            j = 0;
            i = 0;
        }
    }

    @Override
    protected List buildPreviewPrefixes(String paramString)
    {
        ArrayList localArrayList = new ArrayList();
        // One prefix is derived from the resource code.
        localArrayList.add(ResourceCodeUtil.getPreviewPrefixByCode(paramString));
        return localArrayList;
    }

    @Override
    protected Resource buildSubResource(File paramFile1, File paramFile2, Resource paramResource, String paramString)
    {
        Resource localResource = super.buildSubResource(paramFile1, paramFile2, paramResource, paramString);
        // The sub-resource inherits the platform of the resource it came from.
        localResource.setPlatform(paramResource.getPlatform());
        return localResource;
    }

    @Override
    protected String extractToTemp(Resource paramResource)
    {
        String str = super.extractToTemp(paramResource);
        // If Roboto-Regular.ttf is missing but Arial.ttf exists, the Arial file is renamed to take
        // its place.
        File localFile1 = new File(str + "fonts/" + "Roboto-Regular.ttf");
        if (!localFile1.exists())
        {
            File localFile3 = new File(str + "fonts/" + "Arial.ttf");
            if (localFile3.exists())
                localFile3.renameTo(localFile1);
        }
        File localFile2 = new File(str + "fonts/" + "DroidSansFallback.ttf");
        // If Roboto-Regular.ttf is still missing and the fallback font exists, Roboto-Regular.ttf
        // is created holding the fallback font's hash string instead of font data.
        if ((!localFile1.exists()) && (localFile2.exists()))
        {
            try
            {
                localFile1.createNewFile();
                ResourceHelper.writeToFile(localFile1.getAbsolutePath(), ResourceHelper.getFileHash(localFile2.getAbsolutePath()));
            }
            catch (IOException localIOException)
            {
                localIOException.printStackTrace();
            }
        }
        return str;
    }

    @Override
    protected String getResourceCode()
    {
        return "theme";
    }

    @Override
    protected boolean importDirectory(Resource paramResource)
    {
        boolean bool = true;
        String str1 = extractToTemp(paramResource);
        // A null extraction path means the import failed and nothing else is attempted.
        if (str1 == null)
        {
            bool = false;
        }
        else
        {
            File localFile = new File(str1);
            if (localFile.isDirectory())
            {
                Resource localResource1 = createThemeResource(localFile, new Resource(), paramResource);
                String str3 = new ResourcePaths(localResource1, this.currentContext).getContentPath();
                // The theme's content path gets a touch file before the component is imported.
                createTouchFile(str3);
                ResourceHelper.updateResource(paramResource, this.currentContext);
                // A failed component import still lets the rest of this block run, apart from the
                // index write.
                if (!importLocalResource(localFile, localResource1, paramResource))
                    bool = false;
                if (bool)
                {
                    // The index file is named after the hash of the downloaded archive and holds
                    // the theme's local id. It is written only when the import succeeded.
                    String str4 = this.currentContext.getIndexFolder() + ResourceHelper.getFileHash(paramResource.getDownloadPath());
                    writeFile(str4, localResource1.getLocalId());
                }
                // The temporary folder is deleted and the theme meta is saved whether or not the
                // import succeeded.
                MiFileUtils.deleteRecursively(localFile);
                saveSubResourceMeta(localResource1, "theme");
            }
        }
        return bool;
    }

    private boolean importLocalResource(File paramFile, Resource paramResource1, Resource paramResource2)
    {
        String str1 = this.currentContext.getResourceCode();
        File localFile = new File(paramFile, ResourceCodeUtil.getComponentFileName(str1));
        // bool is false when the component file for the context's resource code is missing or its
        // import fails.
        boolean bool = (localFile.exists()) && (importSubResource(paramFile, localFile, paramResource1, paramResource2, str1));
        // importChildFiles is the left operand, so it runs every time, even when bool is already
        // false.
        return (importChildFiles(paramFile, paramResource1)) && (bool);
    }

    private boolean importSubResource(File paramFile1, File paramFile2, Resource paramResource1, Resource paramResource2, String paramString)
    {
        Resource localResource = prepareResource(paramFile1, paramFile2, paramResource1, paramResource2, paramString);
        // An existing sub-resource link with this code is reused, and a new one is added to the
        // theme only when none exists.
        RelatedResource localRelatedResource = findSubResource(paramString, paramResource1.getSubResources());
        if (localRelatedResource == null)
        {
            localRelatedResource = new RelatedResource();
            localRelatedResource.setLocalId(localResource.getLocalId());
            localRelatedResource.setResourceCode(paramString);
            paramResource1.addSubResources(localRelatedResource);
        }
        String str = new RelatedResourcePaths(localRelatedResource, this.currentContext).getContentPath();
        File localFile = new File(str);
        localFile.getParentFile().mkdirs();
        // Any file already at the destination is deleted first so that the rename can take its
        // place.
        localFile.delete();
        // If the move fails, false is returned without saving meta. By then the sub-resource and
        // its link have already been changed.
        if (!paramFile2.renameTo(localFile))
            return false;
        saveResourceMeta(localResource);
        return true;
    }

    @Override
    protected Map readSubResourceMap(File paramFile)
    {
        // The argument is ignored; the map always comes from ResourceCodeUtil.getComponentMap.
        return ResourceCodeUtil.getComponentMap();
    }
}
