/*
 * Receives the item a FilterListAdapter reports as selected, never null.
 */
package miui.mihome.resourcebrowser.activity;

public interface SelectionListener {
    void onSelected(Object item);
}
