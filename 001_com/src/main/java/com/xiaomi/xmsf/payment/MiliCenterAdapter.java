/*
 * Adapts a mixed list of header, recharge and pay rows for the Mili center screen. setItems puts a
 * fixed prefix in front of the caller's rows: a header, a recharge row and a second header. It
 * then hands the whole list to the base adapter. Each row's itemType decides three things: which
 * layout createView inflates, how bindView fills it, and which view type number the list uses to
 * recycle views.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.util.ArrayList;

public class MiliCenterAdapter extends com.xiaomi.xmsf.payment.data.BaseListAdapter {
    /**
     * Null until setItems runs, so getItem, getItemViewType and isEnabled must not be called
     * before then.
     */
    private ArrayList items;
    private LayoutInflater mInflater;

    public MiliCenterAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Recharge and pay rows share one list-item layout, and headers inflate a separate one. The
     * layout is not attached to viewGroup because the list attaches rows itself.
     */
    public View newView(Context context, MiliCenterAdapter$Item item, ViewGroup viewGroup) {
        switch (item.itemType) {
            case RECHARGE_ITEM:
                return this.mInflater.inflate(R.layout.mili_center_list_item, viewGroup, false);
            case PAY_ITEM:
                return this.mInflater.inflate(R.layout.mili_center_list_item, viewGroup, false);
            case HEADER_ITEM:
                return this.mInflater.inflate(R.layout.list_common_header, viewGroup, false);
            default:
                return null;
        }
    }
    @Override
    public View createView(Context context, Object item, ViewGroup viewGroup) {
        return newView(context, (MiliCenterAdapter$Item) item, viewGroup);
    }
    public void bindView(View view, int position, MiliCenterAdapter$Item item) {
        TextView textView;
        switch (item.itemType) {
            case RECHARGE_ITEM:
                // Each downcast relies on itemType matching the concrete class, which the
                // RechargeItem and HeaderItem constructors fix. A PAY_ITEM must likewise be a
                // MarketItem.
                RechargeItem rechargeItem = (RechargeItem) item;
                textView = (TextView) view.findViewById(R.id.label);
                textView.setText(rechargeItem.mLabel);
                return;
            case PAY_ITEM:
                MarketItem payItem = (MarketItem) item;
                textView = (TextView) view.findViewById(R.id.label);
                textView.setText(payItem.mLabel);
                return;
            case HEADER_ITEM:
                HeaderItem headerItem = (HeaderItem) item;
                // The header layout's root is the label itself, so the whole view is cast instead
                // of searched by id. Any other root type would throw ClassCastException.
                textView = (TextView) view;
                textView.setText(headerItem.mLabel);
                return;
            default:
                return;
        }
    }
    @Override
    public void bindView(View view, int position, Object item) {
        bindView(view, position, (MiliCenterAdapter$Item) item);
    }
    @Override
    public MiliCenterAdapter$Item getItem(int position) {
        return (MiliCenterAdapter$Item) items.get(position);
    }
    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so it must stay below getViewTypeCount. Headers are 0,
        // recharge rows 1 and pay rows 2.
        return ((MiliCenterAdapter$Item) items.get(position)).itemType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return MiliCenterAdapter$Item$ItemType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled headers are not selectable and never produce item clicks.
        return ((MiliCenterAdapter$Item) items.get(position)).itemType != MiliCenterAdapter$Item$ItemType.HEADER_ITEM;
    }

    /**
     * Builds a fresh list on each call. For a caller list of two pay rows the result has five
     * entries: header, recharge row, header, then the pay rows at positions 3 and 4. The first
     * header and the recharge row share the recharge_record string.
     */
    public void setItems(ArrayList arrayList){
        this.items = new ArrayList();
        HeaderItem headerItem = new HeaderItem();
        headerItem.mLabel = mContext.getString(R.string.recharge_record);
        this.items.add(headerItem);
        RechargeItem rechargeItem = new RechargeItem();
        rechargeItem.mLabel = mContext.getString(R.string.recharge_record);
        this.items.add(rechargeItem);
        headerItem = new HeaderItem();
        headerItem.mLabel = mContext.getString(R.string.pay_record);
        this.items.add(headerItem);
        this.items.addAll(arrayList);
        super.setItems(this.items);
    }
}
