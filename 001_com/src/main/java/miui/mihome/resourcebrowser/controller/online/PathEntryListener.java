/*
 * Callback contract for adding several path entries or one, or removing one.
 */
package miui.mihome.resourcebrowser.controller.online;

import miui.mihome.resourcebrowser.model.PathEntry;

public interface PathEntryListener {
    void addPathEntries(PathEntry... pathEntries);

    void addPathEntry(PathEntry pathEntry);

    void removePathEntry(PathEntry pathEntry);
}
