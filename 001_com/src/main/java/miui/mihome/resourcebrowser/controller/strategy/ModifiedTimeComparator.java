package miui.mihome.resourcebrowser.controller.strategy;

import java.util.Comparator;

import miui.mihome.resourcebrowser.model.Resource;

// Orders resources from the most recently modified to the oldest.
class ModifiedTimeComparator implements Comparator<Resource> {
    ModifiedTimeComparator() {
    }

    @Override
    public int compare(Resource leftRes, Resource rightRes) {
        return Long.signum(rightRes.getModifiedTime() - leftRes.getModifiedTime());
    }
}
