/*
 * Background task that fetches the recommendation list from the server and parses it. When the
 * parsed list's hash differs from the stored hash, it saves the new hash and the raw response
 * through the manager and sets requestPending. onPreExecute clears the manager's mihomeDataReady
 * flag, and doInBackground does the network and parsing work. onPostExecute then sets the flag
 * again under manager.lock and calls notifyIfReady, so readiness is signalled even when the fetch
 * is skipped or fails.
 */
package com.android.launcher2.mirecommend.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.launcher2.mirecommend.config.MiRecommendConfig;
import com.miui.log.Logger;
import com.miui.mihome.common.net.ActiveTracker;
import com.xiaomi.common.library.device.RequestParams;
import com.xiaomi.common.library.device.UuidHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CloudLoadTask extends AsyncTask<Void, Void, Void> {
    final RecommendDataManager manager;

    CloudLoadTask(RecommendDataManager recommenddatamanager){
        super();
        manager = recommenddatamanager;
    }

    protected Void doInBackground(Void avoid[]){
        // A dirty manager skips the fetch entirely, but onPostExecute still marks the data ready.
        if(manager.dirty) return null;
        List list = new ArrayList();
        RequestParams.addParams(manager.mContext, list);
        try {
            // The request URL is listUrl with the device GUID appended, and the query carries the
            // standard device parameters collected just above.
            String result = ActiveTracker.httpGet(Uri.parse(MiRecommendConfig.listUrl + UuidHelper.getGuid(manager.mContext)), list, manager.mContext);
            if (!TextUtils.isEmpty(result)) {
                // mihomeList is overwritten even when the parser returns null, so a rejected
                // response clears any list held before.
                manager.mihomeList = RecommendJsonParser.parseAppListFromMiHome(new JSONObject(result));
                if(manager.mihomeList != null) {
                    String newHash = manager.computeListHash(manager.mihomeList);
                    Logger.info("MiRecommend-DataManager", "----------------------------------sMiHomeJsonHash = " + manager.mihomeHash);
                    Logger.info("MiRecommend-DataManager", "----------------------------------        newHash = " + newHash);
                    // Only a non-null hash that differs from the stored one persists anything, so
                    // an unchanged list leaves requestPending and the stored value untouched.
                    if(newHash != null && !newHash.equals(manager.mihomeHash)) {
                        manager.requestPending = true;
                        manager.saveMihomeHash(newHash);
                        manager.saveMihomeValue(result);
                    }
                } else {
                    Logger.info("MiRecommend-DataManager", "can not get cloud data from MiHome server");
                }
            }
        } catch (IOException e) {
            Logger.error("MiRecommendDataManager", "doGet failed: " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void avoid){
        // The ready flag is set and checked while holding manager.lock, so other code that locks
        // it sees the flag and the notify check as one step.
        synchronized( manager.lock ){
            manager.mihomeDataReady = true;
            manager.notifyIfReady();
            return;
        }
    }

    protected void onPreExecute(){
        manager.mihomeDataReady = false;
    }
}
