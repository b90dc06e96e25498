/*
 * Backs the prize records list with a list of JSON strings, one per row. setItems swaps the list
 * in and refreshes the list view; getView builds a fresh LotterySingleResultView for each row from
 * its string, without reusing convertView.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The prize records, one JSON object each, shown as LotterySingleResultViews.
 */
class RecordsAdapter extends BaseAdapter {
    final LotteryRecordsView view;
    /**
     * Empty until setItems, so the list shows no rows before then.
     */
    private List<String> items = new ArrayList<String>();

    RecordsAdapter(LotteryRecordsView view) {
        this.view = view;
    }

    void setItems(List<String> items) {
        // Keeps the caller's list itself, so later changes to it show only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return LotterySingleResultView.create(R.layout.lottery_single_result, view.getContext(), items.get(position));
    }
}
