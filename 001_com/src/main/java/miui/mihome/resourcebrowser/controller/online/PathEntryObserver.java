/*
 * Callback for path entries being added one at a time, added together, or removed.
 */
package miui.mihome.resourcebrowser.controller.online;

import miui.mihome.resourcebrowser.model.PathEntry;

public interface PathEntryObserver {
    void add(PathEntry pathEntry);

    void addAll(PathEntry... pathEntryArr);

    void remove(PathEntry pathEntry);
}
