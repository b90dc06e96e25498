/*
 * Callbacks each registered observer receives from ResourceController's notifyChanged and
 * notifyError.
 */
package miui.mihome.resourcebrowser.controller;

public interface ControllerObserver {
    void onChanged();

    void onError();
}
