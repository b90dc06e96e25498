/*
 * Process-wide singleton that holds shared state for the resource browser: the application
 * context, resource context, controller manager, current resource list and header activity. Values
 * are stored and read through plain accessors with no synchronization or checks, so a value must
 * be set before it is read. getCacheSize in particular needs the application context set first.
 */
package miui.mihome.resourcebrowser;

import android.app.ActivityManager;
import android.content.Context;

import com.android.thememanager.activity.ThemeHeaderController;

import java.util.List;

import miui.mihome.resourcebrowser.controller.ResourceControllerManager;

public class ResourceBrowser {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ResourceBrowser instance = new ResourceBrowser();
    private Context applicationContext;
    private ResourceContext resourceContext;
    private ResourceControllerManager controller;
    private List resources;
    private ThemeHeaderController activity;

    public static ResourceBrowser getInstance() {
        return instance;
    }

    private ResourceBrowser() {
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ResourceContext getResourceContext() {
        return resourceContext;
    }

    public void setResourceContext(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    public ResourceControllerManager getController() {
        return controller;
    }

    public void setController(ResourceControllerManager controller) {
        this.controller = controller;
    }

    public List getResources() {
        return resources;
    }

    public void setResources(List resources) {
        this.resources = resources;
    }

    public void setActivity(ThemeHeaderController activity) {
        this.activity = activity;
    }

    public ThemeHeaderController getActivity() {
        return activity;
    }

    // a quarter of the per-app memory class, in bytes
    public int getCacheSize() {
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Multiplication runs before division. For example, a memory class of 64 MB gives 1048576
        // * 64 / 4 = 16777216 bytes, which is 16 MB.
        return 1048576 * activityManager.getMemoryClass() / 4;
    }
}
