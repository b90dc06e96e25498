package miui.mihome.resourcebrowser.util;

import miui.mihome.resourcebrowser.model.Resource;

/**
 * Callbacks for each resource import and for the end of the whole batch.
 */
public interface ResourceImportListener {
    void onImportFailure(ImportTask importTask, Resource resource);

    void onImportFinished();

    void onImportStart(ImportTask importTask, Resource resource);

    void onImportSuccess(ImportTask importTask, Resource resource);
}
