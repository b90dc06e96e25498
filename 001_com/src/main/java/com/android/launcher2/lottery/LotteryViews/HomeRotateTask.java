package com.android.launcher2.lottery.LotteryViews;

import android.os.AsyncTask;

import com.android.launcher2.lottery.LotteryApi;
import com.miui.home.util.HomeSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Draws while the wheel spins: a token for the device, then the draw with it. A prize (or none)
 * stops the wheel and flips the page to the result; a failed draw gives the chance back.
 */
class HomeRotateTask extends AsyncTask<Void, Void, String> {
    final LotteryHomeView view;

    HomeRotateTask(LotteryHomeView view) {
        this.view = view;
    }

    @Override
    protected String doInBackground(Void... params) {
        return LotteryApi.drawPrize(view.getContext(), LotteryApi.fetchToken(view.getContext()));
    }

    @Override
    protected void onPostExecute(String result) {
        view.animView.clearAnimation();
        view.starting = false;
        try {
            JSONObject json = new JSONObject(result);
            view.resultText = String.valueOf(json.getInt("prize_type"));
            view.serialText = json.getString("prize_key");
            view.mErrorCode = 0;
            view.animator.start();
        } catch (JSONException e) {
            view.mErrorCode = 1;
            view.chances++;
            HomeSettings.setChances(view.getContext(), view.chances);
            view.setChance(view.chances);
        }
    }
}
