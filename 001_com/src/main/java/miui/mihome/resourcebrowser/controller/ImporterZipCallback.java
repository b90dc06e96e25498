/*
 * Listener that ResourceImporter passes to unzip; each callback forwards the name and path to
 * ResourceHelper.handleUnzippedFile and ignores the size.
 */
package miui.mihome.resourcebrowser.controller;

import miui.mihome.resourcebrowser.util.DownloadProgressListener;
import miui.mihome.resourcebrowser.util.ResourceHelper;

class ImporterZipCallback implements DownloadProgressListener {
    final ResourceImporter importer;

    ImporterZipCallback(ResourceImporter resourceImporter) {
        this.importer = resourceImporter;
    }

    @Override
    public void onDownloadProgress(String name, long size, String path) {
        ResourceHelper.handleUnzippedFile(name, path);
    }
}
