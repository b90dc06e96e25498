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

/**
 * Binds RecordItem objects into record_item rows showing title, fee, record id and time.
 */
public class RecordAdapter extends BaseListAdapter
{

    private LayoutInflater mInflater;

    public RecordAdapter( Context context )
    {
        super( context );
        mInflater = LayoutInflater.from( context );
    }

    public View createView( Context context, RecordItem recorditem, ViewGroup viewgroup )
    {
        // attachToRoot is false because the list attaches the row itself; the parent is still used
        // for layout params.
        return mInflater.inflate( R.layout.record_item, viewgroup, false );
    }

    public void fillView( View view, int i, RecordItem recorditem )
    {
        TextView textview = ( TextView )view.findViewById( R.id.primary );
        TextView textview1 = ( TextView )view.findViewById( R.id.secondary );
        TextView textview2 = ( TextView )view.findViewById( R.id.record_id );
        TextView textview3 = ( TextView )view.findViewById( R.id.record_time );
        textview.setText( recorditem.orderType );
        // The fee is formatted by PaymentUtils.formatYuan, then placed into the fee string
        // resource.
        String s = PaymentUtils.formatYuan( recorditem.amount );
        textview1.setText( mContext.getString( R.string.fee, s ) );
        textview2.setText( recorditem.orderId );
        Calendar calendar = Calendar.getInstance();
        // The time is taken as epoch milliseconds in the device's default time zone.
        calendar.setTimeInMillis( recorditem.time );
        // kk gives hours 1-24, so midnight shows as 24:00 rather than 00:00.
        textview3.setText( DateFormat.format( "yyyy.MM.dd kk:mm", calendar ).toString() );
    }

    @Override
    public void bindView( View view, int i, Object obj )
    {
        fillView( view, i, ( RecordItem )obj );
    }

    @Override
    public View createView( Context context, Object obj, ViewGroup viewgroup )
    {
        return createView( context, ( RecordItem )obj, viewgroup );
    }
}
