/*
 * Backs an online resource list whose pages come from a server URL built from mUrl plus start and
 * count parameters, with each page response kept as a file under a per-resource-set cache folder.
 * setUrl stores the base URL and reloads every page. getPageTasks supplies an OnlineResourceLoader
 * that downloads and parses a page, while fetchPage only reads the cached first page. For
 * thumbnails, isCacheValid queues a DownloadItem when the local file is missing or older than the
 * item, and startNextDownload feeds that queue to ThumbnailDownloadTasks, each of which receives
 * this list.
 */
package miui.mihome.app.resourcebrowser;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.service.JsonResourceParser;
import miui.mihome.app.resourcebrowser.service.ResourceParser;
import miui.mihome.app.resourcebrowser.util.DownloadItem;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;
import miui.mihome.task.FileUtil;
import miui.mihome.task.TaskListener;
import miui.mihome.widget.LoadParams;

public class OnlineResourceList extends ResourceListAdapter {
    /**
     * Holds items already handed to a task, and enqueueDownload ignores any item found here, so
     * duplicate detection depends on DownloadItem equality. Nothing in this class removes entries.
     */
    HashSet activeDownloads;
    String cacheFolder;
    /**
     * Maps each DownloadItem to an Integer count; an item whose count has reached 5 is no longer
     * queued. This class only reads it.
     */
    HashMap failureCounts;
    ResourceParser resourceService;
    private LinkedHashMap pendingDownloads;
    /**
     * Holds the tasks started by startNextDownload; its size is checked against the cap of three,
     * and nothing in this class removes from it.
     */
    ArrayList runningTasks2;
    /**
     * Every page URL appends &start and &count to this value, so it must be set through setUrl
     * before pages load.
     */
    String mUrl;

    public OnlineResourceList(Context context, Bundle bundle) {
        super(context, bundle);
        // An access-ordered map used as a set with null values: putting an item again moves it to
        // the end, and startNextDownload takes the end. Example: queuing A, B, then A again gives
        // order B, A, so A starts first.
        pendingDownloads = new LinkedHashMap(0, 0.75F, true);
        activeDownloads = new LinkedHashSet();
        runningTasks2 = new ArrayList();
        failureCounts = new HashMap();
        resourceService = JsonResourceParser.getInstance();
        initCacheFolder();
    }
    
    /**
     * Does the same setup as the Context constructor, for a list hosted by a fragment.
     */
    public OnlineResourceList(ResourceListBaseFragment fragment, Bundle bundle) {
        super(fragment, bundle);
        pendingDownloads = new LinkedHashMap(0, 0.75F, true);
        activeDownloads = new LinkedHashSet();
        runningTasks2 = new ArrayList();
        failureCounts = new HashMap();
        resourceService = JsonResourceParser.getInstance();
        initCacheFolder();
    }

    private void enqueueDownload(DownloadItem downloadItem) {
        // Nothing is queued for a null item, when displayType is 5, or while the item is already
        // active.
        if(downloadItem == null || displayType == 5 || activeDownloads.contains(downloadItem))
            return;
        Integer integer = (Integer)failureCounts.get(downloadItem);
        // A missing count means the item has had no failures yet.
        if(integer == null || integer.intValue() < 5)
        {
            pendingDownloads.put(downloadItem, null);
            startNextDownload();
        }
    }

    private void initCacheFolder() {
        StringBuilder stringbuilder = new StringBuilder();
        String savePath = arguments.getString("miui.mihome.app.resourcebrowser.CACHE_LIST_FOLDER");
        // The cache folder is the CACHE_LIST_FOLDER argument passed through appendSeparator,
        // followed by resourceSetCode, with the whole passed through appendSeparator again.
        cacheFolder = FileUtil.appendSeparator(stringbuilder.append(FileUtil.appendSeparator(savePath)).append(resourceSetCode).toString());
    }

    private void reloadList() {
        // Drops the loaded resources and invalidates the views before loading again, so rows from
        // the old URL are not kept.
        clearResources();
        notifyDataSetInvalidated();
        loadAllPages(false, true);
    }

    // Starts the most recently requested download; at most three run at once.
    final void startNextDownload()
    {
        DownloadItem downloadItem;
        if(pendingDownloads.isEmpty() || runningTasks2.size() >= 3)
            return;
        downloadItem = null;
        Iterator iterator = pendingDownloads.keySet().iterator();
        DownloadItem downloadItem1;
        // The loop leaves downloadItem on the last key, and the iterator, now positioned on that
        // key, removes it from the queue.
        for(; iterator.hasNext(); downloadItem = downloadItem1)
            downloadItem1 = (DownloadItem)iterator.next();

        iterator.remove();
        ThumbnailDownloadTask thumbnailDownloadTask = new ThumbnailDownloadTask(this, downloadItem);
        // The item is marked active before it runs, so a second enqueue of the same item is
        // ignored.
        activeDownloads.add(downloadItem);
        runningTasks2.add(thumbnailDownloadTask);
        DownloadItem downloadItems[] = new DownloadItem[1];
        downloadItems[0] = downloadItem;
        thumbnailDownloadTask.execute(downloadItems);
    }
    
    @Override
    protected List fetchPage(LoadParams params)
    {
        List list = null;
        // Only the first page (cursor 0, not from the head) is read from cache; every other
        // request returns null here.
        if(!params.fromHead && (params.cursor == 0)) {
            // Builds the same URL as OnlineResourceLoader.loadPage, so the cache path matches the
            // file it writes. For example, a mUrl ending in ?a=b gives ?a=b&start=0&count=30.
            String url = mUrl + String.format("&start=%s&count=%s", new Object[] {
                    Integer.valueOf(params.cursor), Integer.valueOf(30)
                });
            String savePath = ResourceUtils.getCacheFilePath(cacheFolder, url);
            if(new File(savePath).exists()){
                list = resourceService.parseResourceList(savePath, arguments);
            }
        } 
        return list;
    }

    @Override
    protected boolean isCached(Object obj, Object obj1, int i)
    {
        // obj is the local thumbnail path as a String, and i selects which online thumbnail of the
        // item is used.
        return isCacheValid(obj, (ResourceItem)obj1, i);
    }
    
    @Override
    protected boolean isCacheValid(Object obj, ResourceItem resourceItem, int i)
    {
        boolean flag1;
        String path = (String)obj;
        String url = resourceItem.getOnlineThumbnail(i);
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setPath(path);
        downloadItem.setUrl(url);
        File file = new File(path);
        // Returns true whenever a download was queued, without waiting for it to finish.
        if(!file.exists()){
            enqueueDownload(downloadItem);
            flag1 = true;
        } else if(file.lastModified() < resourceItem.getModifiedTime()){
            file.delete();
            enqueueDownload(downloadItem);
            flag1 = true;
        } else {
            flag1 = super.isCacheValid(obj, resourceItem, i);
        }
        return flag1;
    }

    @Override
    protected List getPageTasks() {
        ArrayList taskList = new ArrayList();
        OnlineResourceLoader onlineResourceLoader = new OnlineResourceLoader(this);
        // The context object must implement TaskListener, or this cast throws ClassCastException.
        onlineResourceLoader.addListener((TaskListener)getContextObject());
        taskList.add(onlineResourceLoader);
        return taskList;
    }

    @Override
    protected void onPageLoaded(List list)
    {
        // A null page means nothing was loaded; the network toast shows when there is no fragment
        // or the fragment is still loading.
        if(list == null && (fragment == null || fragment.isLoading()))
            Toast.makeText(activity, R.string.online_no_network, Toast.LENGTH_SHORT).show();
    }
    
    public void setUrl(String url) {
        // Every page URL is derived from mUrl, so the list is rebuilt right away.
        mUrl = url;
        reloadList();
    }
}
