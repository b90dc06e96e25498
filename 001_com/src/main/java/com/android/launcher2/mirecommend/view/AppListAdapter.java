/*
 * Feeds ListAppItem rows to a ListView from the list given to setItems. getView inflates a new row
 * for an empty slot and rebinds a recycled one. A row moved to the scrap heap is unbound. On
 * construction it registers a PackageChangeAdapter with the data manager, so that package status
 * changes update items and redraw the list.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.launcher2.mirecommend.data.AppInfo;
import com.android.launcher2.mirecommend.data.RecommendDataManager;
import com.miui.mihome2.R;

import java.util.List;

public class AppListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

  List items;
  private LayoutInflater mInflater;
  private Context mContext;

  public AppListAdapter(Context context) {
    mContext = context;
    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    RecommendDataManager.getInstance().addPackageListener(new PackageChangeAdapter(this));
  }

  public void setItems(List items) {
    this.items = items;
  }

  public void release() {
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the AppInfo, so callers that need the item must read items
    // directly.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Safe only while items is non-null, which holds because getCount reports zero rows otherwise.
    AppInfo appInfo = (AppInfo) items.get(position);
    if (convertView == null) {
      return ListAppItem.create(R.layout.mi_recommend_list_item, mContext, parent, appInfo);
    }
    ((ListAppItem) convertView).bind(appInfo);
    return convertView;
  }

  @Override
  public void onMovedToScrapHeap(View view) {
    ((ListAppItem) view).unbind();
  }
}
