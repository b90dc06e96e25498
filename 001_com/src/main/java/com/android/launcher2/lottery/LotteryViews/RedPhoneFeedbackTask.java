package com.android.launcher2.lottery.LotteryViews;

import android.os.AsyncTask;

import com.android.launcher2.lottery.LotteryApi;

/**
 * Sends the phone winner's name, number and address with the prize's code, then shows the page
 * that follows the submission.
 */
class RedPhoneFeedbackTask extends AsyncTask<Void, Void, String> {
    final LotteryRedPhoneView view;
    private final String name;
    private final String phone;
    private final String address;

    RedPhoneFeedbackTask(LotteryRedPhoneView view) {
        this.view = view;
        this.name = view.nameInput.getText().toString();
        this.phone = view.phoneInput.getText().toString();
        this.address = view.addressInput.getText().toString();
    }

    @Override
    protected String doInBackground(Void... params) {
        return LotteryApi.submitAddress(view.getContext(), name, phone, address, view.serial);
    }

    @Override
    protected void onPostExecute(String result) {
        view.activity.showView(5, result);
    }
}
