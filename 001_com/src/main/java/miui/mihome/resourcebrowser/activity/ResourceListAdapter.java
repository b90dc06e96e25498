/*
 * Grid adapter for locally stored resources, loaded through an ImageItemProvider whose listener is
 * the adapter's host. It hides the downloaded flag, gives clock and photo-frame thumbnails a
 * placeholder background when they have no data, and after each page indexes non-system resources
 * by hash and resource key. Those without an online id go to OnlineIdQueryTask, and when versions
 * are supported all indexed ones go to ResourceIdListLoadTask. The replies update online ids and
 * the old flag through applyOnlineIds and updateOldStatus.
 */
package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ResourceListAdapter extends ResourceGridAdapter {
    /**
     * Rebuilt on each page: the unidentified maps hold resources without an online id, and the
     * versioned maps hold all indexed resources when versions are supported. A key or hash seen
     * twice keeps the last resource.
     */
    private Map<String, Resource> unidentifiedByHash;
    private Map<String, Resource> unidentifiedByName;
    private Map<String, Resource> versionedByHash;
    private Map<String, Resource> versionedByName;

    public ResourceListAdapter(SelectableFragment selectableFragment, ResourceContext resourceContext) {
        super(selectableFragment, resourceContext);
        this.unidentifiedByHash = new HashMap();
        this.unidentifiedByName = new HashMap();
        this.versionedByHash = new HashMap();
        this.versionedByName = new HashMap();
    }

    @Override
    protected int getLocalFlag(Resource resource, int sectionIndex) {
        int flag = super.getLocalFlag(resource, sectionIndex);
        // Every flag except flag_downloaded passes through unchanged; that one becomes 0.
        return flag == R.drawable.flag_downloaded ? 0 : flag;
    }

    @Override
    protected void bindThumbnails(View view, Resource resource, int position, List data) {
        super.bindThumbnails(view, resource, position, data);
        if (isClockOrPhotoFrame()) {
            updateThumbnailBackground(view, position, data);
        }
    }

    private boolean isClockOrPhotoFrame() {
        String resourceCode = this.resourceContext.getResourceCode();
        return resourceCode.contains("clock_") || resourceCode.contains("photoframe_");
    }

    private void updateThumbnailBackground(View currentView, int position, List data) {
        // Assumes the cell is a LinearLayout whose second child is a LinearLayout of thumbnail
        // slots, indexed by position. A null or empty data list gets the placeholder background;
        // otherwise resource id 0 removes the background.
        ImageView thumbnailImg = (ImageView) ((LinearLayout) ((LinearLayout) currentView).getChildAt(1)).getChildAt(position).findViewById(R.id.thumbnail);
        if (data == null || data.isEmpty()) {
            thumbnailImg.setBackgroundResource(R.drawable.resource_thumbnail_bg);
        } else {
            thumbnailImg.setBackgroundResource(0);
        }
    }

    @Override
    protected List getLoaders() {
        List loaders = new ArrayList();
        ImageItemProvider mainImageProvider = new ImageItemProvider(this);
        mainImageProvider.addListener(getHost());
        loaders.add(mainImageProvider);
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
                // System resources, judged by their meta path, are never queried online.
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
            if (!this.unidentifiedByHash.isEmpty()) {
                // The query sends keys; the replies are matched back by hash in applyOnlineIds.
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
            // Replies whose hash matches nothing from the last page are skipped; a match takes the
            // remote online id and is saved by the local controller.
            Resource localResource = this.unidentifiedByHash.get(remoteResource.getHash());
            if (localResource != null) {
                localResource.setOnlineId(remoteResource.getOnlineId());
                this.resourceController.getLocalController().saveResource(localResource);
            }
        }
        notifyDataSetChanged();
    }

    private void queryVersions(List<String> resourceNames) {
        new ResourceIdListLoadTask(this).execute(resourceNames.toArray(new String[0]));
    }

    final void updateOldStatus(List<Resource> resources) {
        for (int i = 0; i < resources.size(); i++) {
            Resource remoteResource = resources.get(i);
            // Each returned hash marks its resource old and leaves the map, then all remaining
            // ones are marked not old. Example: indexed A, B, C with a reply of B leaves B old and
            // A and C not old.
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
