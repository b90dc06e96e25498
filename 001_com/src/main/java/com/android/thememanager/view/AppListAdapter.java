/*
 * Supplies the rows of the app picker list, one per launcher activity, each with its icon and
 * label. A null entry shows no icon and a default label. The adapter reads the picker's appList
 * and mPackageManager fields directly, so the picker must set both before the list asks for any
 * views.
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

class AppListAdapter extends ArrayAdapter {
    final ThirdAppPicker picker;
    private LayoutInflater mInflater;

    public AppListAdapter(ThirdAppPicker thirdAppPicker, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.picker = thirdAppPicker;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.app_list_item, parent, false);
        }
        // Rows are read from the picker's list by position. ThirdAppPicker passes this same list
        // to the superclass constructor, so the positions line up.
        ResolveInfo item = (ResolveInfo) this.picker.appList.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
        TextView text = (TextView) convertView.findViewById(R.id.app_name);
        // A null entry is the trailing "no application" choice. Its icon is cleared explicitly so
        // that a reused row does not keep the icon of an earlier app.
        if (item == null) {
            icon.setImageDrawable(null);
        } else {
            icon.setImageDrawable(item.loadIcon(this.picker.mPackageManager));
        }
        if (item != null) {
            text.setText(item.loadLabel(this.picker.mPackageManager));
        } else {
            text.setText(R.string.theme_description_title_default);
        }
        return convertView;
    }
}
