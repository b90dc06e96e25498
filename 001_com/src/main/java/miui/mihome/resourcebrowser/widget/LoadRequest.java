/*
 * Carries a start cursor and an initial-load flag for one load.
 */
package miui.mihome.resourcebrowser.widget;

public class LoadRequest {
    public int cursor;
    public boolean initial;
}
