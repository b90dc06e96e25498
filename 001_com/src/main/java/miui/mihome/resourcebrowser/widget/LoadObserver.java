/*
 * Lets an outside party gate and take over a mode-2 PagedLoadTask.
 */
package miui.mihome.resourcebrowser.widget;

public interface LoadObserver {
    boolean isReady();

    void onLoaderAttached(PagedLoadTask loader);
}
