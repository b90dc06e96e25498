/*
 * Array adapter that renders each resolved app as an icon-and-label row. It reads entries from the
 * picker's appList and loads icons and labels with the picker's PackageManager.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.util.List;

class ThirdAppAdapter extends ArrayAdapter
{

    public ThirdAppAdapter(ThirdAppPicker picker, Context context, int i, List list)
    {
        super(context, i, list);
        this.picker = picker;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The row count comes from the list given to the superclass, but row data is read from
     * picker.appList at the same position. A null entry shows no icon and the default title
     * string.
     */
    public View getView(int i, View view, ViewGroup parent)
    {
        View itemView = view;
        if (view == null)
        {
            // Inflates against the parent with attachToRoot false, so the row gets the parent's
            // layout params without being added to it here.
            itemView = mInflater.inflate(R.layout.app_list_item, parent, false);
        }
        ResolveInfo info = (ResolveInfo)picker.appList.get(i);
        ImageView iconView = (ImageView)itemView.findViewById(R.id.app_icon);
        TextView nameView = (TextView)itemView.findViewById(R.id.app_name);
        iconView.setImageDrawable(info == null ? null : info.loadIcon(picker.mPackageManager));
        if (info != null)
        {
            nameView.setText(info.loadLabel(picker.mPackageManager));
        } else
        {
            nameView.setText(R.string.theme_description_title_default);
        }
        return itemView;
    }

    private LayoutInflater mInflater;
    final ThirdAppPicker picker;
}
