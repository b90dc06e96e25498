/*
 * Background task that fetches the app-store recommendation list for RecommendDataManager.
 * doInBackground does nothing once the owner is loaded. Otherwise it sends a signed request,
 * parses the reply into the owner's appStoreAppList, and saves the raw JSON and its hash only when
 * the hash changed. onPreExecute clears a readiness flag; onPostExecute sets it again under the
 * owner's lock and then calls notifyIfReady.
 */
package com.android.launcher2.mirecommend.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher2.mirecommend.config.MiRecommendConfig;
import com.miui.mihome.common.network.NetworkUtils;
import com.xiaomi.common.library.device.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class AppStoreLoadTask extends AsyncTask<Void, Void, Void> {
    final RecommendDataManager owner;

    AppStoreLoadTask(RecommendDataManager dataManager) {
        this.owner = dataManager;
    }

    @Override
    protected void onPreExecute() {
        this.owner.mihomeReady = false;
    }

    @Override
    protected void onPostExecute(Void result) {
        synchronized (this.owner.lock) {
            this.owner.mihomeReady = true;
            this.owner.notifyIfReady();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (!this.owner.loaded) {
            List<NameValuePair> nvps = new ArrayList();
            // Requests page 0 with stamp 0, plus the common parameters that RequestParams adds.
            nvps.add(new BasicNameValuePair("stamp", "0"));
            nvps.add(new BasicNameValuePair("page", "0"));
            RequestParams.addParams(this.owner.mContext, nvps);
            try {
                String result = NetworkUtils.getSignedResponse(Uri.parse(MiRecommendConfig.appStoreListUrl), nvps, this.owner.mContext);
                if (!TextUtils.isEmpty(result)) {
                    // The parsed list replaces the owner's list even when its hash matches the
                    // stored one; only the saving step depends on the hash.
                    this.owner.appStoreAppList = MiRecommendParser.parseAppStoreAppList(new JSONObject(result));
                    if (this.owner.appStoreAppList != null) {
                        String hashValue = this.owner.computeListHash(this.owner.appStoreAppList);
                        Log.i("MiHomeLog-MiRecommend-DataManager", "----------------------------------sAppStoreJsonHash = " + this.owner.appStoreHash);
                        Log.i("MiHomeLog-MiRecommend-DataManager", "----------------------------------          newHash = " + hashValue);
                        // Store the new list only when its content changed
                        if (!(hashValue == null || hashValue.equals(this.owner.appStoreHash))) {
                            // With a stored hash X, a new hash of X saves nothing, while a new
                            // hash of Y sets cloudLoaded and stores both Y and the reply. A null
                            // hash also saves nothing.
                            this.owner.cloudLoaded = true;
                            this.owner.saveAppStoreHash(hashValue);
                            this.owner.saveAppStoreValue(result);
                        }
                    } else {
                        Log.i("MiHomeLog-MiRecommend-DataManager", "can not get cloud data from AppStore server");
                    }
                }
            } catch (IOException e) {
                // Every failure is only logged, so onPostExecute still runs and notifyIfReady is
                // still reached.
                Log.e("MiRecommendDataManager", "doGet failed: " + e.getMessage());
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
