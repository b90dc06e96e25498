/*
 * Shows a titled grid of components. setAdapterData connects a ComponentAdapter and a click
 * listener to the FixedHeightGridView, setTitle sets the header text, and refresh invalidates the
 * grid's data. The title and grid views are looked up lazily through init.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.util.List;

public class ComponentCategoryView extends LinearLayout {
    FixedHeightGridView gridView;
    private TextView titleView;

    public ComponentCategoryView(Context context) {
        this(context, null);
    }

    public ComponentCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    /**
     * The lookup repeats on every call for as long as titleView is still null, so the setters can
     * find the children even when the constructor's lookup ran before they existed.
     */
    private void init() {
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.title);
            gridView = (FixedHeightGridView) findViewById(R.id.grid);
        }
    }

    public void setAdapterData(List list, List iconList) {
        init();
        // The adapter can be set only once; a second call throws instead of replacing the grid's
        // data.
        if (gridView.getAdapter() != null) {
            throw new RuntimeException("GridView has been set adater.");
        } else {
            gridView.setAdapter(new ComponentAdapter(this, getContext(), list, iconList, gridView));
            gridView.setOnItemClickListener(new ComponentItemClickListener(this));
            return;
        }
    }

    /**
     * Needs setAdapterData to have run first, because getAdapter is null until then.
     */
    public void refresh() {
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetInvalidated();
    }

    public void setTitle(int resId) {
        init();
        titleView.setText(resId);
    }
}
