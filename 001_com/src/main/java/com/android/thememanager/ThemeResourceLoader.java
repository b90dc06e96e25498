/*
 * Feeds a two-group resource list: group 0 comes from the local source folders and group 1 from a
 * cached online list file. getDataTasks wraps the lazily built local sources in a
 * ThemeGridAdapter, and getPageTasks supplies a ResourceListLoader. onLoaded and onPageLoaded then
 * set a label on the first item of each group and refresh the view. Thumbnails that are missing,
 * or older than their item, are queued for download through scheduleImageLoad, and setSourceKey
 * sets the search URL that fetchPage reads.
 */
package com.android.thememanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import miui.mihome.app.resourcebrowser.ResourceListAdapter;
import miui.mihome.app.resourcebrowser.ResourceListBaseFragment;
import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.service.JsonResourceParser;
import miui.mihome.app.resourcebrowser.service.ResourceParser;
import miui.mihome.app.resourcebrowser.service.local.LocalImageLoader;
import miui.mihome.app.resourcebrowser.service.local.LocalResourceCache;
import miui.mihome.app.resourcebrowser.service.local.LocalResourceLoader;
import miui.mihome.app.resourcebrowser.service.remote.MarketApi;
import miui.mihome.app.resourcebrowser.util.DownloadItem;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;
import miui.mihome.task.FileUtil;
import miui.mihome.task.TaskListener;
import miui.mihome.widget.DataGroup;
import miui.mihome.widget.LoadParams;
import miui.mihome.widget.TaskCallback;

public class ThemeResourceLoader extends ResourceListAdapter {

    /**
     * Built on first use by getSourceFolders and reused afterwards; stays null until then.
     */
    protected List sourceFolders;
    String cacheFolder;/*下载缓存的文件夹*/
    String mUrl;
    private String sourceKey; //关键词搜索
    /**
     * The single download task; a new one is created only when there is none or the last one has
     * finished.
     */
    QueuedLoadTask resourceLoadTask;


    /**
     * The third constructor argument is true, so this map is access-ordered: each put or get moves
     * the entry to the end. Queued items are stored as keys with null values.
     */
    LinkedHashMap recentRequests;
    /**
     * Number of tries per download item; scheduleImageLoad skips an item once its count reaches 5.
     */
    HashMap retryCounts;
    private MarketApi cacheManager;
    private String title;
    ResourceParser listReader;

    public ThemeResourceLoader(Context ctx, Bundle args) {
        super(ctx, args);
        sourceFolders = null;
        recentRequests = new LinkedHashMap(0, 0.75F, true);
        retryCounts = new HashMap();
        cacheManager = MarketApi.getInstance();
        listReader = JsonResourceParser.getInstance();
        initFromBundle(args);
    }

    public ThemeResourceLoader(ResourceListBaseFragment fragment, Bundle args) {
        super(fragment, args);
        sourceFolders = null;
        recentRequests = new LinkedHashMap(0, 0.75F, true);
        retryCounts = new HashMap();
        cacheManager = MarketApi.getInstance();
        listReader = JsonResourceParser.getInstance();
        initFromBundle(args);
    }

    /**
     * Records the item in recentRequests and starts a new QueuedLoadTask holding only this item,
     * unless a task is still running. In that case the item is only recorded, and no task is
     * started for it here.
     */
    private void scheduleImageLoad(DownloadItem item) {
        Object rc;
        if (item == null) {
            return;
        }
        rc = (Integer) retryCounts.get(item);
        if((rc != null) && (((Integer)rc).intValue() >= 5)){
            return;
        }
        recentRequests.put(item, null);
        if (resourceLoadTask == null || resourceLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
            resourceLoadTask = new QueuedLoadTask(this);
            DownloadItem[] items = new DownloadItem[] {item};
            resourceLoadTask.execute(items);
        }
    }

    private void initFromBundle(Bundle extras) {
        // Reads the inherited args field, not the extras parameter. A flag of -1 selects the
        // all-components title; any other flag uses ThemeUtils.getTitleRes.
        long flag = args.getLong("com.android.thememanager.extra_theme_apply_flags", -1L);
        int title_res = ThemeUtils.getTitleRes(flag);
        int temp_res_id = flag != -1L ? title_res : R.string.theme_component_title_all;
        title = activity.getString(temp_res_id);
        String cacheListFolder = args.getString("miui.mihome.app.resourcebrowser.CACHE_LIST_FOLDER");
        // The cache folder is the cache list folder joined with the resource set code through
        // FileUtil.appendSeparator.
        cacheFolder = FileUtil.appendSeparator(FileUtil.appendSeparator(cacheListFolder) + resourceSetCode);

    }

    /**
     * Category 1 gets a LocalImageLoader, and any other category gets a LocalResourceLoader. The
     * keyword is copied at creation, so sources that already exist keep the old keyword after
     * setSourceKey.
     */
    protected TaskCallback createLocalSource(String source) {
        LocalResourceCache cache;
        if (this.category == 1)
            cache = new LocalImageLoader(activity, args, source);
        else
            cache = new LocalResourceLoader(activity, args, source);

        cache.setKeyword(sourceKey);
        return cache;
    }

    @Override
    protected List fetchPage(LoadParams p) {
        // Only the first page is read, and only from disk. A request from the head, or with a
        // nonzero cursor, returns null. For cursor 0 the URL gets "&start=0&count=30" appended.
        // The list is parsed only if the cache file for that URL exists; otherwise the result is
        // null.
        List list;
        list = null;
        if (p.fromHead || p.cursor != 0)
            return null;
        String url = mUrl + String.format("&start=%s&count=%s", Integer.valueOf(p.cursor), Integer.valueOf(30));
        String cacheFile = ResourceUtils.getCachePath(cacheFolder, url);
        if ((new File(cacheFile)).exists())
            list = listReader.parseResourceList(cacheFile, args);
        return list;
    }

    protected List createSources(String sources[]) {
        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < sources.length; i++)
            arraylist.add(createLocalSource(sources[i]));
        return arraylist;
    }

    @Override
    protected boolean isCached(Object fileUri, Object item, int meta) {
        return isCached(fileUri, (ResourceItem) item, meta);
    }

    @Override
    protected boolean isCached(Object data, ResourceItem item, int index) {
        String path;
        String url;
        DownloadItem downloadItem;
        //缓存图片路径
        path = (String) data;
        //缩略图下载链接
        url = item.getOnlineThumbnail(index);
        //new 一个下载文件任务
        downloadItem = new DownloadItem();
        downloadItem.setPath(path);
        downloadItem.setUrl(url);
        File file = new File(path);
        // A missing thumbnail file is queued for download, and the method returns true without
        // consulting the superclass.
        if (!file.exists()) {
            //排队任务
            scheduleImageLoad(downloadItem);
            return true;
        }

        long fileLastModifyTime = file.lastModified();
        // A stale file is deleted and fetched again. For example, a file modified at 1000 ms for
        // an item modified at 2000 ms is removed and requeued.
        if (fileLastModifyTime < item.getModifiedTime()) {
            file.delete();
            scheduleImageLoad(downloadItem);
            return true;
        }

        return super.isCached(data, item, index);
    }

    @Override
    protected List getDataTasks() {
        // Slot 0 holds the local data task, which reports to the context object as a TaskListener;
        // slot 1 is left null.
        List list = new ArrayList();
        ThemeGridAdapter adapter = new ThemeGridAdapter(this);
        adapter.addListener((TaskListener) getContextObject());
        List sourceFolders = getSourceFolders();
        for (int i = 0; i < sourceFolders.size(); i++) {
            adapter.addSource((TaskCallback) sourceFolders.get(i));
        }
        list.add(adapter);
        list.add(null);
        return list;
    }

    protected List getSourceFolders() {
        // The sources are created once from the SOURCE_FOLDERS string array in args.
        if (sourceFolders != null) {
            return sourceFolders;
        } else {
            sourceFolders = createSources(args.getStringArray("miui.mihome.app.resourcebrowser.SOURCE_FOLDERS"));
            return sourceFolders;
        }

    }

    @Override
    protected List getPageTasks() {
        // Mirrors getDataTasks: slot 0 is null and slot 1 holds the online list loader.
        List list = new ArrayList();
        ResourceListLoader resourceListLoader = new ResourceListLoader(this);
        resourceListLoader.addListener((TaskListener) getContextObject());
        list.add(null);
        list.add(resourceListLoader);
        return list;
    }

    public void setSourceKey(String sourceKey) {
        // Rebuilds the search URL from the new keyword and also writes it into args under
        // LIST_URL.
        this.sourceKey = sourceKey;
        mUrl = cacheManager.getSearchUrl(args, this.sourceKey);
        args.putString("miui.mihome.app.resourcebrowser.LIST_URL", mUrl);
    }


    @Override
    protected void onLoaded(List list) {
        // Labels the first item of group 0 with the local-resource string, formatted with the
        // title. The label is skipped when the group is absent or empty.
        if (resourceSet != null && resourceSet.size() > 0 && ((DataGroup) resourceSet.get(0)).size() > 0) {
            String description = String.format(activity.getString(R.string.resource_local), title);
            ((ResourceItem) ((DataGroup) resourceSet.get(0)).get(0)).setCode(description);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onPageLoaded(List list) {
        if (resourceSet != null && resourceSet.size() > 1 && ((DataGroup) resourceSet.get(1)).size() > 0) {
            String description = String.format(activity.getString(R.string.resource_online), title);
            ((ResourceItem) ((DataGroup) resourceSet.get(1)).get(0)).setCode(description);
        }
        notifyDataSetChanged();
        // A null page result shows a no-network toast, but only while there is no fragment or the
        // fragment is still loading.
        if (list == null && (fragment == null || fragment.isLoading())) {
            Toast.makeText(activity, R.string.online_no_network, Toast.LENGTH_SHORT).show();
        }
    }


}
