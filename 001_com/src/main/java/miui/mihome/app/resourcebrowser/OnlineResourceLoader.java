/*
 * Loads one page of an OnlineResourceList. It builds the page URL from the owner's mUrl and
 * cursor, downloads the response into the owner's cache folder with a ResourceDownloadTask, and
 * parses that file with the owner's resource parser.
 */
package miui.mihome.app.resourcebrowser;

import java.util.List;

import miui.mihome.app.resourcebrowser.util.DownloadItem;
import miui.mihome.app.resourcebrowser.util.ResourceDownloadTask;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;
import miui.mihome.widget.LoadParams;
import miui.mihome.widget.PageLoadTask;

public class OnlineResourceLoader extends PageLoadTask {

    final OnlineResourceList owner;
    
    public OnlineResourceLoader(OnlineResourceList onlineResourceList) {
        super(onlineResourceList);
        owner = onlineResourceList;
    }

    @Override
    protected List loadPage(LoadParams params)
    {
        List list = null;
        // Requests from the head return a null page.
        if(!params.fromHead) {
            ResourceDownloadTask resourceDownloadTask = new ResourceDownloadTask();
            // Each page holds 30 items, so cursor 60 gives &start=60&count=30. For cursor 0 this
            // writes the cache file that fetchPage later reads.
            String downloadUrl = owner.mUrl + String.format("&start=%s&count=%s", new Object[] {
                    Integer.valueOf(params.cursor), Integer.valueOf(30)
                });
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setUrl(downloadUrl);
            String localPath = ResourceUtils.getCacheFilePath(owner.cacheFolder, downloadUrl);
            downloadItem.setPath(localPath);
            List resultList = resourceDownloadTask.downloadAll(downloadItem);
            // Only the first returned item is used; an empty result yields a null page.
            String responsePath = resultList.size() > 0 ? ((DownloadItem) resultList.get(0)).getPath() : null;
            if (responsePath != null) {
                list = owner.resourceService.parseResourceList(responsePath, owner.arguments);
            }
        }
        return list;
    }
    
}
