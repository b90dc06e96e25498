package com.android.launcher2.lottery.LotteryViews;

import android.os.AsyncTask;

import com.android.launcher2.lottery.LotteryApi;
import com.miui.home.util.HomeSettings;
import com.miui.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches how many phones, F-codes and M-coins are left to win, shows them and keeps them for the
 * next visit.
 */
class HomeNumberTask extends AsyncTask<Void, Void, String> {
    final LotteryHomeView view;

    HomeNumberTask(LotteryHomeView view) {
        this.view = view;
    }

    @Override
    protected String doInBackground(Void... params) {
        return LotteryApi.fetchDrawCount(view.getContext());
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            JSONObject json = new JSONObject(result);
            view.setNumbers(json.getString("p_num"), json.getString("f_num"), json.getString("m_num"));
            HomeSettings.setLotteryNumbers(view.getContext(), json.toString());
        } catch (JSONException e) {
            Logger.error("Lottery-NewYear", e);
        }
    }
}
