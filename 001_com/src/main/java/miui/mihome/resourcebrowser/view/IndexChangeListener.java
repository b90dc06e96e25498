/*
 * Callback with one method that receives an integer index when a change is reported.
 */
package miui.mihome.resourcebrowser.view;

public interface IndexChangeListener {
    void onIndexChanged(int i);
}
