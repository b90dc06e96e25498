package miui.mihome.resourcebrowser.util;

import miui.mihome.resourcebrowser.model.Resource;

/**
 * Callbacks for each resource import and for the end of the whole batch. onImportFinished is also
 * told of each change of the import's state, so a screen can show where the import stands.
 */
public interface ResourceImportListener {
    void onImportFailure(ResourceImportTask importTask, Resource resource);

    void onImportFinished();

    void onImportStart(ResourceImportTask importTask, Resource resource);

    void onImportSuccess(ResourceImportTask importTask, Resource resource);
}
