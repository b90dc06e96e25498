/*
 * Loads a page of pay records for PayRecordFragment. createConnection builds the request.
 * parseSuccess turns the JSON reply into tradeItems and mLabel. onRequestSucceeded moves those
 * into the fragment's adapter, error text and action bar title.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordConnection extends ViewStateController {
    private ArrayList tradeItems;
    private String mLabel;
    final PayRecordFragment fragment2;

    public PayRecordConnection(PayRecordFragment paramPayRecordFragment, PaymentSession paramParcelablePayChecker) {
        super(paramPayRecordFragment, paramParcelablePayChecker);
        this.fragment2 = paramPayRecordFragment;
    }

    @Override
    protected Connection.NetworkError parseSuccess(JSONObject paramJSONObject) {
        // Reset on every parse so one reply's rows never mix with a previous one's.
        this.tradeItems = new ArrayList();
        try {
            // A missing tradeList, or an entry lacking tradeId, orderDesc, orderFee or payTime,
            // throws JSONException, and the reply counts as a server error.
            JSONArray localJSONArray = paramJSONObject.getJSONArray("tradeList");
            for (int i = 0; i < localJSONArray.length(); i++) {
                TradeOrder localTradeOrder = new TradeOrder();
                JSONObject localJSONObject = localJSONArray.getJSONObject(i);
                localTradeOrder.tradeId = localJSONObject.getString("tradeId");
                localTradeOrder.orderDesc = localJSONObject.getString("orderDesc");
                localTradeOrder.orderFee = localJSONObject.getLong("orderFee");
                localTradeOrder.payTime = localJSONObject.getLong("payTime");
                // An empty id or description also rejects the reply; rows added before it stay in
                // tradeItems.
                if ((TextUtils.isEmpty(localTradeOrder.tradeId)) || (TextUtils.isEmpty(localTradeOrder.orderDesc)))
                    return Connection.NetworkError.SERVER_ERROR;
                this.tradeItems.add(localTradeOrder);
            }
        } catch (JSONException localJSONException) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        // optString yields an empty string when name is absent, which leaves the title as it was.
        this.mLabel = paramJSONObject.optString("name");
        return Connection.NetworkError.OK;
    }

    @Override
    protected boolean onRequestSucceeded() {
        // With no rows, the empty message is set but made visible only in load mode. Otherwise
        // load mode replaces the adapter data, and any other mode appends this page.
        if ((this.tradeItems == null) || (this.tradeItems.isEmpty())) {
            this.fragment2.errorText.setText(R.string.pay_record_empty);
            if (isLoadMode()) this.fragment2.errorText.setVisibility(View.VISIBLE);
        } else if (isLoadMode()) {
            this.fragment2.adapter.setData(this.tradeItems);
        } else {
            this.fragment2.adapter.appendData(this.tradeItems, true);
        }
        if (!TextUtils.isEmpty(this.mLabel)) this.fragment2.getSherlockActivity().getSupportActionBar().setTitle(this.fragment2.getString(R.string.title_pay_record, this.mLabel));
        return true;
    }

    @Override
    protected Connection createConnection() {
        ApiRequest localConnection = new ApiRequest(session, PaymentUtils.URL_RECORD_TRADE);
        RequestParams localRequestParams = new RequestParams(Objects.requireNonNull(localConnection));
        // start and end take the inherited marketType and marketVerify fields. market and verify
        // take the fragment's own values and are sent only when non-empty.
        localRequestParams.put("start", this.marketType);
        localRequestParams.put("end", this.marketVerify);
        if (!TextUtils.isEmpty(this.fragment2.marketType)) localRequestParams.put("market", this.fragment2.marketType);
        if (!TextUtils.isEmpty(this.fragment2.marketVerify)) localRequestParams.put("verify", this.fragment2.marketVerify);
        // loadMode is sent as the page number, as a decimal string.
        localRequestParams.put("pageNo", "" + this.loadMode);
        return localConnection;
    }
}
