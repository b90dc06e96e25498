/*
 * Adapter for online resource lists that adds a price to each cell and fills its rows only page by
 * page, through an OnlineListLoader built in getLoadMoreTasks. After each page, non-system
 * resources are indexed by hash and by resource key. Those without an online id go to
 * OnlineIdQueryTask, and when versions are supported all indexed ones go to RecommendIdsLoadTask.
 * The replies return through applyOnlineIds and updateOldStatus, which match by hash against the
 * maps built for the latest page and then redraw the list.
 */
package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.util.ArrayList;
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

public class OnlineResourceAdapter extends ResourceGridAdapter implements OnlineListListener {
    RequestUrl listUrl;
    /**
     * Rebuilt on each onPagedDataLoaded: the two unidentified maps hold resources lacking an
     * online id, and the two versioned maps hold every indexed resource when versions are
     * supported. A later resource with the same hash or key replaces the earlier entry.
     */
    private Map<String, Resource> unidentifiedByHash;
    private Map<String, Resource> unidentifiedByName;
    private Map<String, Resource> versionedByHash;
    private Map<String, Resource> versionedByName;

    public OnlineResourceAdapter(SelectableFragment selectableFragment, ResourceContext resourceContext) {
        super(selectableFragment, resourceContext);
        this.unidentifiedByHash = new HashMap();
        this.unidentifiedByName = new HashMap();
        this.versionedByHash = new HashMap();
        this.versionedByName = new HashMap();
    }

    @Override
    protected void bindItem(View view, Resource resource, int position, int type) {
        super.bindItem(view, resource, position, type);
        View priceView = view.findViewById(R.id.price);
        if (priceView != null) {
            priceView.setVisibility(View.VISIBLE);
            // The price view is optional in the cell layout; when present it is forced visible and
            // filled with the formatted product price.
            setTextIfPresent(view, R.id.price, resource, ResourceHelper.formatPrice(this.activity, resource.getProductPrice()));
        }
    }

    @Override
    protected List getLoadMoreTasks() {
        List loaders = new ArrayList();
        OnlineListLoader mainLoader = new OnlineListLoader(this);
        mainLoader.addListener(getHost());
        loaders.add(mainLoader);
        return loaders;
    }

    public void setListUrl(RequestUrl listUrl) {
        this.listUrl = listUrl;
    }

    @Override
    protected void onQueryDataLoaded(List o) {
        // A null list marks a failed load. The toast shows only when the adapter has no fragment
        // or its fragment is the selected tab, so hidden tabs stay silent. The empty view is
        // updated in every case.
        if (o == null && (this.fragment == null || this.fragment.isSelected())) {
            Toast.makeText(this.activity, R.string.online_no_network, Toast.LENGTH_SHORT).show();
        }
        updateEmptyView();
    }

    @Override
    protected List getLoaders() {
        // No loader fills the online list's group from scratch: its rows come page by page from
        // getLoadMoreTasks, whose cursor is the group's size. Local rows here would shift that
        // cursor and replace the online rows on every reload (loadData, loadAllData).
        List loaders = new ArrayList();
        return loaders;
    }

    @Override
    protected void onPagedDataLoaded(List resources) {
        if (!this.resourceContext.isSelfDescribing()) {
            this.unidentifiedByHash.clear();
            this.unidentifiedByName.clear();
            this.versionedByHash.clear();
            this.versionedByName.clear();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = (Resource) resources.get(i);
                if (resource != null) {
                    // Resources whose meta path is a system resource are never looked up online.
                    if (!ResourceHelper.isSystemResource(new ResourcePathResolver(resource, this.resourceContext).getMetaPath())) {
                        String hash = resource.getHash();
                        String name = ResourceHelper.getResourceKey(resource, this.resourceContext);
                        if (TextUtils.isEmpty(resource.getOnlineId())) {
                            this.unidentifiedByHash.put(hash, resource);
                            this.unidentifiedByName.put(name, resource);
                        }
                        if (this.resourceContext.isVersionSupported()) {
                            this.versionedByHash.put(hash, resource);
                            this.versionedByName.put(name, resource);
                        }
                    }
                }
            }
            if (!this.unidentifiedByHash.isEmpty()) {
                // Keys, not hashes, are sent to the query; the answers are matched back by hash in
                // applyOnlineIds.
                queryOnlineIds(new ArrayList(this.unidentifiedByName.keySet()));
            }
            if (!this.versionedByName.isEmpty()) {
                queryVersions(new ArrayList(this.versionedByName.keySet()));
            }
        }
    }

    private void queryOnlineIds(List<String> resourceNames) {
        new OnlineIdQueryTask(this).execute(resourceNames.toArray(new String[0]));
    }

    final void applyOnlineIds(List<Resource> resources) {
        for (int i = 0; i < resources.size(); i++) {
            Resource remoteResource = resources.get(i);
            // Remote entries whose hash matches no resource from the last page are ignored; a
            // match takes the remote online id and is saved through the local controller.
            Resource localResource = this.unidentifiedByHash.get(remoteResource.getHash());
            if (localResource != null) {
                localResource.setOnlineId(remoteResource.getOnlineId());
                this.resourceController.getLocalController().saveResource(localResource);
            }
        }
        notifyDataSetChanged();
    }

    private void queryVersions(List<String> resourceNames) {
        new RecommendIdsLoadTask(this).execute(resourceNames.toArray(new String[0]));
    }

    final void updateOldStatus(List<Resource> resources) {
        for (int i = 0; i < resources.size(); i++) {
            Resource remoteResource = resources.get(i);
            // Every returned hash found in the versioned map marks that resource old and is
            // removed, then every resource left in the map is marked not old. Example: indexed
            // hashes A, B, C and a reply holding A leave A old and B and C not old.
            Resource localResource = this.versionedByHash.get(remoteResource.getHash());
            if (localResource != null) {
                new ResourceStatusResolver(localResource).getStatus().setOld(true);
            }
            this.versionedByHash.remove(remoteResource.getHash());
        }
        for (Resource r : this.versionedByHash.values()) {
            new ResourceStatusResolver(r).getStatus().setOld(false);
        }
        notifyDataSetChanged();
    }
}
