/*
 * A gate that mode-2 load tasks attach to and ask for readiness.
 */
package miui.mihome.resourcebrowser.widget;

public interface LoadGate {
    void attach(LoadTask loadTask);

    boolean isReady();
}
