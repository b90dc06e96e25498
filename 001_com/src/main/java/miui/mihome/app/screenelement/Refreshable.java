/*
 * Declares one no-argument refresh operation for implementers to provide.
 */
package miui.mihome.app.screenelement;

public interface Refreshable {
    void refresh();
}
