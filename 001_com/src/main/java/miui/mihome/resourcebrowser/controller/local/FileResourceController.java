/*
 * Turns a file on disk into a Resource by recording its path, hash, size, modification time and a
 * title taken from its name. It also moves a resource's file, but only when the stored download
 * path differs from the meta path that ResourcePathResolver computes. AudioResourceController
 * reuses buildResource after filtering files by duration.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class FileResourceController extends LocalResourceController2 {
    public FileResourceController(ResourceContext context) {
        super(context);
    }

    @Override
    public Resource buildResource(File file) {
        Resource resource = new Resource();
        String path = file.getAbsolutePath();
        resource.setDownloadPath(path);
        resource.setHash(ResourceHelper.getFileHash(path));
        resource.setSize(file.length());
        resource.setUpdatedTime(file.lastModified());
        String fileName = ResourceHelper.getFileName(path);
        // The title is the part of the file name before the "_&_" separator, if any
        int hashIndex = fileName.indexOf("_&_");
        // The check is > 0, not >= 0, so a name that begins with the separator keeps its full
        // text; for example, "song_&_ab12" becomes "song".
        if (hashIndex > 0) {
            fileName = fileName.substring(0, hashIndex);
        }
        resource.setTitle(fileName);
        // One single-entry list serves as both thumbnails and previews, so the file itself is its
        // own thumbnail and preview.
        List<PathEntry> paths = new ArrayList();
        paths.add(new PathEntry(path, ""));
        resource.setThumbnails(paths);
        resource.setPreviews(paths);
        return resource;
    }

    @Override
    public void updateFile(File newFile, Resource resource) {
        String srcPath = resource.getDownloadPath();
        String destPath = new ResourcePathResolver(resource, this.context).getMetaPath();
        // The move targets newFile, while destPath only decides whether a move is needed; nothing
        // is renamed when either path is null or both are equal.
        if (srcPath != null && destPath != null && !srcPath.equals(destPath)) {
            new File(srcPath).renameTo(newFile);
        }
    }
}
