/*
 * Background task that sends a redeem code to the server in one of two modes and acts on the
 * server's JSON reply. In check mode it only asks what the code is for, then writes the resulting
 * online id and "everything" flag back into the activity. In use mode it spends the code on the
 * resource shown, with a progress indicator opened in onPrepare and closed in
 * handleExchangeResponse. The fetch runs in doInBackground, and onResult passes the raw string on
 * for parsing, state changes and a hint dialog.
 */
package com.android.thememanager.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.miui.log.Logger;
import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.activity.ResourceDetailTask;
import miui.mihome.resourcebrowser.controller.online.OnlineRequestUrls;
import miui.mihome.resourcebrowser.controller.online.RequestUtils;
import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;

import org.json.JSONObject;

public class ExchangeCodeTask extends ResourceDetailTask
{
	/**
	 * True selects the info request; false redeems the code against the current resource.
	 */
	private boolean checkMode;
	final ThemeDetailActivity activity2;
	public ExchangeCodeTask(ThemeDetailActivity themeDetailActivity, boolean checkMode, String exchangeCode) {
		super(themeDetailActivity, exchangeCode);
		activity2 = themeDetailActivity;
		this.checkMode = checkMode;
	}

	/**
	 * Returns null when the activity has no key or the fetch throws, so the caller must handle a
	 * null response.
	 */
	protected String fetchExchangeResult(Void... voids) {
		Log.i("ThemeDetailActivity", " mExchangeCode : " + activity2.exchangeKey);
		boolean empty = TextUtils.isEmpty(activity2.exchangeKey);
		String response = null;
		try
		{
			if (!empty) {
				response = RequestUtils.readStreamToString(ResourceDownloader.fetchStream(this.checkMode
						? OnlineRequestUrls.getRedeemInfoUrl(activity2.exchangeKey)
						: OnlineRequestUrls.getUseRedeemUrl(activity2.exchangeKey, activity2.resource.getOnlineId())));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return fetchExchangeResult((Void []) params);
	}

	@Override
	protected void onResult(Object result)
	{
		handleExchangeResponse((String) result);
	}

	@Override
	protected void onPrepare()
	{
		// Only use mode shows progress, which keeps this paired with the updateProgress(-1) call
		// in handleExchangeResponse.
		if (!this.checkMode) {
			activity2.operationHandler.updateProgress(0, null);
		}
	}

	protected void handleExchangeResponse(String response)
	{
		if (!this.checkMode) {
			activity2.operationHandler.updateProgress(-1, null);
		}

		Log.i("ThemeDetailActivity", " exchange task : " + response);

		JSONObject json;
		// Stays -1 if the reply is missing or malformed, so it matches none of the known codes
		// below.
		int responseCode = -1;

		String onlineId = null;
		boolean univerCode = false;
		String message = null;

		try {
			json = new JSONObject(response);
			responseCode = json.getInt("apiCode");

			JSONObject apiData = (JSONObject)json.get("apiData");
			onlineId = apiData.optString("moduleId", null);
			univerCode = apiData.optBoolean("everything", false);
			message = apiData.optString("serverToast", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// In use mode the server's moduleId and "everything" values are ignored and the ones saved
		// by the earlier check are used instead.
		if (!this.checkMode) {
			onlineId = activity2.resource.getOnlineId();
			univerCode = activity2.pendingExchange;
		}
		Logger.log("Theme", "Exchange task: check = " + this.checkMode + " responseCode = " + responseCode + " onlineId = " + onlineId + " univerCode=" + univerCode);

		boolean needBack = false;
		// Worked case in check mode: apiCode 0 and everything true with no exchangeOnlineId gives
		// the "universal finish" text and needBack true, so the resource gets a null online id and
		// the exchange button is not updated.
		if (responseCode == 0) {
			if (checkMode){
				if (univerCode) {
					message = activity2.getString(R.string.resource_exchange_universal_goon);
					onlineId = activity2.exchangeOnlineId;
					if (onlineId == null) {
						message = activity2.getString(R.string.resource_exchange_universal_finish);
						needBack = true;
					}
				}
			} else {
				activity2.resource.setProductBought(true);
				message = activity2.getString(R.string.resource_exchange_success);
				activity2.operationHandler.setPurchased(true);
				activity2.operationHandler.refreshState();
			}
		} else if (responseCode == 1001) {
			message = activity2.getString(R.string.resource_exchange_wrong_format_by_server);
			needBack = true;
		} else if (responseCode == 1002) {
			message = activity2.getString(R.string.resource_exchange_has_used);
		} else if (responseCode == 1003) {
			message = activity2.getString(R.string.resource_exchange_has_expired);
		} else if (responseCode == 1004) {
			message = activity2.getString(R.string.resource_exchange_unavailable);
			needBack = true;
		} else if (responseCode == 1005) {
			message = activity2.getString(R.string.resource_exchange_has_bought);
		} else if (responseCode == 9999) {
			if (TextUtils.isEmpty(message)) {
				message = activity2.getString(R.string.resource_unknow_error);
			}
			needBack = true;
		} else if (TextUtils.isEmpty(activity2.exchangeKey)) {
			message = activity2.getString(R.string.resource_exchange_wrong_format_by_server);
			needBack = true;
		} else if (checkMode) {
			onlineId = null;
		}
		// Check mode always stores the id and flag, but only refreshes the screen when it stays
		// open; exchange is enabled only for code 0.
		if (checkMode) {
			activity2.resource.setOnlineId(onlineId);
			activity2.pendingExchange = univerCode;
			if (!needBack) {
				activity2.operationHandler.setExchangeable(responseCode == 0);
				activity2.showCurrentResource();
			}
		}

		// needBack goes to the dialog's button listener; with no message, for example use mode
		// with code 0 failing to load a string, nothing is shown.
		if (!TextUtils.isEmpty(message)) {
			new AlertDialog.Builder(activity2).setTitle(R.string.resource_hint).setMessage(message).setCancelable(false).setPositiveButton(R.string.resource_user_know, new ThemeDetailFinishListener(this, needBack)).show();
		}
	}
}
