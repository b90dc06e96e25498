/*
 * List adapter that turns PayRecordInfo items into rows showing amount, order number, trade id and
 * payment time. BaseListAdapter calls createView for new rows and bindView to fill them.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.BaseListAdapter;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.util.Calendar;

public class RechargeRecordAdapter extends BaseListAdapter {

    private LayoutInflater mInflater;

    public RechargeRecordAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View createView(Context context, Object item, ViewGroup parent) {
        // Items must be PayRecordInfo, or the cast throws ClassCastException.
        return createItemView(context, (PayRecordInfo) item, parent);
    }

    @Override
    public void bindView(View v, int index, Object item) {
        bindItemView(v, index, (PayRecordInfo) item);
    }

    /**
     * Every row uses the same record_item layout, whatever the item.
     */
    public View createItemView(Context context, PayRecordInfo item, ViewGroup parent) {
        return mInflater.inflate(R.layout.record_item, parent, false);
    }

    public void bindItemView(View view, int i, PayRecordInfo info) {
        // The four text views are looked up on each bind, as the row keeps no holder.
        TextView primaryView = (TextView) view.findViewById(R.id.primary);
        TextView secondaryView = (TextView) view.findViewById(R.id.secondary);
        TextView orderIdView = (TextView) view.findViewById(R.id.record_id);
        TextView recordTimeView = (TextView) view.findViewById(R.id.record_time);

        // The amount goes through formatYuan, then into the fee string.
        final String amountText = PaymentUtils.formatYuan(info.amount);
        primaryView.setText(mContext.getString(R.string.fee, amountText));
        secondaryView.setText(info.orderNo);
        orderIdView.setText(info.tradeId);

        // payTime is read as epoch milliseconds and shown in the device's default time zone.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(info.payTime);
        recordTimeView.setText(
                DateFormat
                        .format("yyyy.MM.dd kk:mm", calendar)
                        .toString()
        );
    }
}
