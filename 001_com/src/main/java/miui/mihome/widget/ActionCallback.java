/*
 * Callback contract with one no-argument, no-result method, onAction, for signalling that an
 * action happened.
 */
package miui.mihome.widget;

public interface ActionCallback {
    void onAction();
}
