/*
 * Fetches the recommended app list off the main thread and stores the result in the shared
 * MiRecommendManager. onPreExecute clears miHomeLoaded. doInBackground requests listUrl plus the
 * region with the common parameters and parses the JSON into miHomeApps. It saves the raw JSON and
 * its hash only when the hash differs from the stored one. onPostExecute then sets miHomeLoaded
 * and calls notifyLoaded while holding the manager's lock.
 */
package com.android.launcher2.mirecommend.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.launcher2.mirecommend.config.MiRecommendUrls;
import com.miui.log.MiuiLog;
import com.miui.mihome.common.net.HttpClient;
import com.xiaomi.common.library.request.RegionHelper;
import com.xiaomi.common.library.request.RequestHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/* package */class MiHomeLoadTask extends AsyncTask<Void, Void, Void> {

    final MiRecommendManager manager;

    /* package */MiHomeLoadTask(MiRecommendManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A disabled manager skips the request, but the task still finishes, so onPostExecute
        // still marks the load done and notifies.
        if (!manager.disabled) {
            Uri uri = null;
            String result = null;
            List<NameValuePair> qparams = new ArrayList<NameValuePair>();
            RequestHelper.addCommonParams(manager.mContext, qparams);
            try {
                // listUrl ends in a slash, so the region becomes the last path segment. If
                // selectEnvironment has not run, the concatenation starts with the text "null".
                uri = Uri.parse(MiRecommendUrls.listUrl + RegionHelper.getRegion(manager.mContext));
                result = HttpClient.get(uri, qparams, manager.mContext);
                // A null or empty response leaves miHomeApps and the stored hash and JSON
                // unchanged.
                if (!TextUtils.isEmpty(result)) {
                    // miHomeApps is replaced before the hash comparison, so the manager holds the
                    // new list even when its hash matches the stored one.
                    manager.miHomeApps = MiRecommendParser.parseMiHomeAppList(new JSONObject(result));
                    if (manager.miHomeApps != null) {
                        String miHomeJsonHash = manager.computeHash(manager.miHomeApps);
                        MiuiLog.debug("MiHomeLog-MiRecommend-DataManager",
                                "----------------------------------sMiHomeJsonHash = "
                                        + manager.miHomeJsonHash);
                        MiuiLog.debug("MiHomeLog-MiRecommend-DataManager",
                                "----------------------------------        newHash = "
                                        + miHomeJsonHash);
                        // A null hash or an unchanged hash skips saving. This task only ever sets
                        // dataChanged to true and never clears it.
                        if (miHomeJsonHash != null && !miHomeJsonHash.equals(manager.miHomeJsonHash)) {
                            manager.dataChanged = true;
                            manager.saveMiHomeHash(miHomeJsonHash);
                            manager.saveMiHomeJson(result);
                        }
                    } else {
                        MiuiLog.debug("MiHomeLog-MiRecommend-DataManager",
                                "can not get cloud data from MiHome server");
                    }
                }
            } catch (IOException e) {
                MiuiLog.error("MiRecommendDataManager", "doGet failed: " + e.getMessage());
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        manager.miHomeLoaded = false;
    }

    @Override
    protected void onPostExecute(Void params) {
        onLoaded(params);
    }

    protected void onLoaded(Void result) {
        // The flag is set and the notification sent under manager.lock, so a thread that checks
        // miHomeLoaded under the same lock sees both together.
        synchronized (manager.lock) {
            manager.miHomeLoaded = true;
            manager.notifyLoaded();
        }
    }

}
