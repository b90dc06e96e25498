/*
 * Adapter for locally stored resources that extends the base adapter with banner entries for
 * wallpaper lists, folder entries sorted to the front and a thumbnail background for clock and
 * photo-frame codes. checkOnlineStatus indexes non-system resources by hash and key, then starts
 * background tasks to look up missing online IDs and newer versions. updateOnlineIds and
 * updateVersionStatus apply results back by hash and then refresh the list. The four maps are
 * shared between these steps and rebuilt on each checkOnlineStatus call, so results are matched
 * against the most recent index.
 */
package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.thememanager.ThemeConstants;
import com.miui.log.Logger;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.BannerResource;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathConstants;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.DataGroup;

public class LocalResourceAdapter extends BaseResourceAdapter implements ThemeConstants {
    /**
     * Non-system resources with no online ID, keyed by hash here and by resource key in the next
     * map; the hash map is where online-ID results are matched.
     */
    private Map resourceByHash = new HashMap();
    private Map resourceByKey = new HashMap();
    /**
     * Non-system resources tracked for version checks when the context supports versions;
     * updateVersionStatus removes entries from the hash map as results are applied.
     */
    private Map versionedByHash = new HashMap();
    private Map versionedByKey = new HashMap();

    public LocalResourceAdapter(BaseFragment fragment, ResourceContext resourceContext) {
        super(fragment, resourceContext);
    }

    @Override
    protected int getFlagResId(Resource resource, int loadingType) {
        int super_resId = super.getFlagResId(resource, loadingType);
        if (super_resId == R.drawable.flag_downloaded) {
            super_resId = 0;
        }
        if (resource != null && isWallpaperType()) {
            String metaPath = new ResourcePathResolver(resource, this.resourceContext).getMetaPath();
            if (metaPath != null) {
                if (metaPath.equals(ResourcePathConstants.localFolder)) {
                    super_resId = getLocalFlagResId();
                } else if (metaPath.equals(ResourcePathConstants.onlineFolder)) {
                    super_resId = getLocalFlagResId();
                }
            }
        }
        return super_resId;
    }

    /**
     * Holds only for resource types 16 and 2; a missing type reads as -1 and fails.
     */
    private boolean isBannerSupported() {
        long resourceType = ((Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1))).longValue();
        if ((resourceType == 16 || resourceType == 2) && (this instanceof LocalResourceAdapter)) {
            return true;
        }
        return false;
    }

    @Override
    protected void addBannerResources(List wrapperees) {
        if (isBannerSupported()) {
            long resourceType = ((Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1))).longValue();
            if (resourceType == 2) {
                for (int index = 0; index < BannerResource.WALLPAPER_BANNER_ID.length; index++) {
                    BannerResource resource = new BannerResource();
                    resource.setLocalId(BannerResource.WALLPAPER_BANNER_ID[index]);
                    wrapperees.add(index, resource);
                }
                return;
            }
            Logger.log("LocalResourceAdapter", "not support local banner type" + Long.toBinaryString(resourceType));
        }
    }

    @Override
    public void insertBanners() {
        long resourceType = ((Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1))).longValue();
        if (resourceType == 2) {
            for (int index = 0; index < BannerResource.WALLPAPER_BANNER_ID.length; index++) {
                BannerResource resource = new BannerResource();
                resource.setLocalId(BannerResource.WALLPAPER_BANNER_ID[index]);
                ((DataGroup) getDataGroups().get(0)).add(index, resource);
            }
            return;
        }
        Logger.log("LocalResourceAdapter", "not support local banner type" + Long.toBinaryString(resourceType));
    }

    @Override
    protected boolean bindBannerView(View convertView, List resources) {
        if (isBannerSupported()) {
            LinearLayout itemsContainer = (LinearLayout) ((LinearLayout) convertView).getChildAt(1);
            for (int i = 0; i < getColumnCount() && i < resources.size(); i++) {
                int resID = 0;
                String local_id = ((Resource) resources.get(i)).getLocalId();
                if ("local_photo_id".equals(local_id)) {
                    resID = R.drawable.local_photo_resource;
                } else if ("local_live_wallpaper_id".equals(local_id)) {
                    resID = R.drawable.local_live_wallpaper;
                }
                if (resID != 0) {
                    ((ImageView) itemsContainer.getChildAt(i).findViewById(R.id.thumbnail)).setImageResource(resID);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void bindItem(View convertView, Object data, int position, List resources) {
        bindResourceItem(convertView, (Resource) data, position, resources);
    }

    @Override
    protected void bindResourceItem(View convertView, Resource resource, int position, List resources) {
        super.bindResourceItem(convertView, resource, position, resources);
        // Clock and photo-frame codes, matched as substrings of the resource code, also get their
        // thumbnail background set after the base binding.
        if (isClockOrPhotoFrame()) {
            setThumbnailBackground(convertView, position, resources);
        }
    }

    private boolean isClockOrPhotoFrame() {
        return this.resourceContext.getResourceCode().contains("clock_") || this.resourceContext.getResourceCode().contains("photoframe_");
    }

    private void setThumbnailBackground(View convertView, int position, List resources) {
        // position indexes the cell within the row's second child, so it must be a column index in
        // range. A null or empty list gets the placeholder background, and any other list clears
        // it.
        ImageView thumbnailView = (ImageView) ((LinearLayout) ((LinearLayout) convertView).getChildAt(1)).getChildAt(position).findViewById(R.id.thumbnail);
        if (resources == null || resources.isEmpty()) {
            thumbnailView.setBackgroundResource(R.drawable.resource_thumbnail_bg);
        } else {
            thumbnailView.setBackgroundResource(0);
        }
    }

    private boolean isWallpaperType() {
        // Types 2 and 4 count as wallpaper; this read passes no default value.
        long type = ((Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE")).longValue();
        if (type == 2 || type == 4) {
            return true;
        }
        return false;
    }

    // Moves folder entries to the front, the local one before the online one.
    final void sortLocalResources(List resources) {
        // Example: [A, online, B, local] collects [local, online] and becomes [local, online, A,
        // B], with other entries keeping their relative order. Non-wallpaper lists are left
        // unchanged.
        if (isWallpaperType()) {
            List folderResources = new ArrayList(2);
            for (Resource res : (List<Resource>) resources) {
                String metaPath = new ResourcePathResolver(res, this.resourceContext).getMetaPath();
                if (metaPath != null && metaPath.equals(ResourcePathConstants.localFolder)) {
                    folderResources.add(0, res);
                } else if (metaPath != null && metaPath.equals(ResourcePathConstants.onlineFolder)) {
                    folderResources.add(res);
                }
            }
            for (Resource res2 : (List<Resource>) folderResources) {
                // Folder entries are removed by equals before being re-added at the front, so they
                // are not also left in their old places.
                resources.remove(res2);
            }
            resources.addAll(0, folderResources);
        }
    }

    @Override
    protected List createItemHandlers() {
        // A single LocalItemHandler, set up with this adapter's item context, is the only handler.
        List list = new ArrayList();
        LocalItemHandler itemHandler = new LocalItemHandler(this);
        itemHandler.setItemContext(getItemContext());
        list.add(0, itemHandler);
        return list;
    }

    @Override
    protected void checkOnlineStatus(List resources) {
        // Self-describing contexts skip every online lookup.
        if (!this.resourceContext.isSelfDescribing()) {
            // The maps are cleared on each call, so only this list's resources are matched when
            // results come back.
            this.resourceByHash.clear();
            this.resourceByKey.clear();
            this.versionedByHash.clear();
            this.versionedByKey.clear();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = (Resource) resources.get(i);
                // System resources, judged by their meta path, are never queried.
                if (!ResourceHelper.isSystemResource(new ResourcePathResolver(resource, this.resourceContext).getMetaPath())) {
                    String hash = resource.getHash();
                    String key = ResourceHelper.getResourceKey(resource, this.resourceContext);
                    // Only resources without an online ID need one looked up; a later resource
                    // with the same hash or key replaces the earlier entry.
                    if (TextUtils.isEmpty(resource.getOnlineId())) {
                        this.resourceByHash.put(hash, resource);
                        this.resourceByKey.put(key, resource);
                    }
                    if (this.resourceContext.isVersionSupported()) {
                        this.versionedByHash.put(hash, resource);
                        this.versionedByKey.put(key, resource);
                    }
                }
            }
            // The online-ID task receives the resource keys, not the hashes, passed as a String
            // array.
            if (!this.resourceByHash.isEmpty()) {
                queryOnlineIds(new ArrayList(this.resourceByKey.keySet()));
            }
            if (!this.versionedByKey.isEmpty()) {
                queryVersions(new ArrayList(this.versionedByKey.keySet()));
            }
        }
    }

    private void queryOnlineIds(List resKeys) {
        new LocalOnlineIdTask(this).execute(resKeys.toArray(new String[0]));
    }

    final void updateOnlineIds(List localResources) {
        for (int i = 0; i < localResources.size(); i++) {
            Resource localResource = (Resource) localResources.get(i);
            // Returned resources are matched by hash. A match takes the returned online ID and is
            // saved through the local controller, and non-matches are ignored; the list refreshes
            // even when nothing matched.
            Resource resource = (Resource) this.resourceByHash.get(localResource.getHash());
            if (resource != null) {
                resource.setOnlineId(localResource.getOnlineId());
                this.controller.getLocalController().updateResource(resource);
            }
        }
        notifyDataSetChanged();
    }

    private void queryVersions(List resKeys) {
        new LocalVersionQueryTask(this).execute(resKeys.toArray(new String[0]));
    }

    /**
     * Every returned hash marks its resource old and is removed from versionedByHash, and whatever
     * remains is marked not old. Example: tracked h1, h2 and h3 with h2 returned leaves h2 old and
     * h1 and h3 current. The map is consumed, so until the next checkOnlineStatus it holds only
     * the entries that were not returned.
     */
    final void updateVersionStatus(List localResources) {
        for (int i = 0; i < localResources.size(); i++) {
            Resource localResource = (Resource) localResources.get(i);
            Resource resource = (Resource) this.versionedByHash.get(localResource.getHash());
            if (resource != null) {
                new ResourceStatusResolver(resource).getStatus().setOld(true);
            }
            this.versionedByHash.remove(localResource.getHash());
        }
        for (Resource resource2 : (Collection<Resource>) this.versionedByHash.values()) {
            new ResourceStatusResolver(resource2).getStatus().setOld(false);
        }
        notifyDataSetChanged();
    }
}
