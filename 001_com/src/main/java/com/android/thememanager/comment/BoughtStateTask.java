/*
 * Runs a background purchase check that decides whether the user may comment on the activity's
 * resource, and hands the answer back to the activity. onPreExecute sets the shared
 * activity.boughtState on the UI thread. doInBackground checks network, account, product id and
 * server status, in that order. onPostExecute stores the final state and reloads comments when the
 * comment button is disabled. If the server reports a local resource as not bought, isFreeResource
 * sends a second request, and a zero order fee counts as bought.
 */
package com.android.thememanager.comment;

import android.accounts.Account;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.thememanager.comment.ResourceCommentsActivity.BoughtState;

import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.HttpStatusException;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.controller.online.RequestUtils;
import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import com.miui.mihome.common.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BoughtStateTask extends AsyncTask<Void, Void, BoughtState> 
{
    /**
     * Owner whose boughtState, resource and commentButton this task reads and writes.
     */
    final ResourceCommentsActivity activity;

    BoughtStateTask(ResourceCommentsActivity res)
    {
        activity = res;
    }

    @Override
    protected BoughtState doInBackground(Void... value)
    {
        return queryBoughtState(value);
    }

    @Override
    protected void onPostExecute(BoughtState state)
    {
        applyBoughtState(state);
    }

    @Override
    protected void onPreExecute()
    {
        // Mark as checking while the query runs;
        activity.boughtState =  BoughtState.CHECKING;
    }

    /**
     * Earlier checks win, so with no network the result is NO_NETWORK even when there is also no
     * account. Any exception from the server calls leaves the state UNCHECKED, which keeps a
     * failed query apart from CHECKED_NOT_BOUGHT.
     */
    protected BoughtState queryBoughtState(Void ... value)
    {
        BoughtState state = BoughtState.UNCHECKED;
        if (!NetworkUtils.isNetworkAvailable(activity))
            state = BoughtState.NO_NETWORK;
        else if (AccountUtils.getAccountInfo() == null)
            state = BoughtState.NO_ACCOUNT;
        else {
            String productId = activity.resource.getProductId();
            if (TextUtils.isEmpty(productId)) {
                state = BoughtState.NO_PRODUCT_ID;
                Log.i("MiHomeLog-Theme", "Can not comment because of empty productId: " +
                        activity.resource.getTitle());
            } else {
                try {
                    Boolean bought = (Boolean) OnlineRequestUrls.getBoughtStatus(productId).get(productId);
                    if (!bought && new ResourceStatusResolver(activity.resource).getStatus().isLocal())
                        // A local resource that is not bought counts as bought
                        // when it is free;
                        bought = isFreeResource();
                    state = bought != null && bought ? BoughtState.CHECKED_HAS_BOUGHT : BoughtState.CHECKED_NOT_BOUGHT;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    protected void applyBoughtState(BoughtState state)
    {
        activity.boughtState = state;
        // Only a disabled comment button triggers a reload, and it passes false where the refresh
        // listener passes true.
        if (!activity.commentButton.isEnabled())
            activity.reloadComments(false);
    }

    // Queries remote server to check if this resource is free;
    protected boolean isFreeResource()
    {
        boolean succeed = false;
        try {
            if (false)
                throw (HttpStatusException) null;
            else {
                // Builds the request from the current account name and the product id, reads the
                // whole response body as a string and parses it as JSON. Any exception on the way,
                // including a missing account, returns false.
                String resourceInfo = RequestUtils.readStreamToString(ResourceDownloader
                        .fetchStream(OnlineRequestUrls
                                .getCreateOrderUrl(((Account) AccountUtils.getAccountInfo().first).name,
                                        activity.resource.getProductId())));
                JSONObject jsonObject = new JSONObject(resourceInfo);
                int errorcode = jsonObject.getInt("errcode");
                // Example: {"errcode":200,"data":{"orderFee":0}} returns true, while errcode 200
                // with orderFee 300, or any other errcode, returns false.
                if (errorcode == 200) {
                    JSONObject jsonOrder = (JSONObject) jsonObject.get("data");
                    int orderFee = jsonOrder.getInt("orderFee");
                    if (orderFee == 0) {
                        Log.i("MiHomeLog-Theme", "Auto purchasing because of free resource.");
                        succeed = true;
                    }
                }
            }
        } catch (HttpStatusException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }
}
