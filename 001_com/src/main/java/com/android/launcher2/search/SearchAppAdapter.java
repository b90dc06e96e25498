/*
 * Adapter that feeds the result grid from a replaceable list of SearchAppItemInfo and builds a new
 * SearchAppIcon for each position.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;

import java.util.List;

/**
 * Provide data about an user's already imported apps for
 * {@link SearchAppView}.
 * 
 */
public class SearchAppAdapter extends BaseAdapter {
    private final Launcher launcher;
    private List items;

    /**
     * Takes the Launcher from the application context, so the application must be a
     * LauncherApplication.
     */
    public SearchAppAdapter(Context context) {
        launcher = ((LauncherApplication)context.getApplicationContext()).getLauncher();
    }

    /**
     * A null list means no results; notifyDataSetChanged makes the grid redraw with the new count.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new icon on every call; the list must hold
        // SearchAppItemInfo objects.
        SearchAppItemInfo item = (SearchAppItemInfo) items.get(position);
        return SearchAppIcon.create(launcher, item);
    }
}
