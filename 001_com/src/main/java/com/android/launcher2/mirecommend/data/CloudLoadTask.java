/*
 * Fetches the recommendation list from the server on a background thread and hands it to
 * RecommendDataManager. onPreExecute marks the cloud data not ready. doInBackground downloads and
 * parses the list into manager.cloudList, saving the raw response and its hash only when the hash
 * changed. onPostExecute marks the data ready and notifies listeners while holding manager.lock.
 * Failures are only logged, so listeners are still notified, with cloudList left unchanged or set
 * to null.
 */
package com.android.launcher2.mirecommend.data;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher2.mirecommend.config.ServerConfig;
import com.miui.mihome.common.network.NetworkUtils;
import com.xiaomi.common.library.net.CookieHelper;
import com.xiaomi.common.library.net.UrlConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CloudLoadTask extends AsyncTask<Void, Void, Void>
{
    final RecommendDataManager manager;

    CloudLoadTask(RecommendDataManager recommenddatamanager)
    {
        super();
        manager = recommenddatamanager;
    }

    @Override
    protected void onPreExecute()
    {
        // Cleared before each run, so cloudDataReady stays false until this run finishes.
        manager.cloudDataReady = false;
    }

    /**
     * Runs on the main thread from onPostExecute; setting the flag and notifying happen in one
     * step for any code that also synchronizes on manager.lock.
     */
    protected void finishLoad(Void result)
    {
        synchronized (manager.lock)
        {
            manager.cloudDataReady = true;
            manager.notifyDataListeners();
        }
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // A released manager gets no request, but onPostExecute still marks the data ready and
        // notifies listeners.
        if (!manager.released)
        {
            ArrayList arraylist = new ArrayList();
            CookieHelper.addCookies(manager.mContext, arraylist);
            try
            {
                String s = NetworkUtils.getSignedResponse(Uri.parse((new StringBuilder()).append(ServerConfig.mihomeListUrl).append(UrlConfig.getCommonParams(manager.mContext)).toString()), arraylist, manager.mContext);
                if (!TextUtils.isEmpty(s))
                {
                    manager.cloudList = DataParser.parseMiHomeAppList(new JSONObject(s));
                    if (manager.cloudList != null)
                    {
                        // If the saved mihomeHash equals the new hash, nothing is saved and
                        // cloudDataUpdated keeps its earlier value; a null hash is never saved.
                        String newHash = manager.computeHash(manager.cloudList);
                        Log.i("MiRecommend-DataManager", (new StringBuilder()).append("----------------------------------sMiHomeJsonHash = ").append(manager.mihomeHash).toString());
                        Log.i("MiRecommend-DataManager", (new StringBuilder()).append("----------------------------------        newHash = ").append(newHash).toString());
                        // only persist the cloud data when its content changed
                        if (newHash != null && !newHash.equals(manager.mihomeHash))
                        {
                            manager.cloudDataUpdated = true;
                            manager.saveMihomeHash(newHash);
                            manager.saveMihomeValue(s);
                        }
                    } else
                    {
                        Log.i("MiRecommend-DataManager", "can not get cloud data from MiHome server");
                    }
                }
            }
            catch (IOException ioexception)
            {
                Log.e("MiRecommendDataManager", (new StringBuilder()).append("doGet failed: ").append(ioexception.getMessage()).toString());
                ioexception.printStackTrace();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        finishLoad(result);
    }
}
