/*
 * Holds a pending-operation count, which is -1 until set, and a title; the loading indicator shows
 * only while the count is positive.
 */
package miui.mihome.resourcebrowser.view;

public class PendingState {
    public int pendingCount = -1;
    public String title = null;
}
