/*
 * Adapter that feeds recommended apps to a grid, building one list item view per position sized to
 * a launcher cell. Count and items come from the list passed to the constructor, so changes to
 * that list show after notifyDataSetChanged.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.android.launcher2.ScreenLayoutConfig;
import com.android.launcher2.mirecommend.model.RecommendAppInfo;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends ArrayAdapter<RecommendAppInfo> {

    private Context mContext;
    /**
     * Replaced by the constructor's list; the adapter reads that same list rather than a copy.
     */
    public List<RecommendAppInfo> items = new ArrayList<RecommendAppInfo>();

    public RecommendListAdapter(Context context, List<RecommendAppInfo> list) {
        super(context, 0, list);
        items = list;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendAppInfo info = items.get(position);
        // A view is built for every position. A recycled convertView is not reused,
        // since it would still show another position's info.
        View view = ListAppItem.inflateItem(R.layout.mi_recommend_list_item, mContext, parent, info);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
        // Each item is sized to one launcher cell so the grid matches the desktop layout.
        lp.height = ScreenLayoutConfig.getCellHeight();
        lp.width = ScreenLayoutConfig.getCellWidth();
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecommendAppInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }
}
