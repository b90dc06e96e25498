/*
 * Grid adapter over a list of Long component ids. Each cell shows a title from ThemeUtils and a
 * summary read from the default shared preferences. Cell height is set by the FixedHeightAdapter
 * base from the shared grid. The summary is the saved title, except for path- or file-based
 * components whose current path differs from the saved one, which show a customized label.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.thememanager.ComponentUtils;
import com.android.thememanager.ThemeUtils;
import com.miui.mihome2.R;

import java.util.List;

class ComponentGridAdapter extends FixedHeightAdapter
{

    public ComponentGridAdapter(ComponentCategoryView componentcategoryview, Context context, List list, FixedHeightGridView fixedheightgridview)
    {
        super(fixedheightgridview);
        category = componentcategoryview;
        mContext = context;
        items = list;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    /**
     * Ids are list positions, so an id follows the position, not the component.
     */
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * A recycled view is reused when one is given; otherwise a new item is inflated without a
     * parent.
     */
    public View createItemView(int i, View view, ViewGroup viewgroup)
    {
        Object obj = view;
        if (view == null)
        {
            obj = LayoutInflater.from(mContext).inflate(R.layout.component_grid_item, null);
        }
        long l = ((Long)items.get(i)).longValue();
        TextView textview = (TextView)((View) (obj)).findViewById(R.id.title);
        textview.setText(ThemeUtils.getComponentTitle(l));
        textview = (TextView)((View) (obj)).findViewById(R.id.summary);
        // The key is "title-" plus the id, so id 4 reads "title-4"; a missing entry falls back to
        // the default title string.
        String s = PreferenceManager.getDefaultSharedPreferences(mContext).getString((new StringBuilder()).append("title-").append(l).toString(), mContext.getString(R.string.theme_description_title_default));
        // Show "customized" when the component's current path differs from the saved one
        if (!ComponentUtils.isPathBased(l) && !ComponentUtils.isFileBased(l) || TextUtils.equals(ComponentUtils.getComponentPath(category.getContext(), null, l), PreferenceManager.getDefaultSharedPreferences(mContext).getString((new StringBuilder()).append("path-").append(l).toString(), null)))
        {
            // Reached for components that are neither path- nor file-based, or whose current path
            // equals the one saved under "path-" plus the id. TextUtils.equals treats two nulls as
            // equal, so a null path matches a missing saved path.
            textview.setText(s);
        } else
        {
            textview.setText(mContext.getString(R.string.theme_description_title_customized));
        }
        // The summary is set to VISIBLE (0) on every bind, so a reused view always shows it.
        textview.setVisibility(0);
        ((View) (obj)).setBackgroundResource(R.drawable.component_item_bg_normal);
        return ((View) (obj));
    }

    final ComponentCategoryView category;
    private Context mContext;
    private List items;
}
