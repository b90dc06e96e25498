/*
 * A list of items that also carries an id, a title and a map of extra values by key, so a loaded
 * group can be labelled and annotated while still used as a plain list.
 */
package miui.mihome.resourcebrowser.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataGroup extends ArrayList {
    private static final long serialVersionUID = 1;
    private Map extraMeta = new HashMap();
    private String id;
    private String title;

    public Object getExtraMeta(String key) {
        return this.extraMeta.get(key);
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public void putExtraMeta(String key, Object value) {
        this.extraMeta.put(key, value);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
