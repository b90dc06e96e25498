/*
 * Background task that fetches the mihome recommendation list for RecommendDataManager. It follows
 * the same steps as AppStoreLoadTask but uses its own endpoint, parser and stored hash.
 * doInBackground does nothing once the owner is loaded. Otherwise it sends a signed request,
 * parses the reply into mihomeAppList, and saves the hash and the raw JSON only when the hash
 * changed. onPreExecute clears a readiness flag; onPostExecute sets it under the owner's lock and
 * then calls notifyIfReady.
 */
package com.android.launcher2.mirecommend.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher2.mirecommend.config.MiRecommendConfig;
import com.miui.mihome.common.network.NetworkUtils;
import com.xiaomi.common.library.device.UuidHelper;
import com.xiaomi.common.library.device.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class MiHomeListLoadTask extends AsyncTask<Void, Void, Void> {
    final RecommendDataManager owner;

    MiHomeListLoadTask(RecommendDataManager dataManager) {
        this.owner = dataManager;
    }

    @Override
    protected void onPreExecute() {
        this.owner.appStoreReady = false;
    }

    @Override
    protected void onPostExecute(Void result) {
        synchronized (this.owner.lock) {
            this.owner.appStoreReady = true;
            this.owner.notifyIfReady();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (!this.owner.loaded) {
            List<NameValuePair> nvps = new ArrayList();
            RequestParams.addParams(this.owner.mContext, nvps);
            try {
                // The URL is mihomeListUrl with the device GUID appended directly, and the request
                // carries only the common parameters.
                String result = NetworkUtils.getSignedResponse(Uri.parse(MiRecommendConfig.mihomeListUrl + UuidHelper.getGuid(this.owner.mContext)), nvps, this.owner.mContext);
                if (!TextUtils.isEmpty(result)) {
                    // Assigned before the hash check, so the owner holds the new list even when
                    // nothing is saved.
                    this.owner.mihomeAppList = MiRecommendParser.parseMiHomeAppList(new JSONObject(result));
                    if (this.owner.mihomeAppList != null) {
                        String hashValue = this.owner.computeListHash(this.owner.mihomeAppList);
                        Log.i("MiHomeLog-MiRecommend-DataManager", "----------------------------------sMiHomeJsonHash = " + this.owner.mihomeHash);
                        Log.i("MiHomeLog-MiRecommend-DataManager", "----------------------------------        newHash = " + hashValue);
                        // Store the new list only when its content changed
                        if (!(hashValue == null || hashValue.equals(this.owner.mihomeHash))) {
                            // With a stored hash X, a new hash of X or a null hash skips saving,
                            // while a new hash of Y sets cloudLoaded and stores Y and the reply.
                            this.owner.cloudLoaded = true;
                            this.owner.saveMihomeHash(hashValue);
                            this.owner.saveMihomeValue(result);
                        }
                    } else {
                        Log.i("MiHomeLog-MiRecommend-DataManager", "can not get cloud data from MiHome server");
                    }
                }
            } catch (IOException e) {
                // Failures are only logged, so the task still finishes and notifyIfReady still
                // runs.
                Log.e("MiRecommendDataManager", "doGet failed: " + e.getMessage());
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
