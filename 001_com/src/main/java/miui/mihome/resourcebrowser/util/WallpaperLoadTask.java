/*
 * Loads one wallpaper for a WallpaperLoader, either by downloading it or by decoding a local file.
 * The constructor fixes the mode by whether the local file exists, and submitTask queues the task
 * on the owner's online or local executor to match. run does the work only while the owner's
 * active range still includes the id. It then always drops the path from pendingTasks and, if the
 * id is still active, posts the result to the owner's handler.
 */
package miui.mihome.resourcebrowser.util;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;

import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;
import miui.mihome.resourcebrowser.model.PathEntry;

class WallpaperLoadTask
        implements Runnable
{

    final WallpaperLoader owner;
    private final boolean isOnline;
    private String localPath;
    private String onlineUrl;
    private long startTime;
    private int wallpaperId;

    public WallpaperLoadTask(WallpaperLoader loader, String url, String remoteUrl, int id)
    {
        super();
        owner = loader;
        localPath = url;
        onlineUrl = remoteUrl;
        wallpaperId = id;
        // The mode is decided once, so a file that appears later does not turn an online task
        // local.
        isOnline = !new File(localPath).exists();
        if (ResourceDebug.DEBUG) {
            startTime = System.currentTimeMillis();
            Log.d("MiHomeLog-Theme", (new StringBuilder()).append("submit loading wallpaper: ").append(id)
                    .append(isOnline ? (" online " + remoteUrl) : (" local " + url)).toString());
        }
    }

    public void submitTask()
    {
        if (isOnline) {
            owner.onlineExecutor.submit(this);
        }
        else
            owner.localExecutor.submit(this);

    }

    @Override
    public void run()
    {
        boolean success = false;
        long startTimeInner = 0;
        // 要下载，或要解码图片
        if (owner.activeRange.isActive(wallpaperId)) {
            if (ResourceDebug.DEBUG)
                startTimeInner = System.currentTimeMillis();
            // In online mode an empty URL does no download, leaves success false and records no
            // failure time.
            if (isOnline) {
                // 网络图片
                if (!TextUtils.isEmpty(onlineUrl)) {
                    ResourceDownloader downloader = new ResourceDownloader(onlineUrl);
                    downloader.downloadAll(new PathEntry(localPath, onlineUrl));
                    File wpFile = new File(localPath);
                    // Files under 1024 bytes are deleted and count as failures: an 800-byte result
                    // is removed, so success is false.
                    if (wpFile.exists() && wpFile.length() < 1024L)
                        wpFile.delete();
                    success = wpFile.exists();

                    // A success clears the URL's failure time, and a failure replaces it with the
                    // current time.
                    owner.failedTimes.remove(onlineUrl);
                    if (!success)
                        owner.failedTimes.put(onlineUrl, Long.valueOf(System.currentTimeMillis()));
                }

            }
            else {
                // 本地图片
                success = owner.decodeBitmap(localPath, wallpaperId, true) != null;
            }
            if (ResourceDebug.DEBUG) {
                // Debug timing: endTime minus startTime spans from construction and includes the
                // queue wait, while endTime minus startTimeInner covers only the work.
                long endTime = System.currentTimeMillis();
                long fsize = new File(localPath).length();
                String speed = "";
                if (isOnline)
                    speed = String.format("%.1fKB/s", new Object[]{
                            Float.valueOf(fsize / (endTime - startTimeInner) * 0.976F)
                    });
                String details = new StringBuilder()
                        .append(success ? "success" : "fail   ").append(" ")
                        .append(isOnline ? "online" : "local ").append(" ").append(ResourceHelper.formatFileSize(fsize)).append(" ")
                        .append(endTime - startTime).append(" ")
                        .append(endTime - startTimeInner).append(" ").append(speed).toString();

                Log.d("MiHomeLog-Theme",
                        new StringBuilder().append("finish loading wallpaper: ")
                                .append(wallpaperId).append(" ").append(details).toString());
            }
        }
        else if (ResourceDebug.DEBUG)
            Log.d("MiHomeLog-Theme",
                    (new StringBuilder()).append("ingore loading wallpaper: ").append(wallpaperId)
                            .append(isOnline ? " online " : " local").toString());

        // 删除
        owner.pendingTasks.remove(localPath);
        // The range is checked again after the work, and a task outside it posts nothing.
        if (owner.activeRange.isActive(wallpaperId)) {
            // 刷新显示
            Message message = owner.mHandler.obtainMessage();
            // what is 1 for online and 0 for local, arg1 is 1 on failure, and obj pairs the local
            // path with the online URL.
            message.what = isOnline ? 1 : 0;
            message.arg1 = !success ? 1 : 0;
            message.obj = new Pair(localPath, onlineUrl);
            owner.mHandler.sendMessage(message);
        }

    }
}
