/*
 * The background step of a download request: it stores fetchDetail's download address in
 * jsonResult, then continues on the main thread with DownloadApkRunnable.
 */
package com.android.launcher2.mirecommend.data;

import com.xiaomi.common.library.thread.ThreadPool;

class AppInfoFetchTask
    implements Runnable
{

    AppInfoFetchTask(AppInfo appinfo)
    {
        appInfo = appinfo;
    }

    public void run()
    {
        appInfo.jsonResult = appInfo.fetchDetail();
        ThreadPool.runOnMainThread(new DownloadApkRunnable(this));
    }

    final AppInfo appInfo;
}
