package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.android.launcher2.ScreenLayoutConfig;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.mirecommend.model.AppInfo;
import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over AppInfo items, each shown as a ListAppItem sized to a launcher cell.
 */
public class MiRecommendAdapter extends ArrayAdapter {
    public List items = new ArrayList();
    private Launcher launcher;

    public MiRecommendAdapter(Context context, List items) {
        // ArrayAdapter keeps this same list, so remove() on the adapter shrinks items and
        // getCount() with it. The list must be modifiable for removal to work.
        super(context, 0, items);
        this.items = items;
        this.launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public AppInfo getItem(int index) {
        return (AppInfo) this.items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo itemContent = (AppInfo) items.get(position);

        // A cell is built for one item only, so a view for this position is always created anew.
        // Inflated with the launcher's context. The grid parent makes the layout params
        // AbsListView ones, which the cast below relies on.
        convertView = ListAppItem.create(R.layout.mi_recommend_list_item, this.launcher, parent, itemContent);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        // Cells take the launcher's cell size so items line up with the launcher's cell grid.
        lp.height = ScreenLayoutConfig.getCellHeight();
        lp.width = ScreenLayoutConfig.getCellWidth();
        convertView.setLayoutParams(lp);

        return convertView;
    }
}
