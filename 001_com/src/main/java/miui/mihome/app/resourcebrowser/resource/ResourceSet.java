/*
 * Keeps one shared list per string id for the life of the process, created on first request by
 * getOrCreate. replaceGroupItems expects the element at the given index to be a DataGroup and
 * swaps that group's contents in place.
 */
package miui.mihome.app.resourcebrowser.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.widget.DataGroup;

public class ResourceSet extends ArrayList {
    private static final long serialVersionUID = 1;
    private static Map instances = new HashMap();
    private Map mMetaData;

    private ResourceSet() {
        this.mMetaData = new HashMap();
    }

    /**
     * The second lookup under the lock makes two callers racing on the same new id end up with one
     * shared instance.
     */
    public static ResourceSet getOrCreate(String id) {
        ResourceSet instance;
        synchronized (ResourceSet.class) {
            instance = (ResourceSet) instances.get(id);
        }
        if (instance == null) {
            synchronized (ResourceSet.class) {
                instance = (ResourceSet) instances.get(id);
                if (instance == null) {
                    instance = new ResourceSet();
                    instances.put(id, instance);
                }
            }
        }
        return instance;
    }

    public void replaceGroupItems(List newItems, int index) {
        DataGroup group = (DataGroup) get(index);
        group.clear();
        group.addAll(newItems);
    }
}
