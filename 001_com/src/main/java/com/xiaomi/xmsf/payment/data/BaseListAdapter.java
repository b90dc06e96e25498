/*
 * Holds an optional list of items for an Android list view and turns each item into a row through
 * two subclass hooks. setItems replaces the list and addItems appends to it, and both notify
 * observers. getView creates a row only when no recycled view is passed in, and binds the item to
 * that row on every call. A null list means there is no data: the count is zero and getView
 * refuses to run.
 */
package com.xiaomi.xmsf.payment.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter{

    protected Context mContext;
    /**
     * Null until data arrives. When it is empty, addItems stores the caller's list object itself,
     * so later appends also change that caller's list.
     */
    public ArrayList items;

    public BaseListAdapter(Context context) {
        mContext = context;
        items = null;
    }

    public void setItems(ArrayList list) {
        if (list != null) {
            items = list;
            notifyDataSetChanged();
        } else {
            items = null;
            notifyDataSetInvalidated();
        }
    }

    public void addItems(ArrayList list, boolean hasMore) {
        if (list != null) {
            if (items == null) {
                items = list;
            } else {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        int count = 0;
        if (items != null) {
            count = items.size();
        }

        return count;
    }

    public Object getItem(int position) {
        Object item = null;
        if (items != null) {
            item = items.get(position);
        }

        return item;
    }

    /**
     * Returns the position itself as the id, or 0 when there is no list.
     */
    public long getItemId(int position) {
        long id = 0;
        if (items != null) {
            id = position;
        }

        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null) {
            throw new IllegalStateException("this should only be called when the data is valid");
        }
        if ((position < 0) || (position >= this.items.size())) {
            throw new IllegalStateException("couldn't get view at this position " + position);
        }

        Object item = items.get(position);

        if (convertView == null) {
            convertView = createView(this.mContext, item, parent);
        }
        bindView(convertView, position, item);

        return convertView;
    }

    public abstract View createView(Context context, Object item, ViewGroup parent);

    public abstract void bindView(View view, int position, Object item);
}
