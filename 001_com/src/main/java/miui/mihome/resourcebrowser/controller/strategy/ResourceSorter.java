/*
 * Strategy that orders a list of resources and returns the result.
 */
package miui.mihome.resourcebrowser.controller.strategy;

import java.util.List;

public abstract class ResourceSorter {
    public abstract List sort(List resources);
}
