/*
 * Starts downloads of online resources through DownloadManagerWrapper and passes each finished
 * download to a single DownloadListener. download resolves the online url and the local path,
 * stores metadata in the async import folder when the context is not self-describing, and enqueues
 * the request; it returns -1 when the url does not parse. register and unregister start and stop
 * ResourceDownloadReceiver, which calls back into notifySuccess and notifyFailure.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.home.downloadmanager2.base.WebAddress;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.util.DownloadManagerWrapper;

import java.io.File;
import java.net.URI;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.local.FileResourceContextStore;
import miui.mihome.resourcebrowser.controller.local.LocalResourceController2;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ResourceStore;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.task.FileHelper;

public class ResourceDownloadHandler implements ResourcePaths {
    private ResourceStore resourceStore;
    private LocalResourceController2 localController;
    /**
     * Guards registerReceiver and unregister, so the receiver is started only when stopped and
     * stopped only when started.
     */
    private boolean isReceiverRegistered = false;
    Context mContext;
    protected DownloadManagerWrapper downloadManager;
    protected DownloadUtils.DownloadReceiver downloadReceiver;
    private ResourceContext resourceContext;
    private DownloadListener listener;
    /**
     * lastPath, lastCheckTime and lastResult form a one-entry memo for checkDownloaded.
     */
    private String lastPath;
    private Long lastCheckTime;
    private boolean lastResult;

    public ResourceDownloadHandler(Context context, ResourceContext resourceContext) {
        this.mContext = context;
        this.resourceContext = resourceContext;
        localController = new ObjectFileStore(resourceContext);
        resourceStore = new FileResourceContextStore();
        downloadManager = DownloadManagerWrapper.getInstance(context);
        downloadReceiver = new ResourceDownloadReceiver(this, downloadManager);
    }

    public void register() {
        registerReceiver(false);
    }

    public void registerReceiver(boolean initialRegister) {
        if (!isReceiverRegistered) {
            downloadReceiver.startListening(mContext);
            isReceiverRegistered = true;
        }
    }

    public void unregister() {
        if (isReceiverRegistered) {
            if (downloadReceiver != null) {
                downloadReceiver.stopListening(mContext);
            }
            isReceiverRegistered = false;
        }
    }

    public boolean checkDownloaded(String url) {
        boolean downloading = false;
        if (TextUtils.isEmpty(url)) {
            return downloading;
        }
        // Repeated queries for the same url within 500 ms reuse the last result
        if (!url.equals(lastPath) || System.currentTimeMillis() - lastCheckTime.longValue() >= 500) {
            downloading = DownloadUtils.isDownloading(mContext, downloadManager, url);
            lastResult = downloading;
            lastPath = url;
            lastCheckTime = Long.valueOf(System.currentTimeMillis());
        } else {
            downloading = lastResult;
        }
        return downloading;
    }

    public boolean isDownloaded(Resource resource) {
        return isDownloaded(resource, false);
    }

    public boolean isDownloaded(Resource container, boolean isPreview) {
        // Returns true when download returns an id of 0 or more, meaning the url parsed and the
        // enqueue call gave a non-negative id. Calling this starts a download.
        return download(downloadManager, container) >= 0;
    }

    public long download(DownloadManagerWrapper downloadManager, Resource resource) {
        String url = new ResourcePathResolver(resource, this.resourceContext).getOnlinePath();
        // The local path is read from the resource after fillDownloadPath has been called with it.
        ResourceHelper.fillDownloadPath(resource, this.resourceContext);
        String localPath = resource.getDownloadPath();
        String description = resource.getTitle();
        long id = -1;
        // A url that parseUri cannot turn into a URI skips everything below and leaves id at -1.
        if (parseUri(url) != null) {
            if (!this.resourceContext.isSelfDescribing()) {
                File asyncImportFolder = new File(this.resourceContext.getAsyncImportFolder());
                // The meta file is named after the online id with a .mrm suffix, and the context
                // is saved beside it under the bare online id.
                File metaPath = new File(asyncImportFolder, resource.getOnlineId() + ".mrm");
                File resourcePath = new File(asyncImportFolder, resource.getOnlineId());
                try {
                    asyncImportFolder.mkdirs();
                    this.localController.updateFile(metaPath, resource);
                    this.resourceStore.save(resourcePath, this.resourceContext);
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }
            }
            FileHelper.mkdirsWithPermissions(new File(localPath).getParentFile(), 511, -1, -1);
            String tempPath = localPath + ".temp";
            // File.delete returns false rather than throwing when there is no such file, so a
            // first download goes on unaffected.
            new File(tempPath).delete();
            id = DownloadUtils.enqueueDownload(this.mContext, downloadManager, url, localPath, description, resource.getOnlineId(), false);
        }
        return id;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set, and the same holds for notifyFailure.
     */
    public void notifySuccess(String localPath, String onlineId) {
        if (listener != null) {
            listener.onDownloadSuccessful(localPath, onlineId);
        }
    }

    public void notifyFailure(String localPath, String onlineId) {
        if (listener != null) {
            listener.onDownloadFailed(localPath, onlineId);
        }
    }

    private static URI parseUri(String url) {
        URI uri = null;
        try {
            // Percent escapes are decoded first. The multi-argument URI constructor below quotes
            // illegal characters again, so a decoded space comes back as %20.
            String decoded = new String(URLUtil.decode(url.getBytes()));
            WebAddress parsedUrl = new WebAddress(decoded);
            String path = parsedUrl.mPath;
            String query;
            String fragment;
            // Split the fragment ('#') and then the query ('?') off the path
            if (path.length() > 0) {
                // Example: the path /a/b?x=1#top gives fragment top, then query x=1 and path /a/b.
                int lastIndexOf = path.lastIndexOf(35);
                if (lastIndexOf != -1) {
                    fragment = path.substring(lastIndexOf + 1);
                    path = path.substring(0, lastIndexOf);
                } else {
                    fragment = null;
                }
                lastIndexOf = path.lastIndexOf(63);
                if (lastIndexOf != -1) {
                    query = path.substring(lastIndexOf + 1);
                    path = path.substring(0, lastIndexOf);
                } else {
                    query = null;
                }
            } else {
                query = null;
                fragment = null;
            }
            // Any exception, including a null url or a malformed address, ends in the empty catch
            // with a null result.
            uri = new URI(parsedUrl.mScheme, parsedUrl.mAuthInfo, parsedUrl.mHost, parsedUrl.mPort, path, query, fragment);
        } catch (Exception e) {
        }
        return uri;
    }
}
