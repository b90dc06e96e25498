/*
 * Grid adapter with two sections: section 0 lists local resources of the chosen category, and
 * section 1 lists online resources with prices. Local items come from a LocalResourceLoader and
 * online pages from load-more tasks; both completion paths call onDataLoadFinished, whose counter
 * updates the empty view once both have arrived. After a local load, non-system resources are
 * indexed by hash and key, their statuses are fetched in the background, and
 * updateResourceStatuses marks each one old or not and refreshes the grid.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.online.OnlineListListener;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class OnlineResourceFragment extends ResourceGridAdapter implements
        OnlineListListener {
    String categoryName;
    /**
     * Completed-load count, guarded by this in onDataLoadFinished and never reset by this class.
     */
    private int loadCounter;
    RequestUrl listUrl;
    private final int requiredLoadCount = 2;
    private Map resourcesByHash;
    /**
     * Keys of this map are the ids handed to ResourceIdsLoadTask; resourcesByHash above is rebuilt
     * alongside it.
     */
    private Map resourcesByPath;

    public OnlineResourceFragment(SelectableFragment fragment,
            ResourceContext resourceContext) {
        super(fragment, resourceContext);
        resourcesByHash = new HashMap();
        resourcesByPath = new HashMap();
    }

    /**
     * Indices 0 and 1 get the local and online title strings formatted with the context's resource
     * title; any other index falls back to the base class.
     */
    protected String getSectionTitle(int sectionIndex) {
        String title = null;
        switch (sectionIndex) {
        case 0:
            return String.format(activity.getString(R.string.resource_local),
                    new Object[] { resourceContext.getResourceTitle() });
        case 1:
            return String
                    .format(activity.getString(R.string.resource_online),
                            new Object[] { resourceContext.getResourceTitle() });
        default:
            title = super.getSectionTitle(sectionIndex);
            break;
        }
        return title;
    }

    /**
     * The price is shown only in group 1.
     */
    protected void bindItem(View view, Resource resource, int resourceIndex, int sectionIndex) {
        super.bindItem(view, resource, resourceIndex, sectionIndex);
        if (sectionIndex == 1) {
            View priceView = view.findViewById(R.id.price);
            if (priceView != null) {
                priceView.setVisibility(View.VISIBLE);
                setTextIfPresent(view, R.id.price, resource, ResourceHelper.formatPrice(activity,
                        resource.getProductPrice()));
            }
        } else {
            View priceView = view.findViewById(R.id.price);
            if (priceView != null) {
                priceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When sectionIndex is 0, the downloaded flag is hidden by returning 0. All other flags pass through.
     */
    protected int getLocalFlag(Resource resource, int sectionIndex) {
        int ret = super.getLocalFlag(resource, sectionIndex);
        if (ret == R.drawable.flag_downloaded && sectionIndex == 0) {
            ret = 0;
        }
        return ret;
    }

    public void setCategoryName(String name) {
        categoryName = name;
    }

    public void setListUrl(RequestUrl requestUrl) {
        listUrl = requestUrl;
    }

    /**
     * Indexed by section: a local loader at 0 and null at 1, so section 1 gets no initial load and
     * fills only through getLoadMoreTasks, which mirrors this layout.
     */
    protected List getLoaders() {
        List list = new ArrayList();
        LocalResourceLoader localLoader = new LocalResourceLoader(this);
        localLoader.addListener(getHost());
        list.add(localLoader);
        list.add(null);
        return list;
    }

    protected List getLoadMoreTasks() {
        List list = new ArrayList();
        OnlineListLoader2 onlineLoader = new OnlineListLoader2(this);
        onlineLoader.addListener(getHost());
        list.add(null);
        list.add(onlineLoader);
        return list;
    }

    protected void onPagedDataLoaded(List list) {
        super.onPagedDataLoaded(list);
        onDataLoadFinished();
        resourcesByHash.clear();
        resourcesByPath.clear();
        // System resources are skipped, and nothing is indexed when the context's version is
        // unsupported; a later resource with the same hash or key replaces an earlier one.
        for (int i = 0; i < list.size(); i++) {
            Resource resource = (Resource) list.get(i);
            if (ResourceHelper.isSystemResource(new ResourcePathResolver(resource, resourceContext)
                    .getMetaPath())) {
                continue;
            }
            String hash = resource.getHash();
            String key = ResourceHelper.getResourceKey(resource, resourceContext);
            if (resourceContext.isVersionSupported()) {
                resourcesByHash.put(hash, resource);
                resourcesByPath.put(key, resource);
            }
        }
        if (!resourcesByPath.isEmpty()) {
            loadResourceStatuses(new ArrayList(resourcesByPath.keySet()));
        }
    }

    // The base handler runs once both the local and the online load have finished.
    protected void onDataLoadFinished() {
        synchronized (this) {
            // Example: the first finished load moves the counter from 0 to 1 and does nothing; the
            // second sees 1 and updates the empty view; later calls see 2 or more and skip it.
            int c = loadCounter;
            loadCounter = c + 1;
            if (c == 1) {
                updateEmptyView();
            }
        }
    }

    protected void onQueryDataLoaded(List list) {
        // A null page list shows the no-network toast only when there is no fragment or it is the
        // selected one.
        if (list == null
                && (fragment == null || fragment.isSelected())) {
            Toast.makeText(activity, R.string.online_no_network, Toast.LENGTH_SHORT)
                    .show();
        }
        onDataLoadFinished();
    }

    private void loadResourceStatuses(List list) {
        new ResourceIdsLoadTask(this)
                .execute((String[]) list.toArray(new String[0]));
    }

    final void updateResourceStatuses(List list) {
        for (int i = 0; i < list.size(); i++) {
            Resource resource = (Resource) list.get(i);
            // Example: local hashes a, b, c and returned hashes b, x: b is marked old and removed,
            // removing x does nothing, and a and c are left to be marked not old below.
            Resource localResource = (Resource) resourcesByHash.get(resource
                    .getHash());
            if (localResource != null) {
                new ResourceStatusResolver(localResource).getStatus().setOld(true);
            }
            resourcesByHash.remove(resource.getHash());
        }
        // Matched hashes were removed above, so only local resources absent from the returned list
        // remain; the map stays that way until the next paged load rebuilds it.
        for (Resource localResource : (Collection<Resource>) resourcesByHash.values()) {
            new ResourceStatusResolver(localResource).getStatus().setOld(false);
        }
        notifyDataSetChanged();
    }
}
