/*
 * Sorts the given list in place, newest modified time first, and returns that same list object.
 */
package miui.mihome.resourcebrowser.controller.strategy;

import java.util.Collections;
import java.util.List;

public class ModifiedTimeSorter extends ResourceSorter {
    @Override
    public List sort(List resources) {
        Collections.sort(resources, new ModifiedTimeComparator());
        return resources;
    }
}
