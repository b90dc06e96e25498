/*
 * List page of the voucher screen, inflated from XML inside a RechargeActivity. When inflation
 * finishes it binds its child views, attaches a VoucherListAdapter with a reload callback, and at
 * once starts a VoucherExchangeTask. That task then drives the progress bar, the error text and
 * the adapter's contents.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.mihome2.R;

public class VoucherExchangeView extends LinearLayout {
    RechargeActivity activity;
    VoucherListAdapter adapter;

    protected TextView errorView;
    protected View mEmptyView;
    ListView listView;
    protected ProgressBar mProgressBar;
    private Reloadable adapterListener = new VoucherExchangeTabCallback(this);

    public VoucherExchangeView(Context context) {
        super(context);
        // The context must be a RechargeActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (RechargeActivity) context;
    }

    public VoucherExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (RechargeActivity) context;
    }

    public VoucherExchangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (RechargeActivity) context;
    }

    @Override
    protected void onFinishInflate() {
        listView = (ListView) findViewById(android.R.id.list);
        mProgressBar = ((ProgressBar) findViewById(R.id.progress));
        errorView = ((TextView) findViewById(R.id.error));
        mEmptyView = findViewById(R.id.empty);
        // The list shows mEmptyView whenever the adapter has no items.
        listView.setEmptyView(mEmptyView);

        adapter = new VoucherListAdapter(activity);
        adapter.setListener(adapterListener);
        listView.setAdapter(adapter);

        // The views are looked up before the task starts because its callbacks use listView,
        // mEmptyView, mProgressBar and errorView. Each inflated view issues one load.
        new VoucherExchangeTask(this).execute();
    }
}
