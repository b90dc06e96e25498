/*
 * Callbacks for a view being shown or hidden, or its range changing.
 */
package miui.mihome.resourcebrowser.util;

public interface ViewUpdateListener {
    void onHidden();

    void onRangeChanged(int start, int end);

    void onShown();
}
