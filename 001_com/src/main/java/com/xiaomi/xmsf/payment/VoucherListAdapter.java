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
   * One callback is shared by every row.
   */
  private ItemListener itemListener = new ItemListenerImpl(this);
  private Reloadable listener;
  private LayoutInflater mInflater;

  public VoucherListAdapter(Context paramContext)
  {
      super(paramContext);
      this.mInflater = LayoutInflater.from(paramContext);
  }

  public View createView(Context paramContext, VoucherItem paramVoucherItem, ViewGroup paramViewGroup)
  {
      VoucherListItem localVoucherListItem = (VoucherListItem)this.mInflater.inflate(R.layout.voucher_item, paramViewGroup, false);
      localVoucherListItem.initViews(paramVoucherItem);
      return localVoucherListItem;
  }

  @Override
  public View createView(Context paramContext, Object paramObject, ViewGroup paramViewGroup)
  {
      // The list must hold only VoucherItem objects. Any other type fails the cast.
      return createView(paramContext, (VoucherItem)paramObject, paramViewGroup);
  }

  /**
   * The callback is set again on every bind because rows are reused for other items.
   */
  public void bindView(View paramView, int paramInt, VoucherItem paramVoucherItem)
  {
      ((VoucherListItem)paramView).bind(paramInt, paramVoucherItem);
      ((VoucherListItem)paramView).setCallback(this.itemListener);
  }

  @Override
  public void bindView(View paramView, int paramInt, Object paramObject)
  {
      bindView(paramView, paramInt, (VoucherItem)paramObject);
  }

  public void setListener(Reloadable paramRefreshListener)
  {
      this.listener = paramRefreshListener;
  }

  @Override
  public void addItems(ArrayList paramArrayList, boolean paramBoolean)
  {
      // The listener is optional and is told only after the base class has applied the new data.
      super.addItems(paramArrayList, paramBoolean);
      if (this.listener != null)
          this.listener.reload();
  }

  @Override
  public void setItems(ArrayList paramArrayList)
  {
      super.setItems(paramArrayList);
      if (this.listener != null)
          this.listener.reload();
  }
}
