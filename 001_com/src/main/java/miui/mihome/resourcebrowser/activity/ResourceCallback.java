/*
 * Notifications that a resource list was cleared or finished loading.
 */
package miui.mihome.resourcebrowser.activity;

public interface ResourceCallback {
    void onResourcesCleared();

    void onResourcesLoaded();
}
