/*
 * Task that fetches a page of trade records for its MarketDescFragment and shows them.
 * createConnection builds the request from the inherited date range and page number plus the
 * fragment's optional market filters. onSuccessResponse parses the JSON into RecordItem objects
 * held in records. onSuccess, which needs records and mLabel already set by that parse, then fills
 * the adapter or shows an empty message.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordRequest extends StatusTask
{
  private String mLabel;
  private ArrayList records;
  final MarketDescFragment owner;
  
  public PayRecordRequest(MarketDescFragment fragment, PaymentSession session)
  {
    super(fragment, session);
    this.owner = fragment;
  }
  
  @Override
  protected boolean onSuccess()
  {
    // A null or empty list sets the empty message, but that view is made visible only in
    // full-screen mode.
    if ((this.records == null) || (this.records.isEmpty()))
    {
      this.owner.errorText.setText(R.string.pay_record_empty);
      if (isFullScreen()) {
        this.owner.errorText.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      // Full-screen mode replaces the adapter contents; otherwise the parsed items are added to
      // what is already shown.
      if (isFullScreen())
      {
        this.owner.adapter.setItems(this.records);
      }
      else
      {
        this.owner.adapter.addItems(this.records, true);
      }
    }
    if (!TextUtils.isEmpty(this.mLabel)) {
      this.owner.getSherlockActivity().getSupportActionBar().setTitle(this.owner.getString(R.string.title_pay_record, new Object[] { this.mLabel }));
    }
    return true;
  }
  
  @Override
  protected Connection createConnection()
  {
    ApiRequest connection = new ApiRequest(this.mSession, PaymentUtils.URL_RECORD_TRADE);
    RequestParams params = new RequestParams(connection);
    params.put("start", this.startDate);
    params.put("end", this.endDate);
    if (!TextUtils.isEmpty(this.owner.marketType)) {
      params.put("market", this.owner.marketType);
    }
    if (!TextUtils.isEmpty(this.owner.marketVerify)) {
      params.put("verify", this.owner.marketVerify);
    }
    // The page number is sent as its decimal string, for example 2 becomes "2".
    params.put("pageNo", pageNo +"");
    return connection;
  }
  
  @Override
  protected Connection.NetworkError onSuccessResponse(JSONObject response)
  {
    // A fresh list per response keeps records from an earlier response out of this one.
    this.records = new ArrayList();
    try
    {
      JSONArray jsonTrades=response.getJSONArray("tradeList");
      for (int i=0;i<jsonTrades.length();i++)
      {
        RecordItem info = new RecordItem();
        JSONObject jsonObject=jsonTrades.getJSONObject(i);
        info.orderId = jsonObject.getString("tradeId");
        info.orderType = jsonObject.getString("orderDesc");
        info.amount = jsonObject.getLong("orderFee");
        info.time = jsonObject.getLong("payTime");
        // One entry with an empty trade id or description fails the whole response as a server
        // error, even if earlier entries parsed.
        if ((TextUtils.isEmpty(info.orderId)) || (TextUtils.isEmpty(info.orderType))) {
          return Connection.NetworkError.SERVER_ERROR;
        }
        this.records.add(info);
      }
    } catch (JSONException e) {
      return Connection.NetworkError.SERVER_ERROR;
    }
    // optString gives an empty string when name is absent, so onSuccess then leaves the title
    // unchanged.
    this.mLabel = response.optString("name");
    return Connection.NetworkError.OK;
  }
}
