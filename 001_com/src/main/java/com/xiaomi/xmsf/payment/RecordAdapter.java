/*
 * Turns RecordItem entries into rows of the record_item layout, showing type, formatted fee, order
 * id and time. The untyped overrides cast each item to RecordItem and forward to the typed
 * createView and fillView, so an item of any other type throws ClassCastException.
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

public class RecordAdapter extends BaseListAdapter
{

    private LayoutInflater mInflater;

    public RecordAdapter( Context context )
    {
        super( context );
        mInflater = LayoutInflater.from( context );
    }

    public View createView( Context context, RecordItem item, ViewGroup parent )
    {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller adds
        // the row.
        return mInflater.inflate( R.layout.record_item, parent, false );
    }

    public void fillView( View view, int position, RecordItem item )
    {
        TextView titleText = ( TextView )view.findViewById( R.id.primary );
        TextView feeText = ( TextView )view.findViewById( R.id.secondary );
        TextView idText = ( TextView )view.findViewById( R.id.record_id );
        TextView timeText = ( TextView )view.findViewById( R.id.record_time );
        titleText.setText( item.orderType );
        // The amount is formatted by PaymentUtils.formatYuan and then inserted into the fee string
        // resource.
        String fee = PaymentUtils.formatYuan( item.amount );
        feeText.setText( mContext.getString( R.string.fee, fee ) );
        idText.setText( item.orderId );
        // item.time is taken as epoch milliseconds and printed in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( item.time );
        timeText.setText( DateFormat.format( "yyyy.MM.dd kk:mm", calendar ).toString() );
    }

    @Override
    public void bindView( View view, int position, Object item )
    {
        fillView( view, position, ( RecordItem )item );
    }

    @Override
    public View createView( Context context, Object item, ViewGroup parent )
    {
        return createView( context, ( RecordItem )item, parent );
    }
}
