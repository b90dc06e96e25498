/*
 * Adapts voucher items for a list: rows are inflated from the voucher layout, filled by
 * VoucherListItem, and all share one item callback. Whenever the base adapter's items are replaced
 * or extended, an optional Reloadable is told to reload.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.BaseListAdapter;

import java.util.ArrayList;

public class VoucherListAdapter extends BaseListAdapter
{
  /**
   * One listener instance is handed to every bound row.
   */
  private ItemListener itemListener = new ItemListenerImpl(this);
  private Reloadable listener;
  private LayoutInflater mInflater;

  public VoucherListAdapter(Context context)
  {
      super(context);
      this.mInflater = LayoutInflater.from(context);
  }

  public View createView(Context context, VoucherItem item, ViewGroup parent)
  {
      VoucherListItem view = (VoucherListItem)this.mInflater.inflate(R.layout.voucher_item, parent, false);
      view.initViews(item);
      return view;
  }

  /**
   * Casts to VoucherItem, so an item of any other type raises ClassCastException.
   */
  @Override
  public View createView(Context context, Object item, ViewGroup parent)
  {
      return createView(context, (VoucherItem)item, parent);
  }

  public void bindView(View view, int position, VoucherItem item)
  {
      ((VoucherListItem)view).bind(position, item);
      ((VoucherListItem)view).setCallback(this.itemListener);
  }

  @Override
  public void bindView(View view, int position, Object item)
  {
      bindView(view, position, (VoucherItem)item);
  }

  public void setListener(Reloadable listener)
  {
      this.listener = listener;
  }

  @Override
  public void addItems(ArrayList list, boolean hasMore)
  {
      // The base list is updated before reload is called, so the listener sees the new items; with
      // no listener set, the update triggers nothing extra.
      super.addItems(list, hasMore);
      if (this.listener != null)
          this.listener.reload();
  }

  @Override
  public void setItems(ArrayList list)
  {
      super.setItems(list);
      if (this.listener != null)
          this.listener.reload();
  }
}
