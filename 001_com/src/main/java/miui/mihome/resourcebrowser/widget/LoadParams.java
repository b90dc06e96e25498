/*
 * Request for fetchPage, holding the start offset and whether to reload from the top.
 */
package miui.mihome.resourcebrowser.widget;

public class LoadParams {

    public int cursor;

    public boolean refresh;

    public LoadParams() {
    }
}
