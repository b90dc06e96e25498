/*
 * Process-wide singleton, created eagerly in the static block, holding shared state that callers
 * set and read: the application context, the current controller, resource context, resource list
 * and header controller. It also caches one ResourceContext per module key and one
 * ThemeControllerFactory per ResourceContext, so repeated lookups return the same objects. Nothing
 * in this class removes cache entries, so they live as long as the singleton. loadResourceContext
 * reads the application context, so setApplicationContext should run before the first load of any
 * key.
 */
package miui.mihome.resourcebrowser;

import android.content.Context;
import android.content.Intent;

import com.android.thememanager.activity.ThemeHeaderController;
import com.android.thememanager.importer.ThemeControllerFactory;
import com.android.thememanager.util.ModulesFlagHelper;
import com.android.thememanager.util.ThemeResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ResourceManager {
    private static ResourceManager instance;
    private Context applicationContext;
    private ResourceControllerManager controller;
    /**
     * ResourceContext to ResourceControllerManager; filled only by getControllerFor.
     */
    private Map controllerCache;
    private List resources;
    private ResourceContext resourceContext;
    /**
     * Module key string to its built ResourceContext; filled only by loadResourceContext.
     */
    private Map resourceContextCache;
    private ThemeHeaderController activity;

    static {
        instance = new ResourceManager();
    }

    private ResourceManager() {
        resourceContextCache = new HashMap();
        controllerCache = new HashMap();
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public ResourceControllerManager getController() {
        return controller;
    }

    /**
     * Keyed by the context's equals and hashCode. One ThemeControllerFactory is created per
     * distinct context and then reused.
     */
    public ResourceControllerManager getControllerFor(
            ResourceContext resourceContext) {
        ResourceControllerManager resourceController = null;
        resourceController = (ResourceControllerManager) controllerCache.get(resourceContext);
        if (resourceController == null) {
            resourceController = new ThemeControllerFactory(resourceContext);
            controllerCache.put(resourceContext, resourceController);
        }
        return resourceController;
    }

    public ResourceContext getResourceContext() {
        return resourceContext;
    }

    public List getResources() {
        return resources;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public void setController(ResourceControllerManager controller) {
        this.controller = controller;
    }

    public void setResourceContext(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    public void setResources(List resources) {
        this.resources = resources;
    }

    public ThemeHeaderController getActivity() {
        return activity;
    }

    public void setActivity(ThemeHeaderController activity) {
        this.activity = activity;
    }

    /**
     * On a miss, the key's module flag from ModulesFlagHelper seeds initResourceContext, then
     * buildResourceContext completes it with an empty Intent, so no caller extras reach it. Later
     * calls return the cached object as is, even if the application context has changed since.
     */
    public ResourceContext loadResourceContext(String key) {
        ResourceContext resourceContext = null;
        resourceContext = (ResourceContext) resourceContextCache.get(key);
        if (resourceContext == null) {
            resourceContext = new ResourceContext();
            long flag = ModulesFlagHelper.getModuleFlag(key);
            resourceContext = ThemeResourceUtils.initResourceContext(resourceContext, flag, getApplicationContext());
            resourceContext = ResourceHelper.buildResourceContext(resourceContext,
                    new Intent(), getApplicationContext());
            resourceContextCache.put(key, resourceContext);
        }
        return resourceContext;
    }
}
