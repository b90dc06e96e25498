/*
 * Strategy deciding whether a resource matches a search keyword.
 */
package miui.mihome.resourcebrowser.controller.strategy;

import miui.mihome.resourcebrowser.model.Resource;

public abstract class ResourceFilter {
    public abstract boolean matches(String keyword, Resource resource);
}
